/*
 * Handles an alarm broadcast. The "ID" extra selects the alarm's row from DBManager,
 * AlarmNotifications shows a notification from that cursor, and AlarmAudioPlayer then plays a
 * sound.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class VocalReminderReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {

        DBManager db = new DBManager(context);

        String receiverID = intent.getStringExtra("ID");
        Cursor receiverCursor = db.getAlarm(receiverID);

        // notifying the user about the alarm
        AlarmNotifications alarmNotifications = new AlarmNotifications(context);
        alarmNotifications.createAlarmNotification(receiverCursor, receiverID);

        // playing the alarm sound

        Uri alarmSoundUri = Uri.parse("file://" + context.getExternalFilesDir(null) +
                "/" + receiverID + ".mp3");

        AlarmAudioPlayer alarmAudioPlayer = new AlarmAudioPlayer(context);
        // The sound played is the file named after the ID with an .mp3 extension, in the app's
        // external files directory.
        alarmAudioPlayer.setAlarmSound(alarmSoundUri);
        alarmAudioPlayer.playAlarm();

    }

}
