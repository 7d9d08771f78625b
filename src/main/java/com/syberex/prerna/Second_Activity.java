/*
 * Takes a roll number and password and rejects either being empty. It then sends both,
 * URL-encoded, to the login endpoint. An answer with status 1 has its fields copied into the
 * shared preferences under "my_" keys, together with the roll and password. The screen then opens
 * MainActivity and finishes, so back does not return here. Any other status or a request failure
 * shows a toast and stays on the screen.
 */
package com.syberex.prerna;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

// The login: on success the student's details go into the preferences and MainActivity stores them.
public class Second_Activity extends AppCompatActivity {
    /**
     * Each key is read from the answer and stored as "my_" plus the key.
     */
    static final String[] FIELDS = {"fname", "lname", "class", "sec", "fathname", "dob", "gender", "address", "pno"};
    String startOfURL = "http://api.vendor.example/";
    EditText rollNo, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_);
        rollNo = (EditText) findViewById(R.id.etrno);
        password = (EditText) findViewById(R.id.etpassword);
        findViewById(R.id.btlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the roll number is trimmed, so spaces in the password are sent as typed.
                login(rollNo.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    void login(final String roll, final String pass) {
        if (roll.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, "Please enter your roll number and password", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uri.encode escapes characters such as & and =, so "a&b" becomes "a%26b" and cannot split
        // the query.
        String url = startOfURL + "apis/logininfo/login.php?studentId=" + Uri.encode(roll) + "&password="
                + Uri.encode(pass);
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt gives 0 for a missing or non-numeric status, so anything other
                        // than 1 counts as a failed login.
                        if (response.optInt("status") != 1) {
                            Toast.makeText(Second_Activity.this, "Wrong roll number or password",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SharedPreferences.Editor editor = getSharedPreferences("your_preferences", MODE_PRIVATE)
                                .edit().putString("my_rno", roll).putString("my_password", pass);
                        for (String field : FIELDS) {
                            // A field missing from the answer is stored as "".
                            editor.putString("my_" + field, response.optString(field));
                        }
                        // apply updates the in-memory preferences at once, so MainActivity reads
                        // these values when it starts.
                        editor.apply();
                        startActivity(new Intent(Second_Activity.this, MainActivity.class));
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Second_Activity.this, "Something went wrong, Please retry after sometime",
                        Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
