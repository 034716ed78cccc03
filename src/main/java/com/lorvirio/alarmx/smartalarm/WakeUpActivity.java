/*
 * Records microphone audio to timestamped 3GP files in MyFolder and lists the folder's files. The
 * record button builds and starts a MediaRecorder, then enables stop. Stop finishes the file,
 * frees the recorder and reloads the list. Because the buttons disable each other, only one
 * recording is active at a time. loadRecordings builds a new RecyclerViewRecordingAdapter on every
 * call.
 */
package com.lorvirio.alarmx.smartalarm;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Records alarm tones into MyFolder on external storage and lists the recordings.
 */
public class WakeUpActivity extends AppCompatActivity {

    /**
     * Path of the latest recording; it is static, so every instance shares it and it outlives this
     * activity.
     */
    public static String AudioSavePathInDevice;

    public MediaRecorder mediaRecorder;
    public RecyclerView recyclerView;
    public File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_up);

        // Both permissions are requested together, with request code 1, when either one is
        // missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyFolder/");
        final Button record = findViewById(R.id.record);
        final Button stop = findViewById(R.id.stop);
        recyclerView = findViewById(R.id.recordings);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Stop starts disabled and is enabled only after start succeeds, so mediaRecorder is
        // non-null whenever stop is clicked.
        stop.setEnabled(false);
        loadRecordings();

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mkdirs does nothing when the folder already exists.
                folder.mkdirs();
                // Each file is named by the start time in milliseconds; for example, a start at
                // 1000 ms writes 1000.3gp.
                AudioSavePathInDevice = new File(folder, System.currentTimeMillis() + ".3gp").getAbsolutePath();
                mediaRecorder = new MediaRecorder();
                // MediaRecorder needs this order: source, output format, encoder, output file,
                // then prepare and start. Any other order throws IllegalStateException.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(AudioSavePathInDevice);
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                } catch (IOException e) {
                    Log.e("WakeUpActivity", "record: " + e.getMessage());
                    // On failure the buttons keep their state, so record stays enabled for another
                    // try.
                    return;
                }
                record.setEnabled(false);
                stop.setEnabled(true);
            }
        });

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                record.setEnabled(true);
                stop.setEnabled(false);
                // Reloaded after stop so that the finished file appears in the list.
                loadRecordings();
            }
        });
    }

    private void loadRecordings() {
        ArrayList<AudioModel> list = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet, which leaves the list empty.
        // The order of the files is not guaranteed.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped.
                if (file.isFile()) {
                    AudioModel audioModel = new AudioModel();
                    audioModel.setaName(file.getName());
                    audioModel.setaPath(file.getAbsolutePath());
                    list.add(audioModel);
                }
            }
        }
        recyclerView.setAdapter(new RecyclerViewRecordingAdapter(list, recyclerView, this));
    }
}
