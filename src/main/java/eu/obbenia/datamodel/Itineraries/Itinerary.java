/*
 * Deserialised from each element of the plan's itineraries array: legs and fare are set straight
 * into their annotated fields, and other keys go to the map. Network draws only the legs of the
 * first itinerary, in list order.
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
 * One way to make the trip, leg by leg.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "legs",
        "fare"
})
public class Itinerary {

    @JsonProperty("legs")
    private List<Leg> legs;
    // With no getter, fare is still read and written through its field annotation.
    @JsonProperty("fare")
    private Fare fare;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("legs")
    public List<Leg> getLegs() {
        return legs;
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
