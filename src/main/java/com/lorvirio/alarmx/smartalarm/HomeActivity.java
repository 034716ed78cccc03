/*
 * Home screen whose pager shows alarms, tasks, reminders and voice reminders, plus a button that
 * opens Main2Activity.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Home screen: pages for alarms, today's tasks, today's reminders and today's voice reminders,
 * plus a button opening the full reminders and tasks screen.
 */
public class HomeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewPager pager = findViewById(R.id.pager);
        // The titles line up by position with the fragments, so reordering one array means
        // reordering the other.
        pager.setAdapter(new FragmentPages(getSupportFragmentManager(),
                new Fragment[]{new AlarmFragment(), new TaskFragment(), new ReminderFragment(), new VocalReminderFragment()},
                new String[]{"Alarms", "Tasks", "Reminders", "Voice"}));
        Button open = findViewById(R.id.open_reminders);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, Main2Activity.class));
            }
        });
    }
}
