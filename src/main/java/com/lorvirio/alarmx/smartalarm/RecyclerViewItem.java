/*
 * Holds one reminder's id, title, description and date as plain strings for RecyclerViewAdapter.
 */
package com.lorvirio.alarmx.smartalarm;

/**
 * One voice reminder row: id, title, description and date text.
 */
public class RecyclerViewItem {

    public String id;
    public String title;
    public String description;
    public String date;

    public RecyclerViewItem(String id, String title, String description, String date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
    }

    /**
     * Takes date before description, unlike the four-argument form, and leaves title null.
     */
    public RecyclerViewItem(String id, String date, String description) {
        this.id = id;
        this.date = date;
        this.description = description;
    }

    /**
     * Passed to RemindAlarmManager.removeAlarm when the row's delete icon is tapped.
     */
    public String getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
