/*
 * With no declared fields, every key of the fare object passes through the any-setter into the
 * map, and the any-getter writes each back as a top-level key. A HashMap keeps no order, so the
 * keys may come out in a different order.
 */
package eu.obbenia.datamodel.Itineraries;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

/**
 * The fare's prices. The app reads none of them, so all keys are kept in additionalProperties and
 * written back out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Fare_ {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
