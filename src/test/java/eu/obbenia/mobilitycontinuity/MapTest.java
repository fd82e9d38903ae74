package eu.obbenia.mobilitycontinuity;

import static eu.obbenia.mobilitycontinuity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.concurrent.Callable;

import eu.obbenia.datamodel.Itineraries.ResponseOTP;
import eu.obbenia.ui.AutoCompleteAdapter;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    // Places of the server stand-in's data file.
    private static final LatLng SYNTAGMA = new LatLng(37.9755, 23.7348);
    private static final LatLng KIFISIA = new LatLng(38.0737, 23.8083);
    private static final LatLng OMONIA = new LatLng(37.9842, 23.7281);

    /**
     * Kept so a test can drive the lifecycle itself, e.g. pause, stop and destroy.
     */
    private ActivityController<MapsActivity> controller;
    private MapsActivity maps;

    @Before
    public void openMap() throws Exception {
        AppTestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
        controller = Robolectric.buildActivity(MapsActivity.class).setup();
        maps = controller.get();
        // Idling runs the map-ready and location callbacks posted during setup, so fields such as
        // mMap are set before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(LatLng at) {
        Location location = new Location("gps");
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        location.setTime(System.currentTimeMillis());
        // Hands the fix to the app's registered listeners, then idles so their main-thread work
        // has finished on return.
        shadowOf(maps.locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Types into a place field and chooses the first place that drops down.
    private String choose(int fieldId, String text) throws Exception {
        final AutoCompleteTextView field = maps.findViewById(fieldId);
        field.setText(text);
        // Waits for the filter's background search to publish at least one place.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return field.getAdapter().getCount() > 0;
            }
        });
        // Called directly with null parent and view, so the app's listener is exercised on the
        // position alone.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Returns the chosen row's display name, i.e. mAddresses.get(0).getDisplayName().
        return ((AutoCompleteAdapter) field.getAdapter()).getItem(0);
    }

    private void waitForNewRoute(final ResponseOTP previous) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A null previous accepts any route; otherwise only a new response object counts.
                return maps.itinerary != null && maps.itinerary != previous;
            }
        });
    }

    private void waitForText(final int fieldId) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((AutoCompleteTextView) maps.findViewById(fieldId)).getText().length() > 0;
            }
        });
    }

    private void planRoute() throws Exception {
        // The origin fix must come first; the route runs from Syntagma to the chosen destination.
        fix(SYNTAGMA);
        choose(R.id.destinationAutocomplete, "kifisia");
        maps.findViewById(R.id.routeButton).performClick();
        waitForNewRoute(null);
    }

    private static int visibility(MapsActivity maps, int id) {
        return maps.findViewById(id).getVisibility();
    }

    @Test
    public void originFollowsTheDevice() {
        fix(SYNTAGMA);
        Marker first = maps.originMarker;
        assertEquals(SYNTAGMA, first.getPosition());
        assertEquals(SYNTAGMA, maps.mMap.getCameraPosition().target);
        assertNotNull(maps.originMarkerOptions.getIcon());
        fix(OMONIA);
        // A new fix gives a new marker object, yet the camera stays at the first fix.
        assertNotSame(first, maps.originMarker);
        assertEquals(OMONIA, maps.originMarker.getPosition());
        assertEquals(SYNTAGMA, maps.mMap.getCameraPosition().target);
    }

    @Test
    public void anInterruptedPermissionRequestKeepsTheMapAndClosingItStopsTheGps() {
        // Empty arrays act as an interrupted request: the map keeps running and keeps listening
        // for location.
        maps.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(maps.isFinishing());
        assertFalse(shadowOf(maps.locationManager).getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        // Destroying the activity removes every location listener.
        assertTrue(shadowOf(maps.locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void searchDropsDownPlacesAndSetsTheDestination() throws Exception {
        assertEquals("Kifisia Station", choose(R.id.destinationAutocomplete, "kifisia"));
        assertEquals(KIFISIA, maps.destinationMarker.getPosition());
        assertEquals("Kifisia Station",
                ((AutoCompleteTextView) maps.findViewById(R.id.destinationAutocompleteOptions)).getText().toString());
    }

    @Test
    public void longPressSetsAndNamesTheDestination() throws Exception {
        // The long press is expected to place the destination at the camera's target.
        maps.mMap.moveCamera(CameraUpdateFactory.newLatLng(OMONIA));
        maps.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        assertEquals(OMONIA, maps.destinationMarker.getPosition());
        // The name arrives asynchronously, so both fields are waited for before comparing.
        waitForText(R.id.destinationAutocomplete);
        waitForText(R.id.destinationAutocompleteOptions);
        assertEquals("Omonia Square, Athens",
                ((AutoCompleteTextView) maps.findViewById(R.id.destinationAutocomplete)).getText().toString());
    }

    @Test
    public void routeIsDrawnWithItsOptionsAndDirections() throws Exception {
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The path may use the minute before or after planning, e.g. 09:59 or 10:00 if the clock
        // turns over meanwhile.
        String before = clock.format(new Date());
        planRoute();
        String path = maps.routingResource.getPath();
        assertTrue(path, path.contains("&time=" + before + "&") || path.contains("&time=" + clock.format(new Date()) + "&"));
        assertEquals(1, maps.polylines.size());
        assertEquals(SYNTAGMA, maps.polylines.get(0).getPoints().get(0));
        // Point 2 is where the route ends, at the destination.
        assertEquals(KIFISIA, maps.polylines.get(0).getPoints().get(2));
        assertEquals(View.VISIBLE, visibility(maps, R.id.mapOptions));
        assertEquals(View.VISIBLE, visibility(maps, R.id.transportPreferences));
        assertEquals(View.INVISIBLE, visibility(maps, R.id.routeButton));
        waitForText(R.id.originAutocompleteOptions);
        assertEquals("Syntagma Square, Athens",
                ((AutoCompleteTextView) maps.findViewById(R.id.originAutocompleteOptions)).getText().toString());

        maps.findViewById(R.id.eventsButton).performClick();
        Intent directions = shadowOf(maps).getNextStartedActivity();
        assertEquals(2, Robolectric.buildActivity(DirectionsActivity.class, directions).setup().get()
                .getListAdapter().getCount());
        // A truncated steps extra must leave the list adapter unset instead of crashing the
        // directions screen.
        directions.putExtra("steps", "[{\"distance\":");
        assertNull(Robolectric.buildActivity(DirectionsActivity.class, directions).setup().get().getListAdapter());
    }

    @Test
    public void newOriginAndModeReplanTheRoute() throws Exception {
        planRoute();
        ResponseOTP previous = maps.itinerary;
        choose(R.id.originAutocompleteOptions, "omonia");
        // Choosing a new origin replans the route on its own, without the route button.
        waitForNewRoute(previous);
        assertEquals(OMONIA, maps.polylines.get(0).getPoints().get(0));

        previous = maps.itinerary;
        // Switching to walking replans too, still from the chosen origin.
        maps.findViewById(R.id.radio_walk).performClick();
        waitForNewRoute(previous);
        assertEquals("WALK", maps.routingResource.getMode());
        assertEquals(OMONIA, maps.polylines.get(0).getPoints().get(0));
    }

    @Test
    public void backFromOptionsReturnsToTheLandingControls() throws Exception {
        planRoute();
        maps.findViewById(R.id.backButtonOptions).performClick();
        assertEquals(View.INVISIBLE, visibility(maps, R.id.mapOptions));
        assertEquals(View.VISIBLE, visibility(maps, R.id.routeButton));
        assertEquals(View.VISIBLE, visibility(maps, R.id.search_linear));
        fix(OMONIA);
        assertEquals(OMONIA, maps.originMarker.getPosition());
        // Back on the landing controls finishes the activity.
        maps.onBackPressed();
        assertTrue(maps.isFinishing());
    }

    private void navigate() throws Exception {
        planRoute();
        maps.findViewById(R.id.navigateButton).performClick();
        assertEquals(View.VISIBLE, visibility(maps, R.id.navigationToolbar));
    }

    // A fix that the navigation's hazardous-location check answers.
    private void checkedFix(LatLng at) throws Exception {
        // The collection is replaced on each answered check, so comparing references tells when
        // the answer has arrived.
        final Object previous = maps.hazardousLocationCollection;
        fix(at);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return maps.hazardousLocationCollection != previous;
            }
        });
    }

    @Test
    public void navigationMarksHazardsAndWarnsOnce() throws Exception {
        navigate();
        checkedFix(SYNTAGMA);
        assertEquals(1, maps.hazardousLocationMarkers.size());
        assertEquals("Flooded underpass, Kifisias Avenue", maps.hazardousLocationMarkers.get(0).getTitle());
        // One warning dialog follows the first hazard.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A fix within 10 s asks nothing; a later one asks again but warns no more.
        long checked = maps.previousTime;
        fix(SYNTAGMA);
        assertEquals(checked, maps.previousTime);
        // Setting the last check time back makes the next fix count as more than 10 seconds later,
        // so the check runs again.
        maps.previousTime = 1;
        checkedFix(SYNTAGMA);
        assertEquals(1, maps.hazardousLocationMarkers.size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ResponseOTP previous = maps.itinerary;
        // Leaving navigation clears the hazard markers, hides the navigation toolbar and replans
        // the route.
        maps.findViewById(R.id.backButtonNavigation).performClick();
        assertTrue(maps.hazardousLocationMarkers.isEmpty());
        assertEquals(View.INVISIBLE, visibility(maps, R.id.navigationToolbar));
        waitForNewRoute(previous);
    }

    @Test
    public void noWarningWhenTheQuestionnaireSaidNo() throws Exception {
        // Committed synchronously before navigating, so "No" suppresses the dialog while the
        // hazard marker still appears.
        maps.getSharedPreferences("user_details", Context.MODE_PRIVATE).edit().putString("receiveWarning", "No").commit();
        navigate();
        checkedFix(SYNTAGMA);
        assertEquals(1, maps.hazardousLocationMarkers.size());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
