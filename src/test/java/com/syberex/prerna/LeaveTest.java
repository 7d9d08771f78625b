/*
 * Tests the leave form. applyFromSaturday picks a range starting on the next Saturday, lists the
 * days, confirms and waits for the answer toast. The tests check the listed rows and what the
 * server kept: each school day sent as Unix seconds under the roll number, with Saturdays and
 * Sundays left out. A student unknown to the server must get the error toast.
 */
package com.syberex.prerna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends AppFlow {
    // Picks a range of days from the next Saturday, lists the dates and sends them; gives the dates picked.
    static List<Date> applyFromSaturday(Leaveapplication leave, int days) throws InterruptedException {
        CalendarPickerView picker = leave.findViewById(R.id.calendarr);
        Calendar day = Calendar.getInstance();
        // do-while always moves at least one day, so the start is after today even when today is a
        // Saturday.
        do {
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        picker.selectDate(day.getTime());
        picker.selectDate(day.getTime());
        // End day = start + days - 1, so 3 days run from Saturday to Monday.
        day.add(Calendar.DATE, days - 1);
        picker.selectDate(day.getTime());
        // This button lists the chosen days, and idling lets the list be drawn before the confirm
        // click.
        leave.findViewById(R.id.btleave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        leave.findViewById(R.id.btaccept).performClick();
        // Confirming opens MessageOther, and the answer arrives as a toast.
        next(MessageOther.class);
        await(() -> ShadowToast.getLatestToast() != null);
        return picker.getSelectedDates();
    }

    @Test
    public void leaveIsSentForTheDaysThatAreNotOff() throws Exception {
        drawer(startAndLogIn("101", "asha101"), R.id.nav_leave);
        Leaveapplication leave = next(Leaveapplication.class);
        List<Date> dates = applyFromSaturday(leave, 3);
        ListView rows = leave.findViewById(R.id.lvconf);
        // Saturday, Sunday and Monday give three rows, with only Monday not marked as a day off.
        assertEquals(3, rows.getChildCount());
        assertEquals("Day Off", ((TextView) rows.getChildAt(0).findViewById(R.id.tvvacnote)).getText());
        assertEquals("Day Off", ((TextView) rows.getChildAt(1).findViewById(R.id.tvvacnote)).getText());
        assertEquals("", ((TextView) rows.getChildAt(2).findViewById(R.id.tvvacnote)).getText().toString());
        assertEquals("You have applied for Asha's leave", ShadowToast.getTextOfLatestToast());
        // Only Monday is sent, in seconds: getTime() / 1000.
        assertTrue(kept(), kept().contains("\"101\": [" + dates.get(2).getTime() / 1000 + "]"));
    }

    @Test
    public void leaveOverThreeWeeksSendsEverySchoolDayPickedAndNoOther() throws Exception {
        drawer(startAndLogIn("101", "asha101"), R.id.nav_leave);
        Leaveapplication leave = next(Leaveapplication.class);
        leave.findViewById(R.id.btleave).performClick();
        List<Date> dates = applyFromSaturday(leave, 21);
        // Index 0 is a Saturday, so i % 7 of 0 and 1 are weekends and values above 1 keep Monday
        // to Friday: 5 days a week for 3 weeks, 15 dates.
        String schoolDays = IntStream.range(0, 21).filter(i -> i % 7 > 1)
                .mapToObj(i -> "" + dates.get(i).getTime() / 1000).collect(Collectors.joining(", "));
        assertTrue(kept(), kept().contains("\"101\": [" + schoolDays + "]"));
    }

    @Test
    public void leaveForAStudentTheSchoolDoesNotKnowIsRefused() throws Exception {
        Third_Activity dashboard = startAndLogIn("101", "asha101");
        // Roll 999 is not known to the server, and this student is made active.
        long unknown = new DatabaseHelper(dashboard, 0).insertInfoData("X", "1 A", "999", "", "", "", "", "", "");
        prefs().edit().putInt("activeUser", (int) unknown).commit();
        applyFromSaturday(Robolectric.setupActivity(Leaveapplication.class), 3);
        // Expects the app's error toast exactly as the app words it.
        assertEquals("Soomething went wrong, Please retry after sometime", ShadowToast.getTextOfLatestToast());
    }
}
