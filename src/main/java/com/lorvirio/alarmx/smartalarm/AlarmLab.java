/*
 * Keeps every Alarm as one row of a single table in its own database, opened writable once when
 * the singleton is first built. values() and alarm() map an Alarm to columns and back, and every
 * query or write goes through them. Rows are found by the UUID text, which the schema does not
 * make unique.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Singleton store of alarms in their own SQLite database.
 */
public class AlarmLab {
    public static final String TABLE = "alarms";
    /**
     * Lazily created and shared by all callers after the first get().
     */
    public static AlarmLab sAlarmLab;
    public SQLiteDatabase mDatabase;

    public static AlarmLab get(Context context) {
        if (sAlarmLab == null) {
            // Uses the application context so the lasting singleton does not hold on to the
            // calling activity.
            sAlarmLab = new AlarmLab(context.getApplicationContext());
        }
        return sAlarmLab;
    }

    private AlarmLab(Context context) {
        mDatabase = new SQLiteOpenHelper(context, "alarmBase.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Column names here must match the keys in values() and alarm(). Booleans are
                // stored as integers 1/0.
                db.execSQL("create table " + TABLE + " (uuid text, hour integer, minute integer, repeat_days text,"
                        + " repeat_weekly integer, is_on integer, snooze_on integer, snooze integer, vibrate integer,"
                        + " difficulty integer, image_game integer, alarm_tone text, audio_path text,"
                        + " recorded_path text, image_path text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    private static ContentValues values(Alarm a) {
        ContentValues v = new ContentValues();
        v.put("uuid", a.getId().toString());
        v.put("hour", a.getHour());
        v.put("minute", a.getMinute());
        v.put("repeat_days", a.getRepeat());
        v.put("repeat_weekly", a.isRepeat() ? 1 : 0);
        v.put("is_on", a.isOn() ? 1 : 0);
        v.put("snooze_on", a.isSnooze() ? 1 : 0);
        v.put("snooze", a.getSnooze());
        v.put("vibrate", a.isVibrate() ? 1 : 0);
        v.put("difficulty", a.getDifficulty());
        v.put("image_game", a.getmImageGame());
        v.put("alarm_tone", a.getAlarmTone());
        v.put("audio_path", a.getAudiopath());
        v.put("recorded_path", a.getRecordedpath());
        v.put("image_path", a.getImagpath());
        return v;
    }

    private static Alarm alarm(Cursor c) {
        // UUID.fromString throws if the stored text is not a valid UUID.
        Alarm a = new Alarm(UUID.fromString(c.getString(c.getColumnIndex("uuid"))));
        a.setHour(c.getInt(c.getColumnIndex("hour")));
        a.setMinute(c.getInt(c.getColumnIndex("minute")));
        a.setRepeatDays(c.getString(c.getColumnIndex("repeat_days")));
        a.setRepeat(c.getInt(c.getColumnIndex("repeat_weekly")) != 0);
        a.setIsOn(c.getInt(c.getColumnIndex("is_on")) != 0);
        // The boolean overload sets the snooze flag, and the next line's int overload sets the
        // minutes.
        a.setSnooze(c.getInt(c.getColumnIndex("snooze_on")) != 0);
        a.setSnooze(c.getInt(c.getColumnIndex("snooze")));
        a.setVibrate(c.getInt(c.getColumnIndex("vibrate")) != 0);
        a.setDifficulty(c.getInt(c.getColumnIndex("difficulty")));
        a.setmImageGame(c.getInt(c.getColumnIndex("image_game")));
        a.setAlarmTone(c.getString(c.getColumnIndex("alarm_tone")));
        a.setAudiopath(c.getString(c.getColumnIndex("audio_path")));
        a.setRecordedpath(c.getString(c.getColumnIndex("recorded_path")));
        a.setImagpath(c.getString(c.getColumnIndex("image_path")));
        return a;
    }

    public List<Alarm> getAlarms() {
        List<Alarm> alarms = new ArrayList<>();
        // Ordering by rowid lists alarms in insertion order.
        Cursor c = mDatabase.query(TABLE, null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            alarms.add(alarm(c));
        }
        c.close();
        return alarms;
    }

    public Alarm getAlarm(UUID id) {
        Cursor c = mDatabase.query(TABLE, null, "uuid = ?", new String[]{id.toString()}, null, null, null);
        // Returns null when no row matches. If several rows share the UUID, only the first is
        // read.
        Alarm a = c.moveToFirst() ? alarm(c) : null;
        c.close();
        return a;
    }

    public void addAlarm(Alarm a) {
        // Nothing checks for an existing row, so adding the same alarm twice gives two rows that
        // update and delete then change together.
        mDatabase.insert(TABLE, null, values(a));
    }

    public void updateAlarm(Alarm a) {
        // Changes nothing if no row has this UUID.
        mDatabase.update(TABLE, values(a), "uuid = ?", new String[]{a.getId().toString()});
    }

    public void deleteAlarm(UUID id) {
        mDatabase.delete(TABLE, "uuid = ?", new String[]{id.toString()});
    }
}
