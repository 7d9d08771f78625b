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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends AppFlow {
    // Picks Saturday to Monday, lists the dates and sends them; gives the dates picked.
    static List<Date> applyFromSaturdayToMonday(Leaveapplication leave) throws InterruptedException {
        CalendarPickerView picker = leave.findViewById(R.id.calendarr);
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        picker.selectDate(day.getTime());
        picker.selectDate(day.getTime());
        day.add(Calendar.DATE, 2);
        picker.selectDate(day.getTime());
        leave.findViewById(R.id.btleave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView dates = leave.findViewById(R.id.lvconf);
        assertEquals(3, dates.getChildCount());
        assertEquals("Day Off", ((TextView) dates.getChildAt(1).findViewById(R.id.tvvacnote)).getText());
        assertEquals("", ((TextView) dates.getChildAt(2).findViewById(R.id.tvvacnote)).getText().toString());
        ShadowToast.reset();
        leave.findViewById(R.id.btaccept).performClick();
        next(MessageOther.class);
        await(() -> ShadowToast.getLatestToast() != null);
        return picker.getSelectedDates();
    }

    @Test
    public void leaveIsSentForTheDaysThatAreNotOff() throws Exception {
        drawer(startAndLogIn("101", "asha101"), R.id.nav_leave);
        List<Date> dates = applyFromSaturdayToMonday(next(Leaveapplication.class));
        assertEquals("You have applied for Asha's leave", ShadowToast.getTextOfLatestToast());
        assertTrue(kept(), kept().contains("\"101\": [" + dates.get(0).getTime() / 1000 + ", "
                + dates.get(2).getTime() / 1000 + "]"));
    }

    @Test
    public void leaveForAStudentTheSchoolDoesNotKnowIsRefused() throws Exception {
        Third_Activity dashboard = startAndLogIn("101", "asha101");
        long unknown = new DatabaseHelper(dashboard, 0).insertInfoData("X", "1 A", "999", "", "", "", "", "", "");
        prefs().edit().putInt("activeUser", (int) unknown).commit();
        applyFromSaturdayToMonday(Robolectric.setupActivity(Leaveapplication.class));
        assertEquals("Soomething went wrong, Please retry after sometime", ShadowToast.getTextOfLatestToast());
    }
}
