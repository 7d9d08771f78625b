/*
 * Runs the home dashboard for the stored student accounts. Each onResume reads the active user's
 * row from DatabaseHelper through the "activeUser" preference, then either shows the update banner
 * or starts a sync, and fills the drawer header and toolbar with that user's name, roll number and
 * picture. SyncData fetches fresh data when the stored date differs from today, when a per-user
 * "doUpdate" flag is set, or on swipe-to-refresh, and also fires Volley checks of the server
 * version and the registered device string. Feature cards open their screens unless checkComplete
 * marks a sync as running. UserMgmt shows up to four account slots, and logout removes the active
 * user, then either switches to the next user or wipes preferences and app files.
 */
package com.syberex.prerna;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Third_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it holds whichever layout SetListenerForAllButtons bound last, shared by every
     * instance of this activity.
     */
    static SwipeRefreshLayout swipeRefreshLayout;



    /**
     * Every API path and picture URL in this class is appended directly to this base, so it must
     * keep its trailing slash.
     */
    String startOfURL = "http://api.vendor.example/";

    TextView sName,sId;
    ImageView sPic;
    /**
     * Reloaded from the database info row: index 1 gives fName, index 3 gives rollno and index 10
     * gives model; lName and password come from preferences in onCreate.
     */
    String rollno,fName,lName,password,model;
    DatabaseHelper myDb;
    public  int library;
    public String sec,studentClass;
    Toolbar toolbar;
    FrameLayout userMgmt,updateBanner,overRideBanner;
    ImageButton sync;
    Uri sPicURI;
    ActionBarDrawerToggle toggle;
    RotateAnimation rotateAnimation;
    /**
     * Only read in this class: any value below 4 except 0 makes the feature cards show a wait
     * toast instead of opening their screen.
     */
    static int checkComplete;
    /**
     * Created lazily by requestQueue() and shared by the version and device checks.
     */
    RequestQueue requestQueue;

    DrawerLayout drawer;

    /**
     * Assigned in onResume; the editor is then reused by SyncData, the add-account button and
     * LogoutAndMoveToSecActivity, so those depend on onResume having run first.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    // Reusable function to check availability of Data Connection
    private boolean isNetworkAvailable() {
        // Returns false when the service is unavailable or there is no active network, so callers
        // treat both cases as offline.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        if (connectivityManager != null)
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        else
            activeNetworkInfo = null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preferences and the database helper are rebuilt on every resume, so a user switch made
        // on another screen is picked up; activeUser falls back to 0 when it was never written.
        sharedPreferences = this.getSharedPreferences("your_preferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Holds the last server version that isVersionAlive stored, or 0 before any successful
        // check.
        int version=sharedPreferences.getInt("minAliveVer",0);
        myDb = new DatabaseHelper(this,sharedPreferences.getInt("activeUser",0));
        String[] userInfo=myDb.getInfoData(sharedPreferences.getInt("activeUser",0));
        rollno=userInfo[3];
        fName=userInfo[1];
        model=userInfo[10];

        updateBanner=(FrameLayout) findViewById(R.id.flupdate);

        overRideBanner=(FrameLayout) findViewById(R.id.floverRide);

        // This matches the threshold in isVersionAlive. A stored 41 shows the banner and asks the
        // server again, which can hide it if the server now reports 40 or less; a stored 40 or
        // below runs the normal daily sync instead.
        if(version>40){
            // App version is outdated: show the update banner and recheck
            updateBanner.setVisibility(View.VISIBLE);
            isVersionAlive();
        }
        else{
            // App version is still supported
            SyncData(false);

        }


        // One URL, built from the trimmed roll number, feeds both the drawer picture and the
        // toolbar avatar.
        sPicURI= Uri.parse(startOfURL+"apis/stupicinfo/stupic.php?studentId="+rollno.trim());


        // Must run before the drawer and toolbar calls below, because it binds sName, sId, sPic
        // and sync, which those methods write into; it also rebinds every click handler on each
        // resume.
        SetListenerForAllButtons();
        UserMgmt();
        AddInfoToNavDrawer(fName,rollno);
        AddPicToNavDrawer(sPicURI);
        AddPicToToolbar(sPicURI);


    }

/**
 * Decides the override banner offline by comparing this phone's device string with the one stored
 * in the user's database row at index 10.
 */
void isOverrided(){
    SharedPreferences sharedPreferences = this.getSharedPreferences("your_preferences", Context.MODE_PRIVATE);
    String[] userInfo=myDb.getInfoData(sharedPreferences.getInt("activeUser",0));
    model=userInfo[10];
    String currentModel=android.os.Build.MODEL;

    // The string is the first 10 characters of the model name, prefixed with ANDROID_ID and
    // stripped of all whitespace. For example, model "Model X 2000 Pro" with id "abc" gives "Model
    // X 20", then "abcModelX20". isPhoneRegistered builds it the same way, so both must stay
    // identical.
    if(currentModel.length()>10)
        currentModel=currentModel.substring(0,10);
    String androidDeviceId = android.provider.Settings.Secure.getString(getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID);
    currentModel=androidDeviceId+currentModel;
    currentModel=currentModel.replaceAll("\\s+","");
    Log.e("121 current model is ",currentModel+" and regModel is "+model);

    // An empty stored string counts as "not registered yet", so the banner stays hidden; it
    // appears only when a registered string exists and differs.
    if(!currentModel.equals(model) && !model.equals("")) {
        overRideBanner.setVisibility(View.VISIBLE);
    }
    else {
        overRideBanner.setVisibility(View.INVISIBLE);
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views from this layout are looked up again by id in later methods, so those ids must
        // exist in it.
        setContentView(R.layout.activity_third_);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState sets the icon to
        // match the drawer's current open state.
        toggle = new ActionBarDrawerToggle(
                this,drawer,R.string.navigation_drawer_open,R.string.navigation_drawer_close
        );

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //Restoring data from shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("your_preferences",
                MODE_PRIVATE);
        // Fixed defaults are used when these keys were never written.
        lName = sharedPreferences.getString("my_lname", "lName");
        password = sharedPreferences.getString("my_password", "null");
        studentClass = sharedPreferences.getString("my_class", "null");
        sec = sharedPreferences.getString("my_sec", "null");

        updateBanner=(FrameLayout) findViewById(R.id.flupdate);
    }


    /**
     * Requests the server version, expecting JSON shaped like {"version":[n]}, and shows or hides
     * the update banner from it.
     */
    void isVersionAlive(){
        String url = startOfURL+"apis/versioninfo/version.php";
        RequestQueue queue = requestQueue();
        JsonObjectRequest versionRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Getting the version array from the response
                        int v = 0;
                        try {
                            JSONArray versionArray = response.getJSONArray("version");
                            v = versionArray.getInt(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        FrameLayout updateBanner =(FrameLayout) findViewById(R.id.flupdate);
                        int minVersion = 40;
                        // For example, v = 42 shows the banner and v = 40 hides it, using the same
                        // threshold as onResume.
                        if(minVersion < v){
                            updateBanner.setVisibility(View.VISIBLE);
                        } else{
                            updateBanner.setVisibility(View.GONE);
                        }

                        SharedPreferences sharedPreferences;
                        sharedPreferences = getApplicationContext().getSharedPreferences("your_preferences",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Stored so the next onResume can choose between banner and sync before
                        // any network call.
                        editor.putInt("minAliveVer", v);
                        editor.apply();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a log entry is written; the banner and the stored version are
                // left as they were.
                Log.e("Version Error", error.toString());
            }
        }
        );

        queue.add(versionRequest);
    }

    /**
     * Passing true forces the fetch; otherwise it runs only on a new day or when the user's
     * doUpdate flag is set.
     */
    void SyncData(boolean fetch){
        SharedPreferences sharedPreferences = this.getSharedPreferences("your_preferences", Context.MODE_PRIVATE);

        // The user is re-read because an account switch changes activeUser just before this call.
        String[] userInfo=myDb.getInfoData(sharedPreferences.getInt("activeUser",0));
        rollno=userInfo[3];
        fName=userInfo[1];
        model=userInfo[10];
        // Checks the override banner with the device string already in the database, before any
        // network refresh.
        isOverrided();

        boolean isConnected = isNetworkAvailable();

        // Obtain the current date of device & compare the same with date stored in the preferences.
        // If today is a different date, only then do the DB call for possible updates.
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd", Locale.getDefault());
        Date date = new Date();
        int today = Integer.parseInt(sdf.format(date));
        // Both keys carry the active user number as a suffix, e.g. "my_updatedate2" for user 2, so
        // each account keeps its own date and flag.
        int lastUpdate = sharedPreferences.getInt("my_updatedate"+sharedPreferences.getInt("activeUser",0) , 0);

        boolean doUpdate=sharedPreferences.getBoolean("doUpdate"+sharedPreferences.getInt("activeUser",0),false);

        // When offline, nothing is recorded, so the next resume or refresh tries again.
        if((today != lastUpdate) || doUpdate || fetch){
            if(isConnected) {
                // If the last update date is different, reset in preferences
                editor.putInt("my_updatedate"+sharedPreferences.getInt("activeUser",0), today);
                editor.putBoolean("doUpdate"+sharedPreferences.getInt("activeUser",0),false);

                // commit writes synchronously, so the new date and the cleared flag are saved
                // before the fetch and network checks begin.
                editor.commit();

                Toast.makeText(this, "Update Started", Toast.LENGTH_SHORT).show();
                // Initiate DB calls for the latest data
                FetchData f = new FetchData(rollno,this);
                f.FetchStudentData();

                isVersionAlive();

               isPhoneRegistered();

            }
        }


    }

    /**
     * Binds the shared view fields and sets every click handler on the dashboard, the drawer
     * header and the account overlay.
     */
    void SetListenerForAllButtons(){


        CardView info,attendance,fees,calender,events,gallery,homework,notice,messages;
        Button goTo,addAccount;
        info = (CardView) findViewById(R.id.btinfo);
        attendance = (CardView) findViewById(R.id.btattendance);
        fees = (CardView) findViewById(R.id.btfees);
        calender = (CardView) findViewById(R.id.btcalendar);
        events = (CardView) findViewById(R.id.btevents);
        gallery = (CardView) findViewById(R.id.btgallery);
        homework = (CardView) findViewById(R.id.bthw);
        notice= (CardView) findViewById(R.id.btnotice);
        messages = (CardView) findViewById(R.id.btmessage);
        goTo=(Button) findViewById(R.id.btngoto);
        addAccount=(Button) findViewById(R.id.btAddAccount);
        userMgmt= (FrameLayout) findViewById(R.id.flmultiaccount);
        sync=(ImageButton) findViewById(R.id.btsync);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer header is the first header view; the name, id and picture views live inside
        // it.
        View headerView = navigationView.getHeaderView(0);
        sName=(TextView) headerView.findViewById(R.id.stuname);
        sId=(TextView) headerView.findViewById(R.id.stuid);
        sPic=(ImageView) headerView.findViewById(R.id.stupic);

        //This layout below contain details like name,id,pic of student.
        LinearLayout studentDetailsLayout=(LinearLayout) headerView.findViewById(R.id.ndinfo);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull-to-refresh always forces a sync, ignoring the stored date.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SyncData(true);

            }
        });

        // The sync button shows the avatar (see AddPicToToolbar) and opens the account overlay;
        // tapping the overlay hides it again.
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userMgmt.setVisibility(View.VISIBLE);
            }
        });

        userMgmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMgmt.setVisibility(View.INVISIBLE);
            }
        });


        // Update App
        LinearLayout llupdate=(LinearLayout) findViewById(R.id.llupdate);
        llupdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The store page is opened with this class's Java package as its id, so this only
                // works while the package equals the application id.
                final String appPackageName = getClass().getPackage().getName();

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName
                                 )
                        );
                        startActivity(intent);

            }
        });


        // Device override: log out and register again
        LinearLayout lloverRide=(LinearLayout) findViewById(R.id.lloverRide);
        lloverRide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
               LogoutAndMoveToSecActivity();
            }
        });



        studentDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Third_Activity.this, ScrollingActivity.class);
                startActivity(i);
            }
        });


        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Third_Activity.this,GalleryVideos.class );
                startActivity(i);
            }
        });

        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attendance rows for the active user are read first; the screen opens only if
                // rows exist and no sync is marked as running.
                String[][] studentAtt= myDb.getAttData(sharedPreferences.getInt("activeUser",0));
                // Shared rule for the cards below: checkComplete of 2 shows the wait toast, while
                // 0 or any value of 4 or more lets the click through.
                if(checkComplete<4 && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(studentAtt!=null && studentAtt.length>0) {
                        Intent i = new Intent(Third_Activity.this, Attendance.class);
                        startActivity(i);

                    }
                    else{
                        Toast.makeText(Third_Activity.this, "No Data Available. Please swipe down to refresh", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkComplete<4  && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent i = new Intent(Third_Activity.this, AllExams.class);
                    startActivity(i);

                }

            }
        });


        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(checkComplete<4  && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent i = new Intent(Third_Activity.this,  GalleryImages.class);
                    startActivity(i);

                }
            }
        });

        homework.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(checkComplete<4  && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent i = new Intent(Third_Activity.this,  Homework.class);
                    startActivity(i);

                }
            }
        });

        notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(checkComplete<4  && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent i = new Intent(Third_Activity.this, Notice.class);
                    startActivity(i);

                }
            }
        });



        fees.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(checkComplete<4  && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent i = new Intent(Third_Activity.this, Fees.class);
                    startActivity(i);

                }
            }
        });


        events.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(checkComplete<4  && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else{

                    Intent i = new Intent(Third_Activity.this, Events.class);
                    startActivity(i);

                }
            }
        });

        messages.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(checkComplete<4  && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else{

                    Intent i = new Intent(Third_Activity.this, ITTEAM.class);
                    startActivity(i);

                }
            }
        });


        goTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(checkComplete<4  && checkComplete!=0){
                    Toast.makeText(Third_Activity.this, "Sync in Progress....Please Wait", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.school.example/"));
                    startActivity(i);

                }
            }
        });

        addAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The limit of 4 matches the four account slots that UserMgmt can fill.
                if(myDb.getInfoDataAll().length<4) {
                    sharedPreferences = getSharedPreferences("your_preferences",
                            MODE_PRIVATE);
                    // Sets the flag under the current user's key, so that user's next SyncData
                    // fetches even on the same day.
                    editor.putBoolean("doUpdate" + sharedPreferences.getInt("activeUser", 0), true);
                    editor.apply();
                    Intent i = new Intent(Third_Activity.this, Second_Activity.class);
                    startActivity(i);
                }
                else{
                    Toast.makeText(Third_Activity.this,"User Limit Exceeded: Maximum 4 users can be allowed, " +
                                                    "Please Logout to add a new user.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills one overlay slot per stored user, in the order getInfoDataAll returns them; index 0 of
     * each row is the user number written to activeUser.
     */
    void UserMgmt(){

        String[][] userInfo=myDb.getInfoDataAll();
        ImageButton imgUser[]=new ImageButton[4];
        LinearLayout llUser[]=new LinearLayout[4];
        TextView tvUser[]=new TextView[4];
        imgUser[0]=(ImageButton)findViewById(R.id.imgUser1);
        imgUser[1]=(ImageButton)findViewById(R.id.imgUser2);
        imgUser[2]=(ImageButton)findViewById(R.id.imgUser3);
        imgUser[3]=(ImageButton)findViewById(R.id.imgUser4);

        llUser[0]=(LinearLayout)findViewById(R.id.lluser1);
        llUser[1]=(LinearLayout)findViewById(R.id.lluser2);
        llUser[2]=(LinearLayout)findViewById(R.id.lluser3);
        llUser[3]=(LinearLayout)findViewById(R.id.lluser4);
        tvUser[0]=(TextView) findViewById(R.id.tvuser1);
        tvUser[1]=(TextView)findViewById(R.id.tvuser2);
        tvUser[2]=(TextView) findViewById(R.id.tvuser3);
        tvUser[3]=(TextView)findViewById(R.id.tvuser4);
        int i=0;
        // Each pass reads the row's values into final locals, so each slot's click listener keeps
        // its own user.
        for (String set[] : userInfo
        ) {
            final String tempRoll=set[3];
            final String tempUserName= set[1];
            final int userNo=Integer.parseInt(set[0]);
            final Uri tempPicURI= Uri.parse(startOfURL+"apis/stupicinfo/stupic.php?studentId="+tempRoll.trim());
            // Loads a 40x40 circular picture; the RESULT disk cache stores the transformed image,
            // so later loads skip the crop.
            Glide.with(getApplicationContext()).load(tempPicURI).transform(new CircleTransform(getApplicationContext())).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override(40, 40).into(imgUser[i]);
            llUser[i].setVisibility(View.VISIBLE);

            SharedPreferences sharedPreferences;
            sharedPreferences = getSharedPreferences("your_preferences",
                    MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            llUser[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apply updates the in-memory preferences at once, so the SyncData call right
                    // after already sees the new activeUser.
                    editor.putInt("activeUser",userNo);
                    editor.apply();
                    SyncData(false);
                    isOverrided();
                    AddPicToToolbar(tempPicURI);
                    AddPicToNavDrawer(tempPicURI);
                    AddInfoToNavDrawer(tempUserName,tempRoll);
                    userMgmt.setVisibility(View.INVISIBLE);
                }
            });
            tvUser[i].setText(tempUserName);
            i++;
        }

        // Hides the unused slots, e.g. with 2 users, slots 3 and 4 become invisible.
        for (;i<4;i++){
            llUser[i].setVisibility(View.INVISIBLE);
        }


    }
    /**
     * Writes into the header views bound by SetListenerForAllButtons, so it needs that method to
     * have run first.
     */
    void AddInfoToNavDrawer(String name,String rollno){
        sName.setText(name);
        sId.setText(rollno);
    }
    void AddPicToNavDrawer(Uri sPicURI){
        // The drawer picture is 100x100 and not cropped, unlike the circular toolbar avatar.
        Glide.with(getApplicationContext()).load(sPicURI).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(100, 100).into(sPic);
    }
    void AddPicToToolbar(Uri sPicURI){
        // Draws into the sync ImageButton, which makes the active user's avatar the button that
        // opens the account overlay.
        Glide.with(getApplicationContext()).load(sPicURI).transform(new CircleTransform(getApplicationContext())).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(40, 40).into(sync);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only a second press leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the drawer toggle consume the home button press before default handling.
        if(toggle.onOptionsItemSelected(item)){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Removes the active user from the database; the returned number becomes the new active user,
     * with -1 handled here as "none left".
     */
    public void LogoutAndMoveToSecActivity(){
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("your_preferences",
                MODE_PRIVATE);
        int last_user=myDb.deleteUser(sharedPreferences.getInt("activeUser",0));
        // The flag is keyed by the number of the user being removed, because activeUser is
        // replaced only on the next line.
        editor.putBoolean("doUpdate" + sharedPreferences.getInt("activeUser", 0), true);
        editor.putInt("activeUser",last_user);
        editor.apply();
        startActivity(new Intent(this, Second_Activity.class));
        // With no users left this screen finishes, so back does not return to it; otherwise it
        // stays underneath Second_Activity.
        if(last_user==-1)
            finish();


    }

    // One queue for this screen's requests: each new queue starts threads of its own.
    RequestQueue requestQueue(){
        // Created on first use; every later request reuses the same queue.
        if(requestQueue==null)
            requestQueue=Volley.newRequestQueue(this);
        return requestQueue;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        SharedPreferences sharedPreferences;
        int id = item.getItemId();
        // Drawer logout branches on deleteUser's result: 0 is treated as an error, -1 as no users
        // left, and any other value as the next user to activate.
        if (id == R.id.nav_logout) {
            sharedPreferences = getSharedPreferences("your_preferences",
                    MODE_PRIVATE);
            int last_user=myDb.deleteUser(sharedPreferences.getInt("activeUser",0));
            if(last_user==0){
                Toast.makeText(Third_Activity.this,"Some error occured, Please try again or reinstall app",Toast.LENGTH_SHORT).show();

            }

            else if(last_user==-1){
                Toast.makeText(this, "No student found, Please login again", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Third_Activity.this, MainActivity.class));
                SharedPreferences preferences = getSharedPreferences("your_preferences",
                        Context.MODE_PRIVATE);
                // All preferences are cleared, then app files are removed, before this activity
                // finishes.
                preferences.edit().clear().apply();

                clearApplicationData();
                finish();


            }

                       else{
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("activeUser",last_user);
                editor.apply();
                Toast.makeText(this,"Successfully Logged out",Toast.LENGTH_SHORT).show();


                // Hides the first slot, then reruns onResume to reload the new user's details and
                // rebuild the slots through UserMgmt.
                LinearLayout firstUser=(LinearLayout)findViewById(R.id.lluser1);
                firstUser.setVisibility(View.INVISIBLE);
                onResume();

            }
        } else if (id == R.id.nav_library) {
            startActivity(new Intent(this,Library.class));
        } else if (id == R.id.nav_leave) {
            startActivity(new Intent(this,Leaveapplication.class));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this,About.class));
        } else if (id == R.id.nav_princiMsg) {
            startActivity(new Intent(this,Principal_message.class));
        } else if (id == R.id.nav_fb) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/schoolpage/")));
        }

        // The drawer is closed for every item, including those that start another screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);


        return true;
    }

    public void clearApplicationData() {
        // The cache directory's parent is the app's own data directory; every entry in it except
        // "lib" is removed recursively.
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if(appDir.exists()){
            String[] children = appDir.list();
            for(String s : children){
                if(!s.equals("lib")){
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }

    /**
     * A static overload taking a File, separate from Context.deleteFile(String). Directory
     * contents are deleted, but the directory entry itself is left in place; it returns false if
     * any file failed.
     */
    public static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if(file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call comes first in the && so every child is still tried after
                    // an earlier failure.
                    deletedAll = deleteFile(new File(file, children[i])) && deletedAll;
                }
            } else {
                deletedAll = file.delete();
            }
        }
        return deletedAll;
    }

    /**
     * Fetches the device string registered on the server for this roll number, sets the override
     * banner from a fresh comparison, and stores the server value so isOverrided can compare
     * offline later.
     */
    void isPhoneRegistered(){

        //get current model
        String currentModel=android.os.Build.MODEL;
        if(currentModel.length()>10)
            currentModel=currentModel.substring(0,10);
        String androidDeviceId = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        currentModel=androidDeviceId+currentModel;
        currentModel=currentModel.replaceAll("\\s+","");
        final String finalCurrentModel = currentModel;

        String url = startOfURL+"apis/modelinfo/model.php?studentId="+rollno;
        RequestQueue queue = requestQueue();
        JsonObjectRequest deviceResponse = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Getting the registered model from the response
                        String phoneModel = "";
                        JSONArray modelArray;
                        try {
                            modelArray = response.getJSONArray("model");
                             phoneModel = modelArray.getString(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Current model is"+finalCurrentModel ,"phoneModel is "+phoneModel  );

                        FrameLayout floverRide = (FrameLayout) findViewById(R.id.floverRide);

                        if(!finalCurrentModel.equals(phoneModel)){
                            floverRide.setVisibility(View.VISIBLE);
                            Log.e("current model is ",finalCurrentModel+" and reg model is "+phoneModel);
                        }
                        else{
                            floverRide.setVisibility(View.INVISIBLE);
                        }
                        SharedPreferences sharedPreferences;
                        sharedPreferences = getApplicationContext().getSharedPreferences("your_preferences",
                                MODE_PRIVATE);
                         // Saved under whichever user is active when the response arrives.
                         myDb.updateModel(sharedPreferences.getInt("activeUser",0), phoneModel);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Version Error", error.toString());
            }
        }
        );

        queue.add(deviceResponse);
    }

    /**
     * Glide transformation that crops a picture to its centered square and draws it as a circle;
     * the requested output size is not used, so callers size it with override.
     */
    public static class CircleTransform extends BitmapTransformation {
        public CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // For a 300x200 source, size is 200, x is 50 and y is 0, which picks the central
            // 200x200 square.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // A pooled bitmap of the right size is reused when available; otherwise a new one is
            // allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader fills the circle with the squared pixels; for size 200, the circle has
            // centre (100, 100) and radius 100.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so every CircleTransform instance counts as the
            // same transformation.
            return getClass().getName();
        }
    }
}
