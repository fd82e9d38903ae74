/*
 * Maps one JSON object of questionnaire answers to fields through Jackson and keeps any unknown
 * keys in a map that is written back out. Boxed fields are omitted from output when null. The
 * primitives drivingexposure and risk are always written, as false or 0 when never set. Five keys
 * are placed first in the output.
 */
package eu.obbenia.datamodel.Questionnaire;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Only these five keys have a fixed position, ahead of the rest; age, drivingexposure, gender,
 * occupation and risk follow in an order Jackson chooses.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userid",
        "operator_id",
        "livingareachar",
        "maritalstatus",
        "numberofchildren"
})
public class Resource {

    @JsonProperty("age")
    private Integer age;
    // A primitive, so a missing key leaves it false, and NON_NULL never drops it from the output.
    @JsonProperty("drivingexposure")
    private boolean drivingexposure;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("livingareachar")
    private String livingareachar;
    @JsonProperty("maritalstatus")
    private String maritalstatus;
    // Held as an Integer here, whereas CommuterQuestionnaire keeps this answer as a String.
    @JsonProperty("numberofchildren")
    private Integer numberofchildren;
    @JsonProperty("occupation")
    private String occupation;
    @JsonProperty("operator_id")
    private String operatorId;
    @JsonProperty("risk")
    private int risk;
    @JsonProperty("userid")
    private Integer userid;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();


    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    // Named with get rather than is; the annotation on the field already binds the key either way.
    public boolean getDrivingexposure() {
        return drivingexposure;
    }

    public void setDrivingexposure(boolean drivingexposure) {

        this.drivingexposure = drivingexposure;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    // Boxes the primitive field, so despite the Integer return type it never returns null.
    public Integer getRisk() {
        return risk;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    // The user id is numeric here, while CommuterQuestionnaire holds it as a String.
    @JsonProperty("userid")
    public Integer getUserid() {
        return userid;
    }

    @JsonProperty("userid")
    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    // Binds the snake_case key operator_id to the camel-case field.
    @JsonProperty("operator_id")
    public String getOperatorId() {
        return operatorId;
    }

    @JsonProperty("operator_id")
    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @JsonProperty("livingareachar")
    public String getLivingareachar() {
        return livingareachar;
    }

    @JsonProperty("livingareachar")
    public void setLivingareachar(String livingareachar) {
        this.livingareachar = livingareachar;
    }

    @JsonProperty("maritalstatus")
    public String getMaritalstatus() {
        return maritalstatus;
    }

    @JsonProperty("maritalstatus")
    public void setMaritalstatus(String maritalstatus) {
        this.maritalstatus = maritalstatus;
    }

    @JsonProperty("numberofchildren")
    public Integer getNumberofchildren() {
        return numberofchildren;
    }

    @JsonProperty("numberofchildren")
    public void setNumberofchildren(Integer numberofchildren) {
        this.numberofchildren = numberofchildren;
    }


    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
