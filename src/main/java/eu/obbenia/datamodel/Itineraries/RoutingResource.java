/*
 * Turns a trip request into a query string of ten name=value pairs, stored in path. The
 * constructor converts every argument to text and then calls createPath, so path is ready as soon
 * as the object exists.
 */
package eu.obbenia.datamodel.Itineraries;

import com.google.android.gms.maps.model.LatLng;

public class RoutingResource {

    private String fromPlace;
    private String toPlace;
    private String time;
    private String date;
    private String mode;
    private String maxWalkingDistance;
    private String arriveBy;
    private String wheelchair;
    private String locale;
    private String showIntermediateStops;

    private String path;

    public RoutingResource(LatLng from, LatLng to, String time, String date, String wayToMove, double dist, boolean arrivalTime, boolean disability, String language) {
        // The comma between latitude and longitude is written percent-encoded as %2C, so a start
        // at (52.1, 5.3) becomes 52.1%2C5.3; the other values are inserted unencoded.
        fromPlace = String.valueOf(from.latitude) + "%2C" + String.valueOf(from.longitude);
        toPlace = String.valueOf(to.latitude) + "%2C" + String.valueOf(to.longitude);
        this.time = time;
        this.date = date;
        this.mode = wayToMove;
        this.maxWalkingDistance = String.valueOf(dist);
        this.arriveBy = String.valueOf(arrivalTime);
        this.wheelchair = String.valueOf(disability);
        this.locale = language;
        this.showIntermediateStops = "true";
        createPath();
    }

    public String getMode(){
        return mode;
    }

    /**
     * Changes only the field; path keeps the old mode until createPath is called again.
     */
    public void setMode(String mode){
        this.mode = mode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Rebuilds path from the current fields and overwrites any value given earlier to setPath.
     */
    public void createPath(){
        path =   "fromPlace=" + fromPlace +
                "&toPlace=" + toPlace +
                "&time=" + time +
                "&date=" + date +
                "&mode=" + mode +
                "&maxWalkingDistance=" + maxWalkingDistance +
                "&arriveBy=" + arriveBy +
                "&wheelchair=" + wheelchair +
                "&locale=" + locale +
                "&showIntermediateStops="+showIntermediateStops;
    }

}
