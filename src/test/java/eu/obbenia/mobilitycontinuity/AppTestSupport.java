package eu.obbenia.mobilitycontinuity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import standin.ServerStandIn;

/**
 * Starts the server stand-in where the app's strings point, and waits for the app's background
 * work: Network posts its results to the main looper, which Robolectric keeps paused.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static ServerStandIn server() throws Exception {
        return ServerStandIn.start(8080);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked once before any sleep, then every 20 ms; it fails after about
        // 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        // Idling first lets results that were already posted count on the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the app");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
