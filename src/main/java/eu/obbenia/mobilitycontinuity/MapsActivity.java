/*
 * Shows a map on which the user sets an origin and a destination, plans a route between them and
 * can then follow it in a navigation mode that polls for nearby events. onCreate builds the layout
 * and drawer and asks for the map; onMapReady wires the long-click and the three address fields,
 * then checks permissions, and setupTheGps starts GPS updates and places the origin marker. Each
 * planning path builds a car RoutingResource from the two markers, stops location updates and
 * hands the request to Network.planTrip. The flags changeOrigin and navigationModeOn, shared by
 * the listeners, buttons and onBackPressed, decide which screen is active and what a location fix
 * or a back press does.
 */
package eu.obbenia.mobilitycontinuity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.navigation.NavigationView;

import eu.obbenia.datamodel.Autocomplete.Address;
import eu.obbenia.datamodel.HazardousLocations.HazardoudLocationsCollection;
import eu.obbenia.datamodel.Itineraries.ResponseOTP;
import eu.obbenia.datamodel.Itineraries.RoutingResource;
import eu.obbenia.datamodel.Itineraries.Step;
import eu.obbenia.net.Network;
import eu.obbenia.ui.AutoCompleteAdapter;
import eu.obbenia.ui.DirectionsAdapter;
import eu.obbenia.ui.NotificationDrawerArrowDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback,
        NavigationView.OnNavigationItemSelectedListener
{
    /**
     * The activity itself, set first in onCreate so that anonymous listeners and Network calls can
     * reach it.
     */
    MapsActivity context;
    DrawerLayout drawer;
    /**
     * Null until onMapReady runs, so anything that adds markers or moves the camera needs that
     * callback to have fired first.
     */
    public GoogleMap mMap;
    /**
     * Each Marker is paired with a MarkerOptions that is reused: every new marker is added from
     * the same options with a new position, so the options' position is always the last placed
     * point.
     */
    public Marker originMarker;
    public MarkerOptions originMarkerOptions;
    public Marker destinationMarker;
    public MarkerOptions destinationMarkerOptions;
    public LocationManager locationManager;
    /**
     * While true, location fixes move the origin marker and a map long-click sets the destination.
     */
    public  boolean changeOrigin = true;
    /**
     * Set by the navigate button and cleared in navigationBack; only while it is true do GPS fixes
     * trigger event checks.
     */
    public boolean navigationModeOn = false;
    public ArrayList<Polyline> polylines;
    /**
     * Hazard markers shown during navigation; navigationBack removes them from the map and empties
     * the list.
     */
    public ArrayList<Marker> hazardousLocationMarkers;
    public boolean popUpDisplayed = false;
    AutoCompleteAdapter destinationAdapter;
    AutoCompleteAdapter destinationAdapterOptions;
    AutoCompleteAdapter originAdapterOptions;
    public ResponseOTP itinerary;
    /**
     * The most recent route request; the transport radio buttons change its mode and plan it
     * again.
     */
    public RoutingResource routingResource;
    public HazardoudLocationsCollection hazardousLocationCollection;
    private NotificationDrawerArrowDrawable mNotificationDrawerArrowDrawable;
    ListView directionsList;
    /**
     * Time in milliseconds of the last event check; 0 means the next GPS fix checks straight away.
     */
    public long previousTime = 0;

    /**
     * Used by the GPS provider, and the only listener that runs event checks during navigation.
     */
    public LocationListener locationListenerGPS = new LocationListener() {
        @Override
        public void onLocationChanged(final Location locationFinal) {
            if(changeOrigin)
                changeOrigin(locationFinal, changeOrigin);
            if( navigationModeOn) {
                // With previousTime 0 a check runs at once; after that, a fix 5 s later is skipped
                // and one 11 s later runs and resets the timer.
                long currentTime = System.currentTimeMillis();
                // Check for nearby events at most every 10 seconds
                if ( ( ((currentTime-previousTime) > 10000) || (previousTime == 0) )) {
                    previousTime = currentTime;
                    // The check goes to a background thread because Network performs the request,
                    // and location callbacks arrive on the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            Network network = new Network(context);
                            // Location.getSpeed gives metres per second, and 0.0 when the fix
                            // carries no speed.
                            float speed = locationFinal.getSpeed();
                            // destinationMarkerOptions holds the last destination placed, so it
                            // still works after the destination marker itself was replaced.
                            network.checkEventNearLocation(locationFinal, destinationMarkerOptions.getPosition(), speed);
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Network-provider fixes only move the origin; they never trigger event checks.
     */
    public LocationListener locationListenerNetwork = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if(changeOrigin)

                changeOrigin(location, changeOrigin);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    };

    /**
     * Request code passed to requestPermissions.
     */
    public static final int MULTIPLE_PERMISSIONS = 100;

    /**
     * The content view must be set before any findViewById, and both MarkerOptions must exist
     * before getMapAsync, because onMapReady and the listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        findViewById(R.id.mapOptions).setVisibility(View.INVISIBLE);

        RadioGroup rg = context.findViewById(R.id.transportPreferences);
        rg.check(R.id.radio_car);
        setSupportActionBar(toolbar);
        setNavigationDrawer(toolbar);
        destinationMarkerOptions = new MarkerOptions();
        originMarkerOptions = new MarkerOptions();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map is ready; nothing that needs mMap can run here.
        mapFragment.getMapAsync(this);
        ImageButton eventsButton = findViewById(R.id.eventsButton);
        // Flattens the steps of every leg of the first itinerary, in order, into one list, sends
        // it as JSON under "steps" and opens DirectionsActivity.
        eventsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DirectionsActivity.class);

                ArrayList<Step> steps = new ArrayList<>();
                // With legs of 3 and 2 steps the list gets 5 steps: the first leg's three, then
                // the second leg's two.
                for (int j = 0; j < itinerary.getPlan().getItineraries().get(0).getLegs().size(); j++)
                    for (int i = 0; i < itinerary.getPlan().getItineraries().get(0).getLegs().get(j).getSteps().size(); i++)
                        steps.add(itinerary.getPlan().getItineraries().get(0).getLegs().get(j).getSteps().get(i));

                ObjectMapper objectMapper = new ObjectMapper();
                String value = null;
                try {
                    value = objectMapper.writeValueAsString(steps);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                // If serialisation fails, value stays null and the extra is put as null.
                intent.putExtra("steps", value);
                startActivity(intent);
            }
        });

        ImageButton navigateButton = findViewById(R.id.navigateButton);
        // Resetting previousTime makes the first GPS fix in navigation mode run an event check
        // immediately.
        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNavigationScreen();
                navigationModeOn =true;
                previousTime =0;
            }
        });

        hazardousLocationMarkers = new ArrayList<>();
        hazardousLocationCollection = new HazardoudLocationsCollection();
        ImageButton backButtonNavigation = findViewById(R.id.backButtonNavigation);
        backButtonNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationBack();
            }
        });



    }

    /**
     * Menu items are matched by their title text, so a renamed title in resources stops its branch
     * from running. Logout removes the stored userId from "user_details" and then goes through
     * this activity's back handling. Returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getTitle().equals("Profile details")) {
            Intent intent = new Intent(context, UserDetailsActivity.class);
            context.startActivity(intent);
        } else if(item.getTitle().equals("About")) {
            Intent intent = new Intent(context, AboutActivity.class);
            context.startActivity(intent);

        }
        else if(item.getTitle().equals("Logout")){
            SharedPreferences prefs = context.getSharedPreferences("user_details", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("userId");
            editor.apply();
            onBackPressed();
        }



        return true;
    }

    /**
     * Leaves navigation mode, clears its hazard markers and plans the route again from the current
     * markers, back on the options screen.
     */
    public void navigationBack(){

        navigationModeOn = false;
        context.findViewById(R.id.navigationToolbar).setVisibility(View.INVISIBLE);

        // Each marker is taken off the map before the list is cleared; clearing alone would leave
        // them drawn.
        for ( int i=0; i<hazardousLocationMarkers.size(); i++)
            hazardousLocationMarkers.get(i).remove();
        hazardousLocationMarkers.clear();

        Network network = new Network(context);
        // Builds the current time as HH:mm and the date as MM-dd-yyyy in the default locale, the
        // same pair every planning path sends.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String currentTime = sdfTime.format(new Date());
        SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        String currentDate = sdfDate.format(new Date());
        // A route can only be planned once both an origin and a destination marker exist.
        if ((originMarker != null) && (destinationMarker != null))
        {
            RoutingResource resource = new RoutingResource(originMarker.getPosition(), destinationMarker.getPosition(), currentTime, currentDate, "CAR", 100.0, false, false, "en");
            context.routingResource = resource;
            // Stopping updates keeps the origin marker where the route was planned from, so later
            // fixes do not move it under the route.
            locationManager.removeUpdates(locationListenerGPS);
            locationManager.removeUpdates(locationListenerNetwork);
            network.planTrip(resource.getPath(),mMap);
            // Fills the origin field on the options screen with the text for the origin position.
            new Network(context).setLocationText(originMarkerOptions.getPosition(),R.id.originAutocompleteOptions);

        }
    }

    /**
     * Replaces the directions list's adapter with one over the given steps and makes the list
     * visible.
     */
    public void setListViewAdapter(Context context, Step[] stepsArray){
        DirectionsAdapter adapter = new DirectionsAdapter(context, stepsArray );

        directionsList.setAdapter(adapter);
        directionsList.setVisibility(View.VISIBLE);

    }

    /**
     * Connects the drawer's menu to onNavigationItemSelected and gives the header's back button
     * the job of closing the drawer.
     */
    public void setNavigationDrawer(Toolbar toolbar){
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        View headerView = navigationView.getHeaderView(0);
        ImageButton menuButton = headerView.findViewById(R.id.drawer_back);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
            }
        });

        // The toggle ties the toolbar icon to the drawer; its open and close callbacks only defer
        // to the parent.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }


        };
        drawer.addDrawerListener(toggle);
        mNotificationDrawerArrowDrawable = new NotificationDrawerArrowDrawable(this);
        // syncState is called after the custom arrow drawable is set, so the icon matches the
        // drawer's current state.
        toggle.setDrawerArrowDrawable(mNotificationDrawerArrowDrawable);
        toggle.syncState();

    }


    /**
     * Stores the map, wires the long-click and the three address fields, and only then checks
     * permissions, because setupTheGps adds markers to mMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {

                // Long-clicks set a destination only while changeOrigin is true.
                if(changeOrigin) {
                    // The removal throws when there is no destination marker yet; the exception is
                    // ignored so the first long-click still places one.
                    try {
                        destinationMarker.remove();
                    } catch (Exception ex) {

                    }
                    destinationMarker = mMap.addMarker(destinationMarkerOptions.position(point));

                    Network network = new Network(context);
                    // The chosen point's text is written into both destination fields, so the
                    // landing and options screens agree.
                    network.setLocationText(destinationMarkerOptions.getPosition(), R.id.destinationAutocompleteOptions);
                    network.setLocationText(destinationMarkerOptions.getPosition(), R.id.destinationAutocomplete);
                }
            }
        });

        // Each of the three fields has its own adapter, and each click listener reads mAddresses
        // from that same adapter at the clicked position.
        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.destinationAutocomplete);
        destinationAdapter = new AutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line);
        autoCompleteTextView.setAdapter(destinationAdapter);

        AutoCompleteTextView originAutocompleteOptions = findViewById(R.id.originAutocompleteOptions);
        originAdapterOptions = new AutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line);
        originAutocompleteOptions.setAdapter(originAdapterOptions);

        AutoCompleteTextView destinationAutocompleteOptions = findViewById(R.id.destinationAutocompleteOptions);
        destinationAdapterOptions = new AutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line);
        destinationAutocompleteOptions.setAdapter(destinationAdapterOptions);

        // Picking a destination on the landing screen copies its name into the options field,
        // moves the marker and centres the camera, but does not plan a route.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                Address address = destinationAdapter.mAddresses.get(position);
                destinationAutocompleteOptions.setText(address.getDisplayName());

                String lat = address.getLat();
                String lon = address.getLon();
                // Latitude and longitude arrive as strings; a value that is not a number makes
                // Double.valueOf throw NumberFormatException.
                LatLng location = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
                try { destinationMarker.remove(); } catch (Exception ex){/* No marker to remove. */}
                destinationMarker = mMap.addMarker(destinationMarkerOptions.position(location).title(address.getDisplayName()));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
            }
        });

        // Picking a destination on the options screen also plans a route at once when an origin
        // marker exists.
        destinationAutocompleteOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                Address address = destinationAdapterOptions.mAddresses.get(position);

                String lat = address.getLat();
                String lon = address.getLon();
                LatLng location = new LatLng(Double.valueOf(lat), Double.valueOf(lon));

                try {destinationMarker.remove(); } catch(Exception ex){ /* Marker does not exist. */}
                destinationMarker = mMap.addMarker(destinationMarkerOptions.position(location).title(address.getDisplayName()));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(location));

                if ((originMarker != null) && (destinationMarker != null)) {
                    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String currentTime = sdfTime.format(new Date());
                    SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                    String currentDate = sdfDate.format(new Date());
                    // The date is today's in MM-dd-yyyy format for the default locale, and the
                    // time is now, in HH:mm.
                    RoutingResource resource = new RoutingResource(originMarker.getPosition(), destinationMarker.getPosition(), currentTime, currentDate, "CAR", 100.0, false, false, "en");

                    context.routingResource = resource;
                    // Both listeners are removed, so the origin stays fixed while the planned
                    // route is shown.
                    locationManager.removeUpdates(locationListenerGPS);
                    locationManager.removeUpdates(locationListenerNetwork);

                    Network network = new Network(context);
                    network.planTrip(resource.getPath(), mMap);
                }
            }
        });

        // Picking an origin mirrors the destination case: the origin marker is replaced and the
        // camera moved, and a route is planned when a destination marker exists.
        originAutocompleteOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                Address address = originAdapterOptions.mAddresses.get(position);

                String lat = address.getLat();
                String lon = address.getLon();
                LatLng location = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
                try { originMarker.remove(); } catch(Exception ex){ }
                originMarker = mMap.addMarker(originMarkerOptions.position(location).title(address.getDisplayName()));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(location));

                if ((originMarker != null) && (destinationMarker != null)) {
                    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String currentTime = sdfTime.format(new Date());
                    SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                    String currentDate = sdfDate.format(new Date());
                    RoutingResource resource = new RoutingResource(originMarker.getPosition(), destinationMarker.getPosition(), currentTime, currentDate, "CAR", 100.0, false, false, "en");

                    context.routingResource = resource;

                    locationManager.removeUpdates(locationListenerGPS);
                    locationManager.removeUpdates(locationListenerNetwork);

                    Network network = new Network(context);
                    network.planTrip(resource.getPath(), mMap);

                }
            }
        });

        // Runs last so that mMap and all field listeners are set before setupTheGps may run.
        checkPermission(this);
    }

    /**
     * Needs the location permissions and a ready map. Only the GPS listener is registered here;
     * the network listener is added on the landing and navigation screens.
     */
    public void setupTheGps(){

        locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // A minimum time of 0 and a distance of 0 ask for every update the GPS provider delivers.
        locationManager.requestLocationUpdates("gps", 0, 0, locationListenerGPS);
        // When there is no cached fix, the exception skips placing the marker. The first location
        // update then places it through changeOrigin.
        try {
            Location r = locationManager.getLastKnownLocation("gps");

            LatLng location = new LatLng(r.getLatitude(), r.getLongitude());
            // The origin marker is drawn as a tinted circle from a vector drawable.
            originMarkerOptions.icon(vectorToBitmap(R.drawable.ic_brightness_1_black_24dp, Color.parseColor("#A4C639")));
            // The old origin marker is removed first so the map never shows two.
            if (originMarker != null)
                originMarker.remove();
            originMarker = mMap.addMarker(originMarkerOptions.position(location));

        }catch (Exception ex){ Log.d("DEBUG","Could not find last location"); }

        ImageButton routeButton = findViewById(R.id.routeButton);
        // Plans a car route from the current markers and fills the origin field, the same steps as
        // navigationBack.
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Network network = new Network(context);
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String currentTime = sdfTime.format(new Date());
                SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                String currentDate = sdfDate.format(new Date());
                if ((originMarker != null) && (destinationMarker != null))
                {
                    RoutingResource resource = new RoutingResource(originMarker.getPosition(), destinationMarker.getPosition(), currentTime, currentDate, "CAR", 100.0, false, false, "en");
                    context.routingResource = resource;
                    locationManager.removeUpdates(locationListenerGPS);
                    locationManager.removeUpdates(locationListenerNetwork);
                    network.planTrip(resource.getPath(),mMap);
                    new Network(context).setLocationText(originMarkerOptions.getPosition(),R.id.originAutocompleteOptions);

                }
            }
        });

        ImageButton backButtonOptions = findViewById(R.id.backButtonOptions);
        // Returns from the options screen to the landing screen.
        backButtonOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLandingScreenButtons();
            }
        });
    }


    /**
     * Only the first two results, coarse and fine location, decide the outcome; the third result
     * is not read. A denial ends the task and the process.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty results and changes nothing.
        if(grantResults.length < 2)
            return;
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
            setupTheGps();
        }
        else {
            finishAndRemoveTask();
            System.exit(0);
        }
    }


    /**
     * Moves the origin marker to the new fix, creating it on the first fix.
     */
    public void changeOrigin(Location location, boolean addOrigin) {
        LatLng newPoint = new LatLng(location.getLatitude(), location.getLongitude());
        // The icon is set on every call, since the shared options may not have it yet when the
        // first fix arrives.
        originMarkerOptions.icon(vectorToBitmap(R.drawable.ic_brightness_1_black_24dp, Color.parseColor("#A4C639")));

        // The first fix has no marker yet, so the camera is centred on it
        try {
            originMarker.remove();
        } catch(Exception ex){ mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newPoint, 12));}

        // The marker is always added again from the shared options, so originMarkerOptions'
        // position follows the latest fix.
        originMarker = mMap.addMarker(originMarkerOptions.position(newPoint));

    }



    @Override
    protected void  onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Whichever location listeners are still registered, their updates end with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListenerGPS);
            locationManager.removeUpdates(locationListenerNetwork);
        }
        super.onDestroy();
    }

    /**
     * Starts GPS at once when all three permissions are already held, and otherwise asks for them.
     */
    private  void checkPermission(Activity a) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all three
        // are granted; one denial gives -1 and leads to a request.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                +
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                +
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED) {
            // Whether or not a rationale should be shown, the same three permissions are requested
            // with MULTIPLE_PERMISSIONS, and the answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH)) {
                // requestPermissions exists on the activity only from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH},
                            MULTIPLE_PERMISSIONS);

            } else {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH},
                            MULTIPLE_PERMISSIONS);
            }
        } else {
            setupTheGps();
        }
    }

    /**
     * Map markers need a bitmap, so the vector drawable is tinted, drawn at its intrinsic size
     * onto an ARGB_8888 bitmap and wrapped as a BitmapDescriptor.
     */
    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(getResources(), id, null);
        DrawableCompat.setTint(vectorDrawable, color);
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, or the drawable is drawn at zero size and the
        // bitmap stays empty.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Changes the mode of the last route request, rebuilds its path and plans it again;
     * routingResource must already be set by an earlier planning call. Car mode is set even when
     * the button is not checked, while bus and walk modes are set only when checked.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        Network network = new Network(context);
        switch (view.getId()) {
            case R.id.radio_car:
                if (checked) {
                    ((RadioButton) view).setSelected(true);
                }
                this.routingResource.setMode("CAR");
                this.routingResource.createPath();

                break;
            case R.id.radio_transport:
                if (checked) {
                    this.routingResource.setMode("BUS,WALK");
                }
                this.routingResource.createPath();
                break;
            case R.id.radio_walk:
                if (checked){
                    this.routingResource.setMode("WALK");
                }
                this.routingResource.createPath();
                break;

            // An unknown id leaves the mode unchanged, but the route is still planned again below.
            default:{

            }
        }
        // Each radio click triggers a new planning request, with the mode changed or unchanged.
        network.planTrip(routingResource.getPath(),mMap);
    }

    /**
     * Clears the drawn route, restores the landing controls with car selected, and restarts both
     * location listeners so the origin follows the device again.
     */
    public void showLandingScreenButtons() {
        for ( int i=0; i<polylines.size(); i++)
            polylines.get(i).remove();

        // Turning changeOrigin on lets location fixes and long-clicks change the markers again.
        changeOrigin =true;
        context.findViewById(R.id.mapOptions).setVisibility(View.INVISIBLE);
        context.findViewById(R.id.transportPreferences).setVisibility(View.INVISIBLE);
        context.findViewById(R.id.appBarLayout).setVisibility(View.VISIBLE);
        context.findViewById(R.id.nav_view).setVisibility(View.VISIBLE);
        context.findViewById(R.id.routeButton).setVisibility(View.VISIBLE);
        context.findViewById(R.id.search_linear).setVisibility(View.VISIBLE);
        RadioGroup rg = context.findViewById(R.id.transportPreferences);
        rg.check(R.id.radio_car);


        // Both providers are registered again, because every planning path removed them.
        locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates("gps", 0, 0, locationListenerGPS);
        locationManager.requestLocationUpdates("network", 0, 0, locationListenerNetwork);

    }

    /**
     * Hides the route options, shows the navigation toolbar and restarts both listeners so the
     * origin follows the device during navigation.
     */
    public void showNavigationScreen() {
        context.findViewById(R.id.mapOptions).setVisibility(View.INVISIBLE);
        context.findViewById(R.id.transportPreferences).setVisibility(View.INVISIBLE);
        context.findViewById(R.id.navigationToolbar).setVisibility(View.VISIBLE);
        changeOrigin = true;


        locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates("gps", 0, 0, locationListenerGPS);
        locationManager.requestLocationUpdates("network", 0, 0, locationListenerNetwork);
    }

    /**
     * In navigation, back returns to the route; with changeOrigin off, it returns to the landing
     * screen; otherwise it uses the default handling.
     */
    @Override
    public void onBackPressed(){
        if (changeOrigin && navigationModeOn){
            navigationBack();
        }
        else if (changeOrigin==false){
            showLandingScreenButtons();
        }
        else
            super.onBackPressed();

    }

}
