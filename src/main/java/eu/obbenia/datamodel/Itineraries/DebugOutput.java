/*
 * Holds timing figures and a timeout flag that Jackson reads from or writes to JSON. Each named
 * key maps to one boxed field through its paired accessors, so a key missing from the input stays
 * null, and under NON_NULL it is dropped again on output. Keys with no matching field go through
 * the any-setter into a map, and the any-getter writes them back out as top-level keys, so unknown
 * input survives a read and write.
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
 * NON_NULL applies to every field, so a null Integer, Boolean or list is left out of the output
 * instead of being written as null; the property order fixes where the six named keys appear.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "precalculationTime",
        "pathCalculationTime",
        "pathTimes",
        "renderingTime",
        "totalTime",
        "timedOut"
})
public class DebugOutput {

    @JsonProperty("pathCalculationTime")
    private Integer pathCalculationTime;
    @JsonProperty("precalculationTime")
    private Integer precalculationTime;
    @JsonProperty("renderingTime")
    private Integer renderingTime;
    @JsonProperty("timedOut")
    private Boolean timedOut;
    @JsonProperty("totalTime")
    private Integer totalTime;
    @JsonProperty("pathTimes")
    private List<Integer> pathTimes = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The precalculationTime
     */
    @JsonProperty("precalculationTime")
    public Integer getPrecalculationTime() {
        return precalculationTime;
    }

    /**
     *
     * @param precalculationTime
     *     The precalculationTime
     */
    @JsonProperty("precalculationTime")
    public void setPrecalculationTime(Integer precalculationTime) {
        this.precalculationTime = precalculationTime;
    }

    /**
     *
     * @return
     *     The pathCalculationTime
     */
    @JsonProperty("pathCalculationTime")
    public Integer getPathCalculationTime() {
        return pathCalculationTime;
    }

    /**
     *
     * @param pathCalculationTime
     *     The pathCalculationTime
     */
    @JsonProperty("pathCalculationTime")
    public void setPathCalculationTime(Integer pathCalculationTime) {
        this.pathCalculationTime = pathCalculationTime;
    }

    /**
     *
     * @return
     *     The pathTimes
     */
    @JsonProperty("pathTimes")
    public List<Integer> getPathTimes() {
        return pathTimes;
    }

    /**
     *
     * @param pathTimes
     *     The pathTimes
     */
    @JsonProperty("pathTimes")
    public void setPathTimes(List<Integer> pathTimes) {
        this.pathTimes = pathTimes;
    }

    /**
     *
     * @return
     *     The renderingTime
     */
    @JsonProperty("renderingTime")
    public Integer getRenderingTime() {
        return renderingTime;
    }

    /**
     *
     * @param renderingTime
     *     The renderingTime
     */
    @JsonProperty("renderingTime")
    public void setRenderingTime(Integer renderingTime) {
        this.renderingTime = renderingTime;
    }

    /**
     *
     * @return
     *     The totalTime
     */
    @JsonProperty("totalTime")
    public Integer getTotalTime() {
        return totalTime;
    }

    /**
     *
     * @param totalTime
     *     The totalTime
     */
    @JsonProperty("totalTime")
    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    /**
     *
     * @return
     *     The timedOut
     */
    @JsonProperty("timedOut")
    public Boolean getTimedOut() {
        return timedOut;
    }

    /**
     *
     * @param timedOut
     *     The timedOut
     */
    @JsonProperty("timedOut")
    public void setTimedOut(Boolean timedOut) {
        this.timedOut = timedOut;
    }

    // Returns the live map, so entries added through it are serialized as extra top-level keys
    // next to the named ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
