/*
 * Schedules and cancels spoken reminders. addAlarm takes a free ID from DBManager, has
 * SpeechManager turn the text into audio under that ID, stores the alarm, and sets an exact wakeup
 * alarm that broadcasts to VocalReminderReciever. removeAlarm undoes those steps for one ID. The
 * ID string also serves as the PendingIntent request code, so it must parse as an int, or parseInt
 * throws.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.Date;

public class RemindAlarmManager {
    public AlarmManager alarmManager;

    public Context context;

    public RemindAlarmManager(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void addAlarm(String alarmTitle, String alarmText, Date triggerDate, Activity activity)
    {

        DBManager dbManager = new DBManager(context);

        SpeechManager speechManager = new SpeechManager(context);

        Date currentDate = new Date();

        String alarmID = dbManager.getFreeID();

        Log.d("alarmid", "addAlarm: "+alarmID);

        speechManager.speechToFile(alarmID, alarmText,activity);

        dbManager.addAlarm(alarmTitle, alarmText, triggerDate);

        int alarmIDInt = Integer.parseInt(alarmID);

        // Milliseconds from now to the trigger, added to elapsedRealtime below so wall-clock
        // changes don't move the alarm. A trigger 90 seconds ahead gives 90000; a past trigger
        // gives a negative delay, which the alarm service fires at once.
        long delay = triggerDate.getTime() - currentDate.getTime();

        Intent i = new Intent(context, VocalReminderReciever.class);

        i.putExtra("ID", alarmID);
        i.putExtra("TITLE", alarmTitle);
        i.putExtra("TEXT", alarmText);

        // The request code is the alarm ID, so each alarm gets its own PendingIntent; reusing an
        // ID updates the earlier one's extras.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                alarmIDInt, i, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, alarmIntent);
    }

    public void removeAlarm(String ID) {

        // Expects the audio under the ID plus ".mp3" in the app's external files directory;
        // delete() returns false if it isn't there.
        File alarmFile = new File(context.getExternalFilesDir(null), ID + ".mp3");

        alarmFile.delete();

        DBManager dbManager = new DBManager(context);

        dbManager.removeAlarm(ID);

        int IDint = Integer.parseInt(ID);

        // cancel() only removes an alarm whose PendingIntent matches this intent's component,
        // request code and flags, as addAlarm made it.
        Intent i = new Intent(context, VocalReminderReciever.class);

        // Extras are not part of the match, so this bare intent still finds the alarm addAlarm
        // set.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                IDint, i, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(alarmIntent);
    }
}
