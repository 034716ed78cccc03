/*
 * Robolectric tests that drive the task and reminder screens from end to end. They check what
 * AddEvent writes to ReminderDatabase, the AlarmManager entry it schedules for TimeAlarm, how the
 * boot broadcast schedules entries again, how the tabs and home pages filter rows, and what
 * TimeAlarm does when an alarm fires. setUp clears three static fields and opens a database for
 * each test. Rows come either from the AddEvent UI, through pick and save, or straight from add.
 * Scheduled alarms are then read from the AlarmManager shadow and checked with assertDueAt and
 * fired.
 */
package com.lorvirio.alarmx.smartalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private Application app;
    private ReminderDatabase db;

    @Before
    public void setUp() {
        // These statics outlive a single test, so without resetting them a list, lab or player
        // left by an earlier test would still be there in the next one.
        AlarmLab.sAlarmLab = null;
        Tab1.list1 = null;
        TimeAlarm.mp = null;
        // Sets up the ringtones that uri(n) refers to by index.
        // withNoDeviceSoundsAReminderIsSavedAndRingsSilently replaces them through none().
        DeviceRingtones.install();
        app = RuntimeEnvironment.getApplication();
        // A new database helper over the test's application, so row ids and counts begin from an
        // empty store.
        db = new ReminderDatabase(app);
    }

    /**
     * Keeps the current time of day and only moves the date, so it is used where the tests need
     * just the date string.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    /**
     * Seconds and milliseconds are zeroed to match the minute precision of the pickers. For
     * example, at(1, 12, 30) is tomorrow at 12:30:00.000.
     */
    private static Calendar at(int offset, int hour, int minute) {
        Calendar c = day(offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Uses the dd-MM-yyyy form that rows store in getDate, so the assertions can compare strings
     * directly.
     */
    private static String date(Calendar c) {
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /**
     * Inserts a row without the AddEvent screen, so no alarm is scheduled. Time is fixed at "10:00
     * AM" and the tone at uri(1). The returned id is what later tests expect as the row id and as
     * the PendingIntent request code.
     */
    private int add(String event, String date, String check) {
        return db.addReminder(new ListingsModel(event, date, "10:00 AM", check, DeviceRingtones.uri(1).toString()));
    }

    /** Picks the date and time through AddEvent's own picker dialogs. */
    private static void pick(AddEvent a, Calendar d, int hour, int minute) {
        // A null date skips the date dialog, so the activity keeps its current date. The update
        // test relies on this to keep the stored day.
        if (d != null) {
            a.findViewById(R.id.set_date).performClick();
            // The click is expected to show the dialog at once, which makes the latest dialog the
            // one just opened.
            DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dd.updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
            // Invoking the positive button hands the updated date to the activity's listener, just
            // as pressing OK would.
            dd.onClick(dd, DialogInterface.BUTTON_POSITIVE);
        }
        a.findViewById(R.id.set_time).performClick();
        TimePickerDialog td = (TimePickerDialog) ShadowDialog.getLatestDialog();
        td.updateTime(hour, minute);
        td.onClick(td, DialogInterface.BUTTON_POSITIVE);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The alarm fires after the wall-clock distance to the moment, on the elapsed-realtime clock. */
    private static void assertDueAt(Calendar moment, ScheduledAlarm alarm) {
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The trigger is now on the elapsed clock plus the wall-clock distance to the moment. For
        // a moment two hours ahead, that is elapsedRealtime() + 7,200,000. The 5000 ms tolerance
        // covers the time that passes between scheduling and this check.
        long expected = SystemClock.elapsedRealtime() + moment.getTimeInMillis() - System.currentTimeMillis();
        assertEquals(expected, alarm.getTriggerAtMs(), 5000);
    }

    private static Intent fired(ScheduledAlarm alarm) {
        // Reads the Intent saved inside the PendingIntent, which is what the receiver would get
        // when the alarm fires.
        Intent i = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TimeAlarm.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        // Returns the first attached fragment of the type. Fails with an AssertionError when none
        // is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static List<String> events(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's backing list rather than the views, so the order is the adapter's
        // data order.
        for (ListingsModel m : ((ListingsAdapter) rv.getAdapter()).list) out.add(m.getEvent());
        return out;
    }

    @Test
    public void saveStoresReminderAndSchedulesTimeAlarmAtPickedMoment() {
        // The "today" extra matches what Main2Activity's add button sends, as checked in
        // tabsSplitRowsByNotifyFlagAndAddOpensAddEvent.
        AddEvent a = Robolectric.buildActivity(AddEvent.class, new Intent(app, AddEvent.class).putExtra("today", "today")).setup().get();
        ((EditText) a.findViewById(R.id.event)).setText("Dentist");
        // Turning the switch on marks the row as a reminder and shows the tone spinner.
        a.findViewById(R.id.switch1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tonespinner).getVisibility());
        ((Spinner) a.findViewById(R.id.settings_tone_spinner)).setSelection(1);
        // 12 o'clock takes setOneTimeAlarm's noon shift (hh reads "12" as midnight)
        Calendar moment = at(1, 12, 30);
        // The date dialog sets tomorrow, and the time dialog sets 12:30.
        pick(a, moment, 12, 30);

        // The save button stores the row, schedules the alarm, starts Main2Activity and finishes.
        a.findViewById(R.id.button).performClick();

        ArrayList<ListingsModel> rows = db.getAllReminders();
        assertEquals(1, rows.size());
        ListingsModel row = rows.get(0);
        assertEquals("Dentist", row.getEvent());
        assertEquals(date(moment), row.getDate());
        assertEquals("12:30 PM", row.getTime());
        // The notify flag is kept as the string "true", not a boolean.
        assertEquals("true", row.isCheck());
        // Spinner position 1 is expected to store uri(2), one index above the selection.
        assertEquals(DeviceRingtones.uri(2).toString(), row.getTone());

        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertDueAt(moment, alarm);
        Intent i = fired(alarm);
        assertEquals("Dentist", i.getStringExtra("event"));
        assertEquals(DeviceRingtones.uri(2).toString(), i.getStringExtra("tone"));
        // After saving, the next screen must be Main2Activity.
        assertEquals(Main2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyEventSavesNothingAndSwitchOffSavesATask() {
        // Built without extras, so this is a plain add, not an update.
        AddEvent a = Robolectric.buildActivity(AddEvent.class).setup().get();
        Calendar moment = at(1, 15, 5);
        pick(a, moment, 15, 5);

        // With the event text empty, the save only shows a toast. There is no row, no alarm and no
        // navigation, and the screen stays open.
        a.findViewById(R.id.button).performClick();
        assertEquals("Fill Up The Input fields", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getRemindersCount());
        assertTrue(alarms().isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.event)).setText("Buy milk");
        // The switch was never clicked, so the row is a task: the flag is "false" and the alarm's
        // tone extra is the literal "task".
        a.findViewById(R.id.button).performClick();
        ListingsModel row = db.getAllReminders().get(0);
        assertEquals("Buy milk", row.getEvent());
        assertEquals("false", row.isCheck());
        // The 24-hour pick 15:05 is stored as "3:05 PM", with no leading zero on the hour.
        assertEquals("3:05 PM", row.getTime());
        ScheduledAlarm alarm = alarms().get(0);
        assertDueAt(moment, alarm);
        assertEquals("task", fired(alarm).getStringExtra("tone"));
    }

    /**
     * Fills in AddEvent the way a user would and presses save. The hour is passed in 24-hour form
     * from HOUR_OF_DAY.
     */
    private void save(String event, Calendar moment, boolean notify) {
        AddEvent a = Robolectric.buildActivity(AddEvent.class).setup().get();
        ((EditText) a.findViewById(R.id.event)).setText(event);
        if (notify) a.findViewById(R.id.switch1).performClick();
        pick(a, moment, moment.get(Calendar.HOUR_OF_DAY), moment.get(Calendar.MINUTE));
        a.findViewById(R.id.button).performClick();
    }

    @Test
    public void bootSchedulesAgainTheRemindersAndTasksStillAhead() {
        // One reminder tomorrow at 23:05 and one task the day after at 09:40, both still ahead.
        Calendar reminder = at(1, 23, 5), task = at(2, 9, 40);
        save("Take tablets", reminder, true);
        save("Water the plants", task, false);
        // A reminder dated yesterday, which must not be scheduled again.
        add("Past", date(day(-1)), "true");
        // A task for tomorrow with time "19:10 PM" and a null tone. The loop below expects it to
        // get no alarm.
        db.addReminder(new ListingsModel("Prefilled", date(day(1)), "19:10 PM", "false", null));
        // a restart forgets every AlarmManager entry
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelling every entry means the only alarms left after the broadcast are the ones the
        // boot handling creates.
        for (ScheduledAlarm alarm : alarms()) am.cancel(alarm.operation);

        // setPackage sends the broadcast to this app's own receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Runs the receiver work queued on the main looper before the alarms are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, alarms().size());
        for (ListingsModel row : db.getAllReminders()) {
            ScheduledAlarm alarm = null;
            // Each alarm is matched to its row because the PendingIntent's request code equals the
            // row id.
            for (ScheduledAlarm a : alarms()) if (shadowOf(a.operation).getRequestCode() == row.getID()) alarm = a;
            boolean isReminder = row.getEvent().equals("Take tablets");
            if (!isReminder && !row.getEvent().equals("Water the plants")) {
                assertNull(row.getEvent(), alarm);
                continue;
            }
            assertDueAt(isReminder ? reminder : task, alarm);
            Intent i = fired(alarm);
            assertEquals(row.getEvent(), i.getStringExtra("event"));
            assertEquals(row.getDate(), i.getStringExtra("date"));
            // The time extra is hour and minute without zero padding, so 23:05 arrives as "23:5"
            // and 09:40 as "9:40".
            assertEquals(isReminder ? "23:5" : "9:40", i.getStringExtra("time"));
            // The reminder keeps its stored tone, and the task gets "task".
            assertEquals(isReminder ? DeviceRingtones.uri(1).toString() : "task", i.getStringExtra("tone"));
        }
    }

    @Test
    public void tabsSplitRowsByNotifyFlagAndAddOpensAddEvent() {
        add("Task A", date(day(0)), "false");
        add("Reminder B", date(day(1)), "true");
        add("Task C", date(day(2)), "false");
        Main2Activity m = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Lets the fragments load their lists before the adapters are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Tab1 holds rows flagged "false" and Tab2 rows flagged "true". Adapter order is not
        // asserted for tasks.
        List<String> tasks = events(list(fragment(m, Tab1.class), R.id.events));
        assertEquals(2, tasks.size());
        assertTrue(tasks.contains("Task A") && tasks.contains("Task C"));
        assertEquals(List.of("Reminder B"), events(list(fragment(m, Tab2.class), R.id.add_reminder)));

        // The add button opens AddEvent with the same "today" extra used in
        // saveStoresReminderAndSchedulesTimeAlarmAtPickedMoment.
        m.findViewById(R.id.add_task).performClick();
        Intent add = shadowOf(m).getNextStartedActivity();
        assertEquals(AddEvent.class.getName(), add.getComponent().getClassName());
        assertEquals("today", add.getStringExtra("today"));
    }

    @Test
    public void reminderRowOpensUpdateModeAndUpdateRewritesAndReschedules() {
        int id = add("Old text", date(day(1)), "true");
        Main2Activity m = Robolectric.buildActivity(Main2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The only reminder row is child 0 of Tab2's list. Clicking it opens AddEvent in update
        // mode.
        list(fragment(m, Tab2.class), R.id.add_reminder).getChildAt(0).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(AddEvent.class.getName(), open.getComponent().getClassName());
        // The update extra, the row id and the "reminder" kind are what AddEvent uses to load the
        // row and choose the update button.
        assertEquals("update", open.getStringExtra("update"));
        assertEquals(id, open.getIntExtra("id", -1));
        assertEquals("reminder", open.getStringExtra("string"));

        // Starting AddEvent with that Intent fills the form from the stored row.
        AddEvent a = Robolectric.buildActivity(AddEvent.class, open).setup().get();
        EditText event = a.findViewById(R.id.event);
        assertEquals("Old text", event.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.update).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.button).getVisibility());
        // The switch starts checked because the loaded row is flagged "true".
        assertTrue(AddEvent.getSwitch().isChecked());

        event.setText("New text");
        Calendar moment = at(1, 9, 45);
        // Only the time changes. The stored date, tomorrow, is kept, which is why moment uses day
        // offset 1.
        pick(a, null, 9, 45);
        // The update button rewrites the row in place, so the count stays 1 and the id is
        // unchanged.
        a.findViewById(R.id.update).performClick();

        assertEquals(1, db.getRemindersCount());
        ListingsModel row = db.getAllReminders().get(0);
        assertEquals(id, row.getID());
        assertEquals("New text", row.getEvent());
        assertEquals("9:45 AM", row.getTime());
        assertEquals(date(day(1)), row.getDate());
        assertEquals("true", row.isCheck());
        ScheduledAlarm alarm = alarms().get(0);
        assertDueAt(moment, alarm);
        assertEquals("New text", fired(alarm).getStringExtra("event"));
        assertEquals(DeviceRingtones.uri(1).toString(), fired(alarm).getStringExtra("tone"));
        // Reusing the row id as request code makes the new PendingIntent match the row's earlier
        // one.
        assertEquals(id, shadowOf(alarm.operation).getRequestCode());
        assertEquals(Main2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowDeleteRemovesItFromListAndDatabase() {
        add("Keep", date(day(0)), "false");
        add("Drop", date(day(0)), "false");
        Main2Activity m = Robolectric.buildActivity(Main2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list(fragment(m, Tab1.class), R.id.events);
        // The position in the adapter list is used as the child index, which expects the children
        // to be laid out in adapter order.
        int drop = events(rv).indexOf("Drop");
        rv.getChildAt(drop).findViewById(R.id.row_delete).performClick();

        // The row disappears from the adapter's list and from the database.
        assertEquals(List.of("Keep"), events(rv));
        assertEquals(1, db.getRemindersCount());
        assertEquals("Keep", db.getAllReminders().get(0).getEvent());
    }

    @Test
    public void homeListsShowOnlyTodaysTasksAndReminders() {
        add("Task today", date(day(0)), "false");
        add("Reminder today", date(day(0)), "true");
        add("Task tomorrow", date(day(1)), "false");
        add("Reminder yesterday", date(day(-1)), "true");
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) h.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Only rows dated today appear, split by the notify flag. Tomorrow's task and yesterday's
        // reminder are left out.
        assertEquals(List.of("Task today"), events(list(fragment(h, TaskFragment.class), R.id.events)));
        assertEquals(List.of("Reminder today"), events(list(fragment(h, ReminderFragment.class), R.id.add_reminder)));
    }

    @Test
    public void timeAlarmNotifiesOpensMessageAndPlaysToneOnlyForReminders() {
        // The tone "task" means the receiver creates no player.
        Intent task = new Intent(app, TimeAlarm.class).putExtra("event", "Buy milk")
                .putExtra("time", "15:5").putExtra("date", "01-01-2030").putExtra("tone", "task");
        new TimeAlarm().onReceive(app, task);
        assertNull(TimeAlarm.mp);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts its notification under id 123, with the event as its content text.
        assertEquals("Buy milk", shadowOf(shadowOf(nm).getNotification(123)).getContentText().toString());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowReminderMessage.class.getName(), open.getComponent().getClassName());
        assertEquals("Buy milk", open.getStringExtra("event"));
        assertEquals("01-01-2030", open.getStringExtra("date"));
        ShowReminderMessage msg = Robolectric.buildActivity(ShowReminderMessage.class, open).setup().get();
        // ShowReminderMessage puts the event after a fixed prefix.
        assertEquals("Your Schedule Reminder is:Buy milk", ((TextView) msg.findViewById(R.id.eventname)).getText().toString());

        // a tone longer than the 10 s the receiver lets it play
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, DeviceRingtones.uri(1)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        new TimeAlarm().onReceive(app, new Intent(task).putExtra("tone", DeviceRingtones.uri(1).toString()));
        assertTrue(TimeAlarm.mp.isPlaying());
        // Still playing at 9 s, and stopped once the clock reaches 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertTrue(TimeAlarm.mp.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(TimeAlarm.mp.isPlaying());
        // Each delivery starts ShowReminderMessage again.
        assertEquals(ShowReminderMessage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoDeviceSoundsAReminderIsSavedAndRingsSilently() {
        // With no device sounds, the tone spinner has nothing to pick, and the saved tone is null.
        DeviceRingtones.none();
        AddEvent a = Robolectric.buildActivity(AddEvent.class).setup().get();
        ((EditText) a.findViewById(R.id.event)).setText("Dentist");
        a.findViewById(R.id.switch1).performClick();
        Calendar moment = at(1, 10, 30);
        pick(a, moment, 10, 30);
        a.findViewById(R.id.button).performClick();

        ListingsModel row = db.getAllReminders().get(0);
        assertEquals("true", row.isCheck());
        assertNull(row.getTone());
        ScheduledAlarm alarm = alarms().get(0);
        assertDueAt(moment, alarm);
        // Delivers the scheduled Intent by hand. A null tone leaves TimeAlarm.mp unset, so the
        // reminder only notifies.
        new TimeAlarm().onReceive(app, fired(alarm));
        assertNull(TimeAlarm.mp);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Dentist", shadowOf(shadowOf(nm).getNotification(123)).getContentText().toString());
    }

    @Test
    public void imageTableStoresPathsByIdAndAnUpgradeEmptiesBothTables() {
        // An Alarm object is used only to carry the path into the image table.
        Alarm picture = new Alarm();
        picture.setImagpath("/sdcard/wake.png");
        int id = db.addImagePath(picture);
        assertEquals("/sdcard/wake.png", db.getImagePath(id).getImagpath());
        // getName returns the stored path for an image row.
        assertEquals("/sdcard/wake.png", db.getName(id));
        // addid stores the number as text in the same table, so getName gives "7".
        int other = db.addid(7);
        assertEquals("7", db.getName(other));
        assertEquals("/sdcard/wake.png", db.getName(id));
        // An id with no row gives the string "not found" instead of null.
        assertEquals("not found", db.getName(other + 1));

        add("Task", date(day(0)), "false");
        // Upgrading from version 1 to 2 empties both the image table and the reminders table.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals("not found", db.getName(id));
        assertEquals(0, db.getRemindersCount());
    }
}
