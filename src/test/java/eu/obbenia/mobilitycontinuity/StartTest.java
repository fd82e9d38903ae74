/*
 * Checks how the app starts. The launcher shows the login screen, which moves on to the map when a
 * userId is stored. The map screen starts with its map, location manager, route button listener,
 * notification drawer icon and a three-item drawer menu.
 */
package eu.obbenia.mobilitycontinuity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.obbenia.ui.NotificationDrawerArrowDrawable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsLoginAndSkipsItForAStoredUser() {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launch intent must resolve to the login screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertNotNull(login.findViewById(R.id.email_sign_in_button));
        // With no stored user the login screen starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Once any userId is stored, a freshly built login screen goes straight to the map.
        app.getSharedPreferences("user_details", Context.MODE_PRIVATE).edit().putString("userId", "7").commit();
        login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertEquals(MapsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapOpensWithDrawerAndLiveRouteButton() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Idling lets the map-ready callback set mMap before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(maps.mMap);
        assertNotNull(maps.locationManager);
        assertTrue(maps.findViewById(R.id.routeButton).hasOnClickListeners());
        Toolbar toolbar = maps.findViewById(R.id.toolbar);
        assertTrue(toolbar.getNavigationIcon() instanceof NotificationDrawerArrowDrawable);
        Menu menu = ((NavigationView) maps.findViewById(R.id.nav_view)).getMenu();
        // The drawer menu must hold exactly these three items, in this order.
        assertEquals(3, menu.size());
        assertEquals("Profile details", menu.getItem(0).getTitle());
        assertEquals("About", menu.getItem(1).getTitle());
        assertEquals("Logout", menu.getItem(2).getTitle());
    }
}
