/*
 * The root object that Network.planTrip reads a 200 answer into. planError then looks at error
 * first and plan second. debugOutput has no getter and is only carried through its field
 * annotation. Unknown top-level keys land in the map instead of failing the read.
 */
package eu.obbenia.datamodel.Itineraries;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * The trip planner's answer: a plan, or an error when no route could be planned.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "plan",
        "error",
        "debugOutput"
})
public class ResponseOTP {

    // Null when the answer holds no plan key; NON_NULL then leaves it out if the object is written
    // again.
    @JsonProperty("plan")
    private Plan plan;
    @JsonProperty("error")
    private PlannerError error;
    @JsonProperty("debugOutput")
    private DebugOutput debugOutput;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("plan")
    public Plan getPlan() {
        return plan;
    }

    @JsonProperty("error")
    public PlannerError getError() {
        return error;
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
