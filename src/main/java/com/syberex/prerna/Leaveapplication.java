/*
 * Lets the active user pick a range of dates, shows which of them fall on weekly days off, and
 * submits the rest as a leave request over HTTP. onCreate loads the user's id and name from
 * DatabaseHelper and the day-off lists from shared preferences, then wires three listeners around
 * a CalendarPickerView. Tapping the leave button rebuilds the request URL from the selected dates
 * and fills the confirmation list through CustomAdapter. Tapping accept sends whatever URL was
 * last built through applyVac, so the leave button must be pressed first or the request carries
 * only the id.
 */
package com.syberex.prerna;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Leaveapplication extends AppCompatActivity {
    Toolbar toolbar;
    EditText leaveEdit;
    TextView lv;
    Button leave;
    private TextView dateView;
    private Calendar calendar;
    private int year, month, day;
    private DatePicker datePicker;
    Button button1, button2;
    /**
     * Selected dates captured on the leave tap; CustomAdapter reads this list, so it has to be set
     * before that adapter is attached.
     */
    List<Date> dates;
    int datesSize=0;
    String myname,id;
    int weekDaysOffLen=0,officialDaysOffLen=0;
    /**
     * Day numbers compared against isDayOff's scale (Sunday 1 through Saturday 7); only the first
     * weekDaysOffLen entries count, and the stored count must not exceed the array's 7 slots.
     */
    int []weekDaysOff=new int[7];
    int []officialDaysOff=new int[50];
    RelativeLayout rlDates;
    /**
     * Base request address; onCreate appends the student id once, and each leave tap rebuilds the
     * full query from that base plus the chosen dates.
     */
    String url="http://demoapis.example/apis/vacationupdate/updatevacation.php?id=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveapplication);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            //for back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        leave=(Button) findViewById(R.id.btleave);
        rlDates=(RelativeLayout) findViewById(R.id.rldates);
        Button acceptLeaves=(Button) findViewById(R.id.btaccept);

        datesSize=0;

        SharedPreferences prfs = getSharedPreferences("your_preferences",MODE_PRIVATE);
        // Both lookups use the activeUser key with 0 as default; index 3 of the returned row
        // becomes the id sent to the server and index 1 the name shown after a successful request.
        String[] info=new DatabaseHelper(this,prfs.getInt("activeUser",0)).getInfoData(prfs.getInt("activeUser",0));
        id=info[3];
        url=url+id;
        // Final copy of the id-only base so the click listener can reset url on every tap instead
        // of appending to the previous selection.
        final String studentUrl=url;
        myname=info[1];
        weekDaysOffLen=prfs.getInt("weekDaysOffLen",0);
        officialDaysOffLen=prfs.getInt("officialDaysOffLen",0);
        // Each entry is stored under its own indexed key, with the count kept separately under
        // weekDaysOffLen.
        for(int i=0;i<weekDaysOffLen;i++){
            weekDaysOff[i]=prfs.getInt("my_weekDaysOff"+i,0);
            Log.e("Off is",""+weekDaysOff[i]);
        }
        for(int i=0;i<officialDaysOffLen;i++){
            officialDaysOff[i]=prfs.getInt("my_officialDaysOff"+i,0);
        }


        //application date min to hal ke is year lastaka hai dates select karo


        Date today=new Date();
        Calendar nextYear=Calendar.getInstance();
        // The selectable window runs from today to one year ahead; RANGE mode makes
        // getSelectedDates return every day between the two tapped ends.
        nextYear.add(Calendar.YEAR,1);


        final CalendarPickerView datePicker=(CalendarPickerView)findViewById(R.id.calendarr);
        datePicker.init(today,nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(today);
        //date picker and its set min date




        //click listener
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dates=datePicker.getSelectedDates();

                datesSize=dates.size();
                url=studentUrl;
                // Each working day adds one from[] parameter in seconds since the epoch, e.g.
                // 1,600,000,000,000 ms becomes &from[]=1600000000; days off are left out of the
                // request but still listed below.
                for(Date date:dates){
                    if(!isDayOff(date)){
                        url=url+"&from[]="+(date.getTime()/1000);
                    }
                }

                ListView lvd=(ListView) findViewById(R.id.lvconf);
                // A fresh adapter on each tap, so the list always reflects the current selection.
                lvd.setAdapter(new CustomAdapter());

                // Reveals the confirmation panel only after the dates and URL are ready.
                rlDates.setVisibility(View.VISIBLE);
            }
        });


        datePicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Calendar cal=Calendar.getInstance();
                cal.setTime(date);
                // Calendar months are zero-based, hence the +1: day 5 of March shows as "5 3"
                // followed by the year.
                String seldate=cal.get(Calendar.DATE)+" "+((cal.get(Calendar.MONTH))+1)+" "+cal.get(Calendar.YEAR);
                Toast.makeText(Leaveapplication.this,seldate,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        acceptLeaves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Uses the field url, not studentUrl, so the request includes the dates from the
               // most recent leave tap.
               applyVac(url);
            }
        });
    }
    /**
     * Renders one row per selected date and marks weekly days off; getItem and getItemId return
     * fixed values because rows are built straight from dates.
     */
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater=getLayoutInflater();
            // Recycled rows are reused, so both text views are overwritten every time, including
            // clearing the note on working days.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.vacationrvfile,parent,false);
            }
            TextView date=(TextView) convertView.findViewById(R.id.tvvacdate);
            TextView desc=(TextView) convertView.findViewById(R.id.tvvacnote);
            SimpleDateFormat sd=new SimpleDateFormat("dd/MM/yyyy");


            date.setText(sd.format(dates.get(position)));

            Log.e("Boolean",""+(dates.get(position).getTime()/1000));
           if(isDayOff(dates.get(position))){
                desc.setText("Day Off");
            }
            else{
                desc.setText("");

            }

            return convertView;
        }
    }
    /**
     * Converts the date to a day number and checks it against the first weekDaysOffLen entries of
     * weekDaysOff.
     */
    boolean isDayOff(Date date){
        SimpleDateFormat dayOfWeek=new SimpleDateFormat("u");
        // Pattern "u" gives Monday 1 to Sunday 7; adding 1 and wrapping 8 back to 1 yields Sunday
        // 1, Monday 2 … Saturday 7, e.g. a Sunday goes 7 → 8 → 1.
        int day=Integer.parseInt(dayOfWeek.format(date))+1;

        if(day>7){
            day=1;
        }
        for(int i=0;i<weekDaysOffLen;i++){
            if(day==weekDaysOff[i]){
                return true;
            }
        }
        return false;
    }
    void applyVac(String url){
        Log.e("Leave",url);

        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 8 is only a sentinel: if status is missing or not an int, the exception is
                // swallowed and the failure toast shows.
                int ans=8;
                String message="";
                try {
                    ans=response.getInt("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("Leave","STatus is: "+ans);
                // Only a status of exactly 1 counts as success.
                if(ans==1){
                     message="You have applied for "+myname+"'s leave";
                    Toast.makeText(Leaveapplication.this,message,Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(Leaveapplication.this,"Soomething went wrong, Please retry after sometime",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Leaveapplication.this,"Something went wrong, Please retry after sometime",Toast.LENGTH_SHORT).show();
            }
        });
        // A new queue per call; the request runs asynchronously, so the navigation below happens
        // before any response and the toasts appear over the next screen.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(objectRequest);
        Intent it=new Intent(Leaveapplication.this,MessageOther.class);
       startActivity(it);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply closes this screen.
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
