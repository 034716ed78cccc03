/*
 * Activity for creating or editing a reminder: it shows event text, time and date fields set to
 * the current time and date, a toggle that shows a tone chooser, voice input, and time and date
 * pickers. Save builds a ListingsModel, stores it in ReminderDatabase and uses the returned id as
 * the PendingIntent request code. setOneTimeAlarm then schedules a one-time broadcast to
 * TimeAlarm. Update reloads the record for the "id" extra, overwrites its fields, reschedules
 * under that same id and writes it back. Anonymous listeners reach the fields through the static
 * get and set helpers, and only the time picker fills timeToNotify; while it is null
 * setOneTimeAlarm schedules nothing.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class AddEvent extends AppCompatActivity {
    /**
     * timeToNotify is 24-hour "hour:minute" text without padding, e.g. 9:05 gives "9:5";
     * formattedTime is the 12-hour text shown in the time view.
     */
    public String ts,eventEntered,timeEntered,dateEntered,timeToNotify,formattedTime;
    /**
     * Recreated empty in every onCreate and passed to Main2Activity on save.
     */
    public static ArrayList<ListingsModel> arrayList;
    public ListingsModel listingsModel;
    /**
     * Static, so it holds the switch of the most recently created AddEvent; the listeners read it
     * through getSwitch.
     */
    public static  Switch sw;
    public int mYear, mMonth, mDay, mHour, mMinute;
    public Calendar timeCalendar,dateCalendar;
    public TextView edtTime,edtDate;
    public EditText edtEvent;
    /**
     * id1 is the "id" extra (0 when absent); ID is the request code for the alarm's PendingIntent,
     * taken from the database on save and from id1 on update.
     */
    public int id1,ID;
    /**
     * tsSet is the target time in epoch milliseconds, computed in setOneTimeAlarm.
     */
    public Long tsCurrent,tsSet;
    public LinearLayout tonespinner;
    public AlarmManager mAlarmManager;             /* Alarm manager */
    public PendingIntent mPendingIntent;      /* Pending Intent */
    public Alarm mALarm;
    public static Spinner mToneSpinner;                    /* for ringtone selection */
    /**
     * Same order as the spinner entries, so a spinner position indexes it directly; null when the
     * device has no tones.
     */
    public Uri[] mAlarmTones;


    private String FormatTime(int hour, int min) {
        String time;
        // min / 10 is 0 only for 0..9, so the minute gets a leading zero: 7 becomes "07".
        String tminute = "" + min;
        if (min / 10 == 0) {
            tminute = "0" + min;
        }
        // If the hour is '0' or '12', then it should be 12.
        if (hour == 0) {
            // Examples: (0, 5) gives "12:05 AM", (12, 0) gives "12:00 PM", (13, 30) gives "1:30
            // PM".
            time = "12" + ":" + tminute + " AM";
            Log.d("jhfjhk", "FormatTime: "+time);
        } else if (hour < 12) {
            time = hour + ":" + tminute + " AM";
            Log.d("jhfjhk", "FormatTime: "+time);
        } else if (hour == 12) {
            time = "12" + ":" + tminute + " PM";
            Log.d("jhfjhk", "FormatTime: "+time);
        } else {
            // Hours 13..23 become 1..11.
            int temp = hour - 12;
            time = temp + ":" + tminute + " PM";
            Log.d("jhfjhk", "FormatTime: "+time);
        }
        return time;
    }
    public static Switch getSwitch() {

        return sw;
    }

    /**
     * These static helpers take the activity and read one of its fields; the anonymous listeners
     * below use them in place of direct field access.
     */
    public static int getYear(AddEvent addEvent) {
        return addEvent.mYear;
    }

    public static int getDay(AddEvent addEvent) {
        return addEvent.mDay;
    }

    public static int getMonth(AddEvent addEvent) {
        return addEvent.mMonth;
    }

    public static TextView getDateView(AddEvent addEvent) {
        return addEvent.edtDate;
    }

    public static String getEventEntered(AddEvent addEvent) {
        return addEvent.eventEntered;
    }

    public static EditText getEventView(AddEvent addEvent) {
        return addEvent.edtEvent;
    }

    public static String getTimeEntered(AddEvent addEvent) {
        return addEvent.timeEntered;
    }

    public static String getDateEntered(AddEvent addEvent) {
        return addEvent.dateEntered;
    }

    public static void callSaveReminder(AddEvent addEvent) {
        addEvent.saveReminder();
    }

    public static Calendar getTimeCalendar(AddEvent addEvent) {
        return addEvent.timeCalendar;
    }

    public static ListingsModel getListingsModel(AddEvent addEvent) {
        return addEvent.listingsModel;
    }

    public static int getId1(AddEvent addEvent) {
        return addEvent.id1;
    }

    public static Alarm getAlarm(AddEvent addEvent) {
        return addEvent.mALarm;
    }

    public static int getHour(AddEvent addEvent) {
        return addEvent.mHour;
    }

    public static int getMinute(AddEvent addEvent) {
        return addEvent.mMinute;
    }

    /**
     * Reads the event, time and date views into the fields and a new model, inserts it, and then
     * schedules the alarm. The insert must come first, because its returned row id becomes ID, the
     * request code setOneTimeAlarm uses.
     */
    private void saveReminder() {
        // With no sounds on the device mAlarmTones is null and the reminder keeps no tone.
        if (mAlarmTones != null) {
            mALarm.setReminderTone(mAlarmTones[mToneSpinner.getSelectedItemPosition()].toString());             // uri of the ringtone selected in the spinner
        }

        ReminderDatabase rb = new ReminderDatabase(AddEvent.this);
        listingsModel = new ListingsModel();

        eventEntered = edtEvent.getText().toString();        //getting event which is put in edittext field
        // When mAlarmTones is null this is whatever tone mALarm already held.
        String tonee=mALarm.getReminderTone();                              // getting ring tone which was slected from spinner as a URI


        listingsModel.setEvent(eventEntered);

        timeEntered = edtTime.getText().toString();        //getting time which is put in edittext field

        listingsModel.setTime(timeEntered);

        dateEntered = edtDate.getText().toString();        //getting date which is put in edittext field

        listingsModel.setDate(dateEntered);
        listingsModel.setTone(tonee);

        // The toggle state is stored as the text "true" or "false".
        if(sw.isChecked()){
            listingsModel.setCheck("true");
        }
        else{
            listingsModel.setCheck("false");
        }

        // A second model with the same values is what gets inserted; listingsModel keeps the
        // filled copy.
        ListingsModel l = new ListingsModel(eventEntered, dateEntered, timeEntered, listingsModel.isCheck(), tonee);

        ID = rb.addReminder(l);


        if(sw.isChecked()){  // use the selected tone only when toggle is on
            setOneTimeAlarm(AddEvent.this, timeToNotify, dateEntered, eventEntered,tonee);      // setting one time alaram for long date and time set
        }

        else{
            setOneTimeAlarm(AddEvent.this, timeToNotify, dateEntered, eventEntered,"task"); //setting one time alaram for long date and time set as a task
        }
    }

    public static Calendar getDateCalendar(AddEvent addEvent) {
        return addEvent.dateCalendar;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in the speak listener; the first
        // entry of the result list replaces the event text.
        if (requestCode == 1){
            if(resultCode == RESULT_OK && data != null){
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                edtEvent.setText(result.get(0));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        mALarm = new Alarm();
        listingsModel = new ListingsModel();
        arrayList = new ArrayList<>();
        // "update" turns on edit mode; any other non-null value shows only the save button; null
        // leaves both buttons as the layout defines them.
        String updateMode = getIntent().getStringExtra("update");
        id1 = getIntent().getIntExtra("id",0);  // to get the id of the list item
        // Compared only in edit mode, against "schdule" and "reminder".
        final String type = getIntent().getStringExtra("string");  //to check if the item was a sech or reminder



        edtEvent = findViewById(R.id.event);
        edtTime = findViewById(R.id.time);
        edtDate = findViewById(R.id.date);
        Button save = findViewById(R.id.button);
        tonespinner=findViewById(R.id.tonespinner);
        mToneSpinner = findViewById(R.id.settings_tone_spinner);

        List<String> listTone = new ArrayList<String>();    //listTones contains list of tones
        // Tone sources are tried in a fixed order: alarm sounds, then notification sounds, then
        // ringtones. A later type is used only when the earlier one has none. A RingtoneManager
        // takes its type only before its first query, so each later type gets a new one.
        RingtoneManager manager = new RingtoneManager(AddEvent.this);
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        int tonesLen = cursor.getCount();
        if (tonesLen == 0) {
            manager = new RingtoneManager(AddEvent.this);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            cursor = manager.getCursor();
            tonesLen = cursor.getCount();
            if (tonesLen == 0) {
                manager = new RingtoneManager(AddEvent.this);
                manager.setType(RingtoneManager.TYPE_RINGTONE);
                cursor = manager.getCursor();
                tonesLen = cursor.getCount();
            }
        }
        // With no tones of any type the cursor is empty, moveToFirst returns false and the toast
        // is shown.
        if (tonesLen == 0 && !cursor.moveToFirst()) {
            Toast.makeText(AddEvent.this, "No sound files available", Toast.LENGTH_SHORT).show();
        }
        // Spinner selection defaults to the first tone unless a tone matches mALarm's alarm tone.
        int pos = 0;
        if (tonesLen != 0) {
            /* Obtain the list from ringtone manager */
            mAlarmTones = new Uri[tonesLen];
            String alarmTone = mALarm.getAlarmTone();

            // The cursor has not been moved on this path, so it starts before the first row and
            // moveToNext visits rows 0..n-1; each position indexes both mAlarmTones and listTone.
            while (!cursor.isAfterLast() && cursor.moveToNext()) {
                int currentPosition = cursor.getPosition();
                mAlarmTones[currentPosition] = manager.getRingtoneUri(currentPosition);
                listTone.add(manager.getRingtone(currentPosition).getTitle(AddEvent.this));
                if (null != alarmTone && alarmTone.equals(mAlarmTones[currentPosition].toString())) {
                    pos = currentPosition;
                }
            }
        }
        // Keeps the spinner from being empty; mAlarmTones stays null in this case, so no tone is
        // read from it later.
        if (listTone.isEmpty()) {
            listTone.add("Empty");
        }

        ArrayAdapter<String> dataAlarmTone = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listTone);
        mToneSpinner.setAdapter(dataAlarmTone);
        mToneSpinner.setSelection(pos);

        final LinearLayout speak = findViewById(R.id.speak);
        Button update = findViewById(R.id.update);
        ImageView btnDatePicker = findViewById(R.id.set_date);
        ImageView btnTimePicker = findViewById(R.id.set_time);

        Drawable img= this.getResources().getDrawable(R.drawable.card);
        edtEvent.setCompoundDrawablesWithIntrinsicBounds(null,null,img,null);

        // h is the 12-hour hour, so 14:05 shows as "2:05 PM", as FormatTime shows a picked time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a");
        String date = dateFormat.format(new Date());
        // Display only: timeToNotify stays null until the time picker is used.
        edtTime.setText(date);  //set time to current time

        Date currentTime = Calendar.getInstance().getTime();


        System.out.println("Current time => " + currentTime);

        // Two-digit day and month with a four-digit year; setOneTimeAlarm parses this with
        // "d-M-yyyy", which also accepts the padded form.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");   //set date to current date
        String formattedDate = df.format(currentTime);
        edtDate.setText(formattedDate);
        sw = findViewById(R.id.switch1);

        // The tone chooser is visible only while the switch is on.
        sw.setOnClickListener(new View.OnClickListener() {     //onclick event for notification switch
            @Override
            public void onClick(View v) {
                if(getSwitch().isChecked()){       //if notification switch is checked show the spinner
                    getToneSpinner(AddEvent.this).setVisibility(View.VISIBLE);
                }
                else{
                    getToneSpinner(AddEvent.this).setVisibility(View.GONE); //else hide spinner
                }
            }
        });


        if (updateMode != null){

           if (updateMode.equals("update")){
               update.setVisibility(View.VISIBLE);
               save.setVisibility(View.GONE);
               ReminderDatabase rb = new ReminderDatabase(AddEvent.this);
               // Loads the stored record for the "id" extra and shows its values in the fields.
               listingsModel = rb.getReminder(id1);
               edtEvent.setText(listingsModel.getEvent());  //display current list items values for update
               edtDate.setText(listingsModel.getDate());
               edtTime.setText(listingsModel.getTime());

               // A schedule item turns the switch off and hides the tone chooser; a reminder item
               // turns it on and shows it.
               if(type.equals("schdule")){ //if item is a sched
                  sw.setChecked(false);
                  tonespinner.setVisibility(View.GONE);
               }
               if(type.equals("reminder")){ // if item is in reminder
                   sw.setChecked(true);              //set notification toggle to true and obtain values for update
                   tonespinner.setVisibility(View.VISIBLE); // show spinner
                }

            }
            else {
               update.setVisibility(View.GONE);
               save.setVisibility(View.VISIBLE);

            }
        }


        // Starts free-form speech recognition; the text comes back in onActivityResult under
        // request code 1.
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"en-US"); //english model
                try {
                    startActivityForResult(i, 1);                           //start vice input
                }catch (ActivityNotFoundException e){
                    Toast.makeText(getApplicationContext(),"Your device doesn't support Speech to Text", //toast if vice i/p could not be started
                            Toast.LENGTH_SHORT).show();
                }

            }
        });



        btnTimePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Process to get Current Time
                timeCalendar = Calendar.getInstance();
                mHour = timeCalendar.get(Calendar.HOUR_OF_DAY);
                mMinute = timeCalendar.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(AddEvent.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                timeToNotify = hourOfDay + ":" + minute;  ////get hour and minute
                                // The picked time shows as 12-hour text, while timeToNotify keeps
                                // the 24-hour form that setOneTimeAlarm parses.
                                formattedTime = FormatTime(hourOfDay, minute);     //get time in am pm format for date and time fragment text.
                                Log.d("fjkjglhklg", "onTimeSet: "+formattedTime);
                                getTimeView(AddEvent.this).setText(formattedTime);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Process to get Current Date
                dateCalendar = Calendar.getInstance();
                mYear = dateCalendar.get(Calendar.YEAR);
                mMonth = dateCalendar.get(Calendar.MONTH);
                mDay = dateCalendar.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddEvent.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int mYear, int mMonth,int dayOfMonth) {
                                Log.d("dfjjjgfgmfkg", "onDateSet: "+dayOfMonth +"-"+(mMonth +1) +"-"+mYear);

                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");    //set format of date
                                // This Date constructor takes the year minus 1900 and a zero-based
                                // month, the same as the picker, so month index 2 prints as "03".
                                Date dat = new Date(mYear-1900,mMonth,dayOfMonth);
                                getDateView(AddEvent.this).setText(formatter.format(dat));   //set format of date

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                eventEntered = getEventView(AddEvent.this).getText().toString();
                timeEntered = getTimeView(AddEvent.this).getText().toString();
                dateEntered = getDateView(AddEvent.this).getText().toString();
                Log.d("dfdkfjkl", "onClick: "+getTimeEntered(AddEvent.this) + getDateEntered(AddEvent.this));

                // All three texts must be non-empty; on success the reminder is saved, the list
                // screen opens and this activity finishes.
                if (getEventEntered(AddEvent.this).length()>0 && getTimeEntered(AddEvent.this).length()>0 && getDateEntered(AddEvent.this).length()>0 ){
                    callSaveReminder(AddEvent.this);              //save reminder if event and time and dates are filled
                    Intent intent = new Intent( AddEvent.this, Main2Activity.class);
                    intent.putExtra("arraylist", getArrayList());
                    startActivity(intent);
                    finish();
                }
                else{
                    Toast.makeText(getBaseContext(), "Fill Up The Input fields", Toast.LENGTH_LONG).show();  //toast if not all fields are filled
                }


            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model is replaced by the stored record for id1, so fields not set below keep
                // their stored values.
                setListingsModel(AddEvent.this, new ListingsModel());
                ReminderDatabase rb = new ReminderDatabase(AddEvent.this);
                setListingsModel(AddEvent.this,rb.getReminder(getId1(AddEvent.this) ));  //get the list with same id as the item which is clicked.

                setEventEntered(AddEvent.this, getEventView(AddEvent.this).getText().toString());
               getListingsModel(AddEvent.this).setEvent(getEventEntered(AddEvent.this));
                setTimeEntered(AddEvent.this, getTimeView(AddEvent.this).getText().toString());
                getListingsModel(AddEvent.this).setTime(getTimeEntered(AddEvent.this));
                setDateEntered(AddEvent.this, getDateView(AddEvent.this).getText().toString());
                getListingsModel(AddEvent.this).setDate(getDateEntered(AddEvent.this));
                // Keeps the id read from the database on the model handed to updateReminder.
                getListingsModel(AddEvent.this).setID(getListingsModel(AddEvent.this).getID());        // setting new values

                // the tone and the request code are set on this path as saveReminder sets them
                if (mAlarmTones != null) {
                    getAlarm(AddEvent.this).setReminderTone(mAlarmTones[mToneSpinner.getSelectedItemPosition()].toString());
                }
                // Using the record's own id as the request code makes the new PendingIntent match
                // the one scheduled for this record, so AlarmManager replaces that alarm rather
                // than adding another.
                ID = getId1(AddEvent.this);
                String tona=getAlarm(AddEvent.this).getReminderTone();
                Log.d("dkjfkjfk", "onClick: "+tona);
              getListingsModel(AddEvent.this).setTone(tona);

                if(getSwitch().isChecked()){
                    getListingsModel(AddEvent.this).setCheck("true");
                    setOneTimeAlarm(AddEvent.this,getTimeToNotify(AddEvent.this), getDateEntered(AddEvent.this), getEventEntered(AddEvent.this),tona);
                }
                else{
                    getListingsModel(AddEvent.this).setCheck("false");
                    // With the switch off, "task" goes in the tone extra in place of a tone URI,
                    // as on save.
                    setOneTimeAlarm(AddEvent.this,getTimeToNotify(AddEvent.this), getDateEntered(AddEvent.this), getEventEntered(AddEvent.this),"task");
                }
                rb.updateReminder(getListingsModel(AddEvent.this));  //update the tables value

                Intent intent = new Intent( AddEvent.this, Main2Activity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Builds the broadcast intent for TimeAlarm, turns the date and time text into an epoch
     * timestamp and schedules it. The delay is measured on the elapsed-realtime clock. The final
     * argument m becomes the "tone" extra. Nothing is scheduled when timeToNotify is null.
     */
    public void setOneTimeAlarm(Context context, String timeToNotify, String dateToNotify, String event, String m) {
        // intent delivered to TimeAlarm when the alarm fires
        Intent SetOneTimeintent = new Intent(context, TimeAlarm.class);
        SetOneTimeintent.putExtra("event", event);
        SetOneTimeintent.putExtra("time", timeToNotify);
        SetOneTimeintent.putExtra("date", dateToNotify);
        SetOneTimeintent.putExtra("tone", m);

        // FLAG_UPDATE_CURRENT with request code ID means a later call with the same ID reuses this
        // PendingIntent and replaces its extras.
        PendingIntent SetOnetimepending = PendingIntent.getBroadcast(context, ID, SetOneTimeintent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager SetOneTymealarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (timeToNotify != null) {
            String[] parts = timeToNotify.split(":");
            String part1 = parts[0];

            String s = dateToNotify + " " + timeToNotify;
            // hh reads 12 as hour 0, and lenient parsing keeps 13..23 as they are, so "14:5"
            // becomes 14:05 on the given date and only hour 12 needs the shift below.
            SimpleDateFormat formatter = new SimpleDateFormat("d-M-yyyy hh:mm"); // time format

            try {
                Date mDate = formatter.parse(s);
                tsSet = mDate.getTime();    // time stamp for set time
                // Half a day moves "12:30" from 00:30 to 12:30, and hour "0" stays at midnight.
                if (part1.equals("12")){
                    tsSet = mDate.getTime()+AlarmManager.INTERVAL_HALF_DAY;    // hh parses 12 as midnight, shift it to noon
                }
                Log.d("fhjhkdk", "setOneTimeAlarm: "+tsSet);
                Log.d("fgklkglh", "setOneTimeAlarm: "+tsSet);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            long currentTimestamp = System.currentTimeMillis();     //timestamp for current time
            // Negative when the target time has already passed; AlarmManager fires an alarm whose
            // trigger time is in the past right away.
            long diffrence = tsSet - currentTimestamp;             //difference in time


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Elapsed realtime counts from boot, so the epoch difference is added to it: a
                // target 90000 ms ahead fires at elapsedRealtime() + 90000. WAKEUP wakes the
                // device, and from KitKat on set() lets the system deliver inexactly.
                Objects.requireNonNull(SetOneTymealarmManager).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffrence, SetOnetimepending);
            }



            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();

            // Turns the BootReceiver component on; DONT_KILL_APP keeps the running process alive
            // through this change.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);



        }

    }

    public static LinearLayout getToneSpinner(AddEvent addEvent) {
        return addEvent.tonespinner;
    }


    /**
     * Each static setter stores the value on the given activity and returns it unchanged.
     */
    public static int setMonth(AddEvent addEvent, int mMonth) {
        addEvent.mMonth = mMonth;
        return mMonth;
    }

    public static int setDay(AddEvent addEvent, int mDay) {
        addEvent.mDay = mDay;
        return mDay;
    }

    public static int setHour(AddEvent addEvent, int mHour) {
        addEvent.mHour = mHour;
        return mHour;
    }

    public static int setMinute(AddEvent addEvent, int mMinute) {
        addEvent.mMinute = mMinute;
        return mMinute;
    }

    /**
     * Lets code outside the instance reach the private FormatTime.
     */
    public static String callFormatTime(AddEvent addEvent, int hourOfDay, int minute) {
        return addEvent.FormatTime(hourOfDay,minute);
    }

    public static int setYear(AddEvent addEvent, int mYear) {
        addEvent.mYear = mYear;
        return mYear;
    }

    public static String setTimeEntered(AddEvent addEvent, String timeEntered) {
        addEvent.timeEntered = timeEntered;
        return timeEntered;
    }

    public static String setDateEntered(AddEvent addEvent, String dateEntered) {
        addEvent.dateEntered = dateEntered;
        return dateEntered;
    }

    public static String getTimeToNotify(AddEvent addEvent) {
        return addEvent.timeToNotify;
    }

    public static String setTimeToNotify(AddEvent addEvent, String timeToNotify) {
        addEvent.timeToNotify = timeToNotify;
        return timeToNotify;
    }

    public static String getFormattedTime(AddEvent addEvent) {
        return addEvent.formattedTime;
    }

    public static String setFormattedTime(AddEvent addEvent, String formattedTime) {
        addEvent.formattedTime = formattedTime;
        return formattedTime;
    }

    public static TextView getTimeView(AddEvent addEvent) {
        return addEvent.edtTime;
    }

    public static String setEventEntered(AddEvent addEvent, String eventEntered) {
        addEvent.eventEntered = eventEntered;
        return eventEntered;
    }

    /**
     * Returns the static list that onCreate last created, as a raw ArrayList.
     */
    public static ArrayList getArrayList() {
        return arrayList;
    }

    public static ListingsModel setListingsModel(AddEvent addEvent, ListingsModel listingsModel) {
        addEvent.listingsModel = listingsModel;
        return listingsModel;
    }

    public static Calendar setDateCalendar(AddEvent addEvent, Calendar dateCalendar) {
        addEvent.dateCalendar = dateCalendar;
        return dateCalendar;
    }

    public static Calendar setTimeCalendar(AddEvent addEvent, Calendar timeCalendar) {
        addEvent.timeCalendar = timeCalendar;
        return timeCalendar;
    }
}
