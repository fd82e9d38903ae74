/*
 * Used in three steps: Network includes the current fix and the destination, widens the box by a
 * distance, then appends toQuery to its request URL.
 */
package eu.obbenia.datamodel.HazardousLocations;

/**
 * The area that a hazardous-location check asks about, in degrees. A new box is empty: the first
 * included point makes it that point.
 */
public class BoundingBox {

    // Metres in one degree of latitude, and of longitude at the equator.
    private static final double METRES_PER_DEGREE = 111320.0;

    /**
     * Starting from the opposite infinities lets the min and max in include take the first point's
     * values. Include must run before widen, because on an empty box the cosine of an infinite
     * angle is NaN.
     */
    private double south = Double.POSITIVE_INFINITY;
    private double west = Double.POSITIVE_INFINITY;
    private double north = Double.NEGATIVE_INFINITY;
    private double east = Double.NEGATIVE_INFINITY;

    public void include(double lat, double lon) {
        south = Math.min(south, lat);
        north = Math.max(north, lat);
        west = Math.min(west, lon);
        east = Math.max(east, lon);
    }

    /**
     * Grows the box by the given distance on every side. A degree of longitude shrinks with the
     * cosine of the latitude, so the widest latitude of the box sets it.
     */
    public void widen(double metres) {
        double dLat = metres / METRES_PER_DEGREE;
        double cos = Math.cos(Math.toRadians(Math.max(Math.abs(south), Math.abs(north))));
        // Example: 150 m gives a dLat of about 0.00135. At a widest latitude of 60 degrees the
        // cosine is 0.5, so dLon is about 0.0027. The 0.01 floor keeps dLon finite near the poles,
        // capping it at 100 times dLat.
        double dLon = metres / (METRES_PER_DEGREE * Math.max(cos, 0.01));
        south -= dLat;
        north += dLat;
        west -= dLon;
        east += dLon;
    }

    // The backend's query parameters.
    public String toQuery() {
        // Double.toString writes a value under 0.001 in magnitude in exponent form, such as
        // 5.0E-4.
        return "south=" + south + "&west=" + west + "&north=" + north + "&east=" + east;
    }
}
