package com.lorvirio.alarmx.smartalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() {
        AlarmLab.sAlarmLab = null;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder = new File(Environment.getExternalStorageDirectory(), "MyFolder");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File recording(String name) throws Exception {
        folder.mkdirs();
        File f = new File(folder, name);
        assertTrue(f.createNewFile());
        return f;
    }

    @Test
    public void recordThenStopListsTheClip() throws Exception {
        WakeUpActivity screen = Robolectric.buildActivity(WakeUpActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recordings);
        assertEquals(0, list.getAdapter().getItemCount());
        screen.findViewById(R.id.record).performClick();
        File clip = new File(WakeUpActivity.AudioSavePathInDevice);
        assertEquals(folder.getAbsolutePath(), clip.getParentFile().getAbsolutePath());
        assertTrue(clip.getName().endsWith(".3gp"));
        assertTrue(clip.createNewFile()); // the recorder writes nothing under Robolectric
        screen.findViewById(R.id.stop).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(clip.getName(), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(screen.findViewById(R.id.record).isEnabled());
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() throws Exception {
        File clip = recording("a.3gp");
        WakeUpActivity screen = Robolectric.buildActivity(WakeUpActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recordings);
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleterecording);

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(clip.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(clip.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsRecordingOptionListsAndChoosesClips() throws Exception {
        DeviceRingtones.install();
        AlarmSettingsActivity settings = Robolectric.buildActivity(AlarmSettingsActivity.class,
                new Intent(app, AlarmSettingsActivity.class).putExtra("GET", "")).setup().get();
        RadioGroup group = settings.findViewById(R.id.radioGroup1);
        // no recordings yet: only the record control shows, and it opens the recorder
        group.check(R.id.radio_recording);
        idle();
        View record = settings.findViewById(R.id.recordNewAudio);
        assertEquals(View.VISIBLE, record.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        record.performClick();
        assertEquals(WakeUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        recording("a.3gp");
        recording("b.3gp");
        group.check(R.id.radio_system);
        group.check(R.id.radio_recording);
        idle();
        Spinner spinner = settings.findViewById(R.id.settings_record_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(3, spinner.getAdapter().getCount());
        AudioModel second = (AudioModel) spinner.getAdapter().getItem(1);
        spinner.setSelection(1);
        idle();
        assertEquals(second.getaPath(), AlarmSettingsFragment1.mAlarm.getRecordedpath());

        AudioModel last = (AudioModel) spinner.getAdapter().getItem(2);
        assertEquals("Record new Audio", last.getaName());
        spinner.setSelection(2);
        idle();
        assertEquals(WakeUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(second.getaPath(), AlarmSettingsFragment1.mAlarm.getRecordedpath());
    }
}
