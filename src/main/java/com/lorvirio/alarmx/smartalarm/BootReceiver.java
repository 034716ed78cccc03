package com.lorvirio.alarmx.smartalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reschedules every alarm that is on after the device boots, and each reminder or task that
 * AddEvent stored whose moment is still ahead.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            for (Alarm alarm : AlarmLab.get(context).getAlarms()) {
                if (alarm.isOn()) {
                    alarm.scheduleAlarm(context);
                }
            }

            // date and time as AddEvent's pickers write them, e.g. "05-03-2027 9:15 PM"
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US);
            formatter.setLenient(false);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (ListingsModel reminder : new ReminderDatabase(context).getAllReminders()) {
                Date moment;
                try {
                    moment = formatter.parse(reminder.getDate() + " " + reminder.getTime());
                } catch (ParseException e) {
                    continue;
                }
                long diffrence = moment.getTime() - System.currentTimeMillis();
                if (diffrence > 0) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(moment);
                    // the broadcast that AddEvent.setOneTimeAlarm sets for this row
                    Intent SetOneTimeintent = new Intent(context, TimeAlarm.class);
                    SetOneTimeintent.putExtra("event", reminder.getEvent());
                    SetOneTimeintent.putExtra("time", c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
                    SetOneTimeintent.putExtra("date", reminder.getDate());
                    SetOneTimeintent.putExtra("tone", "true".equals(reminder.isCheck()) ? reminder.getTone() : "task");
                    PendingIntent SetOnetimepending = PendingIntent.getBroadcast(context, reminder.getID(), SetOneTimeintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffrence, SetOnetimepending);
                }
            }
        }
    }
}
