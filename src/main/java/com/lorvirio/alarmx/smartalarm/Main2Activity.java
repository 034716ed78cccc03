/*
 * Reminders and tasks screen whose pager holds Tab1, Tab2 and Tab3.
 */
package com.lorvirio.alarmx.smartalarm;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Reminders and tasks screen: pages Tab1, Tab2 and Tab3 sharing one add control.
 */
public class Main2Activity extends AppCompatActivity {
    /**
     * Static so the tab fragments can reach the shared add control. Each onCreate replaces it with
     * the new layout's view.
     */
    public static ImageView add_task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        add_task = findViewById(R.id.add_task);
        ViewPager pager = findViewById(R.id.pager);
        // Titles match the tabs by position.
        pager.setAdapter(new FragmentPages(getSupportFragmentManager(),
                new Fragment[]{new Tab1(), new Tab2(), new Tab3()},
                new String[]{"Tasks", "Reminders", "Voice"}));
    }
}
