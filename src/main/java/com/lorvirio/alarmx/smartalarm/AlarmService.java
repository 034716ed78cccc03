/*
 * Runs each time an alarm fires. It loads the alarm by the UUID extra, posts a high-importance
 * ongoing notification as a foreground service, and records the preference "On" as true. It then
 * starts the challenge screen chosen by difficulty, passing the alarm's options as extras. A
 * repeating alarm is rescheduled for its next allowed day before the notification is detached.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.UUID;

/** Foreground service started when an alarm rings: shows its notification and opens the challenge. */
public class AlarmService extends Service {
    public static final int Notification_id = 1001;
    public static final String CHANNEL_ID = "alarm_ring";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UUID id = (UUID) intent.getSerializableExtra("alarm_extra");
        Alarm alarm = AlarmLab.get(this).getAlarm(id);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so calling this on every ring
            // is harmless.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.alarm_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent open = new Intent(this, Splash_activity.class);
        open.putExtra("difficulty", alarm.getDifficulty());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every ring and
        // overwrites its difficulty extra with the current alarm's value.
        PendingIntent pi = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        startForeground(Notification_id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.alarm_ringing))
                .setContentText(alarm.getFormatTime())
                .setOngoing(true)
                .setContentIntent(pi)
                .build());

        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("On", true).apply();

        // Difficulty 0 opens the math challenge, and any other value opens FirstPuzzleActivity.
        Intent ring = new Intent(this, alarm.getDifficulty() == 0 ? AlarmMathActivity.class : FirstPuzzleActivity.class);
        // Needed to start an activity from a service context, which has no task of its own.
        ring.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ring.putExtra("alarm_extra", id);
        ring.putExtra("tone", alarm.getAlarmTone());
        ring.putExtra("music", alarm.getAudiopath());
        ring.putExtra("record", alarm.getRecordedpath());
        ring.putExtra("vibrate", alarm.isVibrate());
        ring.putExtra("snooze", alarm.isSnooze());
        ring.putExtra("repeat", alarm.isRepeat());
        ring.putExtra("rdays", alarm.getRepeat());
        // Today's weekday as 0 for Sunday through 6 for Saturday, the same indexing as the "rdays"
        // string.
        ring.putExtra("days", Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        ring.putExtra("picturepath", alarm.getImagpath());
        ring.putExtra("active", alarm.isActive());
        startActivity(ring);

        if (alarm.isRepeat()) {
            // The ring was set for second 0 of this minute and now is already past it, so
            // scheduleAlarm moves on to the next allowed day.
            alarm.scheduleAlarm(this);
        }
        // the challenges dismiss the notification by its id, which a foreground one would refuse
        stopForeground(STOP_FOREGROUND_DETACH);
        // The service is not restarted with a null intent if the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
