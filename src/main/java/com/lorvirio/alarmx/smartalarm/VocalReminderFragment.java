/*
 * Lists today's reminders. onCreateView sets up the RecyclerView and creates both lists.
 * loadAlarms then copies every stored alarm from DBManager into arraylist and keeps in
 * todaydateArraylist those whose date text starts with today's date. The adapter is attached after
 * loading and shares todaydateArraylist; when nothing matches, the list is hidden and a message is
 * shown instead.
 */
package com.lorvirio.alarmx.smartalarm;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VocalReminderFragment extends Fragment {

    public RecyclerView recyclerView;
    public ArrayList<RecyclerViewItem> arraylist;
    public ArrayList<RecyclerViewItem> todaydateArraylist;
    public TextView emptyreminder;

    private void loadAlarms() {
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentdate = df.format(currentTime);
        DBManager db = new DBManager(getActivity().getApplicationContext());
        // For an empty result moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and both lists stay empty.
        Cursor cursor = db.getAllAlarms();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String alarmID = cursor.getString(cursor.getColumnIndex("alarmID"));
            String alarmTitle = cursor.getString(cursor.getColumnIndex("alarmTitle"));
            String alarmText = cursor.getString(cursor.getColumnIndex("alarmText"));
            String alarmDate = cursor.getString(cursor.getColumnIndex("alarmDate"));

            // Each four-argument item keeps the row's id, title, text and date.
            RecyclerViewItem list = new RecyclerViewItem(
                    alarmID,
                    alarmTitle,
                    alarmText,
                    alarmDate
            );
            arraylist.add(list);
            Log.d("ldklfkg", "loadAlarms: "+arraylist.size());
            cursor.moveToNext();
        }
        // Cursor and database are closed before filtering, because filtering works only on the
        // copied items.
        cursor.close();
        db.close();

        // keeping only the alarms whose date part is today
        for(int i=0; i<arraylist.size(); i++){
        String dateandTime = arraylist.get(i).getDate();
        // Splitting on spaces separates the day from the time, so a stored "yyyy-MM-dd HH:mm"
        // value yields the date in [0]. A value without a space stays whole and matches only if it
        // is exactly today's date.
        String[] separateText = dateandTime.split(" ");
        String alarm_desc = arraylist.get(i).getDescription();
        String alarmID = arraylist.get(i).getID();
            Log.d("dslfkldjg", "loadAlarms: "+alarm_desc);
            if(currentdate.equals(separateText[0])){
                // Today's items are rebuilt with the id, the full date-time text and the
                // description.
                RecyclerViewItem list1 = new RecyclerViewItem(
                        alarmID,
                        dateandTime,
                        alarm_desc
                );

                todaydateArraylist.add(list1);

        }
        }
        // Nothing here restores the views when items exist, so their visibility then comes from
        // the layout.
        if(todaydateArraylist.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            emptyreminder.setVisibility(View.VISIBLE);
            emptyreminder.setText("No voice reminder for today in list.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_vocal_reminder, container, false);
        recyclerView = v.findViewById(R.id.today_vocal_reminder);
        emptyreminder = v.findViewById(R.id.noReminder);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        arraylist = new ArrayList<RecyclerViewItem>();
        todaydateArraylist = new ArrayList<RecyclerViewItem>();
        // loadAlarms must run after the views are found and both lists are created, since it fills
        // the lists and may hide the RecyclerView.
        loadAlarms();

        recyclerView.setAdapter(new TodayVocalReminderAdapter(todaydateArraylist,recyclerView,getActivity()));
        recyclerView.getAdapter().notifyDataSetChanged();


        return v;

    }
}
