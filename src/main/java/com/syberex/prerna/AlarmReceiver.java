/*
 * Runs on each alarm broadcast and reads the active student id from the shared "your_preferences"
 * file, which the login, sync and screens also use. It then looks up that student's roll number in
 * the local database and asks the notice endpoint for that student's notices with Volley. The
 * first element of the answer is compared, as its whole JSON text, with the copy kept under
 * "lastNotice". Only a different one is stored and then shown as a notification that opens
 * MainActivity.
 */
package com.syberex.prerna;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

// On each alarm: posts the active student's newest notice unless it was posted before.
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final SharedPreferences prfs = context.getSharedPreferences("your_preferences", Context.MODE_PRIVATE);
        // With no active user stored the id defaults to 0, and the lookup below then finds no row.
        int user = prfs.getInt("activeUser", 0);
        // Index 3 is the roll column in DatabaseHelper.INFO order. When no student row matches,
        // getInfoData gives an array of nulls, so this is null and the receiver stops without any
        // request.
        String rollNo = new DatabaseHelper(context, user).getInfoData(user)[3];
        if (rollNo == null) {
            return;
        }
        String url = "http://api.vendor.example/apis/noticeinfo/notice.php?studentId=" + rollNo;
        Volley.newRequestQueue(context).add(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // optJSONObject gives null for an empty array or a first element that is not an
                // object, and both cases end the handler.
                JSONObject newest = response.optJSONObject(0);
                // The whole JSON text is compared, so a change in any field of the first notice
                // counts as a new notice. With nothing stored yet, the first notice found is
                // always posted.
                if (newest == null || newest.toString().equals(prfs.getString("lastNotice", ""))) {
                    return;
                }
                // Stored before notifying, so a later alarm that gets the same list posts nothing.
                prfs.edit().putString("lastNotice", newest.toString()).apply();
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification channels exist only from API 26. Creating the same channel id again
                // on each alarm leaves a single channel.
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel("notices", "Notices",
                            NotificationManager.IMPORTANCE_DEFAULT));
                }
                PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
                // The fixed id 1 makes each new notice replace the earlier notification instead of
                // adding another.
                manager.notify(1, new NotificationCompat.Builder(context, "notices").setSmallIcon(R.drawable.logo)
                        .setContentTitle(newest.optString("title")).setContentText(newest.optString("text"))
                        .setContentIntent(open).setAutoCancel(true).build());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. "lastNotice" stays as it was, so the next alarm tries
                // again.
                Log.e("Notice Error", error.toString());
            }
        }));
    }
}
