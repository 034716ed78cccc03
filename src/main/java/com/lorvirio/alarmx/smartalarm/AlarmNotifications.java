/*
 * Posts an alarm notification whose title and text come from the alarmTitle and alarmText columns
 * of a cursor row, then opens ShowVocalReminder with the same two values. The caller must position
 * the cursor on a row and pass a numeric string as the notification id. Posting again with the
 * same id replaces the earlier notification. On Android O and later, the notification goes through
 * a high-importance channel "a" with lights and a vibration pattern, which is created before
 * notify.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.Objects;

public class AlarmNotifications {

    public Context context;

    public AlarmNotifications(Context context) {
        this.context = context;
    }

    public void createAlarmNotification(Cursor alarm, String notification_id) {

        Notification.Builder mBuilder = new Notification.Builder(context);
        // Parsed as a decimal integer, so "7" posts under id 7. A non-numeric string throws
        // NumberFormatException before anything is shown.
        int index = Integer.parseInt(notification_id);
        mBuilder.setSmallIcon(R.drawable.notification_icon);
        // The builder keeps the last value it is given, so this text is replaced by the alarmText
        // column two calls later. The cursor must contain both named columns.
        mBuilder.setContentText("WakeUp WakeUp!!Alarm Started!!Uthoo")
                .setAutoCancel(true)
                .setContentTitle(alarm.getString(alarm.getColumnIndex("alarmTitle")))
                .setContentText(alarm.getString(alarm.getColumnIndex("alarmText")))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent));
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "a";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "NOTIFICATION_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // The channel id is set on the builder before build. On O and later, a notification
            // built without a channel is not shown.
            mBuilder.setChannelId(channelId);
            mNotificationManager.createNotificationChannel(channel);
        }
        Notification notification =mBuilder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Objects.requireNonNull(mNotificationManager).notify(index, notification);

        //********** The following code will create the interface for the detail of notification **********

        Intent newIntent = new Intent(context, ShowVocalReminder.class);
        newIntent.putExtra("TITLE", alarm.getString(alarm.getColumnIndex("alarmTitle")));
        newIntent.putExtra("TEXT", alarm.getString(alarm.getColumnIndex("alarmText")));
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

}
