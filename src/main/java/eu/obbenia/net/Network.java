/*
 * Every request goes through request, which returns an Answer instead of throwing, so callers
 * branch only on its code and body; message turns a failed Answer into user text. Methods that
 * touch views do the request and any parsing on a new thread, then post a Runnable through
 * mainHandler for all view, toast and activity work. setLocationText, planTrip and
 * checkEventNearLocation cast the stored context, so they need a Network built with a
 * MapsActivity. planTrip's result feeds showTrip, which draws with decodePolyline.
 */
package eu.obbenia.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import eu.obbenia.datamodel.Autocomplete.Address;
import eu.obbenia.datamodel.HazardousLocations.BoundingBox;
import eu.obbenia.datamodel.HazardousLocations.HazardoudLocationsCollection;
import eu.obbenia.datamodel.HazardousLocations.HazardousLocation;
import eu.obbenia.datamodel.Itineraries.Leg;
import eu.obbenia.datamodel.Itineraries.ResponseOTP;
import eu.obbenia.datamodel.Questionnaire.CommuterQuestionnaire;
import eu.obbenia.datamodel.Questionnaire.Resource;
import eu.obbenia.mobilitycontinuity.LoginActivity;
import eu.obbenia.mobilitycontinuity.MapsActivity;
import eu.obbenia.mobilitycontinuity.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Talks to the app's three servers: the backend (accounts, questionnaires, hazardous locations),
 * the trip planner and the geocoder. Android forbids network I/O on the main thread, so each
 * request runs on a thread of its own, or on the caller's worker thread where the caller says so,
 * and its result is posted back to the main thread.
 */
public class Network {

    /**
     * One mapper shared by every thread. Nothing reconfigures it after creation, so its reads and
     * writes may run concurrently.
     */
    private static final ObjectMapper mapper = new ObjectMapper();
    // Event checks run at most every 10 seconds; the box is widened by what the speed covers in that time.
    private static final int CHECK_INTERVAL_SECONDS = 10;

    private final Context context;
    /**
     * Each base URL is joined to a relative path such as "login" or "plan?" by plain
     * concatenation, so the resource must end with its path separator.
     */
    private final String serverUrl;
    private final String plannerUrl;
    private final String geocoderUrl;
    /**
     * Bound to the main looper, so posts from any worker thread run on the UI thread, whichever
     * thread built this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Network(Context context) {
        this.context = context;
        serverUrl = context.getString(R.string.server_url);
        plannerUrl = context.getString(R.string.planner_url);
        geocoderUrl = context.getString(R.string.geocoder_url);
    }

    /** A server's answer: its status code and body. A failed connection gives code 0. */
    private static class Answer {
        /**
         * Stays 0 when the connection fails. Body starts empty, so parsing never meets null.
         */
        int code;
        String body = "";
    }

    /**
     * Sends one HTTP request and reads the whole reply as UTF-8 text. It never throws: every I/O
     * failure comes back as code 0 with an empty body. A null body means nothing is written, as
     * for every GET here.
     */
    private static Answer request(String method, String url, String contentType, String body) {
        Answer answer = new Answer();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // A timeout is an IOException, so it ends in the catch as code 0.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            answer.code = connection.getResponseCode();
            // For codes of 400 and above getInputStream throws, so the body is read from the error
            // stream instead. That stream can be null when there is no body, which leaves body
            // empty.
            InputStream in = answer.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    bytes.write(buffer, 0, n);
                in.close();
                answer.body = bytes.toString("UTF-8");
            }
            connection.disconnect();
        } catch (IOException e) {
            // This also catches failures after the status arrived, such as a broken read, so a 500
            // whose body fails to arrive is reported as 0, not 500.
            answer.code = 0;
            answer.body = "";
        }
        return answer;
    }

    /**
     * Builds an x-www-form-urlencoded body from name, value pairs. Only values are encoded, so
     * names must be plain text, and an odd argument count runs past the array. Example:
     * form("email", "a b@c", "password", "x&y") gives email=a+b%40c&password=x%26y.
     */
    private static String form(String... namesAndValues) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (i > 0)
                form.append('&');
            form.append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
        }
        return form.toString();
    }

    private static String encode(String value) {
        try {
            // UnsupportedEncodingException is an IOException, and UTF-8 is always supported, so
            // the catch branch does not run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // The "field" of a JSON object answer, or null when the answer holds none.
    private static String field(Answer answer, String field) {
        try {
            // The body is parsed again on every call. A present non-text value comes back in its
            // asText form, such as a numeric id 42 as "42". A body that is not JSON gives null.
            JsonNode node = mapper.readTree(answer.body).get(field);
            return node == null ? null : node.asText();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Example: code 0 gives the unreachable text; a 409 with {"message":"Email taken"} gives
     * "Email taken"; a 500 with an HTML page fails to parse and gives "The server answered 500".
     */
    private static String message(Answer answer) {
        if (answer.code == 0)
            return "The server cannot be reached";
        String message = field(answer, "message");
        return message != null ? message : "The server answered " + answer.code;
    }

    private void onMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * On success the user's id is stored as "userId" in "user_details" and next is started. The
     * button is clickable again either way.
     */
    public void loginRequest(final String email, final String password, final Intent next, final View button) {
        new Thread(new Runnable() {
            public void run() {
                final Answer answer = request("POST", serverUrl + "login",
                        "application/x-www-form-urlencoded", form("email", email, "password", password));
                // Success needs both a 200 and an id key. A 200 without an id takes the failure
                // branch, where message gives "The server answered 200" unless the body has a
                // message.
                final String id = answer.code == 200 ? field(answer, "id") : null;
                onMainThread(new Runnable() {
                    public void run() {
                        button.setClickable(true);
                        if (id != null) {
                            SharedPreferences.Editor editor = context.getSharedPreferences(
                                    LoginActivity.USER_DETAILS, Context.MODE_PRIVATE).edit();
                            editor.putString("userId", id);
                            // apply writes to disk in the background but updates the in-memory
                            // preferences at once, so the activity started next can already read
                            // the id.
                            editor.apply();
                            context.startActivity(next);
                        } else {
                            toast("Login failed: " + message(answer));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * appContext is the application's context, so LoginActivity is started in a new task.
     */
    public void registerRequest(final String username, final String email, final String password,
                                final String name, final String sirname, final View loadingView,
                                final Context appContext) {
        new Thread(new Runnable() {
            public void run() {
                final Answer answer = request("POST", serverUrl + "users", "application/x-www-form-urlencoded",
                        form("username", username, "email", email, "password", password,
                                "name", name, "sirname", sirname));
                onMainThread(new Runnable() {
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // Only 201 counts as success, so any other status, 200 included, shows the
                        // server's message.
                        if (answer.code == 201) {
                            Toast.makeText(appContext, "Registration successful, please log in",
                                    Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(appContext, LoginActivity.class);
                            // Starting an activity from a context that is not an Activity throws
                            // without this flag.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        } else {
                            Toast.makeText(appContext, message(answer), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Each TextView of the form whose tag names a field of the user gets that field's value.
     */
    public void getUsersRequest(final String userId, final View form, final Context context) {
        new Thread(new Runnable() {
            public void run() {
                // The id is form-encoded into one path segment, so characters such as / cannot
                // split the path.
                final Answer answer = request("GET", serverUrl + "users/" + encode(userId), null, null);
                onMainThread(new Runnable() {
                    public void run() {
                        if (answer.code != 200) {
                            toast(message(answer));
                            return;
                        }
                        // form must be a ViewGroup. Only its direct children are visited, so a
                        // TextView nested in an inner layout is not filled.
                        ViewGroup fields = (ViewGroup) form;
                        for (int i = 0; i < fields.getChildCount(); i++) {
                            View view = fields.getChildAt(i);
                            if (view instanceof TextView && view.getTag() != null) {
                                // Example: a TextView tagged "email" gets the answer's email
                                // value; a tag with no matching key leaves its text as it was.
                                String value = field(answer, view.getTag().toString());
                                if (value != null)
                                    ((TextView) view).setText(value);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Called on a worker thread already. The answers go out as a Resource, the wire form; those it
     * has no field for go in as its additional properties.
     */
    public boolean addQuestionnaire(CommuterQuestionnaire questionnaire) throws IOException {
        // Runs on the caller's thread and returns false on any failed request; only
        // writeValueAsString can throw the declared IOException.
        Resource resource = new Resource();
        resource.setUserid(parseInteger(questionnaire.getUserid()));
        resource.setAge(questionnaire.getAge());
        resource.setGender(questionnaire.getGender());
        resource.setLivingareachar(questionnaire.getLivingareachar());
        resource.setMaritalstatus(questionnaire.getMaritalstatus());
        resource.setNumberofchildren(parseInteger(questionnaire.getNumberofchildren()));
        resource.setOccupation(questionnaire.getOccupation());
        resource.setDrivingexposure(questionnaire.isDrivingexposure());
        resource.setRisk(questionnaire.getRisk());
        resource.setAdditionalProperty("countryorigin", questionnaire.getCountryorigin());
        resource.setAdditionalProperty("countryresidence", questionnaire.getCountryresidence());
        resource.setAdditionalProperty("areacharacteristics", questionnaire.getAreacharacteristics());
        resource.setAdditionalProperty("status", questionnaire.getStatus());
        resource.setAdditionalProperty("driverLicenceyears", questionnaire.getDriverLicenceyears());
        resource.setAdditionalProperty("drivingfrequency", questionnaire.getDrivingfrequency());
        resource.setAdditionalProperty("publictransportfrequency", questionnaire.getPublictransportfrequency());
        resource.setAdditionalProperty("speeding", questionnaire.getSpeeding());
        resource.setAdditionalProperty("extremeeventsman", questionnaire.isExtremeeventsman());
        resource.setAdditionalProperty("extremeeventsnature", questionnaire.isExtremeeventsnature());
        resource.setAdditionalProperty("extremereaction", questionnaire.getExtremereaction());
        Answer answer = request("POST", serverUrl + "questionnaires", "application/json",
                mapper.writeValueAsString(resource));
        return answer.code == 201;
    }

    // Resource keeps these answers as numbers; an empty or other text is sent as no answer.
    private static Integer parseInteger(String text) {
        try {
            // The text is trimmed first, so " 3" gives 3. Null, "", "three" and a value beyond int
            // range such as "3000000000" all give null.
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Called on the adapter's filter thread: the geocoder's places whose names match the text.
     */
    public List<Address> searchPlaces(String text) {
        // Runs on the caller's thread. The text is form-encoded into the q parameter, so "Main St"
        // is sent as Main+St.
        Answer answer = request("GET", geocoderUrl + "search?format=json&q=" + encode(text), null, null);
        try {
            if (answer.code == 200)
                return new ArrayList<>(Arrays.asList(mapper.readValue(answer.body, Address[].class)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed request, a non-200 status or an unparsable body all give an empty list, never
        // null.
        return new ArrayList<>();
    }

    /**
     * Puts the place's name into one of MapsActivity's AutoCompleteTextViews, without filtering,
     * so its dropdown stays closed.
     */
    public void setLocationText(final LatLng position, final int viewId) {
        new Thread(new Runnable() {
            public void run() {
                Answer answer = request("GET", geocoderUrl + "reverse?format=json&lat=" + position.latitude
                        + "&lon=" + position.longitude, null, null);
                final String name = answer.code == 200 ? field(answer, "display_name") : null;
                if (name == null)
                    return;
                onMainThread(new Runnable() {
                    public void run() {
                        // context must be the activity holding viewId. The view is looked up only
                        // now, on the UI thread.
                        AutoCompleteTextView view = ((Activity) context).findViewById(viewId);
                        view.setText(name, false);
                    }
                });
            }
        }).start();
    }

    /**
     * Plans the trip and shows it on MapsActivity's map: the previous route goes, each leg of the
     * first itinerary is drawn, and the route options replace the landing controls.
     */
    public void planTrip(final String path, final GoogleMap map) {
        new Thread(new Runnable() {
            public void run() {
                // path is appended as given, so the caller must have built and encoded the whole
                // query string.
                Answer answer = request("GET", plannerUrl + "plan?" + path, null, null);
                ResponseOTP response = null;
                try {
                    // Only a 200 body is parsed. Otherwise response stays null and planError falls
                    // back to message.
                    if (answer.code == 200)
                        response = mapper.readValue(answer.body, ResponseOTP.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final ResponseOTP itinerary = response;
                final String error = planError(answer, response);
                onMainThread(new Runnable() {
                    public void run() {
                        if (error != null) {
                            toast(error);
                            return;
                        }
                        showTrip((MapsActivity) context, itinerary, map);
                    }
                });
            }
        }).start();
    }

    // Why the planner's answer holds no itinerary to show, or null when it holds one.
    private static String planError(Answer answer, ResponseOTP response) {
        // The checks run in this order: no parsed answer, then the planner's own error, then an
        // empty plan. Example: a 200 with an error object and no plan shows its msg; a 404 shows
        // message(answer).
        if (response == null)
            return message(answer);
        if (response.getError() != null)
            return response.getError().getMsg();
        if (response.getPlan() == null || response.getPlan().getItineraries() == null
                || response.getPlan().getItineraries().isEmpty())
            return "No route found";
        return null;
    }

    private static void showTrip(MapsActivity activity, ResponseOTP itinerary, GoogleMap map) {
        // Null before the first trip is shown. Otherwise the last route's lines are taken off the
        // map before the new ones are drawn.
        if (activity.polylines != null)
            for (Polyline polyline : activity.polylines)
                polyline.remove();
        activity.polylines = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (Leg leg : itinerary.getPlan().getItineraries().get(0).getLegs()) {
            List<LatLng> points = decodePolyline(leg.getLegGeometry().getPoints());
            for (LatLng point : points)
                bounds.include(point);
            activity.polylines.add(map.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE)));
        }
        activity.itinerary = itinerary;

        activity.findViewById(R.id.mapOptions).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.transportPreferences).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.appBarLayout).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.nav_view).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.routeButton).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.search_linear).setVisibility(View.INVISIBLE);
        // While the route is shown, fixes and long presses leave the markers alone.
        activity.changeOrigin = false;
        // build throws when no point was included. With no legs there is none, so the camera then
        // stays where it was. The 50 is the padding in pixels.
        if (!activity.polylines.isEmpty())
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    /**
     * The encoded polyline format: each coordinate is the difference from the previous one, in
     * 1e-5 degrees, zigzag-encoded in 5-bit chunks offset by 63.
     */
    static List<LatLng> decodePolyline(String encoded) {
        // Example: "AA" decodes to one point. 'A' minus 63 is 2, which is below 0x20, so the chunk
        // ends; 2 has a clear low bit, so the delta is 2 >> 1 = 1, giving (0.00001, 0.00001). "@@"
        // gives -1 in each coordinate.
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lon = 0;
        // Each pass reads one latitude delta and then one longitude delta, so the string must hold
        // whole pairs; a cut-off string makes charAt throw.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    // Bit 0x20 marks that another chunk follows. The low five bits are payload,
                    // least significant chunk first.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit carries the sign: result 4 gives 2, and result 3 gives ~1 = -2.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Totals are kept as integers in units of 1e-5 degrees and divided only for output, so
            // rounding never builds up along a long line.
            lat += delta[0];
            lon += delta[1];
            points.add(new LatLng(lat / 1e5, lon / 1e5));
        }
        return points;
    }

    /**
     * Runs on the location listener's worker thread. Asks the backend for the hazardous locations
     * between the fix and the destination, shows each on the map, and warns once per navigation
     * unless the user answered "No" to warnings in the questionnaire.
     */
    public void checkEventNearLocation(final Location fix, LatLng destination, float speed) {
        BoundingBox box = new BoundingBox();
        box.include(fix.getLatitude(), fix.getLongitude());
        box.include(destination.latitude, destination.longitude);
        // Example: at 15 m/s the box grows by 150 m on each side; at speed 0 it is just the span
        // of the fix and the destination.
        box.widen(speed * CHECK_INTERVAL_SECONDS);
        Answer answer = request("GET", serverUrl + "hazardous-locations?" + box.toQuery(), null, null);
        final HazardoudLocationsCollection locations;
        try {
            // The request runs on the caller's thread. A failed or unparsable answer returns
            // quietly and leaves the shown markers as they were.
            if (answer.code != 200)
                return;
            locations = mapper.readValue(answer.body, HazardoudLocationsCollection.class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        onMainThread(new Runnable() {
            public void run() {
                // context must be the MapsActivity, whose markers, map and flags are read and
                // changed here on the UI thread.
                MapsActivity activity = (MapsActivity) context;
                // Old markers come off before the new answer's markers go on, so the map shows
                // only the latest check.
                for (int i = 0; i < activity.hazardousLocationMarkers.size(); i++)
                    activity.hazardousLocationMarkers.get(i).remove();
                activity.hazardousLocationMarkers.clear();
                HazardousLocation nearest = null;
                float nearestDistance = Float.MAX_VALUE;
                float[] distance = new float[1];
                for (HazardousLocation location : locations) {
                    LatLng position = new LatLng(location.getLat(), location.getLon());
                    activity.hazardousLocationMarkers.add(activity.mMap.addMarker(
                            new MarkerOptions().position(position).title(location.getName())));
                    Location.distanceBetween(fix.getLatitude(), fix.getLongitude(),
                            position.latitude, position.longitude, distance);
                    if (distance[0] < nearestDistance) {
                        nearestDistance = distance[0];
                        nearest = location;
                    }
                }
                activity.hazardousLocationCollection = locations;
                String receiveWarning = activity.getSharedPreferences(LoginActivity.USER_DETAILS,
                        Context.MODE_PRIVATE).getString("receiveWarning", null);
                // The test is exact and case-sensitive: a missing preference warns, as does any
                // text other than "No". Example: a nearest location 149.6 m away shows as 150 m.
                if (nearest != null && !activity.popUpDisplayed && !"No".equals(receiveWarning)) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Warning")
                            .setMessage("Hazardous location near your trip: " + nearest.getName()
                                    + " (" + Math.round(nearestDistance) + " m away)")
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    // Set only when a dialog was actually shown, so a check with no locations does
                    // not use up the one warning.
                    activity.popUpDisplayed = true;
                }
            }
        });
    }
}
