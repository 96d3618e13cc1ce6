/*
 * Tests the timer screen, reached from the main screen through the settings. Times live in the
 * time1 and time2 preference files as hour and minute. A background ticker compares them with the
 * clock about once a second, turning the main switch on at time1 and off at time2. The tests store
 * the current minute and sleep past a tick to watch that happen. Shown times take the form
 * 7hour5min.
 */
package com.bralazo.qmapp.goggles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records every screen opened here, so quietTicks can silence each one's ticker after the
     * test.
     */
    private final List<TimeActivity> opened = new ArrayList<TimeActivity>();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Turns the picker to hour:minute; each step that changes it calls its listener. */
    private static void turn(TimePicker picker, int hour, int minute) {
        // Stepping away first makes the final setHour a real change even when the picker already
        // shows that hour: 23 goes to 0 and then 23, and 7 goes to 8 and then 7.
        picker.setHour((hour + 1) % 24);
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    private TimeActivity open() throws Exception {
        TimeActivity timer = Screens.timer();
        opened.add(timer);
        return timer;
    }

    /** TimeThread never ends: its ticks after the test go to a handler that does nothing. */
    @After
    public void quietTicks() throws Exception {
        Field handler = TimeActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        for (TimeActivity timer : opened) {
            // The replacement handler has no message handling, so ticks that still arrive after
            // the test do nothing.
            handler.set(timer, new Handler(Looper.getMainLooper()));
        }
    }

    @Test
    public void switchShowsAndHidesThePickers() throws Exception {
        TimeActivity timer = open();
        View pickers = timer.findViewById(R.id.layout1);
        assertTrue(TimeActivity.aSwitch.isChecked());
        assertEquals(View.VISIBLE, pickers.getVisibility());

        TimeActivity.aSwitch.performClick();
        assertEquals(View.INVISIBLE, pickers.getVisibility());
        // The timer switch also saves its state as ServiceOn in the user file.
        assertFalse(prefs("user").getBoolean("ServiceOn", true));

        TimeActivity.aSwitch.performClick();
        assertEquals(View.VISIBLE, pickers.getVisibility());
        assertTrue(prefs("user").getBoolean("ServiceOn", false));
    }

    @Test
    public void pickersSaveAndShowTheTimes() throws Exception {
        TimeActivity timer = open();

        turn((TimePicker) timer.findViewById(R.id.timePicker), 7, 5);
        assertEquals(7, prefs("time1").getInt("hour", -1));
        assertEquals(5, prefs("time1").getInt("minute", -1));
        assertEquals("7hour5min", text(timer, R.id.show));

        turn((TimePicker) timer.findViewById(R.id.timePicker2), 22, 30);
        assertEquals(22, prefs("time2").getInt("hour", -1));
        assertEquals(30, prefs("time2").getInt("minute", -1));
        assertEquals("22hour30min", text(timer, R.id.show2));

        // A fresh instance reads the saved times back into its text fields.
        TimeActivity again = Robolectric.buildActivity(TimeActivity.class).setup().get();
        opened.add(again);
        assertEquals("7hour5min", text(again, R.id.show));
        assertEquals("22hour30min", text(again, R.id.show2));

        again.findViewById(R.id.button).performClick();
        assertTrue(again.isFinishing());
    }

    /** Stores the current minute as the given time and waits for a tick; true if the minute held. */
    private boolean tickAtNow(String time) throws InterruptedException {
        Calendar now = Calendar.getInstance();
        prefs(time).edit().putInt("hour", now.get(Calendar.HOUR_OF_DAY))
                .putInt("minute", now.get(Calendar.MINUTE)).commit();
        // Waits longer than one tick; the idle then runs what the ticker posted to the main
        // looper.
        Thread.sleep(1200);
        Screens.idle();
        // Returns false when the minute rolled over during the wait, since the tick may then have
        // seen a different minute.
        return now.get(Calendar.MINUTE) == Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** Drops the stops recorded so far. */
    private void forgetStops() {
        // Each call removes one recorded stop; the loop ends at the first null.
        while (shadowOf(app).getNextStoppedService() != null) {
        }
    }

    @Test
    public void ticksStartAndStopTheTintAtTheSetTimes() throws Exception {
        open();

        while (!tickAtNow("time1")) {
            // Hour 24 never matches a clock hour, which runs from 0 to 23, so a missed attempt
            // cannot fire later while the loop retries.
            prefs("time1").edit().putInt("hour", 24).commit();
        }
        assertTrue(MainActivity.aswitch.isChecked());
        assertEquals(FxService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Disables time1 so its start cannot fire again while time2 is tested, and clears older
        // stops so the assertion below sees only this phase's.
        prefs("time1").edit().putInt("hour", 24).commit();
        forgetStops();
        while (!tickAtNow("time2")) {
            prefs("time2").edit().putInt("hour", 24).commit();
        }
        assertFalse(MainActivity.aswitch.isChecked());
        assertEquals(FxService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void openingTheTimerLeavesTheTintOn() throws Exception {
        open();

        // Opening the timer screen turns its switch on without stopping the tint.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void timerOffStopsTheTintOnceThenLetsItStayOn() throws Exception {
        open();
        TimeActivity.aSwitch.performClick();

        Thread.sleep(1200);
        Screens.idle();
        // With the timer off, the next tick stops the tint.
        assertEquals(FxService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Turns the tint back on from the main screen; the following tick must not stop it again.
        MainActivity.aswitch.performClick();
        forgetStops();
        Thread.sleep(1200);
        Screens.idle();
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void onlyTheNewestTickerRuns() throws Exception {
        open();
        opened.add(Robolectric.buildActivity(TimeActivity.class).setup().get());
        TimeActivity.aSwitch.performClick();
        TimeActivity.aSwitch.performClick();

        // After a second screen and two toggles, only one ticker thread remains; threadsIn waits
        // briefly so the replaced thread has time to end.
        assertEquals(1, Screens.threadsIn(TimeActivity.TimeThread.class));
    }
}
