/*
 * Wraps one nested value under the JSON key "fare" and keeps any other keys of the same object in
 * a map, so they survive a Jackson read and write. Under NON_NULL the "fare" key is omitted when
 * no value has been set.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "fare"
})
public class Fare {

    @JsonProperty("fare")
    private Fare_ fare;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The fare
     */
    @JsonProperty("fare")
    public Fare_ getFare() {
        return fare;
    }

    /**
     *
     * @param fare
     *     The fare
     */
    @JsonProperty("fare")
    public void setFare(Fare_ fare) {
        this.fare = fare;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unclaimed key; put replaces any earlier value stored under
    // the same name.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
