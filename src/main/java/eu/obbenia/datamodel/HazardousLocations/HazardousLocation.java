/*
 * Jackson fills one element of the backend's hazardous-location array into the annotated private
 * fields. Unknown keys are collected through the any-setter, so they neither fail the read nor get
 * lost. Network uses the name as a marker title and the coordinates as the marker's position.
 */
package eu.obbenia.datamodel.HazardousLocations;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * A place that the backend knows to be dangerous to pass, such as a flooded underpass.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "lat",
        "lon"
})
public class HazardousLocation {

    @JsonProperty("name")
    private String name;
    @JsonProperty("lat")
    private Double lat;
    // Network unboxes lat and lon into a LatLng, so every location in an answer must carry both.
    @JsonProperty("lon")
    private Double lon;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("lat")
    public Double getLat() {
        return lat;
    }

    @JsonProperty("lon")
    public Double getLon() {
        return lon;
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
