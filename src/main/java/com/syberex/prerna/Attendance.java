/*
 * Lists the active student's stored attendance, one date and status per row.
 */
package com.syberex.prerna;

import android.content.SharedPreferences;
import android.os.Bundle;

public class Attendance extends PlainScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prfs = getSharedPreferences("your_preferences", MODE_PRIVATE);
        int user = prfs.getInt("activeUser", 0);
        // These rows are whatever the last sync wrote through replaceAttData. If nothing was kept,
        // the list is empty.
        showRows(new DatabaseHelper(this, user).getAttData(user));
    }
}
