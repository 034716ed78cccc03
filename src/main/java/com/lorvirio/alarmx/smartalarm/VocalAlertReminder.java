/*
 * Lets the user compose a reminder from a title, a typed or dictated description, and a time and
 * date, then schedules it through RemindAlarmManager and returns to Main2Activity. onCreate fills
 * the time and date views with the current moment and wires the click handlers. The two pickers
 * write back into those same views, speech recognition appends text to the description through
 * onActivityResult, and the add button runs addAlarm. addAlarm reads the time and date views as
 * one "HH:mm dd.MM.yyyy" string, so whatever fills them must keep that shape. The progress dialog
 * it opens is held in a field so that onStop can close it.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VocalAlertReminder extends AppCompatActivity {


    public Calendar backupCalendar;
    public String timeEntered;
    public String dateEntered;
    public String timeToNotify;
    public String eventEntered;
    public String formattedTime;
    public Calendar scratchCalendar;
    public TextView eTime;
    public TextView eDate;
    public TextView description;
    public EditText title;
    public ProgressDialog progressDialog;
    public Long tsSet;
    public Long tsCurrent;
    public int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Turns a 24-hour hour and a minute into 12-hour text with AM or PM. For example, hour 0 and
     * minute 5 give "12:05 AM", hour 12 gives "12:.. PM", and hour 13 with minute 7 gives "1:07
     * PM". The hour itself is never padded.
     */
    private String FormatTime(int hour, int minuteValue){

            // pad single-digit minutes with a leading zero
            String minute;
            // Integer division gives zero for minutes 0 to 9, so only those get the leading zero.
            if (minuteValue / 10 == 0) {
                minute = "0" + minuteValue;
            } else {
                minute = "" + minuteValue;
            }

            String timeset = "";
            String aMpM = "";

            if (hour == 0) {
                aMpM = "AM";
                timeset = "12:" + minute + " " + aMpM;
                Log.d("jhfjhk", "FormatTime: "+timeset);
            } else if (hour < 12) {
                aMpM = "AM";
                timeset = hour + ":" + minute + " " + aMpM;
                Log.d("jhfjhk", "FormatTime: "+timeset);
            } else if (hour == 12) {
                aMpM = "PM";
                timeset = 12 + ":" + minute + " " + aMpM;
                Log.d("jhfjhk", "FormatTime: "+timeset);
            } else {
                aMpM = "PM";
                timeset = (hour - 12) + ":" + minute + " " + aMpM;
                Log.d("jhfjhk", "FormatTime: "+timeset);
            }


        return timeset;
    }



    /**
     * Static entry point that forwards to the private addAlarm on the given activity and returns
     * its result.
     */
    public static boolean invokeAddAlarm(VocalAlertReminder va) {
        return va.addAlarm();
    }

    /**
     * Reads the title, description, time and date fields and hands them to RemindAlarmManager.
     * Returns false when the time and date don't parse and nothing was saved.
     */
    private boolean addAlarm() {
        // Title and description are read as typed, and empty text is passed on unchanged.
        String alarmTitle = title.getText().toString();
        String alarmText = description.getText().toString();
        // Locale.ENGLISH keeps the parser's digits fixed regardless of the device locale, matching
        // the formats onCreate and the time picker write into the views.
        DateFormat format = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.ENGLISH);
        Date alarmDate;
        try {

            // setting the alarm date according to the pickers
            alarmDate = format.parse(eTime.getText() + " " + eDate.getText());
        }catch (ParseException e)
        {
            //showing the alarm with wrong date selection
            Toast.makeText(getApplicationContext(), getString(R.string.toast_date_wrong),
                    Toast.LENGTH_SHORT).show();
            // Returning false makes the click handler stay on this screen, and neither the dialog
            // nor the alarm is created.
            return false;
        }

        AlarmUtils alarmUtils = new AlarmUtils(getApplicationContext());

        // showing a progress dialog while the alarm is being saved
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.toast_saving_alarm));
        progressDialog.show();
        // The dialog is made non-cancelable so a back press cannot close it while saving; onStop
        // dismisses it once this screen is left.
        progressDialog.setCancelable(false);
        RemindAlarmManager alarmManager = new RemindAlarmManager(getApplicationContext());
        alarmManager.addAlarm(alarmTitle, alarmText, alarmDate, VocalAlertReminder.this);
        return true;
    }


    /**
     * These wrappers forward to the private methods that show the picker dialogs.
     */
    public static void invokeSetAlarmTime(VocalAlertReminder va) {
        va.setAlarmTime();
    }
    public static void invokeSetAlarmDate(VocalAlertReminder va){
        va.setAlarmDate();
    }

    private void setAlarmDate() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        new DatePickerFragment().show(fragmentManager, "datePicker");
    }

    private void setAlarmTime() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // TimePickerFragment1 writes its choice as zero-padded HH:mm into the R.id.time view,
        // which is the same view addAlarm parses.
        new TimePickerFragment1().show(fragmentManager, "timePicker");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the speech request started below.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // EXTRA_RESULTS holds the recognizer's candidate transcriptions, and only the
                // first entry is used.
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String reminderText = description.getText().toString();
                // The text is appended after a space, so repeated dictation builds up the
                // description instead of replacing it; an empty description therefore gets a
                // leading space.
                reminderText += " " + result.get(0);
                description.setText(reminderText);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocalalert);

        ImageView addReminder = findViewById(R.id.add_reminder);
        ImageView setime=findViewById(R.id.set_time);
        ImageView setdate=findViewById(R.id.set_date);
        description = findViewById(R.id.event);
        title = findViewById(R.id.editTextTitle);
        eDate = findViewById(R.id.date);
        eTime = findViewById(R.id.time);


        Button addalarm = findViewById(R.id.button);


        // Prefill the time and date fields with the current values, in the pickers' formats that
        // addAlarm parses.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH); // HH for 0-23
        String time = sdf.format(new Date());
        eTime.setText(time);

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        String formattedDate = df.format(currentTime);
        eDate.setText(formattedDate);

        //onclick we add the alarm and open the main screen.
        addalarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A time and date that don't parse keep the user on this screen.
                if (!VocalAlertReminder.invokeAddAlarm(VocalAlertReminder.this)) {
                    return;
                }

                //After alarm is added, redirect user to Main Activity

                Intent intent = new Intent(VocalAlertReminder.this,
                        Main2Activity.class);
                intent.putExtra("toOpen", "fragment 1");
                startActivity(intent);

            }

        });


        addReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the system speech recognizer in free-form mode with an en-US language
                // hint. The result comes back to onActivityResult under request code 1.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");

                try {
                    startActivityForResult(intent, 1);}
                catch (ActivityNotFoundException a) {
                    Toast t = Toast.makeText(getApplicationContext(),
                            "Your device doesn't support Speech to Text",
                            Toast.LENGTH_SHORT);
                    t.show();
                }
            }
        });
        setime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VocalAlertReminder.invokeSetAlarmTime(VocalAlertReminder.this);

            }
        });
        setdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VocalAlertReminder.invokeSetAlarmDate(VocalAlertReminder.this);
            }
        });
    }

    @Override
    public void onStop(){
        super.onStop();
        // Closes the dialog shown by addAlarm, since starting Main2Activity stops this activity.
        // The null check covers the case where no alarm was ever added.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
