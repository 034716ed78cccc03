/*
 * Decides where the app goes on launch. It first stops any tone left playing by the math or puzzle
 * screens and clears their static vibrate flags, so it shares state with those classes. Then it
 * reads the stored "On" preference. When that is off, HomeActivity opens after two seconds. When
 * it is on, a challenge screen is chosen from the last stored alarm's difficulty and the launching
 * intent's difficulty extra, and that alarm's tone, music and recording paths are passed along.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class Splash_activity extends AppCompatActivity {

    public String PREF_NAME = "preferences";
    public Alarm alarm;
    public int difficulty;
    public boolean alarmOn;
    public Alarm lastAlarm;
    public SharedPreferences spref;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);
        // The alarm_extra values below carry this new Alarm's ID, while the tone and paths come
        // from lastAlarm.
        alarm =new Alarm();
        if(AlarmMathFragment.mp != null ) {
            AlarmMathFragment.vibrate = false;

            AlarmMathFragment.mp.stop();
        }
        if(FirstPuzzleActivity.secondMp != null ) {
            FirstPuzzleActivity.vibrate = false;
            FirstPuzzleActivity.secondMp.stop();
        }
        if(SecondPuzzleActivity.secondMp != null ) {
            SecondPuzzleActivity.vibrate = false;
            SecondPuzzleActivity.secondMp.stop();

        }
        // A missing extra defaults to 0, which, with a stored difficulty of 0, selects the math
        // screen.
        difficulty= getIntent().getIntExtra("difficulty",0);
        Log.d("dkcjklbklb", "onCreate: "+difficulty);
        List<Alarm> alarmArrayList = AlarmLab.get(this).getAlarms();

        // Walks the whole list so that lastAlarm ends as its final entry; for example, three
        // alarms leave the third, and no alarms leave it null.
        for (int k = 0; k < alarmArrayList.size(); k++) {
            lastAlarm = alarmArrayList.get(k);
        }
        // The flag comes from the default shared preferences rather than PREF_NAME or spref, and
        // reads false when never written.
        alarmOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("On", false);

        if (alarmOn){


        // Stored 0 with extra 0 opens AlarmMathActivity, and every other pair with stored 0 or 1
        // opens FirstPuzzleActivity. Any other stored difficulty starts nothing and leaves the
        // splash on screen.
        if(lastAlarm.getDifficulty() == 0){
                 if(difficulty == 0){
                     Intent intent =new Intent(this, AlarmMathActivity.class);
                     // Repeats the walk above, so lastAlarm is again the list's final entry.
                     for( int i=0;i<alarmArrayList.size();i++){
                         lastAlarm =alarmArrayList.get(i);
                     }
                     intent.putExtra("alarm_extra", alarm.getId());
                     intent.putExtra("tone", lastAlarm.getAlarmTone());
                     intent.putExtra("music", lastAlarm.getAudiopath());
                     intent.putExtra("record", lastAlarm.getRecordedpath());
                     // Only this branch passes the picture path; the stored-1 branches pass the
                     // active flag instead, and the next branch passes neither.
                     intent.putExtra("picturepath",lastAlarm.getImagpath());
                     startActivity(intent);
                     // finishAffinity closes this screen and the activities below it in the task,
                     // so Back does not return to them.
                     finishAffinity();
                 }
                 else{
                     Intent intent =new Intent(this, FirstPuzzleActivity.class);
                     for( int i=0;i<alarmArrayList.size();i++){
                         lastAlarm =alarmArrayList.get(i);
                     }
                     intent.putExtra("alarm_extra", alarm.getId());
                     intent.putExtra("tone", lastAlarm.getAlarmTone());
                     intent.putExtra("music", lastAlarm.getAudiopath());
                     intent.putExtra("record", lastAlarm.getRecordedpath());
                     startActivity(intent);
                     // Unlike the other branches, this one calls finish, which closes only the
                     // splash.
                     finish();
                 }


            }
            else  if(lastAlarm.getDifficulty() == 1){
                 if(difficulty == 0){
                     Intent intent =new Intent(this, FirstPuzzleActivity.class);
                     for( int i=0;i<alarmArrayList.size();i++){
                         lastAlarm =alarmArrayList.get(i);
                     }
                     intent.putExtra("alarm_extra", alarm.getId());
                     intent.putExtra("tone", lastAlarm.getAlarmTone());
                     intent.putExtra("music", lastAlarm.getAudiopath());
                     intent.putExtra("record", lastAlarm.getRecordedpath());
                     intent.putExtra("active",lastAlarm.isActive());
                     startActivity(intent);
                     finishAffinity();
                 }
                 else{
                     Intent intent =new Intent(this, FirstPuzzleActivity.class);
                     for( int i=0;i<alarmArrayList.size();i++){
                         lastAlarm =alarmArrayList.get(i);
                     }
                     intent.putExtra("alarm_extra", alarm.getId());
                     intent.putExtra("tone", lastAlarm.getAlarmTone());
                     intent.putExtra("music", lastAlarm.getAudiopath());
                     intent.putExtra("record", lastAlarm.getRecordedpath());
                     intent.putExtra("active",lastAlarm.isActive());
                     startActivity(intent);
                     finishAffinity();
                 }

                }
        }
        else{

            // The no-argument Handler posts to the main thread's looper, since onCreate runs
            // there; finish afterwards keeps the splash off the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Splash_activity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            },2000);

        }
    }
}
