/*
 * Restores scheduled rings after a boot, since AlarmManager forgets them then. Alarms whose on
 * flag is set are rescheduled through scheduleAlarm. Each stored reminder or task is parsed back
 * into a moment, and those still in the future are rescheduled through AddEvent.setOneTimeAlarm.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
        // Other broadcasts delivered to this receiver are ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            for (Alarm alarm : AlarmLab.get(context).getAlarms()) {
                if (alarm.isOn()) {
                    alarm.scheduleAlarm(context);
                }
            }

            // date and time as AddEvent's pickers write them, e.g. "05-03-2027 9:15 PM"
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US);
            // With strict parsing, text such as day 32 fails instead of rolling into the next
            // month. Such rows are skipped.
            formatter.setLenient(false);
            for (ListingsModel reminder : new ReminderDatabase(context).getAllReminders()) {
                Date moment;
                try {
                    moment = formatter.parse(reminder.getDate() + " " + reminder.getTime());
                } catch (ParseException e) {
                    continue;
                }
                // Moments already past are not rescheduled.
                if (moment.getTime() > System.currentTimeMillis()) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(moment);
                    // setOneTimeAlarm needs no AddEvent screen: only the row's id as request code
                    AddEvent addEvent = new AddEvent();
                    addEvent.ID = reminder.getID();
                    // The time string is not zero-padded: 9:15 PM gives "21:15" and 9:05 AM gives
                    // "9:5". Rows whose check is "true" pass their tone, and all others pass
                    // "task".
                    addEvent.setOneTimeAlarm(context, c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE), reminder.getDate(), reminder.getEvent(), "true".equals(reminder.isCheck()) ? reminder.getTone() : "task");
                }
            }
        }
    }
}
