/*
 * Robolectric tests for voice reminders. VocalAlertReminder stores a row through DBManager, writes
 * a speech file named after the row id, and schedules VocalReminderReciever. The tests also cover
 * how the Main2Activity voice tab and the HomeActivity voice page list rows, how deleting a row
 * also removes its file and alarm, and what the receiver does when a reminder is due. The tests
 * share no setup, so each expects to start from an empty database where the first row gets id "1".
 */
package com.lorvirio.alarmx.smartalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoiceRemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addingStoresSpeaksAndSchedulesTheReminder() {
        // Robolectric builds the form with its fields public, so the test fills them directly.
        VocalAlertReminder screen = Robolectric.buildActivity(VocalAlertReminder.class).setup().get();
        screen.title.setText("Pills");
        screen.description.setText("Blue pill");
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 1);
        due.set(Calendar.HOUR_OF_DAY, 9);
        due.set(Calendar.MINUTE, 5);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        // These clicks only show the two picker fragments. idle then commits their transactions so
        // findFragmentByTag can find them.
        screen.findViewById(R.id.set_time).performClick();
        screen.findViewById(R.id.set_date).performClick();
        idle();
        ((TimePickerFragment1) screen.getSupportFragmentManager().findFragmentByTag("timePicker")).onTimeSet(null, 9, 5);
        ((DatePickerFragment) screen.getSupportFragmentManager().findFragmentByTag("datePicker"))
                .onDateSet(null, due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));

        // Worked out just before the click so that it shares the test's idea of now. It is the
        // elapsed clock plus the wall-clock distance to tomorrow at 09:05.
        long expected = SystemClock.elapsedRealtime() + due.getTimeInMillis() - new Date().getTime();
        screen.findViewById(R.id.button).performClick();
        // the device's speech engine gets ready, then finishes writing the file
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The synthesis result is set before onInit is called, so the synthesis that follows init
        // reports SUCCESS.
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Runs the work queued by init and synthesis, then saves, schedules and finishes.
        idle();

        // The cursor is read without moveToFirst, so getAlarm is expected to return it already on
        // its row.
        Cursor row = new DBManager(app).getAlarm("1");
        assertEquals(1, row.getCount());
        assertEquals("Pills", row.getString(row.getColumnIndex("alarmTitle")));
        assertEquals("Blue pill", row.getString(row.getColumnIndex("alarmText")));
        // alarmDate is stored in yyyy-MM-dd HH:mm form, with minute precision.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(due.getTime()),
                row.getString(row.getColumnIndex("alarmDate")));
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // A 5000 ms tolerance covers the time that passes between working out the expected value
        // and scheduling.
        assertTrue(Math.abs(alarm.triggerAtTime - expected) < 5000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(VocalReminderReciever.class.getName(), fired.getComponent().getClassName());
        // The receiver gets only the row id as a string. The speech file is named after that id.
        assertEquals("1", fired.getStringExtra("ID"));
        assertTrue(new File(app.getExternalFilesDir(null), "1.mp3").exists());
        assertTrue(screen.isFinishing());
        assertEquals(Main2Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void prefilledTimeAndDateAreSavedAndAnUnreadableTimeKeepsTheScreen() {
        VocalAlertReminder screen = Robolectric.buildActivity(VocalAlertReminder.class).setup().get();
        screen.title.setText("Pills");
        // A time that cannot be read makes the save show toast_date_wrong. Nothing is stored or
        // scheduled, and the screen stays open.
        screen.eTime.setText("nine");
        screen.findViewById(R.id.button).performClick();
        idle();
        assertEquals(app.getString(R.string.toast_date_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DBManager(app).getAllAlarms().getCount());
        assertTrue(alarms().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A fresh screen keeps its preset time and date. With only a title set, the save succeeds
        // and moves on to Main2Activity.
        screen = Robolectric.buildActivity(VocalAlertReminder.class).setup().get();
        screen.title.setText("Pills");
        screen.findViewById(R.id.button).performClick();
        assertEquals(1, new DBManager(app).getAllAlarms().getCount());
        assertEquals(1, alarms().size());
        assertEquals(Main2Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceTabShowsTheListAgainOnceAReminderIsAdded() {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        RecyclerView list = main.get().findViewById(R.id.vocal_reminder);
        View empty = ((View) list.getParent()).findViewById(R.id.noReminder);
        // With no rows, the list is hidden.
        assertEquals(View.GONE, list.getVisibility());

        // Adds a row directly, so only a reload can make the tab notice it.
        new DBManager(app).addAlarm("Pills", "Blue pill", new Date());
        // Pausing and resuming reloads the rows. Once one exists, the list shows and the empty
        // message hides.
        main.pause().resume();
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void dueReminderNotifiesAndOpensItsText() throws Exception {
        Calendar due = Calendar.getInstance();
        new DBManager(app).addAlarm("Pills", "Blue pill", due.getTime());
        // missing mp3: a device MediaPlayer throws FileNotFoundException
        Uri sound = Uri.parse("file://" + app.getExternalFilesDir(null) + "/1.mp3");
        // setDataSource throws for this path, which exercises the receiver's path for a speech
        // file that cannot be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, sound), new IOException("missing"));
        Intent intent = new Intent(app, VocalReminderReciever.class)
                .putExtra("ID", "1").putExtra("TITLE", "Pills").putExtra("TEXT", "Blue pill");

        new VocalReminderReciever().onReceive(app, intent);

        // The notification is posted under id 1 with the title and text from the extras.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Pills", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Blue pill", n.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowVocalReminder.class.getName(), opened.getComponent().getClassName());
        // ShowVocalReminder shows the title and text carried by the Intent.
        ShowVocalReminder show = Robolectric.buildActivity(ShowVocalReminder.class, opened).setup().get();
        assertEquals("Pills", ((TextView) show.findViewById(R.id.text1)).getText().toString());
        assertEquals("Blue pill", ((TextView) show.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void deletingInTab3RemovesRowFileAndAlarm() throws IOException {
        VocalAlertReminder host = Robolectric.buildActivity(VocalAlertReminder.class).setup().get();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.HOUR_OF_DAY, 2);
        // addAlarm is given the host activity and schedules one alarm for each row, ids 1 and 2.
        RemindAlarmManager manager = new RemindAlarmManager(app);
        manager.addAlarm("First", "one", due.getTime(), host);
        manager.addAlarm("Second", "two", due.getTime(), host);
        File one = new File(app.getExternalFilesDir(null), "1.mp3");
        File two = new File(app.getExternalFilesDir(null), "2.mp3");
        // Both files are created so the test can check that the delete removes only the first
        // row's file.
        assertTrue(one.createNewFile() && two.createNewFile());
        assertEquals(2, alarms().size());

        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        RecyclerView list = main.findViewById(R.id.vocal_reminder);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("First", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // Deleting the first row removes its database row, its 1.mp3 and its alarm, and leaves the
        // second intact.
        first.findViewById(R.id.delete).performClick();
        idle();

        assertEquals(1, list.getAdapter().getItemCount());
        Cursor rows = new DBManager(app).getAllAlarms();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("Second", rows.getString(rows.getColumnIndex("alarmTitle")));
        assertFalse(one.exists());
        assertTrue(two.exists());
        assertEquals(1, alarms().size());
        // The alarm that remains belongs to row 2.
        assertEquals("2", shadowOf(alarms().get(0).operation).getSavedIntent().getStringExtra("ID"));
    }

    @Test
    public void homeVoicePageShowsOnlyTodays() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        new DBManager(app).addAlarm("Later", "tomorrow's", tomorrow.getTime());
        // Tomorrow's row is left out, so the list is hidden and the empty text shows.
        RecyclerView list = voicePage();
        assertEquals(View.GONE, list.getVisibility());
        TextView empty = ((View) list.getParent()).findViewById(R.id.noReminder);
        assertEquals(View.VISIBLE, empty.getVisibility());

        new DBManager(app).addAlarm("Now", "today's", Calendar.getInstance().getTime());
        // A new HomeActivity is built, so the page reloads and lists only today's row.
        list = voicePage();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("today's", ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());
    }

    /**
     * Builds a fresh HomeActivity on page 3 and returns its voice list after the main looper has
     * idled.
     */
    private RecyclerView voicePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
        idle();
        return home.findViewById(R.id.today_vocal_reminder);
    }
}
