/*
 * Jackson reads one element of the geocoder's JSON array into this class. The three annotated
 * private fields are filled directly, since there are no setters, and every other key goes through
 * the any-setter into the map. Writing it back puts display_name, lat and lon first, skips nulls
 * and lists the extra keys at top level.
 */
package eu.obbenia.datamodel.Autocomplete;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * One place of the geocoder's answer. Nominatim sends lat and lon as strings, and they are kept
 * as sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "display_name",
        "lat",
        "lon"
})
public class Address {

    @JsonProperty("display_name")
    private String displayName;
    @JsonProperty("lat")
    private String lat;
    @JsonProperty("lon")
    private String lon;
    // Ignored as a property, so it is never written as a nested object; the getter hands out this
    // same live map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("display_name")
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("lat")
    public String getLat() {
        return lat;
    }

    @JsonProperty("lon")
    public String getLon() {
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
