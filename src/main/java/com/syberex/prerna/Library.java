/*
 * Shows the books issued to the user, as read from shared preferences. onCreate copies
 * my_libraryCount title and author pairs into two fixed 30-slot arrays in reverse storage order,
 * and CustomAdapter renders one row per pair from those arrays.
 */
package com.syberex.prerna;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Library extends AppCompatActivity {
    /**
     * Holds at most 30 entries, so the stored count must stay within that size.
     */
    String [] myBookName=new String[30];
    String [] myBookAuthor=new String[30];
    int noOfBooks;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            //for back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        int j=0;
        SharedPreferences prfs = getSharedPreferences("your_preferences",MODE_PRIVATE);
        // Defaults to 1 when nothing is stored, so a user with no data still sees one row reading
        // "No Book Issued" by "Empty" from the getString defaults.
        noOfBooks=prfs.getInt("my_libraryCount",1);

        // Walks stored indexes from last to first while j fills the arrays from 0, putting the
        // latest stored book on top: with a count of 3, rows 0, 1, 2 show books 2, 1, 0.
        for(int i=noOfBooks-1;i>=0;i--,j++){
            myBookName[j]=prfs.getString("my_libBook"+i,"No Book Issued");
            myBookAuthor[j]=prfs.getString("my_libAuthor"+i,"Empty" );

        }

        ListView lv=(ListView) findViewById(R.id.lvlibrary);
        lv.setAdapter(new CustomAdapter());
    }

    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return noOfBooks;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater=getLayoutInflater();
            // Recycled rows are reused; both texts are set on every call so no stale values
            // remain.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.libraryrvfile,parent,false);
            }

            TextView bookname=(TextView)convertView.findViewById(R.id.tvbookname);
            TextView bookauthor=(TextView)convertView.findViewById(R.id.tvbookauthor);
            bookname.setText(myBookName[position]);
            bookauthor.setText(myBookAuthor[position]);

            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
