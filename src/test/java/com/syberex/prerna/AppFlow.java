/*
 * Starts a Python process before each test that serves the given JSON data. That process writes
 * what the app sends into a temporary "kept" file. startServer polls port 80 until a connection
 * succeeds, and the process is stopped after the test. The static helpers drive screens through
 * Robolectric: next opens the most recently started activity, and await runs the main looper until
 * a condition holds. They read app state through the shared preferences, the database and
 * Third_Activity's static fields.
 */
package com.syberex.prerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Runs the app as a user would, against the school API stand-in (stubs/school_api.py), started for each test.
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {
    Process server;
    /**
     * The file that the server writes received data to, read back by kept().
     */
    File kept;

    @Before
    public void startServer() throws Exception {
        startServer(new File("stubs/school.json"));
    }

    void startServer(File data) throws Exception {
        // Any server already running is stopped first, so a test can restart with other data on
        // the same port.
        stopServer();
        kept = File.createTempFile("kept", ".json");
        // inheritIO sends the server's output to the test log.
        server = new ProcessBuilder("python3", "stubs/school_api.py", data.getPath(), kept.getPath())
                .inheritIO().start();
        // Up to 100 tries 50 ms apart, about five seconds. The test fails early if the process has
        // already exited.
        for (int i = 0; ; i++) {
            // Connecting shows the server is listening. The socket is closed at once.
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (Exception e) {
                assertTrue("the stand-in did not start", i < 100 && server.isAlive());
                Thread.sleep(50);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // Waiting for exit frees the port before the next start.
            server.waitFor();
        }
    }

    String kept() throws Exception {
        return new String(Files.readAllBytes(kept.toPath()));
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the app uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("your_preferences", 0);
    }

    static String[] activeStudent() {
        int user = prefs().getInt("activeUser", 0);
        // try-with-resources closes the helper once the row is read.
        try (DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), user)) {
            return db.getInfoData(user);
        }
    }

    // Runs the main looper until the condition holds: network answers reach it from other threads.
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idle plus a 10 ms sleep, about ten seconds before it times out.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            // Runs the tasks posted to the main looper, which include Volley's deliveries.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // Opens the screen that the app started last, as the system would.
    static <T extends Activity> T next(Class<T> type) {
        Intent intent, last = null;
        // Drains every started intent and keeps only the last, so earlier starts are not opened
        // later.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = intent;
        }
        assertEquals(type.getName(), last.getComponent().getClassName());
        // Builds the activity with that intent and runs it through create, start and resume.
        return Robolectric.buildActivity(type, last).setup().get();
    }

    static boolean started() {
        // peek leaves the intent in place, so next still finds it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    // Fills in the login screen and waits for the answer.
    static void logIn(Second_Activity login, String roll, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.etrno)).setText(roll);
        ((EditText) login.findViewById(R.id.etpassword)).setText(password);
        // Cleared so that the await below sees only a toast caused by this click.
        ShadowToast.reset();
        login.findViewById(R.id.btlogin).performClick();
        // The wait ends on a new activity (success) or on a toast (failure).
        await(() -> started() || ShadowToast.getLatestToast() != null);
    }

    // From the login screen through the splash, which stores the student and registers this device.
    static void logInAndRegister(String roll, String password) throws InterruptedException {
        logIn(next(Second_Activity.class), roll, password);
        next(MainActivity.class).findViewById(R.id.clMain).performClick();
        // Waits until index 9 (info) equals index 10 (model) in INFO order, which means the device
        // registration has been stored.
        await(() -> activeStudent()[9].equals(activeStudent()[10]));
    }

    static Third_Activity logInToDashboard(String roll, String password) throws InterruptedException {
        logInAndRegister(roll, password);
        Third_Activity dashboard = next(Third_Activity.class);
        // Waits for all four sync parts to end.
        await(() -> Third_Activity.checkComplete == 4);
        return dashboard;
    }

    // Pulls the dashboard down to refresh it.
    static void pull() throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it to
        // trigger a refresh the way a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, so that FetchData.partEnded turning it off shows when the sync ends.
        Third_Activity.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(Third_Activity.swipeRefreshLayout)).onRefresh();
    }

    static void drawer(Activity dashboard, int item) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    // A fresh start: the splash, tapped, then the login.
    static Third_Activity startAndLogIn(String roll, String password) throws InterruptedException {
        // A fresh start opens the splash, and tapping it leads to the login that logInToDashboard
        // expects.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.clMain).performClick();
        return logInToDashboard(roll, password);
    }
}
