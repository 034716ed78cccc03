/*
 * Keeps a context handed in by the caller in a public field.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Context;

/**
 * Holds the application context for reminder helpers.
 */
public class AlarmUtils {

    public Context context;

    public AlarmUtils(Context context) {
        this.context = context;
    }
}
