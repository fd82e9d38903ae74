package eu.obbenia.mobilitycontinuity;

import static eu.obbenia.mobilitycontinuity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ServerStandIn server;
    private Application app;
    private SharedPreferences prefs;
    /**
     * nanoTime makes each instance's email new, so only the deliberate second registration in the
     * first test meets a taken email.
     */
    private final String email = "commuter" + System.nanoTime() + "@example.org";

    @Before
    public void setUp() throws Exception {
        // Started before every test at the address the app's strings point to.
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("user_details", Context.MODE_PRIVATE);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * True once any toast has appeared since the last ShadowToast.reset, which is why the helpers
     * reset first.
     */
    private static Callable<Boolean> toastShown() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        };
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the one found is kept in a one-slot
     * array that the anonymous callable can write into.
     */
    private static Intent waitForStart(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    // Registers from the launcher and returns the screen that registering opens.
    private String register(String username, String email) throws Exception {
        // Without this reset, a toast left by an earlier step would end the wait before this
        // registration has answered.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerView).performClick();
        // The register screen is built from the intent the login screen queued, so it starts as
        // the app would start it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(register, R.id.usernameRegister, username);
        type(register, R.id.emailRegister, email);
        type(register, R.id.passwordRegister, "secret");
        type(register, R.id.nameRegister, "Maria");
        type(register, R.id.sirnameRegister, "Papadopoulou");
        register.findViewById(R.id.register_button).performClick();
        // The loading panel is visible right after the click and hidden once the toast shows,
        // which proves the request runs in the background.
        assertEquals(View.VISIBLE, register.findViewById(R.id.loadingPanel).getVisibility());
        waitFor(toastShown());
        assertEquals(View.GONE, register.findViewById(R.id.loadingPanel).getVisibility());
        // Read from the application's queue; null means registering opened no screen, as happens
        // when the email is taken.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // Logs in from the launcher and returns the screen that login opens.
    private Intent login(String password) throws Exception {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        View button = login.findViewById(R.id.email_sign_in_button);
        button.performClick();
        // The button stays unclickable while the request is in flight; it becomes clickable again
        // only on failure, after the toast.
        assertFalse(button.isClickable());
        // Only "secret" matches the password that register set, so any other password takes the
        // failure path.
        if (password.equals("secret"))
            return waitForStart(login);
        waitFor(toastShown());
        assertTrue(button.isClickable());
        return null;
    }

    @Test
    public void registerCreatesTheAccountAndRefusesATakenEmail() throws Exception {
        assertEquals(LoginActivity.class.getName(), register("maria" + System.nanoTime(), email));
        assertEquals("Registration successful, please log in", ShadowToast.getTextOfLatestToast());

        // A second account with the same email opens nothing and leaves only the refusal toast.
        assertNull(register("other" + System.nanoTime(), email));
        assertEquals("This email or username is taken", ShadowToast.getTextOfLatestToast());

        // Built with no intent; pressing back starts the login screen rather than just finishing.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStoresTheUserOrShowsWhyNot() throws Exception {
        register("login" + System.nanoTime(), email);

        assertNull(login("wrong"));
        assertEquals("Login failed: Wrong email or password", ShadowToast.getTextOfLatestToast());
        // A failed login must leave no stored userId.
        assertNull(prefs.getString("userId", null));

        Intent next = login("secret");
        // The first login after registering opens the questionnaire, because no questionnaire has
        // been saved yet.
        assertEquals(QuestionaireActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getString("userId", null) != null);
    }

    @Test
    public void questionnaireNeedsItsMandatoryAnswersThenOpensTheMap() throws Exception {
        register("quest" + System.nanoTime(), email);
        QuestionaireActivity questionnaire = Robolectric.buildActivity(QuestionaireActivity.class,
                login("secret")).setup().get();
        // Counted beforehand, so the assertions only see what this test's submit sends.
        int sent = server.questionnaires.size();

        ShadowToast.reset();
        // With nothing filled in, submitting shows a toast and sends nothing; this is checked
        // again after the answers are set.
        questionnaire.findViewById(R.id.submit_button).performClick();
        assertEquals("Please fill in the mandatory fields!", ShadowToast.getTextOfLatestToast());

        type(questionnaire, R.id.ageQuestionnaire, "30");
        type(questionnaire, R.id.childredQuestionaire, "2");
        // Each pair is a spinner id and the position to select in it.
        int[][] answers = {{R.id.gender, 1}, {R.id.driving_exposure, 1}, {R.id.take_risks, 3},
                {R.id.extreme_event_response, 2}, {R.id.currentLocationSpinner, 1},
                {R.id.avoid_bridge_behaviour, 2}, {R.id.warning_app_events, 2}, {R.id.socialStatus, 2}};
        for (int[] answer : answers)
            ((Spinner) questionnaire.findViewById(answer[0])).setSelection(answer[1]);
        assertEquals(sent, server.questionnaires.size());
        questionnaire.findViewById(R.id.submit_button).performClick();

        assertEquals(MapsActivity.class.getName(), waitForStart(questionnaire).getComponent().getClassName());
        assertEquals(sent + 1, server.questionnaires.size());
        String json = server.questionnaires.get(sent);
        // The userid is expected unquoted in the JSON, right after the key.
        assertTrue(json, json.contains("\"userid\":" + prefs.getString("userId", null)));
        assertTrue(json, json.contains("\"age\":30") && json.contains("\"numberofchildren\":2"));
        assertTrue(json, json.contains("\"Urban\"") && json.contains("\"High\""));
        // Good (2) + Often (3) + calm (4)
        assertEquals(9f, prefs.getFloat("score", 0), 0);
        assertEquals("No", prefs.getString("receiveWarning", null));
        assertEquals("Greece", prefs.getString("currentCountry", null));

        // Waits until the app has saved the questionnaire in its own preferences file; only then
        // does a new login skip straight to the map.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getSharedPreferences("questionnaire", Context.MODE_PRIVATE).contains("questionnaire");
            }
        });
        assertEquals(MapsActivity.class.getName(), login("secret").getComponent().getClassName());
    }

    @Test
    public void drawerShowsProfileAndAboutAndLogsOut() throws Exception {
        register("drawer" + System.nanoTime(), email);
        login("secret");
        // Granted up front so the map opens without asking for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        NavigationView navigation = maps.findViewById(R.id.nav_view);

        // Runs the navigation item's action as a tap would, queuing the profile screen's intent on
        // the map activity.
        navigation.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        final UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class,
                shadowOf(maps).getNextStartedActivity()).setup().get();
        // The profile form's fields are found by tag and filled asynchronously, so the test waits
        // for the email to appear before comparing.
        final TextView emailView = details.findViewById(R.id.user_details_form).findViewWithTag("email");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return emailView.getText().length() > 0;
            }
        });
        assertEquals(email, emailView.getText().toString());
        assertEquals("Papadopoulou", ((TextView) details.findViewById(R.id.user_details_form)
                .findViewWithTag("sirname")).getText().toString());

        navigation.getMenu().performIdentifierAction(R.id.nav_about, 0);
        Robolectric.buildActivity(AboutActivity.class, shadowOf(maps).getNextStartedActivity()).setup();

        DrawerLayout drawer = maps.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // The header's back control starts the drawer's closing slide.
        navigation.getHeaderView(0).findViewById(R.id.drawer_back).performClick();
        // The host draws nothing, so the drawer's slide is stepped by hand, as a drawn frame does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Logging out removes the stored userId.
        navigation.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertNull(prefs.getString("userId", null));
    }
}
