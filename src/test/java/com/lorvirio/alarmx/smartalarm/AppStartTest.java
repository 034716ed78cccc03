/*
 * Checks the app's entry paths. The splash screen hands off to HomeActivity after a delay, or
 * opens a challenge screen instead when the "On" preference is set, and the challenge depends on
 * the alarm's difficulty. The home pager must show the stored alarm's time and attach all four
 * page fragments. AlarmLab is reset before each test so alarms saved by other tests do not appear
 * in these screens.
 */
package com.lorvirio.alarmx.smartalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void freshStore() {
        AlarmLab.sAlarmLab = null;
    }

    @Test
    public void splashOpensHomeAfterTwoSeconds() {
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advances the main looper's clock by exactly two seconds. Before that, nothing has been
        // started, as the assertion above shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ringingAlarmOpensItsChallenge() {
        // With "On" set to true, the splash skips home and starts a challenge screen. A new alarm
        // gives the math screen, and a difficulty of 1 gives the first puzzle.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("On", true).commit();
        Alarm alarm = new Alarm();
        AlarmLab.get(RuntimeEnvironment.getApplication()).addAlarm(alarm);
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        assertEquals(AlarmMathActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        alarm.setDifficulty(1);
        AlarmLab.get(RuntimeEnvironment.getApplication()).updateAlarm(alarm);
        // A fresh splash is built after the update, so its choice reflects the changed difficulty.
        splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        assertEquals(FirstPuzzleActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePagesShowAlarmsAndTodaysLists() {
        Alarm alarm = new Alarm();
        alarm.setHour(7);
        alarm.setMinute(5);
        AlarmLab.get(RuntimeEnvironment.getApplication()).addAlarm(alarm);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        TextView time = home.findViewById(R.id.alarm_item_time);
        // Hour 7 and minute 5 are shown zero-padded to two digits each.
        assertEquals("07:05", time.getText().toString());
        // Paging to the third and then the fourth page makes the pager create the later fragments.
        // After idling, all four are attached.
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, home.getSupportFragmentManager().getFragments().size());
    }
}
