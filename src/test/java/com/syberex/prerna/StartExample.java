/*
 * Produces printed output only and asserts nothing. After the splash's queued intent is taken, it
 * is rebuilt into a real activity by its class name, and print walks that screen's view tree depth
 * first.
 */
package com.syberex.prerna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// The README's start: launches MainActivity, lets the splash run out and prints the screen it reaches.
public class StartExample extends AppFlow {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Four seconds of main-looper time is past the splash delay, which StartTest pins between
        // 3500 and 3800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is passed to buildActivity so the new screen receives the same extras it was
        // started with.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView());
    }

    /**
     * Recursively prints every shown TextView, including subclasses such as Button and EditText,
     * with its hint in parentheses when its text is empty; a blank field with hint H prints as
     * "(H)".
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        // The loop condition tests instanceof on every pass, so a plain View ends the loop at once
        // and is never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
