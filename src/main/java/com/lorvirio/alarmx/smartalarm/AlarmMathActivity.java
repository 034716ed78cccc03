/*
 * Hosts the math challenge fragment and keeps a static reference to its newest instance.
 */
package com.lorvirio.alarmx.smartalarm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Hosts the math challenge shown while an alarm rings. */
public class AlarmMathActivity extends SingleFragmentActivity {
    public static AlarmMathActivity alarmMathActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the reference is already in place while the base class's
        // onCreate runs.
        alarmMathActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment createFragment() {
        return AlarmMathFragment.newInstance();
    }
}
