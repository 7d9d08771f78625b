/*
 * Reads the notice array kept under "my_notices", or an empty array if none was kept, and lists
 * each notice's title and text.
 */
package com.syberex.prerna;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

// The notices that the last sync kept.
public class Notice extends PlainScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONArray notices = new JSONArray(getSharedPreferences("your_preferences", MODE_PRIVATE)
                    .getString("my_notices", "[]"));
            // One two-line row per notice. An empty array gives an empty list.
            String[][] rows = new String[notices.length()][];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new String[]{notices.getJSONObject(i).getString("title"),
                        notices.getJSONObject(i).getString("text")};
            }
            showRows(rows);
        } catch (JSONException e) {
            // A notice without "title" or "text" throws here. No content view is then set, so the
            // screen shows only its action bar.
            Log.e("Notice", e.toString());
        }
    }
}
