/*
 * Tests the alarm that posts notices and the boot receiver that sets it again. alarm() reads the
 * next alarm scheduled on the shadow AlarmManager and asserts that its PendingIntent targets
 * AlarmReceiver. The first test logs in, checks that BootReceiver was enabled, and fires the alarm
 * twice, expecting one "Sports day" notification the first time and none the second.
 */
package com.syberex.prerna;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppFlow {
    /**
     * Only the next scheduled alarm is inspected; when none is set, reading operation from the
     * missing alarm fails the calling test.
     */
    static PendingIntent alarm() {
        PendingIntent alarm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class))
                .getNextScheduledAlarm().operation;
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void alarmPostsTheNewestNoticeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startAndLogIn("101", "asha101");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        PendingIntent alarm = alarm();
        alarm.send();
        // The alarm's work finishes asynchronously, so await polls until exactly one notification
        // exists.
        await(() -> shadowOf(notifications).size() == 1);
        assertEquals("Sports day", shadowOf(notifications).getAllNotifications().get(0).extras
                .getString(Notification.EXTRA_TITLE));

        // Clearing the first notification lets the second send be judged on its own.
        notifications.cancelAll();
        alarm.send();
        // The loop gives the second send about 50 × 20 ms, roughly one second, of both main-looper
        // time and real time to post anything before the test asserts that nothing came.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void bootSetsTheAlarmAgain() {
        // Calling onReceive directly with a boot intent, then alarm(), checks that the receiver
        // schedules the AlarmReceiver alarm without any login first.
        new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        alarm();
    }
}
