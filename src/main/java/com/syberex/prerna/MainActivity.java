/*
 * Splash screen that animates the logo and school name, then routes the user to Third_Activity or
 * Second_Activity. onCreate reads the active user's row and any pending roll number from shared
 * preferences. After SPLASH_TIME_OUT or a tap on the layout, GoToAnotherActivity runs once,
 * guarded by loginCheck. When a pending roll number exists, it first turns the preference fields
 * into a new database row, makes it the active user and registers the device with the server
 * through RegisterPhone. onResume also schedules the repeating notification alarm.
 */
package com.syberex.prerna;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class MainActivity extends AppCompatActivity{
    Animation fromBottom,fromTop;
    LinearLayout schoolName;
    ImageView logo;
    SharedPreferences sharedPreferences;
    DatabaseHelper myDb;
    /**
     * The default "empty" means no roll number is waiting to be saved as a new user.
     */
    String pendingRollNo;

    /**
     * Milliseconds, so the splash lasts 3.6 seconds.
     */
    final int SPLASH_TIME_OUT=3600;
    /**
     * Set on the first navigation so the timer and the tap listener cannot both open a new screen.
     */
    boolean loginCheck=false;
    String rollNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.e("Main Activity","I am here");

        sharedPreferences=getSharedPreferences("your_preferences", MODE_PRIVATE);
        pendingRollNo=sharedPreferences.getString("my_rno","empty");
        myDb=new DatabaseHelper(this,sharedPreferences.getInt("activeUser",0));
        Log.e("Main Activity",""+sharedPreferences.getInt("activeUser",0));
        String[] info =myDb.getInfoData(sharedPreferences.getInt("activeUser",0));
        // The string "null" is the sentinel that routes the user to Second_Activity.
        if (info[3] != null) {
            rollNo = info[3];
        } else {
            rollNo = "null";
        }

                schoolName=(LinearLayout) findViewById(R.id.tvsname);
                logo=(ImageView) findViewById(R.id.ivlogo);
                fromBottom= AnimationUtils.loadAnimation(this, R.anim.from_bottom);
                fromTop= AnimationUtils.loadAnimation(this, R.anim.from_top);
                schoolName.setAnimation(fromBottom);
                logo.setAnimation(fromTop);




                waitBeforeMoving();


    }
    void waitBeforeMoving(){
       Log.e("MainActivity3","Roll No is"+rollNo);
        // Created on the main thread, so run executes on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(loginCheck==false) {
                    GoToAnotherActivity();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    void GoToAnotherActivity(){
        loginCheck=true;
        if (!(pendingRollNo.equals("empty"))){
            // Device signature: ANDROID_ID followed by at most the first 10 characters of the
            // model name, with all whitespace removed.
            String modelName=Build.MODEL;
            if(modelName.length()>10){
                modelName = modelName.substring(0,10);
            }
            String ans = (Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                    + modelName).replaceAll("\\s+","");

            String myname=sharedPreferences.getString("my_fname","");
            String myclass=sharedPreferences.getString("my_class","");
            String mysec=sharedPreferences.getString("my_sec","");
            String myroll=sharedPreferences.getString("my_rno","");
            // rollNo is taken from preferences before the insert, so the routing below goes to
            // Third_Activity even if the insert fails.
            rollNo=myroll;
            String myfname=sharedPreferences.getString("my_fathname","");
            String mydob=sharedPreferences.getString("my_dob","");
            String mygender=sharedPreferences.getString("my_gender","");
            String myaddress=sharedPreferences.getString("my_address","");
            String mypno=sharedPreferences.getString("my_pno","");
            SharedPreferences.Editor editor=sharedPreferences.edit();

            // A result of -1 is treated as failure; any other value is used as the new row's id
            // and becomes activeUser.
            long user = myDb.insertInfoData(myname, myclass + " " + mysec, myroll, myfname, mydob, mygender, mypno, myaddress,ans);
            if (user != -1) {
                editor.putInt("activeUser", (int) user);
                editor.putBoolean("doUpdate"+user,true);
                // Removing my_rno means a later launch sees "empty" and does not insert this user
                // again.
                editor.remove("my_rno");
                RegisterPhone(rollNo,ans);
                editor.apply();
            } else {
                Toast.makeText(this, "Some Error Occured, Please Uninstall and install it again", Toast.LENGTH_SHORT).show();
            }
        }

        if(!rollNo.equals("null")){
            startActivity(new Intent(MainActivity.this,Third_Activity.class));
            finish();
        }
        else{
            startActivity(new Intent(MainActivity.this,Second_Activity.class));
            finish();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // A tap anywhere skips the wait: animations are cleared, then the same loginCheck guard as
        // the timer applies.
        final ConstraintLayout clMain=(ConstraintLayout)findViewById(R.id.clMain);
        clMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clearing animation
                schoolName.clearAnimation();
                logo.clearAnimation();
                if(loginCheck==false) {
                    GoToAnotherActivity();
                }
            }
        });
        // Runs on every resume; because the PendingIntent is identical each time, each call
        // replaces the previous schedule rather than adding one.
        setNotificationAlarm(this);
    }

    static void setNotificationAlarm(Context context) {
////////////////////////////////Alaram Set for Notifications
        PackageManager pm = context.getPackageManager();
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and flags 0 give the same PendingIntent on every call.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Daily wake-up alarm, first firing one minute from now in elapsed-realtime time.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 60 * 1000, AlarmManager.INTERVAL_DAY, pending);

            // On API 23 and above this replaces the daily alarm with an inexact one every 60,000
            // ms, since it reuses the same PendingIntent.
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() +
                        60 * 1000, 60 * 1000, pending);
            }
        }
        // Enables BootReceiver without killing the running app.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

      void RegisterPhone(final String rollNo,final String ans) {
        // Roll number and device signature are sent as query parameters.
        String url = "http://demoapis.example/apis/deviceregisterupdate/deviceupdateregister.php?studentId="+rollNo+"&info="+ans;
        AsyncHttpClient client=new AsyncHttpClient();
        client.get(url,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Stores the signature against the active user row once the server responds with
                // success.
                SharedPreferences prfs = getSharedPreferences("your_preferences", MODE_PRIVATE);
                int activeUser=prfs.getInt("activeUser",0);
                myDb.updateModel(activeUser,ans);

                // GoToAnotherActivity always calls finish() before this callback can run, so the
                // check keeps a second screen from opening.
                if(!isFinishing()) {
                    Intent intent = new Intent(MainActivity.this, Third_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Appends the HTTP status code to the message; the request is not retried.
                Toast.makeText(MainActivity.this,"Something went wrong"+statusCode,Toast.LENGTH_SHORT).show();
            }
        });
    }


}
