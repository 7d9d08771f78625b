/*
 * Checks that each dashboard card and two drawer items open their screens, using the AppFlow
 * helpers next and drawer. cards and screens are parallel arrays, so index i of one must match
 * index i of the other. For example, btinfo opens GalleryVideos and btgallery opens GalleryImages.
 */
package com.syberex.prerna;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class ScreensTest extends AppFlow {
    @Test
    public void cardsAndDrawerOpenTheirScreens() throws Exception {
        Third_Activity dashboard = startAndLogIn("101", "asha101");
        int[] cards = {R.id.btinfo, R.id.btfees, R.id.btcalendar, R.id.btevents, R.id.btgallery, R.id.bthw};
        Class<?>[] screens = {GalleryVideos.class, Fees.class, AllExams.class, Events.class, GalleryImages.class,
                Homework.class};
        for (int i = 0; i < cards.length; i++) {
            dashboard.findViewById(cards[i]).performClick();
            // Each click is checked through next before the following card is clicked, so a wrong
            // mapping fails at its own index.
            next(screens[i].asSubclass(Activity.class));
        }
        dashboard.findViewById(R.id.btmessage).performClick();
        assertEquals("Messages", next(ITTEAM.class).getTitle());
        drawer(dashboard, R.id.nav_about);
        About about = next(About.class);
        // The first child of the About screen's content view is the TextView that must show
        // about_text.
        assertEquals(about.getString(R.string.about_text),
                ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        drawer(dashboard, R.id.nav_princiMsg);
        next(Principal_message.class);
    }
}
