/*
 * Rings an alarm until the user types the right answer to an arithmetic question, snoozes, or
 * switches to a pattern puzzle. onCreateView reads everything from the host activity's intent: the
 * alarm UUID, repeat data, sound sources, the vibration switch and an operation code. It then
 * turns off a one-shot alarm, starts a looping sound on the shared static player, may start a
 * vibration thread, and draws a question. Digit buttons build answerBuilder, and Set checks it
 * against the answer stored at randomIndex. The static fields mp and vibrateRunning are shared
 * with the vibration thread; every exit path clears the flag and stops the player.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public class AlarmMathFragment extends Fragment {

    /**
     * Operation codes read from the "math" extra. Only DIVIDE changes which question list is used;
     * every other value draws from providerList1.
     */
    public static final int ADD = 0;
    public static final int SUBTRACT = 1;
    public static final int TIMES = 2;
    public static final int DIVIDE = 3;
    /**
     * ans is filled from the question list only when Set is pressed, so it always matches the
     * question shown at that moment.
     */
    public String ans,num1,num2,op;
    public String question,secondQuestion;
    /**
     * Index of the current question. The Set button reads the answer at this index from the list
     * the operation draws from (providerList2 for DIVIDE, else providerList1), so it must change
     * whenever the question text changes.
     */
    public int randomIndex;
    public boolean isSnooze = false;
    /**
     * First read from the string extra "snooze" and then overwritten from "snoozetime" further
     * down. The pattern-puzzle handoff forwards it under the key "picturepath".
     */
    public String snoozetime;
    /**
     * Holds the digits typed so far. It is created after the question is drawn, and every key
     * press redisplays its whole contents in mAnswer.
     */
    public StringBuilder answerBuilder;
    public TextView mAnswer;
    public static boolean flag = false;
    public  String dummyExtra;
    /**
     * Static, so the value from the most recent launch is visible to any instance. It is re-read
     * from the "dismiss" extra on every onCreateView.
     */
    public static boolean isDismiss;
    public static boolean vibrate;
    /**
     * Volatile, so the vibration thread sees a clear made on the UI thread. Set, snooze, change
     * pattern and onDestroy all set it false. The loop checks it between sleeps, so vibration
     * stops within roughly five seconds.
     */
    public static volatile boolean vibrateRunning;
    public SharedPreferences spref;
    /**
     * One player is shared by all instances. onCreate creates it, onCreateView releases and
     * replaces it, and onDestroy releases it.
     */
    public static MediaPlayer mp;
    public Alarm alarm;
    /**
     * Question sources. getMathProblem, the change-question handler and Set must all index the
     * same list with randomIndex, or the answer would belong to a different question.
     */
    public final ProviderList1 providerList1 = new ProviderList1();
    public final ProviderList2 providerList2 = new ProviderList2();
    public String PREF_NAME = "preferences";

   @RequiresApi(api = Build.VERSION_CODES.O_MR1)
   @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mp = new MediaPlayer();
        // These window flags wake the screen, show this screen above the keyguard and keep the
        // display on while the alarm rings.
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        AudioManager am = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Raises the music stream to its maximum because every sound this class plays uses
        // STREAM_MUSIC. The flag value 0 means no volume UI is shown.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Objects.requireNonNull(am).getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The launching intent must carry extras with a UUID under "alarm_extra". Without extras,
        // requireNonNull throws NullPointerException.
        Bundle extras = Objects.requireNonNull(getActivity()).getIntent().getExtras();
        dummyExtra = getActivity().getIntent().getStringExtra("dummy");

        UUID alarmId = (UUID) Objects.requireNonNull(extras).get("alarm_extra");

        // The alarm is loaded once here and reused by the repeat update below and by the snooze
        // handler.
        alarm = AlarmLab.get(getActivity()).getAlarm(alarmId);

        Log.d("flkhljlh", "onCreateView: " +alarm);

        snoozetime = getActivity().getIntent().getStringExtra("snooze");
        isDismiss = getActivity().getIntent().getBooleanExtra("dismiss", false);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_alarm_math, container, false);
        CircleImageView contactimage = view.findViewById(R.id.contactimg);
        LinearLayout linearLayout = view.findViewById(R.id.backlayout);
        Button changeQuestion = view.findViewById(R.id.changeQuestion);
        Button changePattern = view.findViewById(R.id.changrpattern);

        // Defaults: day index 1 and repeat true. A missing "repeat" extra therefore leaves the
        // stored alarm untouched.
        int days = getActivity().getIntent().getIntExtra("days", 1);
        boolean repeat = getActivity().getIntent().getBooleanExtra("repeat", true);
        String repeatDays = getActivity().getIntent().getStringExtra("rdays");

        // For a one-shot alarm, the character at position days is replaced with 'F', and the alarm
        // is switched off and saved. Example: "TTTTTTT" with days 2 becomes "TTFTTTT". A missing
        // "rdays" makes the StringBuilder constructor throw, and days at or beyond the string
        // length makes setCharAt throw.
        if (!repeat){
            StringBuilder sb = new StringBuilder(repeatDays);
            sb.setCharAt(days, 'F');
            alarm.setRepeatDays(sb.toString());

            if (alarm.isActive()) {
                alarm.setIsOn(false);
            }

            AlarmLab.get(getActivity()).updateAlarm(alarm);
        }

        // The player made in onCreate is released before this one replaces it.
        mp.release();
        mp = new MediaPlayer();
        // The music, record and tone extras are each checked in turn against the same player. A
        // non-empty value is loaded, looped and started, and then
        // WakeUpActivity.AudioSavePathInDevice is cleared. An empty string only shows the
        // tone-unavailable toast.
        String musicString = getActivity().getIntent().getStringExtra("music");

        if (musicString != null){
            if (!musicString.isEmpty()){
                Uri musicUri = Uri.parse(musicString);
                Log.d("dfklgkjgk", "onCreateView: " +musicUri);
                try {
                    mp.setDataSource(Objects.requireNonNull(getContext()), musicUri);
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp.prepare();
                    mp.setLooping(true);
                    mp.start();

                    WakeUpActivity.AudioSavePathInDevice = null;

                } catch (IOException e) {
                    // An unreadable URI is logged and told to the user. The puzzle still works.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getActivity(), getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        String recordString = getActivity().getIntent().getStringExtra("record");

        if (recordString != null){
            if (!recordString.isEmpty()){
                Uri musicUri = Uri.parse(recordString);

                try {
                    mp.setDataSource(Objects.requireNonNull(getContext()), musicUri);
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp.prepare();
                    mp.setLooping(true);
                    mp.start();

                    WakeUpActivity.AudioSavePathInDevice = null;

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getActivity(), getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        String toneString = getActivity().getIntent().getStringExtra("tone");

        if (toneString != null){
            if (!toneString.isEmpty()){
                Uri tone = Uri.parse(toneString);

                try {
                    mp.setDataSource(getActivity(), tone);
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp.prepare();
                    mp.setLooping(true);
                    mp.start();

                    WakeUpActivity.AudioSavePathInDevice = null;

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getActivity(), getString(R.string.tone_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        vibrate = getActivity().getIntent().getBooleanExtra("vibrate", false);
        Log.d("jkjkkhjghj", "onCreateView: " +vibrate);

        // The thread asks for a one-second vibration, sleeps five seconds, and repeats until
        // vibrateRunning is false. It takes the vibrator from the static
        // AlarmMathActivity.alarmMathActivity rather than from this fragment. An interrupt is
        // ignored and the loop checks the flag again.
        if (vibrate ){
            vibrateRunning = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run(
                ) {
                    while (vibrateRunning) {
                        Vibrator vibrator = (Vibrator) AlarmMathActivity.alarmMathActivity.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(1000);
                        try {
                            Thread.sleep(5000);
                            if (!vibrateRunning) {
                                break;
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                }
            });
            thread.start();
        }

        Log.d("dlfdfkld", "onCreateView: " +getActivity().getIntent().getBooleanExtra("dismiss", false));

        // A missing extra defaults to SUBTRACT. Any value outside 0–3 takes the default
        // branch.
        int operation = getActivity().getIntent().getIntExtra("math", SUBTRACT);

        // Must run before the question text is set, because it assigns both question and
        // randomIndex, which Set later relies on.
        getMathProblem(operation);
        answerBuilder = new StringBuilder();

        final TextView questionText = view.findViewById(R.id.math_question);
        questionText.setText(question + "=");

        mAnswer = view.findViewById(R.id.math_answer);

        // Each digit key appends one character and redisplays the buffer. For example, pressing 1
        // then 2 shows "12".
        Button b1 = view.findViewById(R.id.math_btn_1);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(1);
                mAnswer.setText(answerBuilder);
            }
        });
        Button b2 = view.findViewById(R.id.math_btn_2);
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(2);
                mAnswer.setText(answerBuilder);
            }
        });
        Button b3 = view.findViewById(R.id.math_btn_3);
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(3);
                mAnswer.setText(answerBuilder);
            }
        });
        Button b4 = view.findViewById(R.id.math_btn_4);
        b4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(4);
                mAnswer.setText(answerBuilder);
            }
        });
        Button b5 = view.findViewById(R.id.math_btn_5);
        b5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(5);
                mAnswer.setText(answerBuilder);
            }
        });
        Button b6 = view.findViewById(R.id.math_btn_6);
        b6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(6);
                mAnswer.setText(answerBuilder);
            }
        });
        Button b7 = view.findViewById(R.id.math_btn_7);
        b7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(7);
                mAnswer.setText(answerBuilder);
            }
        });
        Button b8 = view.findViewById(R.id.math_btn_8);
        b8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                answerBuilder.append(8);
                mAnswer.setText(answerBuilder);
            }
        });

        Button b9 = view.findViewById(R.id.math_btn_9);
        b9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(9);
                mAnswer.setText(answerBuilder);
            }
        });
        Button b0 = view.findViewById(R.id.math_btn_0);
        b0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.append(0);
                mAnswer.setText(answerBuilder);
            }
        });
        Button bDel = view.findViewById(R.id.math_btn_del);
        bDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The length check makes Del do nothing on an empty buffer instead of throwing on
                // index -1.
                if (answerBuilder.length() != 0) {
                    answerBuilder.deleteCharAt(answerBuilder.length() - 1);
                    mAnswer.setText(answerBuilder);
                }
            }
        });
        Button bClear = view.findViewById(R.id.math_btn_clear);
        bClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerBuilder.delete(0, answerBuilder.length());
                mAnswer.setText(answerBuilder);
            }
        });

        Button bSet = view.findViewById(R.id.math_btn_set);
        bSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Log.d("lfklgklf", "onClick: kjkfls");

                // Compared as exact strings, so leading zeros count. If the stored answer is "12",
                // typing "012" is rejected.
                ans = (operation == DIVIDE ? providerList2.details : providerList1.details).get(randomIndex).getAnswer();

                if (ans.equals(answerBuilder.toString())) {

                    // On a correct answer: write "On"=false to default preferences, stop sound and
                    // vibration, cancel the AlarmService notification, stop the service, return
                    // RESULT_OK, open NotificationActivity in a new task, then finish.
                    SharedPreferences mypreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = mypreference.edit();
                    editor.putBoolean("On", false);
                    editor.apply();

                    mp.stop();
                    vibrateRunning = false;

                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(AlarmService.Notification_id);

                    Intent stopventsIntent = new Intent(getActivity(), AlarmService.class);
                    getActivity().stopService(stopventsIntent);
                    Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK);

                    Intent intent = new Intent(getActivity(), NotificationActivity.class);
                    intent.putExtra("allNews", "allNews");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    // A wrong answer leaves the typed digits in place, so the user can fix them
                    // with Del or Clear.
                    Toast.makeText(getActivity(), "Incorrect!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button b10 = view.findViewById(R.id.math_btn_snooze);

        String picturepath = getActivity().getIntent().getStringExtra("picturepath");

        Log.d("dlkflkfl", "onCreateView: " +picturepath);

        // The same "snooze" key is read as a String earlier. A Bundle returns the default value
        // when the stored type does not match, so at most one of the two reads can return a value.
        boolean snoozeOption = getActivity().getIntent().getBooleanExtra("snooze", false);

        if (snoozeOption) {
            b10.setVisibility(View.VISIBLE);
        } else {
            b10.setVisibility(View.GONE);
        }

        // With no picture path, the image view is only made visible and shows whatever its layout
        // supplies. Otherwise the image is loaded from the URI.
        if (picturepath == null){
            contactimage.setVisibility(View.VISIBLE);
        }else {
            contactimage.setImageURI(Uri.parse(picturepath));
        }

        snoozetime = getActivity().getIntent().getStringExtra("snoozetime");

        b10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Snoozing is allowed only while getSnooze() returns 0. Otherwise the snooze-off
                // toast appears, and the sound and vibration keep going.
                alarm.setSnooze1("snooze");
                if (alarm.getSnooze() != 0)
                    Toast.makeText(getActivity(), getString(R.string.snooze_off), Toast.LENGTH_SHORT).show();
                else {

                    mp.stop();
                    vibrateRunning = false;
                    // The snooze value is set before scheduleSnooze is called. Unlike Set, this
                    // path neither stops AlarmService nor sets an activity result.
                    alarm.setSnooze(5);

                    SharedPreferences mypreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = mypreference.edit();
                    editor.putBoolean("On", false);
                    editor.apply();

                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(AlarmService.Notification_id);
                    alarm.scheduleSnooze(getActivity());

                    Objects.requireNonNull(getActivity()).finish();
                }
            }
        });

        changeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // Draws size() times, but only the last draw is kept, so the result is a single
                // uniform pick from the operation's list. An empty list makes nextInt(0) throw
                // IllegalArgumentException.
                ArrayList<ProviderList1.Question> questions = operation == DIVIDE ? providerList2.details : providerList1.details;
                for (int i = 0; i <= questions.size() - 1; i++) {
                    randomIndex = new Random().nextInt(questions.size());
                    question = questions.get(randomIndex).getQuestion();
                    questionText.setText(question + "=");
                }
            }
        });

        changePattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands off to the pattern puzzle and forwards the alarm id and the three sound
                // extras, so the next screen can play the same sound. This fragment's own sound
                // and vibration are stopped before the new activity starts.
                Intent intent = new Intent(getActivity(), FirstPuzzleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("alarm_extra", (UUID) getActivity().getIntent().getExtras().get("alarm_extra"));
                intent.putExtra("picturepath", snoozetime);
                intent.putExtra("tone", toneString);
                intent.putExtra("music", musicString);
                intent.putExtra("record", recordString);

                mp.stop();

                vibrateRunning = false;

                getActivity().setResult(Activity.RESULT_OK);

                startActivity(intent);
                getActivity().finish();
            }
        });

        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen without solving or snoozing ends the sound and the vibration too.
        vibrateRunning = false;
        mp.release();
    }

    /**
     * Takes no arguments, because all input comes from the host activity's intent.
     */
    public static AlarmMathFragment newInstance() {
        return new AlarmMathFragment();
    }

    /**
     * Sets question and randomIndex only. The answer is looked up when Set is pressed. ADD,
     * SUBTRACT, TIMES and unknown values draw from providerList1; DIVIDE draws from
     * providerList2. In every branch the last draw of a loop wins. Either list being empty
     * throws.
     */
    private void getMathProblem(int finalOperation) {

        switch (finalOperation) {

            case ADD:
                for (int i = 0; i <= providerList1.details.size() - 1; i++) {
                    randomIndex = new Random().nextInt(providerList1.details.size());
                    question = providerList1.details.get(randomIndex).getQuestion();
                }
                break;

            case SUBTRACT:
                for (int i = 0; i <= providerList1.details.size() - 1; i++) {
                    randomIndex = new Random().nextInt(providerList1.details.size());
                    question = providerList1.details.get(randomIndex).getQuestion();
                }

                break;

            // TIMES runs the draw loop twice. Only the last draw is kept, so the result is still
            // one pick from providerList1.
            case TIMES:
                for (int i = 0; i <= providerList1.details.size() - 1; i++) {
                    randomIndex = new Random().nextInt(providerList1.details.size());
                    question = providerList1.details.get(randomIndex).getQuestion();
                }
                for (int i = 0; i <= providerList1.details.size() - 1; i++) {
                    randomIndex = new Random().nextInt(providerList1.details.size());
                    question = providerList1.details.get(randomIndex).getQuestion();
                }

                break;

            // DIVIDE is the only case that uses providerList2, which matches the list the Set
            // handler reads for DIVIDE.
            case DIVIDE:

                for (int i = 0; i <= providerList2.details.size() - 1; i++) {
                    randomIndex = new Random().nextInt(providerList2.details.size());
                    question = providerList2.details.get(randomIndex).getQuestion();
                }

                break;

            default:
                for (int i = 0; i <= providerList1.details.size() - 1; i++) {
                    randomIndex = new Random().nextInt(providerList1.details.size());
                    question = providerList1.details.get(randomIndex).getQuestion();
                }
                break;
        }
    }
}
