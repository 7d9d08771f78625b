/*
 * Re-arms the notice alarm through MainActivity.setNotificationAlarm, acting only on the
 * boot-completed action.
 */
package com.syberex.prerna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Sets the notification alarm again after a reboot.
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first makes a null action give false instead of throwing.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            MainActivity.setNotificationAlarm(context);
        }
    }
}
