/*
 * One reminder or task row: its id, event text, date, time, notify flag and tone.
 */
package com.lorvirio.alarmx.smartalarm;

/**
 * One stored reminder or task: id, event text, date, time, notify flag ("true"/"false") and tone.
 */
public class ListingsModel {
    public int id;
    public String event, date, time, check, tone;

    public ListingsModel() {
    }

    /**
     * Used when building a new row: id stays 0 until setID is called.
     */
    public ListingsModel(String event, String date, String time, String check, String tone) {
        this.event = event;
        this.date = date;
        this.time = time;
        this.check = check;
        this.tone = tone;
    }

    /**
     * Leaves check null, so a "true" test on it fails.
     */
    public ListingsModel(int id, String event, String date, String time, String tone) {
        this.id = id;
        this.event = event;
        this.date = date;
        this.time = time;
        this.tone = tone;
    }

    public int getID() { return id; }
    public void setID(int id) { this.id = id; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTone() { return tone; }
    public void setTone(String tone) { this.tone = tone; }
    /**
     * Returns the text flag, not a boolean. Callers compare it with "true".
     */
    public String isCheck() { return check; }
    public void setCheck(String check) { this.check = check; }
}
