/*
 * Shows the active student's stored details as label and value rows.
 */
package com.syberex.prerna;

import android.content.SharedPreferences;
import android.os.Bundle;

// The active student's details.
public class ScrollingActivity extends PlainScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prfs = getSharedPreferences("your_preferences", MODE_PRIVATE);
        int user = prfs.getInt("activeUser", 0);
        String[] info = new DatabaseHelper(this, user).getInfoData(user);
        // The indexes follow DatabaseHelper.INFO, from name at 1 to address at 8. When no student
        // row exists, every value is null.
        showRows(new String[][]{{"Name", info[1]}, {"Class", info[2]}, {"Roll number", info[3]},
                {"Father's name", info[4]}, {"Date of birth", info[5]}, {"Gender", info[6]}, {"Phone", info[7]},
                {"Address", info[8]}});
    }
}
