/*
 * FetchStudentData resets the static counter Third_Activity.checkComplete and queues four GET
 * requests on the dashboard's request queue. Each answer goes through keep: attendance into
 * SQLite, while library books, days off and notices go into the shared preferences through one
 * editor. Whether an answer arrives, fails or cannot be parsed, partEnded adds one to the counter.
 * The fourth call stops the dashboard's refresh spinner. The context must be a Third_Activity.
 */
package com.syberex.prerna;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The sync: the student's attendance, library books, days off and notices, each kept where its screen reads it.
public class FetchData {
    String rollNo;
    Context context;
    /**
     * One editor serves all four answers, and each call to keep applies it.
     */
    SharedPreferences.Editor editor;
    String startOfURL = "http://api.vendor.example/apis/";

    public FetchData(String rollNo, Context context) {
        this.rollNo = rollNo;
        this.context = context;
        editor = context.getSharedPreferences("your_preferences", Context.MODE_PRIVATE).edit();
    }

    public void FetchStudentData() {
        // Without this reset a second sync would count from 4 up to 8, so the check for 4 in
        // partEnded would never match again.
        Third_Activity.checkComplete = 0;
        // This cast throws unless the context given to the constructor is a Third_Activity.
        RequestQueue queue = ((Third_Activity) context).requestQueue();
        queue.add(request("attendance"));
        queue.add(request("library"));
        queue.add(request("daysoff"));
        queue.add(request("notice"));
    }

    StringRequest request(final String part) {
        // For part "library" and roll 101 this gives startOfURL +
        // "libraryinfo/library.php?studentId=101".
        String url = startOfURL + part + "info/" + part + ".php?studentId=" + rollNo;
        return new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A parse error is only printed. partEnded still runs, so the counter still
                    // reaches 4.
                    keep(part, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                partEnded();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed requests count as ended too, so the spinner stops even when a part fails.
                partEnded();
            }
        });
    }

    void keep(String part, String response) throws JSONException {
        if (part.equals("attendance")) {
            // The attendance answer must be an array of objects, each with "date" and "status".
            JSONArray days = new JSONArray(response);
            String[][] rows = new String[days.length()][];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new String[]{days.getJSONObject(i).getString("date"),
                        days.getJSONObject(i).getString("status")};
            }
            // The active user is read when the answer arrives, not when the sync started.
            int user = context.getSharedPreferences("your_preferences", Context.MODE_PRIVATE).getInt("activeUser", 0);
            new DatabaseHelper(context, user).replaceAttData(user, rows);
        } else if (part.equals("library")) {
            JSONArray books = new JSONArray(response);
            // The count tells readers how many indexed keys to read. Two books give my_libBook0,
            // my_libBook1 and the matching author keys.
            editor.putInt("my_libraryCount", books.length());
            for (int i = 0; i < books.length(); i++) {
                editor.putString("my_libBook" + i, books.getJSONObject(i).getString("name"));
                editor.putString("my_libAuthor" + i, books.getJSONObject(i).getString("author"));
            }
        } else if (part.equals("daysoff")) {
            // The days-off answer must be an object holding two arrays of integers.
            JSONObject daysOff = new JSONObject(response);
            keepDays("weekDaysOff", daysOff.getJSONArray("weekDaysOff"));
            keepDays("officialDaysOff", daysOff.getJSONArray("officialDaysOff"));
        } else {
            // Any other part, which here is only "notice", is parsed as an array and stored as
            // text for the Notice screen.
            editor.putString("my_notices", new JSONArray(response).toString());
        }
        editor.apply();
    }

    void keepDays(String name, JSONArray days) throws JSONException {
        // The length key has no "my_" prefix but the entries do. For "weekDaysOff" with [3, 5]
        // this stores weekDaysOffLen=2, my_weekDaysOff0=3 and my_weekDaysOff1=5.
        editor.putInt(name + "Len", days.length());
        for (int i = 0; i < days.length(); i++) {
            editor.putInt("my_" + name + i, days.getInt(i));
        }
    }

    void partEnded() {
        // Volley delivers callbacks on the main thread, so the four increments do not race.
        Third_Activity.checkComplete++;
        // The spinner is only touched when the dashboard has set its static refresh layout.
        if (Third_Activity.checkComplete == 4 && Third_Activity.swipeRefreshLayout != null) {
            Third_Activity.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
