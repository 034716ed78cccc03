/*
 * Plays one sound URI through a new MediaPlayer on each playAlarm call, so setAlarmSound must come
 * first. prepare runs synchronously on the calling thread. An IOException is only logged, which
 * leaves silence.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * Plays a reminder sound once.
 */
public class AlarmAudioPlayer {

    public Context context;
    public Uri alarmSound;
    public MediaPlayer mediaPlayer;

    public AlarmAudioPlayer(Context context) {
        this.context = context;
    }

    public void setAlarmSound(Uri alarmSound) {
        this.alarmSound = alarmSound;
    }

    public void playAlarm() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, alarmSound);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("AlarmAudioPlayer", "playAlarm: " + e.getMessage());
        }
    }
}
