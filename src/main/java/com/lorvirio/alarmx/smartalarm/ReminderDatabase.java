/*
 * Keeps reminders and image paths in a local SQLite database with two tables. SQLiteOpenHelper
 * opens the file on the first get…Database call and runs onCreate when it is new, or onUpgrade
 * when DATABASE_VERSION rises. The add methods return the new row id cast to int, or -1 when the
 * insert fails. The readers turn a row into a ListingsModel or Alarm by column position, so the
 * column order in the CREATE statements and the indices used here must stay in step. Some methods
 * close the connection after use and others leave it open.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;

public class ReminderDatabase extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "ReminderDatabase.db";

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Reminders table name
    public static final String TABLE_REMINDERS = "ReminderTable";
    public static final String TABLE_IMAGE = "Imagetable";

    // Reminders Table Columns names
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DATE = "date";
    public static final String KEY_TIME = "time";
    public static final String KEY_REPEAT = "repeat";
    public static final String KEY_REPEAT_NO = "repeat_no";
    public static final String KEY_IMAGE = "imagepath";
    public static final String IMAGE_ID = "id";

    public static final String TONE="tone";

    public static final String KEY_ACTIVE = "active";

    // Create reminder table sql query
    private static final String CREATE_REMINDER_TABLE = "CREATE TABLE " + TABLE_REMINDERS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT," + KEY_DATE + " TEXT," + KEY_TIME + " INTEGER," + KEY_REPEAT + " BOOLEAN," + KEY_REPEAT_NO
            + " INTEGER," + TONE + " TEXT," + KEY_ACTIVE + " BOOLEAN" + ")";
    private static final String CREATE_IMAGE_TABLE = "CREATE TABLE " + TABLE_IMAGE
            + "(" + IMAGE_ID + " INTEGER PRIMARY KEY," + KEY_IMAGE + " TEXT" + ")";

    public static final String KEY_REPEAT_TYPE = "repeat_type";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once for a new file. The reminder columns, in order id, title, date, time, repeat,
        // repeat_no, tone, active, are what getAllReminders reads as indices 0 to 7.
        db.execSQL(CREATE_REMINDER_TABLE);
        db.execSQL(CREATE_IMAGE_TABLE);
    }

    /**
     * Upgrading drops both tables, so every stored reminder and image path is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an actual version increase rebuilds the tables.
        if (oldVersion >= newVersion) {
            return;
        }

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE);

        // Create tables again
        onCreate(db);
    }

    /**
     * The int goes into a TEXT column, so SQLite stores it as its decimal text; the new row id is
     * returned cast to int, or -1 on failure.
     */
    public int addid(int image_path) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGE, image_path);
        long id = db.insert(TABLE_IMAGE, null, values);
        db.close();
        return (int) id;
    }


    /**
     * Same insert as addid, with the path taken from the Alarm.
     */
    public int addImagePath(Alarm imagePath) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGE, imagePath.getImagpath());
        long id = db.insert(TABLE_IMAGE, null, values);
        db.close();
        return (int) id;
    }

    // Adding new reminder
    public int addReminder(ListingsModel listingsModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Writes title, date, time, active flag and tone, leaving repeat and repeat_no null.
        // active holds whatever isCheck() returns, and ReminderFragment later compares it with the
        // text "true".
        ContentValues values = new ContentValues();
        Log.d("vuigfdkng", String.valueOf(listingsModel.isCheck()));
        values.put(KEY_TITLE, listingsModel.getEvent());
        values.put(KEY_DATE, listingsModel.getDate());
        values.put(KEY_TIME, listingsModel.getTime());
        values.put(KEY_ACTIVE, listingsModel.isCheck());
        values.put(TONE,listingsModel.getTone());

        // Inserting Row
        long ID = db.insert(TABLE_REMINDERS, null, values);
        db.close(); // Closing database connection

        return (int) ID;
    }

    // Get reminder
    public ListingsModel getReminder(int id) {
        // Columns come back in the order listed, so index 4 is tone; the active flag is fetched
        // but not passed to the model.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_REMINDERS, new String[]{KEY_ID,
                        KEY_TITLE, KEY_DATE, KEY_TIME, TONE,KEY_ACTIVE},
                KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // When no row has this id, moveToFirst leaves the cursor before the first row and the
        // getString calls below throw.
        if (cursor != null)
            cursor.moveToFirst();
        ListingsModel listingsModel = new ListingsModel(Integer.parseInt(Objects.requireNonNull(cursor).getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),cursor.getString(4));
        cursor.close();
        return listingsModel;
    }

    /**
     * Same lookup as getReminder against the image table, building an Alarm from the id and stored
     * path; it also throws when the id is absent.
     */
    public Alarm getImagePath(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_IMAGE, new String[]{IMAGE_ID, KEY_IMAGE},
                IMAGE_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        Alarm alarm = new Alarm(Integer.parseInt(Objects.requireNonNull(cursor).getString(0)),
                cursor.getString(1));
        cursor.close();
        return alarm;
    }

    public String getName(long id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // "ID" matches the id column because SQLite column names are case-insensitive.
        Cursor cursor = db.query(TABLE_IMAGE, null, "ID=?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {

            String co = cursor.getString(cursor.getColumnIndex(KEY_IMAGE));
            cursor.close();
            return co;
        }
        cursor.close();
        // When no row has the id, this fixed text is returned, not null.
        return "not found";
    }

    // Get all reminders
    public ArrayList<ListingsModel> getAllReminders() {
        ArrayList<ListingsModel> reminders = new ArrayList<>();
        reminders.clear();

        // Rows come back sorted on the time column, highest first; for example, numeric times 900
        // and 1200 arrive as 1200, then 900.
        String ORDER_BY = KEY_TIME + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();

        // A null column list returns every column in table order, which is why index 7 is active
        // and index 6 is tone below.
        Cursor cursor = db.query(TABLE_REMINDERS, null, null, null, null, null, ORDER_BY);

        // On an empty table, moveToFirst fails, isAfterLast is already true and an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListingsModel remindersModel = new ListingsModel();
            remindersModel.setID(Integer.parseInt(cursor.getString(0)));
            remindersModel.setEvent(cursor.getString(1));
            remindersModel.setDate(cursor.getString(2));
            remindersModel.setTime(cursor.getString(3));
            remindersModel.setCheck(cursor.getString(7));
            remindersModel.setTone(cursor.getString(6));
            reminders.add(remindersModel);
            cursor.moveToNext();
        }
        cursor.close();

        Log.d("ldkfldkfl", "getAllReminders: "+reminders.size());

        return reminders;
    }

    // Update reminder
    public void updateReminder(ListingsModel remindersModel) {
        // Overwrites every stored field of the row whose id matches the model's; the connection
        // stays open afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("dlfklkld", "updateReminder: "+remindersModel.getEvent());
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, remindersModel.getEvent());
        values.put(KEY_DATE, remindersModel.getDate());
        values.put(KEY_TIME, remindersModel.getTime());
        values.put(KEY_ACTIVE, remindersModel.isCheck());
        values.put(KEY_ID, remindersModel.getID());
        values.put(TONE,remindersModel.getTone());

        // Updating row
        db.update(TABLE_REMINDERS, values, KEY_ID + "=?", new String[]{String.valueOf(remindersModel.getID())});
    }

    // Delete reminder
    public void deleteReminder(ListingsModel remindersModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the model's id picks the row; its other fields are ignored.
        db.delete(TABLE_REMINDERS, KEY_ID + "=?", new String[]{String.valueOf(remindersModel.getID())});
        db.close();
    }

    /*
     * Get reminders Count
     * */
    public int getRemindersCount() {
        // Counts rows by loading the whole result set and reading its size.
        String REMINDERS_COUNT_QUERY = "SELECT * FROM " + TABLE_REMINDERS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(REMINDERS_COUNT_QUERY, null);
        int count = cursor.getCount();
        cursor.close(); // don't forget to close cursor
        return count;
    }
}
