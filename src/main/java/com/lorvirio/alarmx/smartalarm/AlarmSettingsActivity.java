/*
 * Screen that hosts AlarmSettingsFragment1.
 */
package com.lorvirio.alarmx.smartalarm;

import androidx.fragment.app.Fragment;

/**
 * Hosts the alarm settings screen.
 */
public class AlarmSettingsActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return AlarmSettingsFragment1.newInstance();
    }
}
