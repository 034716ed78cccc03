/*
 * Builds the schedule tab. Every reminder is loaded from ReminderDatabase and copied into a fresh
 * ListingsModel, then split by its string check flag into a static list of checked entries and a
 * local list of the rest. The local list feeds this tab's RecyclerView, while Tab2 reads the
 * static list1, so this tab's view must be created before Tab2's. The shared add-task button is
 * also pointed at AddEvent.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Tab1 extends Fragment {
    public Tab1(){}

    public ImageView tommorrow_task;

    /**
     * Replaced with a new list on each view creation; it is null until this tab has built its view
     * once.
     */
    public static ArrayList<ListingsModel>list1;
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab1, container, false);
        RecyclerView rv = v.findViewById(R.id.events);
        TextView noTask = v.findViewById(R.id.noReminder);
        ArrayList<ListingsModel> list =  new ArrayList<>();
       list1 = new ArrayList<>();


        ArrayList<ListingsModel> listings = new ReminderDatabase(getActivity()).getAllReminders();
        if(listings.isEmpty()){
            rv.setVisibility(View.GONE);
            noTask.setVisibility(View.VISIBLE);
            noTask.setText("No task for today in list.");
        }
        for (int i=0; i<listings.size();i++){
            ListingsModel listingsModel = new ListingsModel();
            listingsModel.setEvent(listings.get(i).getEvent());
            listingsModel.setTime(listings.get(i).getTime());
            listingsModel.setDate(listings.get(i).getDate());
            listingsModel.setID(listings.get(i).getID());
            listingsModel.setTone(listings.get(i).getTone());
               // Only the exact string "true" goes to list1; any other value stays in the local
               // list.
               if(listings.get(i).isCheck().equals("true")){
                   list1.add(listingsModel);
               }
               else{
                   list.add(listingsModel);
               }

        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.Adapter ad = new ListingsAdapter(list,getActivity(),"schdule");
        rv.setAdapter(ad);
        ad.notifyDataSetChanged();
        // The button belongs to Main2Activity, so whichever tab created its view last owns the
        // click; this one opens AddEvent marked for today.
        Main2Activity.add_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(), AddEvent.class);
                intent.putExtra("today","today");
                startActivity(intent);
            }
        });
        return v;
    }
}
