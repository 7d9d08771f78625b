/*
 * Tests the pull-to-refresh sync and the screens that read synced data: attendance, notices,
 * library and student details. Progress is read from the static Third_Activity.checkComplete,
 * which the tests expect to reach 4 when a sync ends, and from the static swipeRefreshLayout. list
 * and row read the ListView under a screen's content view and format each row map as "first:
 * second".
 */
package com.syberex.prerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SyncTest extends AppFlow {
    /**
     * Assumes the screen's first content child is the ListView; any other layout throws
     * ClassCastException.
     */
    static ListAdapter list(Activity screen) {
        return ((ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
    }

    /**
     * Each item must be a Map with "first" and "second" keys; for example, {first=Name,
     * second=Asha} yields "Name: Asha".
     */
    static String row(ListAdapter adapter, int position) {
        Map<?, ?> row = (Map<?, ?>) adapter.getItem(position);
        return row.get("first") + ": " + row.get("second");
    }

    @Test
    public void pullToRefreshSyncsAttendanceAndNotices() throws Exception {
        Third_Activity dashboard = startAndLogIn("101", "asha101");
        pull();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, sleeping when the looper is idle so background
        // work can post back, until checkComplete leaves 0. The assertion caps this at 1000
        // rounds.
        for (int i = 0; Third_Activity.checkComplete < 1; i++) {
            assertTrue(i < 1000);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        // Tapping notices mid-sync must only show the wait toast; the Notice screen opens only
        // after the sync.
        dashboard.findViewById(R.id.btnotice).performClick();
        assertEquals("Sync in Progress....Please Wait", ShadowToast.getTextOfLatestToast());
        await(() -> Third_Activity.checkComplete == 4);
        // Once checkComplete is 4, the refresh spinner must have been stopped.
        assertFalse(Third_Activity.swipeRefreshLayout.isRefreshing());

        dashboard.findViewById(R.id.btattendance).performClick();
        ListAdapter days = list(next(Attendance.class));
        // Two synced days are expected, and the row at position 1 is an absence.
        assertEquals(2, days.getCount());
        assertEquals("2026-12-15: Absent", row(days, 1));
        dashboard.findViewById(R.id.btnotice).performClick();
        assertEquals("Sports day: Sports day is on Friday.", row(list(next(Notice.class)), 0));
    }

    @Test
    public void attendanceBeforeAnySyncAsksForARefresh() throws Exception {
        startAndLogIn("101", "asha101").findViewById(R.id.btAddAccount).performClick();
        logInAndRegister("102", "ravi102");
        // With the test server stopped, the sync for student 102 must still reach checkComplete 4
        // but leave no attendance behind.
        stopServer();
        Third_Activity dashboard = next(Third_Activity.class);
        await(() -> Third_Activity.checkComplete == 4);
        dashboard.findViewById(R.id.btattendance).performClick();
        assertEquals("No Data Available. Please swipe down to refresh", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void libraryListsTheSyncedBooksLastFirst() throws Exception {
        drawer(startAndLogIn("101", "asha101"), R.id.nav_library);
        ListView books = next(Library.class).findViewById(R.id.lvlibrary);
        assertEquals(2, books.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so tvbookname shows the book at
        // position 0, which must be the last one synced.
        assertEquals("Malgudi Days", ((TextView) books.getAdapter().getView(0, null, books)
                .findViewById(R.id.tvbookname)).getText().toString());
    }

    @Test
    public void drawerHeaderOpensTheStudentsDetails() throws Exception {
        startAndLogIn("101", "asha101").findViewById(R.id.ndinfo).performClick();
        ListAdapter details = list(next(ScrollingActivity.class));
        assertEquals("Name: Asha", row(details, 0));
        assertEquals("Class: 8 A", row(details, 1));
        // Row 7 holds the address, so the details list keeps a fixed field order that starts with
        // name and class.
        assertEquals("Address: 12 Park Road", row(details, 7));
    }
}
