/*
 * Drives the alarm flows under Robolectric. Each test clicks through the home list and the
 * settings screen, picks menu items, and then reads back what AlarmLab stored and what the shadow
 * AlarmManager holds. Before each test, setUp resets the statics that outlive a single test,
 * installs the fake ringtone provider and captures one start time. Every expected ring time is
 * built from that start time, so the values stay stable while the test runs. Helpers save alarms
 * without the UI, open settings from the intent the list fired, and confirm that exactly one ring
 * is pending and that it targets AlarmReceiver for the expected alarm.
 */
package com.lorvirio.alarmx.smartalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private Application app;
    private AlarmManager am;
    /**
     * Captured once per test, so minute() measures every expected time from the same base even if
     * the clock passes a minute boundary during the test.
     */
    private Calendar start;

    @Before
    public void setUp() {
        // These statics survive from one test to the next in the same process, so they are cleared
        // before any screen is built.
        AlarmLab.sAlarmLab = null;
        AlarmSettingsFragment1.picturePath = null;
        app = RuntimeEnvironment.getApplication();
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // With this provider installed the device reports two tones, and the first,
        // DeviceRingtones.uri(1), is the tone a new alarm is expected to get.
        DeviceRingtones.install();
        start = Calendar.getInstance();
    }

    /** A whole minute relative to the test's start, so a minute ticking over mid-test changes nothing. */
    private Calendar minute(int addMinutes, int addDays) {
        // Minutes are added before seconds and milliseconds are zeroed, and days are added last.
        // For example, a start of 10:59:30 with addMinutes 120 becomes 12:59:30 and then
        // 12:59:00.000. Adding DAY_OF_YEAR keeps that wall-clock time and rolls into the next year
        // when needed.
        Calendar c = (Calendar) start.clone();
        c.add(Calendar.MINUTE, addMinutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, addDays);
        return c;
    }

    /**
     * Builds a seven-letter mask in Sunday-first order with only c's day set to 'T'. DAY_OF_WEEK
     * is 1 for Sunday, so a Wednesday (4) gives "FFFTFFF".
     */
    private static String onlyDay(Calendar c) {
        StringBuilder days = new StringBuilder("FFFFFFF");
        days.setCharAt(c.get(Calendar.DAY_OF_WEEK) - 1, 'T');
        return days.toString();
    }

    /**
     * Adds the alarm straight to AlarmLab without going through any screen. Only an alarm that is
     * on gets scheduled, so an off one leaves AlarmManager empty.
     */
    private Alarm store(Calendar at, boolean on) {
        Alarm alarm = new Alarm();
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(at.get(Calendar.MINUTE));
        alarm.setIsOn(on);
        AlarmLab.get(app).addAlarm(alarm);
        if (on) {
            alarm.scheduleAlarm(app);
        }
        return alarm;
    }

    /** The one ring in AlarmManager: checks it goes to AlarmReceiver for that alarm, gives its time. */
    private long onlyRing(Alarm alarm) {
        // Requiring exactly one entry catches both a missing ring and a duplicate left over from
        // rescheduling.
        List<ScheduledAlarm> rings = shadowOf(am).getScheduledAlarms();
        assertEquals(1, rings.size());
        Intent sent = shadowOf(rings.get(0).operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), sent.getComponent().getClassName());
        // The pending intent's saved intent carries the alarm's id under "alarm_extra". This ties
        // the ring to this particular alarm, not just to any alarm.
        assertEquals(alarm.getId(), sent.getSerializableExtra("alarm_extra"));
        return rings.get(0).getTriggerAtMs();
    }

    private HomeActivity home() {
        // setup() takes the activity through create, start, resume and visible, so the list rows
        // already exist when findViewById is called.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens the settings screen with the intent the list just started. */
    private AlarmSettingsFragment1 settingsFromList() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start.
        // Opening settings a second time needs a second click first.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmSettingsActivity.class.getName(), started.getComponent().getClassName());
        AlarmSettingsActivity activity = Robolectric.buildActivity(AlarmSettingsActivity.class, started).setup().get();
        // The cast fails if the activity holds some other fragment in R.id.fragment_container.
        return (AlarmSettingsFragment1) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private MenuBuilder menu(AlarmSettingsFragment1 fragment) {
        // Inflates the fragment's own options menu into a standalone MenuBuilder, which gives the
        // test real menu items to query and select. Each call builds a fresh menu.
        MenuBuilder menu = new MenuBuilder(fragment.getActivity());
        fragment.onCreateOptionsMenu(menu, fragment.getActivity().getMenuInflater());
        return menu;
    }

    private void select(AlarmSettingsFragment1 fragment, int item) {
        // Checks two things: that the fragment handled the item, and that the item closed the
        // screen. Done and delete are both expected to close it.
        assertTrue(fragment.onOptionsItemSelected(menu(fragment).findItem(item)));
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void addFromListDoneStoresItOnWithItsRing() {
        home().findViewById(R.id.add_alarm).performClick();
        AlarmSettingsFragment1 settings = settingsFromList();
        // A new alarm has nothing to delete, so the delete item is hidden.
        assertFalse(menu(settings).findItem(R.id.fragment_settings_delete).isVisible());
        Calendar at = minute(120, 0);
        // Delivers the time picker's result as if the picker dialog had returned, using the hour
        // and minute extras the fragment reads.
        settings.onActivityResult(AlarmSettingsFragment1.REQUEST_TIME, Activity.RESULT_OK, new Intent()
                .putExtra("com.bignerdranch.android.criminalintent.hour", at.get(Calendar.HOUR_OF_DAY))
                .putExtra("com.bignerdranch.android.criminalintent.minute", at.get(Calendar.MINUTE)));
        select(settings, R.id.fragment_settings_done);

        List<Alarm> alarms = AlarmLab.get(app).getAlarms();
        assertEquals(1, alarms.size());
        Alarm saved = alarms.get(0);
        assertTrue(saved.isOn());
        assertEquals(DeviceRingtones.uri(1).toString(), saved.getAlarmTone());
        // Along with the tone, a snooze of 5 is the default a new alarm is saved with.
        assertEquals(5, saved.getSnooze());
        // minute(120, 0) is two hours after the start, on the same day, so the ring falls at that
        // exact minute with zero seconds.
        assertEquals(at.getTimeInMillis(), onlyRing(saved));
    }

    @Test
    public void editFromRowDoneUpdatesItAndMovesItsRing() {
        Alarm alarm = store(minute(-60, 0), true);
        HomeActivity home = home();
        ((View) home.findViewById(R.id.alarm_item_time).getParent()).performClick();
        AlarmSettingsFragment1 settings = settingsFromList();
        // An existing alarm can be deleted, so the delete item shows.
        assertTrue(menu(settings).findItem(R.id.fragment_settings_delete).isVisible());
        View page = settings.getView();
        page.findViewById(R.id.settings_vibrate_switch).performClick();
        page.findViewById(R.id.settings_repeat_switch).performClick();
        // The stored time has already passed today, so without repeat days the ring would be
        // tomorrow. Marking only the weekday three days ahead must move the ring to that day.
        Calendar next = minute(-60, 3);
        // Indexes the day toggles by DAY_OF_WEEK - 1 in Sunday-first order, the same order onlyDay
        // uses.
        page.findViewById(new int[]{R.id.set_repeat_sun, R.id.set_repeat_mon, R.id.set_repeat_tue, R.id.set_repeat_wed,
                R.id.set_repeat_thu, R.id.set_repeat_fri, R.id.set_repeat_sat}[next.get(Calendar.DAY_OF_WEEK) - 1]).performClick();
        select(settings, R.id.fragment_settings_done);

        assertEquals(1, AlarmLab.get(app).getAlarms().size());
        Alarm saved = AlarmLab.get(app).getAlarm(alarm.getId());
        assertTrue(saved.isVibrate());
        assertTrue(saved.isRepeat());
        assertEquals(onlyDay(next), saved.getRepeat());
        assertTrue(saved.isOn());
        assertEquals(next.getTimeInMillis(), onlyRing(saved));
    }

    @Test
    public void editDoneKeepsTheGallerySoundWhenNoToneIsPicked() {
        Alarm alarm = store(minute(60, 0), true);
        alarm.setAudiopath("/sdcard/Music/wake.mp3");
        AlarmLab.get(app).updateAlarm(alarm);
        ((View) home().findViewById(R.id.alarm_item_time).getParent()).performClick();
        AlarmSettingsFragment1 settings = settingsFromList();
        // Runs whatever the screen posted to the main looper, so Done acts on the screen in its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        select(settings, R.id.fragment_settings_done);

        Alarm saved = AlarmLab.get(app).getAlarm(alarm.getId());
        assertEquals("/sdcard/Music/wake.mp3", saved.getAudiopath());
        // No tone was chosen, so the tone stays null while the audio path set before opening is
        // kept.
        assertNull(saved.getAlarmTone());
    }

    @Test
    public void withNoDeviceSoundsTestAndDoneStillWork() {
        // Replaces the provider so every tone query returns no rows.
        DeviceRingtones.none();
        home().findViewById(R.id.add_alarm).performClick();
        AlarmSettingsFragment1 settings = settingsFromList();
        settings.getView().findViewById(R.id.settings_test_button).performClick();
        // The test button still opens the math challenge when there are no device tones.
        assertEquals(AlarmMathActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        select(settings, R.id.fragment_settings_done);

        // mAlarm is static, and here it holds the alarm the screen was editing. The stored copy is
        // looked up by that alarm's id.
        Alarm saved = AlarmLab.get(app).getAlarm(AlarmSettingsFragment1.mAlarm.getId());
        assertTrue(saved.isOn());
        assertNull(saved.getAlarmTone());
    }

    @Test
    public void listSwitchTurnsTheRingOffAndOn() {
        // One hour before the start time has already passed today, so the ring is due tomorrow.
        Alarm alarm = store(minute(-60, 0), true);
        Switch onOff = home().findViewById(R.id.alarm_item_switch);
        assertTrue(onOff.isChecked());

        onOff.performClick();
        assertFalse(onOff.isChecked());
        // Switching off must both remove the pending ring and save the alarm as off.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        assertFalse(AlarmLab.get(app).getAlarm(alarm.getId()).isOn());

        onOff.performClick();
        assertTrue(onOff.isChecked());
        assertTrue(AlarmLab.get(app).getAlarm(alarm.getId()).isOn());
        // Switching back on schedules the alarm again, for tomorrow at the same time.
        assertEquals(minute(-60, 1).getTimeInMillis(), onlyRing(alarm));
    }

    @Test
    public void deleteCancelsTheRingAndRemovesTheRow() {
        store(minute(-60, 0), true);
        HomeActivity home = home();
        ((View) home.findViewById(R.id.alarm_item_time).getParent()).performClick();
        // Deleting an existing alarm removes it from the store and also cancels its pending ring.
        select(settingsFromList(), R.id.fragment_settings_delete);
        assertTrue(AlarmLab.get(app).getAlarms().isEmpty());
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

        // Delete on a new alarm only closes the screen.
        home.findViewById(R.id.add_alarm).performClick();
        select(settingsFromList(), R.id.fragment_settings_delete);
        assertTrue(AlarmLab.get(app).getAlarms().isEmpty());
    }

    @Test
    public void testButtonOpensTheChallengeForAStoredTestAlarm() {
        home().findViewById(R.id.add_alarm).performClick();
        AlarmSettingsFragment1 settings = settingsFromList();
        // Vibrate is turned on before pressing test, so the stored test alarm is expected to copy
        // this setting.
        settings.getView().findViewById(R.id.settings_vibrate_switch).performClick();
        settings.getView().findViewById(R.id.settings_test_button).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmMathActivity.class.getName(), started.getComponent().getClassName());
        // The challenge intent carries the test alarm's id, and that alarm has been saved in
        // AlarmLab.
        Alarm test = AlarmLab.get(app).getAlarm((java.util.UUID) started.getSerializableExtra("alarm_extra"));
        assertEquals(DeviceRingtones.uri(1).toString(), test.getAlarmTone());
        assertTrue(test.isVibrate());
        // The test alarm is saved with snooze 0, and starting it puts nothing in AlarmManager.
        assertEquals(0, test.getSnooze());
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    /**
     * Schedules an alarm that is never stored and reads its one ring time. It then cancels the
     * alarm so that the next call's onlyRing again sees exactly one ring.
     */
    private long ringOf(Calendar at, String days) {
        Alarm alarm = new Alarm();
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(at.get(Calendar.MINUTE));
        alarm.setRepeatDays(days);
        assertTrue(alarm.scheduleAlarm(app));
        long ring = onlyRing(alarm);
        alarm.cancelAlarm(app);
        return ring;
    }

    @Test
    public void scheduleRingsAtTheNextMarkedDayOrTheNextTime() {
        Calendar ahead = minute(60, 0);
        Calendar past = minute(-60, 0);
        // Case by case: a time still ahead with no days rings today. A passed time with no days
        // rings tomorrow. A time ahead marked for today rings today. A passed time marked only for
        // today rings seven days on. A passed time marked for the day two days out rings two days
        // on.
        assertEquals(ahead.getTimeInMillis(), ringOf(ahead, "FFFFFFF"));
        assertEquals(minute(-60, 1).getTimeInMillis(), ringOf(past, "FFFFFFF"));
        assertEquals(ahead.getTimeInMillis(), ringOf(ahead, onlyDay(ahead)));
        assertEquals(minute(-60, 7).getTimeInMillis(), ringOf(past, onlyDay(past)));
        Calendar inTwoDays = minute(-60, 2);
        assertEquals(inTwoDays.getTimeInMillis(), ringOf(past, onlyDay(inTwoDays)));
    }

    @Test
    public void bootSchedulesAgainOnlyTheAlarmsThatAreOn() {
        Alarm on = store(minute(-60, 0), true);
        store(minute(30, 0), false);
        // Cancels the one pending ring, which belongs to the alarm that is on because the off
        // alarm scheduled nothing. This clears AlarmManager the way a reboot would.
        am.cancel(shadowOf(am).getScheduledAlarms().get(0).operation);
        assertNull(shadowOf(am).peekNextScheduledAlarm());

        // A time-changed broadcast delivered straight to onReceive schedules nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertNull(shadowOf(am).peekNextScheduledAlarm());

        // The system hands the boot to BootReceiver only once AddEvent has enabled it.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        // No receiver resolves for the boot intent, while the lines below show that enabling
        // BootReceiver makes it resolve.
        assertEquals(0, app.getPackageManager().queryBroadcastReceivers(boot, 0).size());
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, BootReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(1, receivers.size());
        assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Sends the real broadcast and idles the main looper so the receiver runs. Only the alarm
        // that is on gets rescheduled, and it lands tomorrow because its time has passed today.
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(minute(-60, 1).getTimeInMillis(), onlyRing(on));
    }
}
