/*
 * Jackson binds one element of a leg's steps list to the six annotated fields, reading and writing
 * them through the fields themselves. So absoluteDirection, lat and lon travel in the JSON handed
 * between activities even without getters. Nulls are left out on writing. Keys the class does not
 * know go into the map and come out again at top level.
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
 * One turn-by-turn instruction. MapsActivity writes steps as JSON for DirectionsActivity, which
 * reads them back.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "distance",
        "relativeDirection",
        "absoluteDirection",
        "streetName",
        "lat",
        "lon"
})
public class Step {

    @JsonProperty("distance")
    private Double distance;
    // Kept as the planner's text with no mapping to an enum, so any value reads without failure.
    @JsonProperty("relativeDirection")
    private String relativeDirection;
    @JsonProperty("absoluteDirection")
    private String absoluteDirection;
    @JsonProperty("streetName")
    private String streetName;
    @JsonProperty("lat")
    private Double lat;
    @JsonProperty("lon")
    private Double lon;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("distance")
    public Double getDistance() {
        return distance;
    }

    @JsonProperty("relativeDirection")
    public String getRelativeDirection() {
        return relativeDirection;
    }

    @JsonProperty("streetName")
    public String getStreetName() {
        return streetName;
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
