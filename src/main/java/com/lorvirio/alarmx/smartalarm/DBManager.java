/*
 * Stores voice reminders in a table of its own database file, separate from AlarmLab's database
 * even though both tables are named "alarms". Ids are assigned by the code as one more than the
 * current largest id, not by SQLite. Dates are written as text that sorts in time order.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores voice reminders in one table; alarmDate is text "yyyy-MM-dd HH:mm".
 */
public class DBManager extends SQLiteOpenHelper {

    public static final String TABLE = "alarms";

    public DBManager(Context context) {
        super(context, "vocalreminders.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (alarmID INTEGER PRIMARY KEY, alarmTitle TEXT, alarmText TEXT, alarmDate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored reminder and creates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public String getFreeID() {
        // IFNULL covers the empty table: no rows gives 0 + 1 = "1", and ids 1, 2 and 5 give "6".
        Cursor c = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(alarmID), 0) + 1 FROM " + TABLE, null);
        c.moveToFirst();
        String id = String.valueOf(c.getInt(0));
        c.close();
        return id;
    }

    public void addAlarm(String title, String text, Date date) {
        ContentValues values = new ContentValues();
        // The free id is read in one query and inserted in another.
        values.put("alarmID", Integer.parseInt(getFreeID()));
        values.put("alarmTitle", title);
        values.put("alarmText", text);
        // "yyyy-MM-dd HH:mm" keeps text order equal to time order. Locale.ENGLISH keeps the digits
        // ASCII.
        values.put("alarmDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(date));
        getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor getAlarm(String ID) {
        Cursor c = getReadableDatabase().query(TABLE, null, "alarmID = ?", new String[]{ID}, null, null, null);
        // The cursor is returned already on its first row, and the caller must close it. When
        // nothing matches, moveToFirst fails and getCount() is 0.
        c.moveToFirst();
        return c;
    }

    public Cursor getAllAlarms() {
        // Returns every row unpositioned, and the caller must move and close it.
        return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
    }

    public void removeAlarm(String ID) {
        getWritableDatabase().delete(TABLE, "alarmID = ?", new String[]{ID});
    }
}
