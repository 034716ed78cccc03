/*
 * Shows a picture puzzle over the lock screen that must be solved before an alarm can move on. It
 * reads the alarm and its options from the launching Intent, turns off a one-shot alarm's day,
 * starts looping sound and optional pulsed vibration, and fills a 6 by 4 grid with random pictures
 * from four groups. The submit handler compares how many tiles of the asked group are on screen
 * against what the static selectedImage list holds. On a match it stops sound and vibration and
 * passes the same options on to SecondPuzzleActivity. Snooze, pause, back and destroy handlers
 * keep the screen in front and tear down the shared static player and vibration flag.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public class FirstPuzzleActivity extends AppCompatActivity {
    /**
     * One player is shared by every sound source in onCreate. It is static, replaced with a fresh
     * instance on each onCreate and released in onDestroy.
     */
    public static MediaPlayer secondMp;
    public Alarm alarm;
    public String qustion_name;
    public String snoozetime, toneUri, musicUri, recordUri;
    public int maxAttempts = 2;
    /**
     * Copy of the vibrate extra, kept so it can be forwarded to the next puzzle.
     */
    public static boolean vibrate;
    /**
     * Loop flag for the vibration thread; volatile so a false written on the UI thread through
     * setVibrateRunning is seen by that thread on its next check.
     */
    public static volatile boolean vibrateRunning;

    public AudioManager audioManager;
    /**
     * Tiles the submit check treats as picked, matched through getS(). It is reset to an empty
     * list in each onCreate so picks from an earlier run do not count.
     */
    public static ArrayList<ImageModel> selectedImage;
    /**
     * The tiles shown in the grid, rebuilt in each onCreate and handed to the grid adapter.
     */
    public static ArrayList<ImageModel> imageRandomOnScreen;
    public static final int noofRow = 6;
    public static final int noofColumn = 4;
    public static int mSelectedItem;
    /**
     * Grid size, 6 times 4 = 24, which is also how many random picks fill imageRandomOnScreen.
     */
    public static final int totalRandomObjext = (noofRow * noofColumn) ;

    /**
     * Read by the vibration thread on every pass of its loop.
     */
    public static boolean isVibrateRunning() {
        return vibrateRunning;
    }

    /**
     * Static accessor for the chosen group name; the submit handler compares its result by
     * reference with the literals car, bike, bus and bridge.
     */
    public static String getQustion_name(FirstPuzzleActivity firstPuzzleActivity) {
        return firstPuzzleActivity.qustion_name;
    }

    /**
     * Returns whatever snoozetime holds last, which after onCreate is the snoozetime extra, not
     * the snooze extra read first.
     */
    public static String getSnoozetime(FirstPuzzleActivity firstPuzzleActivity) {
        return firstPuzzleActivity.snoozetime;
    }

    /**
     * Takes over the hardware volume keys. Both keys are consumed on press and on release, so the
     * system never handles them, and only ACTION_DOWN changes the volume, on the stream
     * AudioManager picks for adjustVolume, with the change sound played.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Both volume keys raise the volume
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE,AudioManager.FLAG_PLAY_SOUND);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE,AudioManager.FLAG_PLAY_SOUND);
                }
                return true;
            // Every other key goes through normal dispatch.
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Builds the whole screen in one pass; the order matters because the snooze and submit
     * listeners read alarm, the sound URIs and the repeat values captured here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cap);
        Log.d("kglfkkg", "onCreate: aya hai");
        Button btn_snooze = findViewById(R.id.puzzle_btn_snooze);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Lets the puzzle show over the lock screen, turns the screen on and keeps it on while the
        // activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Forces the music stream, which every sound source below plays on, to its maximum level;
        // flag 0 shows no volume UI and plays no sound.
        AudioManager audioManager1 = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager1.setStreamVolume(AudioManager.STREAM_MUSIC,maxVolume, 0);
        // The alarm id travels as a Serializable extra; getExtras() must be non-null, and the same
        // lookup is repeated when forwarding to the next puzzle.
        UUID alarmId = (UUID) getIntent().getExtras().get("alarm_extra");
        alarm = AlarmLab.get(this).getAlarm(alarmId);
        Log.d("fgklkhl", "onCreate: " + alarm);

        snoozetime = getIntent().getStringExtra("snooze");
        // days is used as a character index into repeatDays and defaults to 1 when absent.
        int days = getIntent().getIntExtra("days", 1);
        boolean repeat = getIntent().getBooleanExtra("repeat", true);
        String repeatDays = getIntent().getStringExtra("rdays");
        boolean active = getIntent().getBooleanExtra("active", true);


        // A one-shot alarm clears its own day. rdays must be non-null and longer than days, or the
        // StringBuilder constructor or setCharAt throws. For example, with a 7-character string
        // and days 2, the third character becomes F.
        if (!repeat) {
            StringBuilder sb = new StringBuilder(repeatDays);
            sb.setCharAt(days, 'F');
            alarm.setRepeatDays(sb.toString());
            // Only an active alarm is switched off; either way the changed repeat string is saved
            // through AlarmLab.
            if (alarm.isActive()) {
                Log.d("flkgljlkh", "onCreate: kghklj");
                alarm.setIsOn(false);
            }
            AlarmLab.get(this).updateAlarm(alarm);
        }


        // Music, recording and tone are tried in that order, all on this one player. A null URI
        // skips its block silently, while an empty one only shows the not-available toast.
        secondMp = new MediaPlayer();
        musicUri = getIntent().getStringExtra("music");
        if (musicUri != null) {
            if (!musicUri.isEmpty()) {
                Uri myUri = Uri.parse(musicUri);
                try {
                    // prepare() is synchronous, so start() follows at once. A missing or
                    // unreadable source lands in the catch blocks, which log it and show the same
                    // toast.
                    secondMp.setDataSource(Objects.requireNonNull(this), myUri);
                    secondMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    secondMp.prepare();
                    secondMp.setLooping(true);
                    secondMp.start();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        recordUri = getIntent().getStringExtra("record");
        if (recordUri != null) {
            if (!recordUri.isEmpty()) {
                Uri myUri = Uri.parse(recordUri);
                try {
                    secondMp.setDataSource(Objects.requireNonNull(this), myUri);
                    secondMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    secondMp.prepare();
                    secondMp.setLooping(true);
                    secondMp.start();
                    // Once the recording has started, the static save path in WakeUpActivity is
                    // cleared.
                    WakeUpActivity.AudioSavePathInDevice = null;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        // Read after music and recording, so this block is the last to set up the player.
        toneUri = getIntent().getStringExtra("tone");
        Log.d("kjfkgjkf", "onCreateView: " + toneUri);
        if (toneUri != null) {
            if (!toneUri.isEmpty()) {
                Uri myUri = Uri.parse(toneUri);
                try {
                    secondMp.setDataSource(Objects.requireNonNull(this), myUri);
                    secondMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    secondMp.prepare();
                    secondMp.setLooping(true);
                    secondMp.start();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        // Start vibration if requires
        vibrate = getIntent().getBooleanExtra("vibrate", false);
        // A background thread pulses the vibrator. vibrate(1000) returns at once, so each pass
        // gives one second of vibration and then waits five seconds, about one pulse every 5 s.
        if (vibrate) {
            vibrateRunning = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Clearing vibrateRunning ends the loop at the next check, which can be up to
                    // five seconds later; an interrupt only cuts the current sleep short.
                    while(isVibrateRunning()) {
                        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        // The Vibrator is fetched again on every pass from the application
                        // context, so the thread holds no view or activity state.
                        v.vibrate(1000);
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    if (!isVibrateRunning()) {
                    }
                }
            });

            thread.start();
        }

        // picturepath is only used to hide the snooze button; any non-null value hides it whatever
        // the snooze flag says.
        String picturepath = getIntent().getStringExtra("picturepath");
        // The snooze key was read as a String earlier and is read as a boolean here. Bundle
        // returns the default (null or false) when the stored type differs, so at most one of the
        // two reads gets the sent value.
        boolean mcqsnz = getIntent().getBooleanExtra("snooze", false);
        if (mcqsnz) {
            btn_snooze.setVisibility(View.VISIBLE);
        } else {
            btn_snooze.setVisibility(View.GONE);
        }
        if (picturepath != null) {
            btn_snooze.setVisibility(View.GONE);
        }

        // Overwrites the value taken from the snooze extra above. From here on snoozetime holds
        // the snoozetime extra, and this is what the next puzzle receives under picturepath.
        snoozetime = getIntent().getStringExtra("snoozetime");

        btn_snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // snooze1 is set on every press, even when the rest of the handler does nothing.
                alarm.setSnooze1("snooze");
                // Runs only when getSnooze() is 0. It stops sound and vibration, sets the snooze
                // value to 5, stores On as false in default preferences, cancels the alarm service
                // notification, schedules the snooze and closes the puzzle. With any other value
                // the press has no further effect.
                if (alarm.getSnooze() == 0) {
                    secondMp.stop();
                    setVibrateRunning(false);
                    alarm.setSnooze(5);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FirstPuzzleActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("On", false);
                    editor.apply();
                    NotificationManager mNotificationManager;
                    mNotificationManager = (NotificationManager) FirstPuzzleActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Uses the notification id published by AlarmService, so the notification it
                    // posted is the one removed.
                    mNotificationManager.cancel(AlarmService.Notification_id);
                    alarm.scheduleSnooze(FirstPuzzleActivity.this);
                    Objects.requireNonNull(FirstPuzzleActivity.this).finish();
                }
            }
        });

        Button btn_submit = findViewById(R.id.next);
        GridView gridview = findViewById(R.id.grid_video);
        final TextView qustion = findViewById(R.id.qustion);
        // Fresh lists on each creation; the grid and the submit check both work from these
        // statics.
        selectedImage = new ArrayList<>();
        ArrayList<ImageModel> imagesArray = new ArrayList<>();
        imageRandomOnScreen = new ArrayList<>();

        ArrayList<String> questionName = new ArrayList<>();
        Random rand = new Random();

        questionName.add("car");
        questionName.add("bike");
        questionName.add("bus");
        questionName.add("bridge");

        // Picks one of four groups with equal odds. String.valueOf on a String returns that same
        // object, so qustion_name is the very literal stored in questionName, which the == tests
        // in the submit handler depend on.
        qustion_name = String.valueOf(questionName.get(rand.nextInt(questionName.size())));
        qustion.setText("Select All "+ qustion_name);

        // Eight entries per group, 32 in all; the name prefixes c, b, bus and bridge are what the
        // submit check sorts on.
        imagesArray.add(new ImageModel("c1", R.drawable.car1));
        imagesArray.add(new ImageModel("c2", R.drawable.car2));
        imagesArray.add(new ImageModel("c3",R.drawable.car3));
        imagesArray.add(new ImageModel("c4", R.drawable.car4));
        imagesArray.add(new ImageModel("c5", R.drawable.car5));
        imagesArray.add(new ImageModel("c6",R.drawable.car6));
        imagesArray.add(new ImageModel("c7", R.drawable.car7));
        imagesArray.add(new ImageModel("c8", R.drawable.car8));

        imagesArray.add(new ImageModel("b1", R.drawable.bike1));
        imagesArray.add(new ImageModel("b2", R.drawable.bike2));
        imagesArray.add(new ImageModel("b3",R.drawable.bike3));
        imagesArray.add(new ImageModel("b4", R.drawable.bike4));
        imagesArray.add(new ImageModel("b5", R.drawable.bike5));
        imagesArray.add(new ImageModel("b6",R.drawable.bike6));
        imagesArray.add(new ImageModel("b7", R.drawable.bike8));
        imagesArray.add(new ImageModel("b8", R.drawable.bike4));

        imagesArray.add(new ImageModel("bus1", R.drawable.bus1));
        imagesArray.add(new ImageModel("bus2", R.drawable.bus2));
        imagesArray.add(new ImageModel("bus3",R.drawable.bus3));
        imagesArray.add(new ImageModel("bus4", R.drawable.bus4));
        imagesArray.add(new ImageModel("bus5", R.drawable.bus5));
        imagesArray.add(new ImageModel("bus6",R.drawable.bus6));
        imagesArray.add(new ImageModel("bus7", R.drawable.bus7));
        imagesArray.add(new ImageModel("bus8", R.drawable.bus8));

        imagesArray.add(new ImageModel("bridge1", R.drawable.bridg1));
        imagesArray.add(new ImageModel("bridge2", R.drawable.bridg2));
        imagesArray.add(new ImageModel("bridge3", R.drawable.bridg7));
        imagesArray.add(new ImageModel("bridge4", R.drawable.bridg4));
        imagesArray.add(new ImageModel("bridge5", R.drawable.bridg5));
        imagesArray.add(new ImageModel("bridge6", R.drawable.bridg9));
        imagesArray.add(new ImageModel("bridge7", R.drawable.bridg7));
        imagesArray.add(new ImageModel("bridge8", R.drawable.bridg8));

        // Draws 24 tiles with replacement, so a picture may appear more than once and a group may
        // be absent entirely. Each pick reads drawable and name from the same index.
        for (int i = 0; i < totalRandomObjext; i++) {
            int index = rand.nextInt(imagesArray.size());
            String resId = String.valueOf(imagesArray.get(index).getDrawable());
            String s = String.valueOf(imagesArray.get(index).getName());

            // Uses the two-String constructor, with the drawable id turned into text first and the
            // name second; the submit check reads these entries back through getImage_name().
            imageRandomOnScreen.add(new ImageModel(resId, s));
        }

        // The adapter receives imageRandomOnScreen and supplies the grid's tiles.
        FirstCaptchaAdapter imageAdapter = new FirstCaptchaAdapter(this, imageRandomOnScreen, "color");

        gridview.setAdapter(imageAdapter);

        // Counts each group twice, once over the shown tiles and once over selectedImage. The
        // asked group passes when its selected count equals its shown count and every other
        // selected count is 0.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int car = 0;
                int bridge = 0;
                int bike =  0;
                int bus =   0;

                // The four name sets do not overlap, since equals needs an exact match, so each
                // tile adds to at most one counter, and names outside the sets add to none.
                for (int i = 0; i < imageRandomOnScreen.size(); i++) {
                    if (imageRandomOnScreen.get(i).getImage_name().equals("c1") || imageRandomOnScreen.get(i).getImage_name().equals("c2") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("c3") || imageRandomOnScreen.get(i).getImage_name().equals("c4") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("c5") || imageRandomOnScreen.get(i).getImage_name().equals("c6") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("c7") || imageRandomOnScreen.get(i).getImage_name().equals("c8")) {
                        car++;
                    }

                    if (imageRandomOnScreen.get(i).getImage_name().equals("b1") || imageRandomOnScreen.get(i).getImage_name().equals("b2") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("b3") || imageRandomOnScreen.get(i).getImage_name().equals("b4") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("b5") || imageRandomOnScreen.get(i).getImage_name().equals("b6") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("b7") || imageRandomOnScreen.get(i).getImage_name().equals("b8")) {
                        bike++;
                    }

                    if (imageRandomOnScreen.get(i).getImage_name().equals("bridge1") || imageRandomOnScreen.get(i).getImage_name().equals("bridge2") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("bridge3") || imageRandomOnScreen.get(i).getImage_name().equals("bridge4") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("bridge5") || imageRandomOnScreen.get(i).getImage_name().equals("bridge6") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("bridge7") || imageRandomOnScreen.get(i).getImage_name().equals("bridge8")) {
                        bridge++;
                    }

                    if (imageRandomOnScreen.get(i).getImage_name().equals("bus1") || imageRandomOnScreen.get(i).getImage_name().equals("bus2") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("bus3") || imageRandomOnScreen.get(i).getImage_name().equals("bus4") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("bus5") || imageRandomOnScreen.get(i).getImage_name().equals("bus6") ||
                            imageRandomOnScreen.get(i).getImage_name().equals("bus7") || imageRandomOnScreen.get(i).getImage_name().equals("bus8")) {
                        bus++;
                    }

                }
                int sellectcar = 0;
                int sellectbike = 0;
                int sellectbridge = 0;
                int sellectbus = 0;

                // Same counting over the picks, matched on getS(); a duplicate entry in
                // selectedImage counts each time it appears.
                for (int i = 0; i < selectedImage.size(); i++) {
                    if (selectedImage.get(i).getS().equals("c1") || selectedImage.get(i).getS().equals("c2") ||
                            selectedImage.get(i).getS().equals("c3") || selectedImage.get(i).getS().equals("c4") ||
                            selectedImage.get(i).getS().equals("c5") || selectedImage.get(i).getS().equals("c6") ||
                            selectedImage.get(i).getS().equals("c7") || selectedImage.get(i).getS().equals("c8")) {
                        sellectcar++;
                    }

                    if (selectedImage.get(i).getS().equals("b1") || selectedImage.get(i).getS().equals("b2") ||
                            selectedImage.get(i).getS().equals("b3") || selectedImage.get(i).getS().equals("b4") ||
                            selectedImage.get(i).getS().equals("b5") || selectedImage.get(i).getS().equals("b6") ||
                            selectedImage.get(i).getS().equals("b7") || selectedImage.get(i).getS().equals("b8")) {
                        sellectbike++;
                    }

                    if (selectedImage.get(i).getS().equals("bridge1") || selectedImage.get(i).getS().equals("bridge2") ||
                            selectedImage.get(i).getS().equals("bridge3") ||selectedImage.get(i).getS().equals("bridge4") ||
                            selectedImage.get(i).getS().equals("bridge5") || selectedImage.get(i).getS().equals("bridge6") ||
                            selectedImage.get(i).getS().equals("bridge7") || selectedImage.get(i).getS().equals("bridge8")) {
                        sellectbridge++;
                    }

                    if (selectedImage.get(i).getS().equals("bus1") || selectedImage.get(i).getS().equals("bus2") ||
                            selectedImage.get(i).getS().equals("bus3") || selectedImage.get(i).getS().equals("bus4") ||
                            selectedImage.get(i).getS().equals("bus5") || selectedImage.get(i).getS().equals("bus6") ||
                            selectedImage.get(i).getS().equals("bus7") || selectedImage.get(i).getS().equals("bus8")) {
                        sellectbus++;
                    }
                }

                // == compares references and matches because qustion_name is one of these same
                // literals. Example: asked car with 5 car tiles shown, 5 car picks and nothing
                // else pass, while 5 car picks plus 1 bus pick fail because sellectbus is 1. If no
                // car tile was drawn, car is 0 and submitting with no picks passes.
                if (getQustion_name(FirstPuzzleActivity.this) == "car") {
                    if (car == sellectcar && sellectbike == 0 && sellectbus == 0 && sellectbridge == 0) {
                        secondMp.stop();
                        setVibrateRunning(false);
                        // Sound and vibration stop first. The next puzzle then gets the alarm id,
                        // sound URIs, vibrate and repeat values, so it has the same options this
                        // one started with.
                        Intent myIntent = new Intent(FirstPuzzleActivity.this, SecondPuzzleActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("alarm_extra", (UUID) getIntent().getExtras().get("alarm_extra"));
                        // picturepath here carries snoozetime, not the picturepath extra this
                        // activity received.
                        myIntent.putExtra("picturepath", getSnoozetime(FirstPuzzleActivity.this));
                        myIntent.putExtra("tone", toneUri);
                        myIntent.putExtra("music", musicUri);
                        myIntent.putExtra("record", recordUri);
                        myIntent.putExtra("vibrate", vibrate);
                        myIntent.putExtra("repeat", repeat);
                        myIntent.putExtra("rdays",repeatDays);
                        myIntent.putExtra("active",active);
                        myIntent.putExtra("days",days);
                        startActivity(myIntent);
                        // finish() leads to onDestroy, which releases the player already stopped
                        // above.
                        finish();
                    } else {
                        // A failed try only shows a toast; the grid and selectedImage stay as they
                        // are for another attempt.
                        Toast.makeText(FirstPuzzleActivity.this, "Not all car selected try again", Toast.LENGTH_SHORT).show();
                    }
                }

                // Same rule and forwarding as car, plus setResult(RESULT_OK) before moving on.
                if (getQustion_name(FirstPuzzleActivity.this) == "bike") {
                    if (bike == sellectbike && sellectcar == 0 && sellectbus == 0 && sellectbridge == 0) {
                        secondMp.stop();
                        setVibrateRunning(false);
                        setResult(RESULT_OK);
                        Intent myIntent = new Intent(FirstPuzzleActivity.this, SecondPuzzleActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("alarm_extra", (UUID) getIntent().getExtras().get("alarm_extra"));
                        myIntent.putExtra("picturepath", getSnoozetime(FirstPuzzleActivity.this));
                        myIntent.putExtra("picturepath", getSnoozetime(FirstPuzzleActivity.this));
                        myIntent.putExtra("tone", toneUri);
                        myIntent.putExtra("music", musicUri);
                        myIntent.putExtra("record", recordUri);
                        myIntent.putExtra("vibrate", vibrate);
                        myIntent.putExtra("repeat", repeat);
                        myIntent.putExtra("days", days);
                        myIntent.putExtra("rdays",repeatDays);
                        myIntent.putExtra("active",active);
                        startActivity(myIntent);
                        finish();
                    } else {
                        Toast.makeText(FirstPuzzleActivity.this, "not all bike selected try again", Toast.LENGTH_SHORT).show();
                    }
                }

                // Bus uses the same check with its own counters.
                if (getQustion_name(FirstPuzzleActivity.this) == "bus") {
                    if (bus == sellectbus && sellectbike == 0 && sellectcar == 0 && sellectbridge == 0) {
                        secondMp.stop();
                        setVibrateRunning(false);
                        setResult(RESULT_OK);
                        Intent myIntent = new Intent(FirstPuzzleActivity.this, SecondPuzzleActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("alarm_extra", (UUID) getIntent().getExtras().get("alarm_extra"));
                        myIntent.putExtra("picturepath", getSnoozetime(FirstPuzzleActivity.this));
                        myIntent.putExtra("picturepath", getSnoozetime(FirstPuzzleActivity.this));
                        myIntent.putExtra("tone", toneUri);
                        myIntent.putExtra("music", musicUri);
                        myIntent.putExtra("record", recordUri);
                        myIntent.putExtra("vibrate", vibrate);
                        myIntent.putExtra("repeat", repeat);
                        myIntent.putExtra("rdays",repeatDays);
                        myIntent.putExtra("active",active);
                        myIntent.putExtra("days",days);
                        startActivity(myIntent);
                        finish();
                    } else {
                        Toast.makeText(FirstPuzzleActivity.this, "not all bus selected try again", Toast.LENGTH_SHORT).show();
                    }
                }

                // Bridge uses the same check; at most one of the four branches can match because
                // qustion_name holds a single value.
                if (getQustion_name(FirstPuzzleActivity.this) == "bridge") {
                    if (bridge == sellectbridge && sellectbike == 0 && sellectcar == 0 && sellectbus == 0) {
                        secondMp.stop();
                        setVibrateRunning(false);
                        setResult(RESULT_OK);
                        Intent myIntent = new Intent(FirstPuzzleActivity.this, SecondPuzzleActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("alarm_extra", (UUID) getIntent().getExtras().get("alarm_extra"));
                        myIntent.putExtra("picturepath", getSnoozetime(FirstPuzzleActivity.this));
                        myIntent.putExtra("picturepath", getSnoozetime(FirstPuzzleActivity.this));
                        myIntent.putExtra("tone", toneUri);
                        myIntent.putExtra("music", musicUri);
                        myIntent.putExtra("record", recordUri);
                        myIntent.putExtra("vibrate", vibrate);
                        myIntent.putExtra("repeat", repeat);
                        myIntent.putExtra("rdays",repeatDays);
                        myIntent.putExtra("active",active);
                        myIntent.putExtra("days",days);
                        startActivity(myIntent);
                        finish();
                    } else {
                        Toast.makeText(FirstPuzzleActivity.this, "not all bridge selected try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Each time the activity is paused it asks ActivityManager to bring its own task back to the
     * front, so leaving through home or recents does not leave the puzzle behind.
     */
    @Override
    public void onPause() {
        super.onPause();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        Objects.requireNonNull(activityManager).moveTaskToFront(getTaskId(), 0);
    }
    /**
     * The empty body swallows the back key, so back cannot close the puzzle.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A puzzle closed without solving or snoozing ends its sound and vibration too.
        setVibrateRunning(false);
        // The flag is cleared before release(), so the vibration thread ends at its next check
        // while the static player is freed.
        secondMp.release();
    }

    /**
     * Writes the shared flag and returns the same value; callers here ignore the result.
     */
    public static boolean setVibrateRunning(boolean b) {
        vibrateRunning = b;
        return b;
    }

    /**
     * Static accessor for the alarm loaded in onCreate.
     */
    public static Alarm getAlarm(FirstPuzzleActivity firstPuzzleActivity) {
        return firstPuzzleActivity.alarm;
    }
}
