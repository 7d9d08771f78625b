/*
 * Drives the account features end to end through AppFlow's helpers, against the school API server
 * that AppFlow starts for each test. One test serves a higher app version and expects the update
 * banner to show and to persist. One registers the student on another device and expects this one
 * to be logged out. Others add and switch up to four accounts, and log out one student and then
 * the last.
 */
package com.syberex.prerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppFlow {
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateBanner() throws Exception {
        // A copy of the stub data with version 40 changed to 41, so the server reports a higher
        // version.
        File data = File.createTempFile("school", ".json");
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/school.json").toPath()))
                .replace("\"version\": 40", "\"version\": 41").getBytes());
        // Replaces the server started before the test with one that serves the edited data.
        startServer(data);
        Third_Activity dashboard = startAndLogIn("101", "asha101");
        await(() -> dashboard.findViewById(R.id.flupdate).getVisibility() == View.VISIBLE);

        // A fresh dashboard must still show the banner, so the result was kept and not only shown
        // once.
        Third_Activity again = Robolectric.setupActivity(Third_Activity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.flupdate).getVisibility());
        again.findViewById(R.id.llupdate).performClick();
        // Tapping the banner opens an intent whose data ends with this app's package id.
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().endsWith("?id=com.syberex.prerna"));
    }

    @Test
    public void studentRegisteredOnAnotherDeviceIsLoggedOutHere() throws Exception {
        Third_Activity dashboard = startAndLogIn("101", "asha101");
        // Calls the server directly to register student 101 with device info "other".
        new URL("http://demoapis.example/apis/deviceregisterupdate/deviceupdateregister.php?studentId=101&info=other")
                .openStream().close();
        // A pull-to-refresh makes the dashboard see the other registration.
        pull();
        await(() -> dashboard.findViewById(R.id.floverRide).getVisibility() == View.VISIBLE);
        // The test waits for the sync to finish, so no late callbacks run after the logout.
        await(() -> Third_Activity.checkComplete == 4);
        dashboard.findViewById(R.id.lloverRide).performClick();
        next(Second_Activity.class);
        // Every stored student is gone after the forced logout.
        assertEquals(0, new DatabaseHelper(dashboard, 0).getInfoDataAll().length);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void accountsAreAddedAndSwitchedUpToFour() throws Exception {
        Third_Activity first = startAndLogIn("101", "asha101");
        first.findViewById(R.id.btsync).performClick();
        first.findViewById(R.id.btAddAccount).performClick();
        // The add-account button leads to a second login, which adds the second student.
        Third_Activity dashboard = logInToDashboard("102", "ravi102");
        assertEquals("Ravi", text(dashboard.findViewById(R.id.nav_view), R.id.stuname));
        assertEquals("Asha", text(dashboard.getWindow().getDecorView(), R.id.tvuser1));
        assertEquals("Ravi", text(dashboard.getWindow().getDecorView(), R.id.tvuser2));
        // With two accounts the third slot is hidden.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.lluser3).getVisibility());

        // Tapping the first slot switches back to roll 101, and a new sync runs.
        dashboard.findViewById(R.id.lluser1).performClick();
        assertEquals("Asha", text(dashboard.findViewById(R.id.nav_view), R.id.stuname));
        assertEquals("101", activeStudent()[3]);
        await(() -> Third_Activity.checkComplete == 4);

        DatabaseHelper db = new DatabaseHelper(dashboard, 0);
        // Two students inserted straight into the database make four in all.
        db.insertInfoData("C", "1 A", "103", "", "", "", "", "", "");
        db.insertInfoData("D", "1 A", "104", "", "", "", "", "", "");
        dashboard.findViewById(R.id.btAddAccount).performClick();
        // A fifth account is refused with a toast, and no screen is started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("User Limit Exceeded"));
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void logOutSwitchesToTheOtherStudentThenClearsTheApp() throws Exception {
        startAndLogIn("101", "asha101").findViewById(R.id.btAddAccount).performClick();
        Third_Activity dashboard = logInToDashboard("102", "ravi102");

        // Logging out one of two students switches to the one left.
        drawer(dashboard, R.id.nav_logout);
        assertEquals("Asha", text(dashboard.findViewById(R.id.nav_view), R.id.stuname));
        assertEquals("101", activeStudent()[3]);
        await(() -> Third_Activity.checkComplete == 4);

        // Logging out the last student clears the preferences and deletes the database file.
        drawer(dashboard, R.id.nav_logout);
        assertTrue(dashboard.isFinishing());
        assertEquals(0, prefs().getAll().size());
        assertFalse(dashboard.getDatabasePath("prerna.db").exists());
        next(MainActivity.class);
        // Moves the main looper clock on by four seconds, so the splash's delayed step runs and
        // the login opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(Second_Activity.class);
    }
}
