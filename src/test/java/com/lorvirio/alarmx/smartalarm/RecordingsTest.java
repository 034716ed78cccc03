/*
 * Exercises WakeUpActivity's recorder and clip list, and the settings screen's choice of
 * recordings. Both screens read real files in the external-storage "MyFolder" directory.
 * Permissions are granted before each test so neither screen stops to ask. devicePlayers makes
 * ShadowMediaPlayer fail on any call made in the wrong player state, which checks the adapter's
 * play, pause and release order. Each clip is registered with ShadowMediaPlayer by its path so
 * that it either prepares or throws.
 */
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
import android.media.MediaPlayer;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() {
        AlarmLab.sAlarmLab = null;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first test checks that the recorder saves into this directory.
        folder = new File(Environment.getExternalStorageDirectory(), "MyFolder");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File recording(String name) throws Exception {
        // mkdirs creates the directory on first use. Asserting createNewFile catches a name reused
        // within one test.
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
        // The record click sets the static save path.
        File clip = new File(WakeUpActivity.AudioSavePathInDevice);
        assertEquals(folder.getAbsolutePath(), clip.getParentFile().getAbsolutePath());
        assertTrue(clip.getName().endsWith(".3gp"));
        // Creating the file makes stop find a clip to list.
        assertTrue(clip.createNewFile()); // the recorder writes nothing under Robolectric
        screen.findViewById(R.id.stop).performClick();
        // Idling lets the refresh that stop posted run before the count is read.
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(clip.getName(), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // After stopping, the record button is enabled again.
        assertTrue(screen.findViewById(R.id.record).isEnabled());
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() throws Exception {
        File clip = recording("a.3gp");
        WakeUpActivity screen = Robolectric.buildActivity(WakeUpActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recordings);

        row(list, 0, R.id.deleterecording).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(clip.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        deleteRow(list, 0);
        assertFalse(clip.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Players that refuse a call in the wrong state, as a device's do. */
    private static void devicePlayers() {
        // With ASSERT, a call the current player state does not allow fails the test straight
        // away.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    }

    private static View row(RecyclerView list, int position, int view) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    private static void deleteRow(RecyclerView list, int position) {
        row(list, position, R.id.deleterecording).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void unreadableClipDoesNotPlayAndDeletesKeepTheRightRowPlaying() throws Exception {
        devicePlayers();
        // a and b are playable 60-second clips, and c throws an IOException when it is set as the
        // data source.
        for (String name : new String[]{"a.3gp", "b.3gp"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording(name).getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording("c.3gp").getAbsolutePath()), new IOException("unreadable"));
        WakeUpActivity screen = Robolectric.buildActivity(WakeUpActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recordings);
        RecyclerViewRecordingAdapter adapter = (RecyclerViewRecordingAdapter) list.getAdapter();
        // The rows are found by name. unreadable is c's index, and last ends as the higher index
        // of the two readable clips, so it is always at least 1.
        int unreadable = -1, last = -1;
        for (int i = 0; i < 3; i++) {
            if (adapter.recyclerViewItems.get(i).getaName().equals("c.3gp")) unreadable = i; else last = i;
        }
        row(list, unreadable, R.id.ivPlayPause).performClick();
        // A clip that fails to load leaves no player behind.
        assertNull(adapter.mediaPlayer);

        // the last readable row plays; deleting the first row moves it up one
        row(list, last, R.id.ivPlayPause).performClick();
        MediaPlayer playing = adapter.mediaPlayer;
        assertTrue(playing.isPlaying());
        // Deleting row 0 shifts the playing clip up by one. For example, with order a, b, c, last
        // is 1 and b moves to 0. With order c, a, b, last is 2 and b moves to 1.
        deleteRow(list, 0);
        // The playing clip now sits at last - 1. Tapping it pauses the same player, which shows
        // the adapter followed the shift.
        row(list, last - 1, R.id.ivPlayPause).performClick();
        assertTrue(playing == adapter.mediaPlayer && !playing.isPlaying());
        row(list, last - 1, R.id.ivPlayPause).performClick();
        assertTrue(playing.isPlaying());

        // Deleting the playing row releases its player to END, clears mediaPlayer and resets
        // playingPosition to -1.
        deleteRow(list, last - 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertNull(adapter.mediaPlayer);
        assertEquals(-1, adapter.playingPosition);
    }

    @Test
    public void settingsRecordingOptionListsAndChoosesClips() throws Exception {
        devicePlayers();
        DeviceRingtones.install();
        AlarmSettingsActivity settings = Robolectric.buildActivity(AlarmSettingsActivity.class,
                new Intent(app, AlarmSettingsActivity.class).putExtra("GET", "")).setup().get();
        RadioGroup group = settings.findViewById(R.id.radioGroup1);
        // no recordings yet: only the record control shows, and it opens the recorder
        group.check(R.id.radio_recording);
        idle();
        View record = settings.findViewById(R.id.recordNewAudio);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Showing the control starts nothing; only the click below opens the recorder.
        assertNull(shadowOf(app).getNextStartedActivity());
        record.performClick();
        assertEquals(WakeUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        recording("a.3gp");
        recording("b.3gp");
        // Switching to system and back makes the screen list the two new files.
        group.check(R.id.radio_system);
        group.check(R.id.radio_recording);
        idle();
        Spinner spinner = settings.findViewById(R.id.settings_record_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The two clips plus a trailing "Record new Audio" entry make three.
        assertEquals(3, spinner.getAdapter().getCount());
        AudioModel second = (AudioModel) spinner.getAdapter().getItem(1);
        spinner.setSelection(1);
        idle();
        // Choosing a clip saves its path as the alarm's recorded path.
        assertEquals(second.getaPath(), AlarmSettingsFragment1.mAlarm.getRecordedpath());

        AudioModel last = (AudioModel) spinner.getAdapter().getItem(2);
        assertEquals("Record new Audio", last.getaName());
        // Choosing the last entry opens the recorder and leaves the recorded path as it was.
        spinner.setSelection(2);
        idle();
        assertEquals(WakeUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(second.getaPath(), AlarmSettingsFragment1.mAlarm.getRecordedpath());
    }
}
