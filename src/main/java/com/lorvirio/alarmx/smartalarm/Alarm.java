/*
 * Holds one alarm's settings in public fields with accessors and turns them into AlarmManager
 * rings. scheduleAlarm starts from today at hour:minute and steps forward a day at a time until it
 * reaches a moment after now on an allowed weekday. It then sets an exact wake-up broadcast to
 * AlarmReceiver that carries the alarm's UUID. cancelAlarm and scheduleSnooze build the same
 * broadcast with request codes taken from that UUID, so each alarm owns one regular slot and one
 * snooze slot.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * An alarm: its time, repeat days (seven T/F chars, Sunday first), options and sound/image paths,
 * and the scheduling of its ring with AlarmManager.
 */
public class Alarm {
    public UUID mId;
    public int mHour;
    public int mMinute;
    /**
     * Holds seven chars: index 0 is Sunday and index 6 is Saturday, matching Calendar.DAY_OF_WEEK
     * minus one. scheduleAlarm looks only for 'T' and needs the full length, or charAt throws.
     */
    public String mRepeatDays = "FFFFFFF";
    public boolean mRepeat;
    public boolean mOn = false;
    public boolean mSnoozeOn;
    public int mSnooze;
    public String mSnooze1;
    public boolean mVibrate;
    public int mDifficulty;
    public int mImageGame;
    public String mAlarmTone;
    public String mAudiopath;
    public String mRecordedpath;
    public String mImagpath;
    public String mReminderTone;

    public Alarm() {
        this(UUID.randomUUID());
    }

    public Alarm(UUID id) {
        mId = id;
    }

    public Alarm(int id, String path) {
        this();
        mImagpath = path;
    }

    public UUID getId() { return mId; }
    public int getHour() { return mHour; }
    public void setHour(int hour) { mHour = hour; }
    public int getMinute() { return mMinute; }
    public void setMinute(int minute) { mMinute = minute; }
    /**
     * Gives zero-padded 24-hour text, so hour 7 and minute 5 become "07:05". Locale.US keeps the
     * digits ASCII whatever the device language.
     */
    public String getFormatTime() { return String.format(Locale.US, "%02d:%02d", mHour, mMinute); }
    public String getRepeat() { return mRepeatDays; }
    public void setRepeatDays(String days) { mRepeatDays = days; }
    public boolean isRepeat() { return mRepeat; }
    public void setRepeat(boolean repeat) { mRepeat = repeat; }
    public boolean isOn() { return mOn; }
    public void setIsOn(boolean on) { mOn = on; }
    public boolean isActive() { return mOn; }
    public boolean isSnooze() { return mSnoozeOn; }
    /**
     * Two overloads share this name and Java picks one by argument type: this one takes the on/off
     * flag, and the next takes the length in minutes.
     */
    public void setSnooze(boolean snooze) { mSnoozeOn = snooze; }
    public int getSnooze() { return mSnooze; }
    public void setSnooze(int minutes) { mSnooze = minutes; }
    public void setSnooze1(String snooze) { mSnooze1 = snooze; }
    public boolean isVibrate() { return mVibrate; }
    public void setVibrate(boolean vibrate) { mVibrate = vibrate; }
    public int getDifficulty() { return mDifficulty; }
    public void setDifficulty(int difficulty) { mDifficulty = difficulty; }
    public int getmImageGame() { return mImageGame; }
    public void setmImageGame(int imageGame) { mImageGame = imageGame; }
    public String getAlarmTone() { return mAlarmTone; }
    public void setAlarmTone(String tone) { mAlarmTone = tone; }
    public String getAudiopath() { return mAudiopath; }
    public void setAudiopath(String path) { mAudiopath = path; }
    public String getRecordedpath() { return mRecordedpath; }
    public void setRecordedpath(String path) { mRecordedpath = path; }
    public String getImagpath() { return mImagpath; }
    public void setImagpath(String path) { mImagpath = path; }
    public String getReminderTone() { return mReminderTone; }
    public void setReminderTone(String tone) { mReminderTone = tone; }

    /**
     * The request code and this intent together identify the PendingIntent. With
     * FLAG_UPDATE_CURRENT, a later call with the same code reuses it and refreshes the UUID extra,
     * so scheduling again replaces a ring instead of adding one.
     */
    private PendingIntent ringIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("alarm_extra", mId);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sets the ring at the next hour:minute after now on a day marked 'T', or the next
     * hour:minute when no day is marked.
     */
    public boolean scheduleAlarm(Context context) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, mHour);
        c.set(Calendar.MINUTE, mMinute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // When no day is 'T', the weekday test is skipped and the loop only moves the time past
        // now, giving today if still ahead, else tomorrow.
        boolean anyDay = mRepeatDays.indexOf('T') >= 0;
        // Example: now is Wednesday 08:00, the alarm is 07:30 and the days are "FTFFFFF".
        // Wednesday 07:30 is not after now, Thursday through Sunday are 'F', so the loop stops on
        // Monday 07:30 (index 1).
        while (!c.after(now) || (anyDay && mRepeatDays.charAt(c.get(Calendar.DAY_OF_WEEK) - 1) != 'T')) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setExact on a PendingIntent that is already set replaces that alarm. RTC_WAKEUP uses
        // wall-clock time and wakes the device.
        am.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), ringIntent(context, mId.hashCode()));
        // Always true. The list switch stores this result as the on state.
        return true;
    }

    public void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes only the regular slot. A pending snooze uses hashCode()+1 and stays set.
        am.cancel(ringIntent(context, mId.hashCode()));
    }

    /** Sets a ring getSnooze() minutes from now, apart from the regular ring. */
    public void scheduleSnooze(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The 60000L literal makes the product a long, so 5 minutes gives 300000 ms. The +1
        // request code keeps the snooze from replacing the next regular ring.
        am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mSnooze * 60000L,
                ringIntent(context, mId.hashCode() + 1));
    }
}
