/*
 * Shows the "TITLE" and "TEXT" intent extras in two text views, with no other logic.
 */
package com.lorvirio.alarmx.smartalarm;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ShowVocalReminder extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_vocal_reminder);

        TextView title = findViewById(R.id.text1);
        TextView message = findViewById(R.id.text2);

        String th = getIntent().getStringExtra("TITLE");
        String mess = getIntent().getStringExtra("TEXT");

        title.setText(th);
        message.setText(mess);

    }
}
