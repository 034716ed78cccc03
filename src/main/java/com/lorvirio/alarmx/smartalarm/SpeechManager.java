package com.lorvirio.alarmx.smartalarm;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class SpeechManager {

    public TextToSpeech textToSpeech;
    public Context context;


    public SpeechManager(Context context){
        this.context=context;
    }

    /**
     * Builds a new TextToSpeech engine on each call. Synthesis starts only after the engine
     * reports init, so this returns before the file exists.
     */
    public void speechToFile(String filename, String words, Activity activity) {

        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int i) {

                // An engine that failed to start never calls back, so it is shut down here and
                // the screen closed as after an error.
                if (i != TextToSpeech.SUCCESS) {
                    Toast.makeText(activity, context.getString(R.string.toast_reminder_set_error), Toast.LENGTH_LONG).show();
                    textToSpeech.shutdown();
                    activity.finish();
                    return;
                }

                textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {

                    }

                    @Override
                    public void onDone(String s) {

                        // The engine is shut down and the activity closed only once the utterance
                        // has finished writing.
                        textToSpeech.shutdown();
                        activity.finish();
                    }

                    @Override
                    public void onError(String s) {

                        // Progress callbacks may arrive off the main thread, so the toast is
                        // posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(activity,context.getString(R.string.toast_reminder_set_error),Toast.LENGTH_LONG).show();
                                textToSpeech.shutdown();
                                activity.finish();
                            }
                        });
                    }
                });


                // Setting speed of speaking
                textToSpeech.setSpeechRate(.7f);

                // Setting language
                Locale hindi = new Locale("hi");
                textToSpeech.setLanguage(hindi);

                // Output goes to the app's external files directory under the given name plus
                // .mp3, e.g. "wake" becomes wake.mp3. The rate and language are set first, since
                // the request takes them when it is made.
                File file = new File(context.getExternalFilesDir(null),filename+".mp3");
                textToSpeech.synthesizeToFile(words,null,file,"ttsfile");
            }
        });
    }
}
