/*
 * Runs an alarm-dismissal puzzle. onCreate wakes and unlocks the screen, sets the music stream to
 * maximum, loops the tone named in the launching intent, and can start a background vibration
 * loop. It then fills a 6 by 4 grid with random car, bike, bus and bridge pictures under a prompt
 * that names one category. The dismiss handler counts each category among the tiles and among the
 * entries in selectedImage. Only when the asked category is fully selected and nothing else is
 * does it silence the alarm, clear the "On" preference, cancel the alarm notification and open
 * NotificationActivity. Back does nothing and onPause pulls the task forward, so the screen
 * resists being left.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public class SecondPuzzleActivity extends AppCompatActivity
{
    public Button dismissButton;
    public int retryCount = 2;
    /**
     * Starts as a new empty list in every onCreate; the dismiss handler reads whatever entries it
     * holds at click time through getS(). It is static, so it is reachable through the class and
     * is replaced when a new instance is created.
     */
    public static ArrayList<ImageModel> selectedImage;
    /**
     * The 24 tiles drawn for this round, in grid order; the same list instance is handed to the
     * grid adapter and is recounted on every dismiss click.
     */
    public static ArrayList<ImageModel> imageRandomOnScreen;
    public static int mSelectedItem1;
    /**
     * One player serves whichever tone extra is present; it is created in onCreate, stopped on a
     * correct answer and released in onDestroy.
     */
    public static MediaPlayer secondMp;
    public static boolean vibrate;
    public SharedPreferences spref;
    public String PREF_NAME="preferences";
    public AudioManager audioManager;
    public String qustion_name;
    public static final int noofRow = 6;
    public static final int noofColumn = 4;
    /**
     * Grid size: 6 rows times 4 columns gives 24 tiles, and the draw loop makes exactly that many
     * picks.
     */
    public static final int totalRandomObjext=noofColumn*noofRow;
    /**
     * Volatile because the vibration thread reads it in its loop while the UI thread clears it on
     * success or destroy; without it the thread might never see the change.
     */
    public volatile boolean vibrateRunning=false;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Both volume keys are consumed here so the system never handles them itself. Only
        // ACTION_DOWN calls adjustVolume on the music-facing audioManager, while ACTION_UP is
        // swallowed by the same return.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN)
                {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                }
                return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN)
                {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                }
                return true;
            default:
                // Every key other than the two volume keys keeps its normal dispatch.
                return super.dispatchKeyEvent(event);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // The shared puzzle layout also has snooze and next buttons; this screen hides both and
        // only shows dismiss.
        setContentView(R.layout.cap);
        Button snooze=findViewById(R.id.puzzle_btn_snooze);
        snooze.setVisibility(View.GONE);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // These flags let the activity appear over the lock screen, turn the display on and keep
        // it on while the alarm rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                |WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The music stream is forced to its maximum before playback starts, because the player
        // below uses STREAM_MUSIC; flag 0 shows no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        // Precondition: the launching intent must carry extras, or getExtras() returns null and
        // this line throws; the "alarm_extra" value is cast to UUID.
        UUID alarmId = (UUID)getIntent().getExtras().get("alarm_extra");
            AlarmLab alarmLab = AlarmLab.get(this);
            Alarm alarm = alarmLab.getAlarm(alarmId);

        secondMp=new MediaPlayer();
        // Three optional extras, "music", "record" and "tone", are checked in turn against the
        // same player. A null extra is skipped silently, while an empty one only shows the
        // tone-not-available toast.
        String save_ringtone=getIntent().getStringExtra("music");
        if(save_ringtone != null) {
            if (!save_ringtone.isEmpty()) {
                Uri uri = Uri.parse(save_ringtone);
                try {
                    secondMp.setDataSource(Objects.requireNonNull(this), uri);
                    secondMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepare() is synchronous, so start() can follow at once; looping keeps the
                    // tone going until the puzzle is solved.
                    secondMp.prepare();
                    secondMp.setLooping(true);
                    secondMp.start();
                } catch (IOException e) {
                    // On an unreadable source the alarm stays silent; only a toast tells the user,
                    // and the puzzle still runs.
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }
        String tone_record=getIntent().getStringExtra("record");
        if(tone_record != null) {
            if (!tone_record.isEmpty()) {
                Uri uri = Uri.parse(tone_record);
                try {
                    secondMp.setDataSource(Objects.requireNonNull(this), uri);
                    secondMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    secondMp.prepare();
                    secondMp.setLooping(true);
                    secondMp.start();

                    // After a recorded clip starts, the static recording path on WakeUpActivity is
                    // cleared. This step runs only on success, not when prepare fails.
                    WakeUpActivity.AudioSavePathInDevice=null;

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }
        String save_ringtone_local=getIntent().getStringExtra("tone");
        Log.d("kjfkgjkf", "onCreateView: "+save_ringtone_local);
        if(save_ringtone_local != null) {
            if (!save_ringtone_local.isEmpty()) {
                Uri uri = Uri.parse(save_ringtone_local);
                try {
                    secondMp.setDataSource(Objects.requireNonNull(this), uri);
                    secondMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    secondMp.prepare();
                    secondMp.setLooping(true);
                    secondMp.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }
        // Vibration is opt-in, and the extra defaults to false when absent.
        vibrate = getIntent().getBooleanExtra("vibrate", false);
         if (vibrate) {
            vibrateRunning=true;
            // The loop runs on its own thread so its sleeps never block the UI thread. Each pass
            // vibrates for 1000 ms and then sleeps 5000 ms, about one buzz every 5 seconds,
            // because vibrate() returns without waiting. A stop request can therefore lag by up to
            // the 5-second sleep.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (vibrateRunning) {
                        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(1000);
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                        }
                        if(!vibrateRunning){
                            break;
                        }
                    }
                }
            }).start();
         }
        final Button next=findViewById(R.id.next);
        dismissButton=findViewById(R.id.dismiss);
        next.setVisibility(View.GONE);
        dismissButton.setVisibility(View.VISIBLE);
        final GridView simpleGrid = findViewById(R.id.grid_video);
        TextView queston=findViewById(R.id.qustion);
        // The selection is reset on each creation, so picks from an earlier instance never count
        // toward this round.
        selectedImage = new ArrayList<>();
        ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();
         imageRandomOnScreen = new ArrayList<>();
        ArrayList<String> all=new ArrayList<>();
        Random random=new Random();
        all.add("car");
        all.add("bike");
        all.add("bus");
        all.add("bridge");

        // Each of the four category words is equally likely, a 1 in 4 chance; the chosen word is
        // both shown in the prompt and used by the dismiss handler to pick its rule.
        qustion_name= String.valueOf(all.get
                    (random.nextInt(all.size())));
       queston.setText("Select All "+qustion_name);
       /*All car images*/
         imageModelArrayList.add(new ImageModel("c1",
                R.drawable.car1));
        imageModelArrayList.add(new ImageModel("c2",
                R.drawable.car2));
        imageModelArrayList.add(new ImageModel("c3",
                R.drawable.car3));
        imageModelArrayList.add(new ImageModel("c4",
                R.drawable.car4));
        imageModelArrayList.add(new ImageModel("c5",
                R.drawable.car5));
        imageModelArrayList.add(new ImageModel("c6",
                R.drawable.car6));
        imageModelArrayList.add(new ImageModel("c7",
                R.drawable.car8));
        imageModelArrayList.add(new ImageModel("c8",
                R.drawable.car9));
       /*All car images End*/

         /*All Bike  images*/
         imageModelArrayList.add(new ImageModel("b1",
                R.drawable.bike1));
        imageModelArrayList.add(new ImageModel("b2",
                R.drawable.bike2));
        imageModelArrayList.add(new ImageModel("b3",
                R.drawable.bike3));
         imageModelArrayList.add(new ImageModel("b4",
                 R.drawable.bike4));
         imageModelArrayList.add(new ImageModel("b5",
                 R.drawable.bike5));
         imageModelArrayList.add(new ImageModel("b6",
                 R.drawable.bike6));
         imageModelArrayList.add(new ImageModel("b7",
                 R.drawable.bike8));
         imageModelArrayList.add(new ImageModel("b8",
                 R.drawable.bike4));
       /*All Bike images End*/

         /*All Bus  images*/
         imageModelArrayList.add(new ImageModel("bus1",
                 R.drawable.bus1));
         imageModelArrayList.add(new ImageModel("bus2",
                 R.drawable.bus2));
         imageModelArrayList.add(new ImageModel("bus3",
                 R.drawable.bus3));
         imageModelArrayList.add(new ImageModel("bus4",
                 R.drawable.bus4));
         imageModelArrayList.add(new ImageModel("bus5",
                 R.drawable.bus5));
         imageModelArrayList.add(new ImageModel("bus6",
                 R.drawable.bus6));
         imageModelArrayList.add(new ImageModel("bus7",
                 R.drawable.bus7));
         imageModelArrayList.add(new ImageModel("bus8",
                 R.drawable.bus8));
       /*All bus images End*/

         /*All bridge  images*/
         imageModelArrayList.add(new ImageModel("bridge1",
                 R.drawable.bridg1));
         imageModelArrayList.add(new ImageModel("bridge2",
                 R.drawable.bridg2));
         imageModelArrayList.add(new ImageModel("bridge3",
                 R.drawable.bridg7));
         imageModelArrayList.add(new ImageModel("bridge4",
                 R.drawable.bridg4));
         imageModelArrayList.add(new ImageModel("bridge5",
                 R.drawable.bridg5));
         imageModelArrayList.add(new ImageModel("bridge6",
                 R.drawable.bridg9));
         imageModelArrayList.add(new ImageModel("bridge7",
                 R.drawable.bridg7));
         imageModelArrayList.add(new ImageModel("bridge8",
                 R.drawable.bridg8));
       /*All bridge images End*/

       for(int i=0;i<totalRandomObjext;i++){
            // Picks are with replacement from 32 entries, so the 24 tiles can repeat. One category
            // can fill 0 up to 24 tiles, with 6 each on average.
            int randomIndex=random.nextInt(imageModelArrayList.size());
            String drawable=String.valueOf(imageModelArrayList.get(randomIndex).getDrawable());
            String name=String.valueOf(imageModelArrayList.get(randomIndex).getName());
            imageRandomOnScreen.add(new ImageModel(drawable,name));
        }
        // The adapter gets the very list that dismiss later counts, so the grid order and the
        // counted tiles are the same objects.
        SecondCaptchaAdapter customAdapter = new SecondCaptchaAdapter(this,imageRandomOnScreen,"image");
        simpleGrid.setAdapter(customAdapter);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen counts are rebuilt on every click from the tile list, and the
                // selected counts from selectedImage, so nothing carries over between attempts.
                int carOnscreen=0,bikeOnscreen=0,busOnscreen=0,bridgeOnscreen=0;
                int carSelected=0,bikeSelected=0,busSelected=0,bridgeSelected=0;
                // Each tile is classed by matching its getImage_name() against a category's eight
                // names; a tile matching none adds to no counter.
                for(int f=0;f<imageRandomOnScreen.size();f++){
                    Log.d("lghkhglhl", "onClick: "+imageRandomOnScreen.size());
                    if(imageRandomOnScreen.get(f).getImage_name().equals("c1")||imageRandomOnScreen.get(f).getImage_name().equals("c2")
                   ||imageRandomOnScreen.get(f).getImage_name().equals("c3")||imageRandomOnScreen.get(f).getImage_name().equals("c4")
                   ||imageRandomOnScreen.get(f).getImage_name().equals("c5")||imageRandomOnScreen.get(f).getImage_name().equals("c6")
                   ||imageRandomOnScreen.get(f).getImage_name().equals("c7")||imageRandomOnScreen.get(f).getImage_name().equals("c8")){
                                carOnscreen++;
                    }
                    if(imageRandomOnScreen.get(f).getImage_name().equals("b1")||imageRandomOnScreen.get(f).getImage_name().equals("b2")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("b3")||imageRandomOnScreen.get(f).getImage_name().equals("b4")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("b5")||imageRandomOnScreen.get(f).getImage_name().equals("b6")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("b7")||imageRandomOnScreen.get(f).getImage_name().equals("b8")){
                        bikeOnscreen++;
                    }
                    if(imageRandomOnScreen.get(f).getImage_name().equals("bridge1")||imageRandomOnScreen.get(f).getImage_name().equals("bridge2")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("bridge3")||imageRandomOnScreen.get(f).getImage_name().equals("bridge4")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("bridge5")||imageRandomOnScreen.get(f).getImage_name().equals("bridge6")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("bridge7")||imageRandomOnScreen.get(f).getImage_name().equals("bridge8")){
                        bridgeOnscreen++;
                    }
                    if(imageRandomOnScreen.get(f).getImage_name().equals("bus1")||imageRandomOnScreen.get(f).getImage_name().equals("bus2")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("bus3")||imageRandomOnScreen.get(f).getImage_name().equals("bus4")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("bus5")||imageRandomOnScreen.get(f).getImage_name().equals("bus6")
                            ||imageRandomOnScreen.get(f).getImage_name().equals("bus7")||imageRandomOnScreen.get(f).getImage_name().equals("bus8")){
                        busOnscreen++;
                    }
                }
               // Selections are classed the same way through getS(). Only counts matter, so a
               // duplicate entry in selectedImage counts twice, and which tiles were picked is
               // never compared.
               for(int f=0;f<selectedImage.size();f++){
                    if(selectedImage.get(f).getS().equals("c1")||selectedImage.get(f).getS().equals("c2")
                            ||selectedImage.get(f).getS().equals("c3")||selectedImage.get(f).getS().equals("c4")
                            ||selectedImage.get(f).getS().equals("c5")||selectedImage.get(f).getS().equals("c6")
                            ||selectedImage.get(f).getS().equals("c7")||selectedImage.get(f).getS().equals("c8")){
                        carSelected++;
                    }
                    if(selectedImage.get(f).getS().equals("b1")||selectedImage.get(f).getS().equals("b2")
                            ||selectedImage.get(f).getS().equals("b3")||selectedImage.get(f).getS().equals("b4")
                            ||selectedImage.get(f).getS().equals("b5")||selectedImage.get(f).getS().equals("b6")
                            ||selectedImage.get(f).getS().equals("b7")||selectedImage.get(f).getS().equals("b8")){
                        bikeSelected++;
                    }
                    if(selectedImage.get(f).getS().equals("bridge1")||selectedImage.get(f).getS().equals("bridge2")
                            ||selectedImage.get(f).getS().equals("bridge3")||selectedImage.get(f).getS().equals("bridge4")
                            ||selectedImage.get(f).getS().equals("bridge5")||selectedImage.get(f).getS().equals("bridge6")
                            ||selectedImage.get(f).getS().equals("bridge7")||selectedImage.get(f).getS().equals("bridge8")){
                        bridgeSelected++;
                    }
                    if(selectedImage.get(f).getS().equals("bus1")||selectedImage.get(f).getS().equals("bus2")
                            ||selectedImage.get(f).getS().equals("bus3")||selectedImage.get(f).getS().equals("bus4")
                            ||selectedImage.get(f).getS().equals("bus5")||selectedImage.get(f).getS().equals("bus6")
                            ||selectedImage.get(f).getS().equals("bus7")||selectedImage.get(f).getS().equals("bus8")){
                        busSelected++;
                    }
                }
               // The pass rule compares counts only: the asked category's selected count must
               // equal its on-screen count, and every other selected count must be zero. Example
               // with "car": 5 cars on screen with 5 cars picked and nothing else passes. 5 cars
               // plus 1 bus fails, and so do 4 cars. If no car tile was drawn, an empty selection
               // passes.
               if(qustion_name=="car") {
                   if (carOnscreen == carSelected && bikeSelected == 0 && busSelected == 0&&bridgeSelected==0) {
                       // The success path stops the tone first, then records in the default
                       // preferences that the alarm is off. It then cancels the alarm's
                       // notification and ends the vibration loop before leaving.
                       secondMp.stop();
                       SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
                               (SecondPuzzleActivity.this)
                               .edit();
                       editor.putBoolean("On", false);
                       editor.apply();
                       NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                       mNM.cancel(AlarmService.Notification_id);
                       vibrateRunning = false;
                       setResult(RESULT_OK);
                       Intent intent=new Intent(SecondPuzzleActivity.this, NotificationActivity.class);
                       intent.putExtra("allNews","allNews");
                       // FLAG_ACTIVITY_NEW_TASK starts the next screen in its own task; finish()
                       // then ends this one, which triggers onDestroy to release the player.
                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       startActivity(intent);
                       finish();
                   } else {
                       // On a wrong answer nothing is reset: the same prompt, grid and selection
                       // stay, so the user can change picks and press dismiss again.
                       Toast.makeText(SecondPuzzleActivity.this, "Not all car selected. Try Again", Toast.LENGTH_SHORT).show();
                   }
               }
                if(qustion_name=="bike") {
                    if (bikeOnscreen == bikeSelected && carSelected == 0 && busSelected == 0&&bridgeSelected==0) {
                        secondMp.stop();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
                                (SecondPuzzleActivity.this)
                                .edit();
                        editor.putBoolean("On", false);
                        editor.apply();
                        vibrateRunning = false;
                        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mNM.cancel(AlarmService.Notification_id);
                        setResult(RESULT_OK);
                        Intent intent=new Intent(SecondPuzzleActivity.this, NotificationActivity.class);
                        intent.putExtra("allNews","allNews");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(SecondPuzzleActivity.this, "Not all bike selected. Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
                   if(qustion_name=="bus") {
                       if (busOnscreen == busSelected && bridgeSelected == 0 && carSelected==0&&bikeSelected==0) {
                           secondMp.stop();
                           SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
                                   (SecondPuzzleActivity.this)
                                   .edit();
                           editor.putBoolean("On", false);
                           editor.apply();
                           NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                           mNM.cancel(AlarmService.Notification_id);
                           vibrateRunning = false;
                           setResult(RESULT_OK);
                           Intent intent=new Intent(SecondPuzzleActivity.this, NotificationActivity.class);
                           intent.putExtra("allNews","allNews");
                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           startActivity(intent);
                           finish();
                       } else {
                           Toast.makeText(SecondPuzzleActivity.this, "Not all bus selected. Try Again", Toast.LENGTH_SHORT).show();
                       }
                   }
                if(qustion_name=="bridge") {
                    // Same count rule as the other branches, applied to bridges.
                    if (bridgeOnscreen == bridgeSelected && bridgeSelected==bridgeSelected && carSelected==0&&busSelected==0&&bikeSelected==0) {
                        secondMp.stop();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
                                (SecondPuzzleActivity.this)
                                .edit();
                        editor.putBoolean("On", false);
                        editor.apply();
                        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mNM.cancel(AlarmService.Notification_id);
                        vibrateRunning = false;
                        setResult(RESULT_OK);
                        Intent intent=new Intent(SecondPuzzleActivity.this, NotificationActivity.class);
                        intent.putExtra("allNews","allNews");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(SecondPuzzleActivity.this, "Not all bridge selected. Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Left empty so the back key cannot close the puzzle while the alarm sounds.
     */
    @Override
    public void onBackPressed()
    {

    }
    /**
     * A closed or recreated puzzle ends its vibration and releases its player, so a new instance
     * never leaves the old one sounding.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        vibrateRunning = false;
        secondMp.release();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Bring this task back to the front so the puzzle cannot be left.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.moveTaskToFront(getTaskId(), 0);
     }
        }
