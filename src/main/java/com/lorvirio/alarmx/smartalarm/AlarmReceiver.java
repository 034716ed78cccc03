/*
 * Passes a fired alarm's UUID on to AlarmService.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/** Receives an alarm ring and hands it to AlarmService. */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, AlarmService.class);
        service.putExtra("alarm_extra", intent.getSerializableExtra("alarm_extra"));
        // On newer Android this starts a foreground service, which must then call startForeground
        // soon; AlarmService does so first thing in onStartCommand.
        ContextCompat.startForegroundService(context, service);
    }
}
