package com.lorvirio.alarmx.smartalarm;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;


/**
 * Lists voice reminders from DBManager and reloads them on every resume.
 */
public class Tab3 extends Fragment {
    public TextView emptyView;
    public RecyclerView recyclerView;
    public ArrayList<RecyclerViewItem> arraylist;//to store our data model classBasically , it is a list which has models stored in it .
    public Tab3() {
    }

    /**
     * Clears and refills the same list object the adapter holds, then notifies it, so the adapter
     * never needs a new list.
     */
    private void loadAlarms() {
        arraylist.clear();
        DBManager dbManager = new DBManager(getActivity().getApplicationContext());
        Cursor cursor = dbManager.getAllAlarms();

        // For an empty cursor, moveToFirst leaves it after the last row, so the loop body never
        // runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            //create a RecyclerViewItem object
            RecyclerViewItem recyclerViewItem = new RecyclerViewItem(cursor.getString(cursor.getColumnIndex("alarmID")), cursor.getString(cursor.getColumnIndex("alarmTitle")),
                    cursor.getString(cursor.getColumnIndex("alarmText")), cursor.getString(cursor.getColumnIndex("alarmDate")));//& store them in our RecyclerViewItem obj
            arraylist.add(recyclerViewItem);//& add it to our ArrayList

            Log.d("flglgklfgkrk", "loadAlarms: "+arraylist.get(0).getTitle());
            cursor.moveToNext();
        }
        cursor.close();
        dbManager.close();

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab4, container, false);

        emptyView =v.findViewById(R.id.noReminder);
        recyclerView = v.findViewById(R.id.vocal_reminder);

//we're gonna need a recycler view to show the list
        //specs for recycler view
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must exist before the adapter is built, because the adapter is given this exact list.
        arraylist = new ArrayList<RecyclerViewItem>();//creating an ArrayList of RecyclerViewItem class objects
        RecyclerViewAdapter rvadapter = new RecyclerViewAdapter(arraylist, recyclerView,getActivity());
        recyclerView.setAdapter(rvadapter);

        // Takes over the shared add button for voice reminders.
        Main2Activity.add_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent =new Intent(getActivity(), VocalAlertReminder.class);
               startActivity(intent);
            }
        });
        return v;
    }


    /**
     * Reloading here picks up reminders added while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAlarms();

        Log.d("dkjkjgkj", "onResume: "+arraylist.size());

        // The empty message and the list switch places whenever the list empties or fills again.
        if(arraylist.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("No voice reminder for today in list.");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


}
