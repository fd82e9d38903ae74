/*
 * Jackson fills the four annotated fields from one element of an itinerary's legs array, and
 * unknown keys go to the map. Mode and distance have no getters but still round-trip through their
 * field annotations. Network reads only the geometry to draw the leg, so each leg it draws needs a
 * legGeometry with points.
 */
package eu.obbenia.datamodel.Itineraries;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A part of an itinerary travelled in one mode.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "mode",
        "distance",
        "legGeometry",
        "steps"
})
public class Leg {

    @JsonProperty("mode")
    private String mode;
    @JsonProperty("distance")
    private Double distance;
    @JsonProperty("legGeometry")
    private LegGeometry legGeometry;
    // The instructions for this leg, kept in the order of the JSON list.
    @JsonProperty("steps")
    private List<Step> steps;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("legGeometry")
    public LegGeometry getLegGeometry() {
        return legGeometry;
    }

    @JsonProperty("steps")
    public List<Step> getSteps() {
        return steps;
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
