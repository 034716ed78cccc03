/*
 * Shows the stored alarms as rows of time text plus switch, reloaded from AlarmLab on every
 * resume. Tapping a row opens AlarmSettingsActivity with that alarm's UUID, and the add button
 * opens the same screen without one. Flipping a switch schedules or cancels the alarm's ring
 * through Alarm, then writes the new on state back through AlarmLab.updateAlarm, so the screen,
 * AlarmManager and the database stay in step.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List of stored alarms with on/off switches; opens the settings screen to add or edit one.
 */
public class AlarmFragment extends Fragment {
    public static Dialog dialog;
    public RecyclerView mRecyclerView;

    public AlarmFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_alarm_list, container, false);
        // Replaced on every view creation, so the static field refers to the latest instance's
        // dialog.
        dialog = new Dialog(getActivity());
        mRecyclerView = v.findViewById(R.id.alarm_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Button add = v.findViewById(R.id.add_alarm);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AlarmSettingsActivity.class);
                // Unlike a row tap, which puts the alarm's UUID string under GET, this carries no
                // alarm id and adds the "cancel" extra.
                intent.putExtra("GET", "");
                intent.putExtra("cancel", "cancel");
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume so alarms added or changed in the settings screen appear on
        // return. Under the pager's resume behaviour this runs only while this page is current.
        mRecyclerView.setAdapter(new AlarmAdapter(AlarmLab.get(getActivity()).getAlarms()));
    }

    /**
     * Declared as an inner class so its listeners can reach getActivity() of the fragment.
     */
    public class AlarmHolder extends RecyclerView.ViewHolder {
        public TextView mTime;
        public Switch mSwitch;
        public Alarm mAlarm;

        public AlarmHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.alarm_item_time);
            mSwitch = itemView.findViewById(R.id.alarm_item_switch);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AlarmSettingsActivity.class);
                    intent.putExtra("GET", mAlarm.getId().toString());
                    startActivity(intent);
                }
            });
            mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the switch on takes its state from scheduleAlarm's result. Turning
                    // it off cancels the regular ring before clearing the flag.
                    if (mSwitch.isChecked()) {
                        mAlarm.setIsOn(mAlarm.scheduleAlarm(getActivity()));
                    } else {
                        mAlarm.cancelAlarm(getActivity());
                        mAlarm.setIsOn(false);
                    }
                    // Sets the switch back from the model, then saves the row so the list and the
                    // database agree.
                    mSwitch.setChecked(mAlarm.isOn());
                    AlarmLab.get(getActivity()).updateAlarm(mAlarm);
                }
            });
        }

        public void bind(Alarm alarm) {
            // Holders are reused across rows, and both listeners read mAlarm, so it must be reset
            // here on every bind.
            mAlarm = alarm;
            mTime.setText(alarm.getFormatTime());
            mSwitch.setChecked(alarm.isOn());
        }
    }

    public class AlarmAdapter extends RecyclerView.Adapter<AlarmHolder> {
        public List<Alarm> mAlarms;

        public AlarmAdapter(List<Alarm> alarms) {
            mAlarms = alarms;
        }

        @NonNull
        @Override
        public AlarmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlarmHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_alarm, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlarmHolder holder, int position) {
            holder.bind(mAlarms.get(position));
        }

        @Override
        public int getItemCount() {
            return mAlarms.size();
        }
    }
}
