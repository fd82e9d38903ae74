package eu.obbenia.datamodel.HazardousLocations;

import java.util.ArrayList;

/**
 * The backend's answer to a hazardous-location check: a JSON array of locations, read straight
 * into this list. A new collection is empty until the first check.
 */
public class HazardoudLocationsCollection extends ArrayList<HazardousLocation> {
}
