/*
 * Checks both ways the splash leaves for the login screen: when its timer runs out, and on a tap.
 */
package com.syberex.prerna;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppFlow {
    @Test
    public void splashOpensTheLoginAfterItsTimeOrOnATap() {
        long created = SystemClock.uptimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test idles up to 3500 ms after creation and asserts that nothing has started, then
        // idles 300 ms more and expects Second_Activity. Together these pin the splash delay above
        // 3500 ms and at or below 3800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 3500 - SystemClock.uptimeMillis()));
        assertFalse(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        next(Second_Activity.class);

        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash.findViewById(R.id.clMain).performClick();
        next(Second_Activity.class);
        // A tapped splash must also finish itself, not just start the login.
        assertTrue(splash.isFinishing());
    }
}
