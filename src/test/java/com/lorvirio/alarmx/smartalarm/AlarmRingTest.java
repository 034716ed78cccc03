/*
 * Robolectric tests that drive a stored Alarm through its ring and the challenge screens. ring
 * schedules the alarm and hands the PendingIntent's saved intent to AlarmReceiver. It then runs
 * the AlarmService that the receiver started and returns the intent for the challenge activity.
 * The tests build AlarmMathActivity, FirstPuzzleActivity or SecondPuzzleActivity from such intents
 * and press their buttons. The "On" preference read by on() must be true after a ring and false
 * once a challenge is solved. The helpers type, answer, tap and solve play the math and picture
 * challenges the way a user would.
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
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
    private Application app;

    @Before
    public void setUp() {
        // Clears the AlarmLab singleton so that each test gets a new store instead of alarms left
        // by an earlier test.
        AlarmLab.sAlarmLab = null;
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, ahead of any DeviceRingtones.uri call.
        DeviceRingtones.install();
    }

    private boolean on() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("On", false);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** Stores the alarm, lets its scheduled ring fire (receiver, then service) and returns the challenge intent. */
    private Intent ring(Alarm alarm) {
        AlarmLab.get(app).addAlarm(alarm);
        alarm.scheduleAlarm(app);
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarmManager()).peekNextScheduledAlarm();
        // The PendingIntent is not fired; its saved intent is delivered to a new AlarmReceiver by
        // hand, which then must have started AlarmService.
        new AlarmReceiver().onReceive(app, shadowOf(scheduled.operation).getSavedIntent());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        assertTrue(on());
        Intent challenge = shadowOf(app).getNextStartedActivity();
        assertEquals(alarm.getId(), challenge.getSerializableExtra("alarm_extra"));
        return challenge;
    }

    private AlarmMathActivity math(Intent intent) {
        return Robolectric.buildActivity(AlarmMathActivity.class, intent).setup().get();
    }

    @Test
    public void ringOpensMathChallengeThatSwitchesOffAOneShotAlarm() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives an index 0 to 6 into the
        // seven-letter repeat string. The day is sampled on both sides of ring() in case it turns
        // over meanwhile.
        int dayBefore = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        Alarm alarm = new Alarm();
        alarm.setRepeatDays("TTTTTTT");
        alarm.setIsOn(true);
        alarm.setSnooze(true);
        alarm.setAlarmTone(DeviceRingtones.uri(1).toString());
        Intent intent = ring(alarm);
        int dayAfter = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

        assertEquals(AlarmMathActivity.class.getName(), intent.getComponent().getClassName());
        // setRepeat was never called, and the extra is expected to be false.
        assertFalse(intent.getBooleanExtra("repeat", true));
        assertTrue(intent.getBooleanExtra("snooze", false));
        assertEquals("TTTTTTT", intent.getStringExtra("rdays"));
        int day = intent.getIntExtra("days", -1);
        assertTrue(day == dayBefore || day == dayAfter);

        AlarmMathActivity activity = math(intent);
        assertTrue(AlarmMathFragment.mp.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.math_btn_snooze).getVisibility());
        StringBuilder expected = new StringBuilder("TTTTTTT");
        // By the time the challenge is open, the ringing day's letter has become F and the alarm
        // is off; for example, day 3 turns TTTTTTT into TTTFTTT.
        expected.setCharAt(day, 'F');
        Alarm stored = AlarmLab.get(app).getAlarm(alarm.getId());
        assertEquals(expected.toString(), stored.getRepeat());
        assertFalse(stored.isOn());
    }

    private static void type(Activity activity, String digits) {
        // Each digit char picks its key by c - '0', so "36" clicks 3 and then 6. Any other char
        // indexes outside keys.
        int[] keys = {R.id.math_btn_0, R.id.math_btn_1, R.id.math_btn_2, R.id.math_btn_3, R.id.math_btn_4,
                R.id.math_btn_5, R.id.math_btn_6, R.id.math_btn_7, R.id.math_btn_8, R.id.math_btn_9};
        for (char c : digits.toCharArray()) {
            activity.findViewById(keys[c - '0']).performClick();
        }
    }

    private static String answer(String shown) {
        // Example: "12x3=" loses the = and splits into 12 and 3. It contains neither +, - nor /,
        // so the product 36 is returned. Only the first two operands are used.
        String[] p = shown.replace("=", "").split("[-+x/]");
        int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[1]);
        return String.valueOf(shown.contains("+") ? a + b : shown.contains("-") ? a - b : shown.contains("/") ? a / b : a * b);
    }

    @Test
    public void mathSetStopsTheRingOnlyOnTheRightAnswer() {
        Alarm alarm = new Alarm();
        alarm.setRepeat(true);
        alarm.setAlarmTone(DeviceRingtones.uri(2).toString());
        AlarmMathActivity activity = math(ring(alarm));
        // With repeat on, the snooze button is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.math_btn_snooze).getVisibility());
        TextView question = activity.findViewById(R.id.math_question);

        // Appending 0 types ten times the answer, such as 360 for 36, so the first attempt must be
        // rejected while the ring goes on.
        type(activity, answer(question.getText().toString()) + "0");
        activity.findViewById(R.id.math_btn_set).performClick();
        assertEquals("Incorrect!", ShadowToast.getTextOfLatestToast());
        assertTrue(on());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.math_btn_clear).performClick();
        for (int i = 0; i < 5; i++) {
            // After five question changes, the question text is read again before answering.
            activity.findViewById(R.id.changeQuestion).performClick();
        }
        type(activity, answer(question.getText().toString()));
        activity.findViewById(R.id.math_btn_set).performClick();
        assertFalse(on());
        assertFalse(AlarmMathFragment.mp.isPlaying());
        // A correct answer stops AlarmService, opens NotificationActivity and finishes the
        // challenge.
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void divideChallengeKeepsDividingAndTakesItsAnswer() {
        Alarm alarm = new Alarm();
        AlarmLab.get(app).addAlarm(alarm);
        AlarmMathActivity activity = math(new Intent(app, AlarmMathActivity.class).putExtra("alarm_extra", alarm.getId())
                .putExtra("math", AlarmMathFragment.DIVIDE));
        TextView question = activity.findViewById(R.id.math_question);
        activity.findViewById(R.id.changeQuestion).performClick();
        // Checked after a question change, so the replacement question must also be a division.
        assertTrue(question.getText().toString().contains("/"));
        type(activity, answer(question.getText().toString()));
        activity.findViewById(R.id.math_btn_set).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Challenge screens for a stored alarm, started with the given extras. */
    private Intent challenge(Class<? extends Activity> screen, Intent extras) {
        // new Intent(extras) copies the extras, so the same set can start every screen.
        return new Intent(extras).setClass(app, screen);
    }

    @Test
    public void everyChallengeTellsOfASoundThatCannotBeRead() {
        Alarm alarm = new Alarm();
        AlarmLab.get(app).addAlarm(alarm);
        Uri gone = Uri.parse("file://" + app.getExternalFilesDir(null) + "/gone.mp3");
        // The file is never created; the shadow player throws FileNotFoundException when this
        // source is set.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, gone), new FileNotFoundException("deleted"));
        Intent extras = new Intent().putExtra("alarm_extra", alarm.getId()).putExtra("music", gone.toString());
        for (Class<? extends Activity> screen : List.of(AlarmMathActivity.class, FirstPuzzleActivity.class, SecondPuzzleActivity.class)) {
            // Cleared for each screen so that the check sees that screen's own toast; the screen's
            // name is the failure message.
            ShadowToast.reset();
            Robolectric.buildActivity(screen, challenge(screen, extras)).setup();
            assertEquals(screen.getSimpleName(), app.getString(R.string.tone_not_available), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void closingOrRecreatingAChallengeEndsItsSoundAndVibration() {
        Alarm alarm = new Alarm();
        AlarmLab.get(app).addAlarm(alarm);
        Intent extras = new Intent().putExtra("alarm_extra", alarm.getId())
                .putExtra("tone", DeviceRingtones.uri(1).toString()).putExtra("vibrate", true);

        ActivityController<AlarmMathActivity> math = Robolectric.buildActivity(AlarmMathActivity.class, challenge(AlarmMathActivity.class, extras)).setup();
        // Kept in a local so that the same player can still be checked after the activity is
        // destroyed.
        MediaPlayer ringing = AlarmMathFragment.mp;
        assertTrue(ringing.isPlaying());
        math.pause().stop().destroy();
        assertFalse(ringing.isPlaying());
        assertFalse(AlarmMathFragment.vibrateRunning);

        ActivityController<FirstPuzzleActivity> first = Robolectric.buildActivity(FirstPuzzleActivity.class, challenge(FirstPuzzleActivity.class, extras)).setup();
        ringing = FirstPuzzleActivity.secondMp;
        assertTrue(ringing.isPlaying());
        first.pause().stop().destroy();
        assertFalse(ringing.isPlaying());
        assertFalse(FirstPuzzleActivity.vibrateRunning);

        ActivityController<SecondPuzzleActivity> second = Robolectric.buildActivity(SecondPuzzleActivity.class, challenge(SecondPuzzleActivity.class, extras)).setup();
        SecondPuzzleActivity old = second.get();
        ringing = SecondPuzzleActivity.secondMp;
        // recreate tears down the old instance and builds a new one. ringing still points at the
        // old player, which must be stopped, while the static field now holds the new, playing
        // one.
        second.recreate();
        assertFalse(ringing.isPlaying());
        assertFalse(old.vibrateRunning);
        assertTrue(SecondPuzzleActivity.secondMp.isPlaying());
    }

    /** A grid cell reused for the next position shows that tile unpicked, and a tap picks that tile. */
    private static void reuseCell(GridView grid, List<ImageModel> tiles, List<ImageModel> picked) {
        // Position 0 is created fresh and picked, then the same view is handed back for position
        // 1, as a scrolling GridView would do.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.img4).performClick();
        View reused = grid.getAdapter().getView(1, cell, grid);
        assertEquals(View.GONE, reused.findViewById(R.id.check).getVisibility());
        reused.findViewById(R.id.img4).performClick();
        // picked must be empty on entry, since the two taps are expected to give exactly two
        // entries.
        assertEquals(2, picked.size());
        assertEquals(tiles.get(1).getImage_name(), picked.get(1).getS());
    }

    @Test
    public void puzzleGridsBindAReusedCellToItsNewTile() {
        Alarm alarm = new Alarm();
        AlarmLab.get(app).addAlarm(alarm);
        Intent extras = new Intent().putExtra("alarm_extra", alarm.getId());
        FirstPuzzleActivity first = Robolectric.buildActivity(FirstPuzzleActivity.class, challenge(FirstPuzzleActivity.class, extras)).setup().get();
        reuseCell(first.findViewById(R.id.grid_video), FirstPuzzleActivity.imageRandomOnScreen, FirstPuzzleActivity.selectedImage);
        SecondPuzzleActivity second = Robolectric.buildActivity(SecondPuzzleActivity.class, challenge(SecondPuzzleActivity.class, extras)).setup().get();
        reuseCell(second.findViewById(R.id.grid_video), SecondPuzzleActivity.imageRandomOnScreen, SecondPuzzleActivity.selectedImage);
    }

    @Test
    public void snoozeRingsAgainInFiveMinutesOnceAndPatternOpensPuzzle() {
        Alarm alarm = new Alarm();
        AlarmLab.get(app).addAlarm(alarm);
        Intent intent = new Intent(app, AlarmMathActivity.class).putExtra("alarm_extra", alarm.getId()).putExtra("snooze", true);
        AlarmMathActivity activity = math(intent);
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.math_btn_snooze).performClick();
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm snooze = shadowOf(alarmManager()).peekNextScheduledAlarm();
        // 300000 ms is five minutes. Bracketing by the clock before and after the click allows for
        // the time spent in the handler.
        assertTrue(snooze.triggerAtTime >= before + 300000 && snooze.triggerAtTime <= after + 300000);
        Intent again = shadowOf(snooze.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), again.getComponent().getClassName());
        assertEquals(alarm.getId(), again.getSerializableExtra("alarm_extra"));
        assertTrue(activity.isFinishing());

        Alarm snoozed = new Alarm();
        // An alarm stored with setSnooze(5) is refused another snooze. The result is a snooze_off
        // toast, no alarm beside the first one, and a screen that stays open.
        snoozed.setSnooze(5);
        AlarmLab.get(app).addAlarm(snoozed);
        activity = math(new Intent(intent).putExtra("alarm_extra", snoozed.getId()));
        activity.findViewById(R.id.math_btn_snooze).performClick();
        assertEquals(app.getString(R.string.snooze_off), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(alarmManager()).getScheduledAlarms().size());
        assertFalse(activity.isFinishing());

        // The pattern button hands the same alarm over to FirstPuzzleActivity and closes the math
        // screen.
        activity.findViewById(R.id.changrpattern).performClick();
        Intent puzzle = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstPuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(snoozed.getId(), puzzle.getSerializableExtra("alarm_extra"));
        assertTrue(activity.isFinishing());
    }

    private static String kind(String name) {
        // Prefixes are tested as bridge, bus, then c. Every other name counts as bike, so a name
        // starting with b but not with bridge or bus is a bike.
        return name.startsWith("bridge") ? "bridge" : name.startsWith("bus") ? "bus" : name.startsWith("c") ? "car" : "bike";
    }

    private static void tap(GridView grid, int position) {
        // A new cell is built for each tap instead of using one that is on screen.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.img4).performClick();
    }

    /** Picks the asked kind plus one tile of another kind (must fail), drops that tile (must pass). */
    private static Intent solve(Activity activity, List<ImageModel> tiles, int submit, String failToast) {
        // Runs pending main-thread tasks before the question text is read.
        shadowOf(Looper.getMainLooper()).idle();
        String asked = ((TextView) activity.findViewById(R.id.qustion)).getText().toString().replace("Select All ", "");
        GridView grid = activity.findViewById(R.id.grid_video);
        int other = -1;
        for (int i = 0; i < tiles.size(); i++) {
            if (kind(tiles.get(i).getImage_name()).equals(asked)) {
                tap(grid, i);
            } else if (other < 0) {
                other = i;
            }
        }
        tap(grid, other);
        activity.findViewById(submit).performClick();
        // The toast is lowercased before the comparison, and no next screen may start on a wrong
        // pick.
        assertEquals(String.format(failToast, asked), ShadowToast.getTextOfLatestToast().toLowerCase());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A second tap on the same tile deselects it, leaving exactly the asked kind.
        tap(grid, other);
        activity.findViewById(submit).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void picturePuzzlesPassOnlyWithExactlyTheAskedKind() {
        Alarm alarm = new Alarm();
        // With difficulty 1, the ring is expected to open FirstPuzzleActivity instead of the math
        // screen.
        alarm.setDifficulty(1);
        alarm.setRepeatDays("TTTTTTT");
        alarm.setIsOn(true);
        Intent intent = ring(alarm);
        assertEquals(FirstPuzzleActivity.class.getName(), intent.getComponent().getClassName());
        FirstPuzzleActivity first = Robolectric.buildActivity(FirstPuzzleActivity.class, intent).setup().get();
        Alarm stored = AlarmLab.get(app).getAlarm(alarm.getId());
        // As with the math screen, by the time the puzzle is open the ringing day is marked F and
        // the alarm is off.
        assertEquals('F', stored.getRepeat().charAt(intent.getIntExtra("days", -1)));
        assertFalse(stored.isOn());

        Intent next = solve(first, FirstPuzzleActivity.imageRandomOnScreen, R.id.next, "not all %s selected try again");
        assertEquals(SecondPuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(alarm.getId(), next.getSerializableExtra("alarm_extra"));

        SecondPuzzleActivity second = Robolectric.buildActivity(SecondPuzzleActivity.class, next).setup().get();
        // The two puzzles' failure toasts differ only by the period.
        Intent done = solve(second, SecondPuzzleActivity.imageRandomOnScreen, R.id.dismiss, "not all %s selected. try again");
        assertEquals(NotificationActivity.class.getName(), done.getComponent().getClassName());
        // Solving the second puzzle opens NotificationActivity and clears the On flag.
        assertFalse(on());
    }
}
