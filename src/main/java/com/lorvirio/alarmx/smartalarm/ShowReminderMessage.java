/*
 * Shows a reminder's event, date and time from the "event", "date" and "time" intent extras, and
 * stops the TimeAlarm player when the user backs out.
 */
package com.lorvirio.alarmx.smartalarm;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ShowReminderMessage extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_message);
        TextView title=findViewById(R.id.eventname);
        TextView date=findViewById(R.id.date);
        TextView time=findViewById(R.id.time);
        String event=getIntent().getStringExtra("event");
        Log.d("dlkflfs", "onCreate: "+event);
        String timer=getIntent().getStringExtra("time");
        String dater=getIntent().getStringExtra("date");
        Log.d("ffmgmdg", "onCreate: "+dater);
        // String concatenation turns a missing extra into the text "null" rather than failing.
        title.setText("Your Schedule Reminder is:"+event);
        date.setText("On:"+dater);
        time.setText("At:"+timer);
        Toast.makeText(this, "reminder message", Toast.LENGTH_SHORT).show();

        Log.d("dkfj", "onCreate: jfffffkfjlkd");
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the shared TimeAlarm player is then stopped
        // only if it exists and is playing; it is not released here.
        super.onBackPressed();
        if (TimeAlarm.mp != null && MediaPlayer.class != null) {
            if (TimeAlarm.mp.isPlaying())
                TimeAlarm.mp.stop();
        }
    }
}
