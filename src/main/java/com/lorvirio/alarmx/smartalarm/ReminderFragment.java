/*
 * Builds the screen that lists today's active reminders. It reads every reminder from
 * ReminderDatabase and keeps those whose stored date text equals today formatted as day, month and
 * year joined by dashes, and whose active flag is the text "true". Copies of these go to a
 * ListingsAdapter. When none qualify, the list is hidden and a message is shown instead.
 */
package com.lorvirio.alarmx.smartalarm;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReminderFragment extends Fragment {
    public ImageView tommorrow_task;


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.today_reminder_fragment, container, false);

        RecyclerView recyclerview = root.findViewById(R.id.add_reminder);
        TextView noRemindersView = root.findViewById(R.id.noReminder);

        ArrayList<ListingsModel> set_list_reminder = new ArrayList<>();

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        // Stored dates must use exactly this pattern, a two-digit day and month and a four-digit
        // year, for the string comparison below to match.
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy");
        String date = formatter1.format(currentTime);


        ReminderDatabase db = new ReminderDatabase(getActivity());

        ArrayList<ListingsModel> reminders = db.getAllReminders();

        Log.d("lfgkjkjh", "onCreateView: "+reminders.size());

        // An empty database hides the list here; the later empty check then also fires and
        // overwrites this text.
        if(reminders.isEmpty())
        {
            recyclerview.setVisibility(View.GONE);
            noRemindersView.setVisibility(View.VISIBLE);
            noRemindersView.setText("No reminder for today in list.");
        }

        for (int i = 0; i < reminders.size(); i++)
        {
            if (date.equals(reminders.get(i).getDate())) {
                Log.d("dlklfgklfkh", "onCreateView123: gya");
                // Only the display fields are copied into a fresh model; the active flag is not
                // carried over.
                ListingsModel r_model = new ListingsModel();
                r_model.setEvent(reminders.get(i).getEvent());
                r_model.setTime(reminders.get(i).getTime());
                r_model.setDate(reminders.get(i).getDate());
                r_model.setID(reminders.get(i).getID());
                r_model.setTone(reminders.get(i).getTone());

                // Exact, case-sensitive text comparison, so only reminders stored with "true" are
                // shown.
                if (reminders.get(i).isCheck().equals("true"))
                {
                    set_list_reminder.add(r_model);
                }
            }
        }

        if(set_list_reminder.isEmpty())
        {
            recyclerview.setVisibility(View.GONE);
            noRemindersView.setVisibility(View.VISIBLE);
            noRemindersView.setText("No Reminder set for Toady!!");
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        // The adapter is attached even when the list is hidden, so an empty list is bound either
        // way.
        ListingsAdapter listingsAdapter = new ListingsAdapter(set_list_reminder, getActivity(), "hjhjjjk");
        recyclerview.setAdapter(listingsAdapter);


        return root;
    }
}
