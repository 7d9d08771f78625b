/*
 * Robolectric tests of the login screen, built on helpers from AppFlow such as startAndLogIn,
 * logIn, kept, activeStudent and started. One test logs a stored student in and checks the
 * dashboard fields and a saved id entry. Another taps past the splash, logs in and checks that
 * exactly one dashboard start is queued. The last checks both refusal toasts and that a refused
 * attempt stores nothing.
 */
package com.syberex.prerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppFlow {
    @Test
    public void storedStudentLogsInAndThisDeviceIsRegistered() throws Exception {
        Third_Activity dashboard = startAndLogIn("101", "asha101");
        assertEquals("Asha", ((TextView) dashboard.findViewById(R.id.stuname)).getText().toString());
        assertEquals("101", ((TextView) dashboard.findViewById(R.id.stuid)).getText().toString());
        // kept() must hold a quoted pair mapping roll number "101" to element 9 of the active
        // student's record, so a successful login has to write that entry.
        assertTrue(kept().contains("\"101\": \"" + activeStudent()[9] + "\""));
    }

    @Test
    public void theSplashOpensTheDashboardOnceAfterALogin() throws Exception {
        // Tapping clMain skips the splash delay, so the login screen is reached without idling the
        // looper.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.clMain).performClick();
        logInAndRegister("101", "asha101");
        assertEquals(Third_Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // started() must be false once the dashboard intent has been taken, which shows the login
        // queued only one activity start.
        assertFalse(started());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        Second_Activity login = Robolectric.setupActivity(Second_Activity.class);
        logIn(login, "101", "");
        assertEquals("Please enter your roll number and password", ShadowToast.getTextOfLatestToast());
        logIn(login, "101", "wrong");
        assertEquals("Wrong roll number or password", ShadowToast.getTextOfLatestToast());
        // A fresh DatabaseHelper returns no info rows, so neither the empty nor the wrong-password
        // attempt stored a student.
        assertEquals(0, new DatabaseHelper(login, 0).getInfoDataAll().length);
    }
}
