/*
 * Lists today's unchecked reminders. The current date is formatted as dd-MM-yyyy, reminders whose
 * stored date string matches it exactly are kept, copied into fresh ListingsModel objects, and
 * filtered to those whose check flag is "false". The result goes to ListingsAdapter, or an empty
 * message replaces the list.
 */
package com.lorvirio.alarmx.smartalarm;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TaskFragment extends Fragment {


    public ImageView tommorrow_task;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.today_task_fragment, container, false);
        RecyclerView rv = v.findViewById(R.id.events);
        TextView noTask = v.findViewById(R.id.noReminder);

        ArrayList<ListingsModel> list =  new ArrayList<>();

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => "+currentTime);
        // Day and month are zero-padded and the default locale is used, so stored dates must
        // follow the same zero-padded, day-first form to match.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(currentTime);


        ArrayList<ListingsModel> listings = new ReminderDatabase(getActivity()).getAllReminders();
        // This check covers the whole database; the one after the loop covers today's subset, as
        // ReminderFragment does.
        if(listings.isEmpty()){
            rv.setVisibility(View.GONE);
            noTask.setVisibility(View.VISIBLE);
            noTask.setText("No task for today in list.");
        }
        for (int i=0; i<listings.size();i++){

            // This is a plain string comparison, so a stored date with no padding or a different
            // field order is skipped.
            if (formattedDate.equals(listings.get(i).getDate())) {

                ListingsModel listingsModel = new ListingsModel();
                listingsModel.setEvent(listings.get(i).getEvent());
                listingsModel.setTime(listings.get(i).getTime());
                listingsModel.setDate(listings.get(i).getDate());
                listingsModel.setID(listings.get(i).getID());
                listingsModel.setTone(listings.get(i).getTone());
                // Only the exact string "false" counts as open; "true" or any other value drops
                // the reminder from today's list.
                if (listings.get(i).isCheck().equals("false")) {
                    list.add(listingsModel);
                }

            }
        }
        // This hides the list even when other days have reminders, because only today's unchecked
        // subset counts here.
        if(list.isEmpty()){
            rv.setVisibility(View.GONE);
            noTask.setVisibility(View.VISIBLE);
            noTask.setText("No task for today in list.");
        }

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.Adapter ada = new ListingsAdapter(list,getActivity(),"hjhjjjk");
        rv.setAdapter(ada);

        return v;
    }

}
