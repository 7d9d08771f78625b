/*
 * A base activity for simple screens. A subclass either sets text in an instance initializer,
 * which runs during construction and so before onCreate, to get a padded TextView. Or it calls
 * showRows after super.onCreate, which replaces the content with a list of two-line rows. The up
 * button closes the screen.
 */
package com.syberex.prerna;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A screen titled by its manifest label, with up navigation, that shows its text or rows of two lines.
public class PlainScreen extends AppCompatActivity {
    /**
     * 0 means no text. Resource ids are never 0, so any set value counts.
     */
    int text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the theme supplies an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (text != 0) {
            TextView view = new TextView(this);
            view.setPadding(32, 32, 32, 32);
            view.setText(text);
            setContentView(view);
        }
    }

    void showRows(String[][] rows) {
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, String> line = new HashMap<>();
            // Each row needs two entries, which go to the first and second line.
            line.put("first", row[0]);
            line.put("second", row[1]);
            data.add(line);
        }
        ListView list = new ListView(this);
        // The keys map to views in order: "first" to tvvacdate and "second" to tvvacnote.
        list.setAdapter(new SimpleAdapter(this, data, R.layout.vacationrvfile, new String[]{"first", "second"},
                new int[]{R.id.tvvacdate, R.id.tvvacnote}));
        setContentView(list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish returns to whichever screen opened this one, rather than to a fixed parent.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
