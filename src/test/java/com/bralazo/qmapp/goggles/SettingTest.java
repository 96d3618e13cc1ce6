/*
 * Checks the settings screen against the user preferences file, where keys as1, as2 and as3 back
 * the timer, rest-reminder and start-on-boot switches. Each test reaches the screen through the
 * main screen's button and writes or reads the preferences directly. For the boot switch, the test
 * sends a boot broadcast to see whether the tint service gets started.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Checkable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same file the screen reads and writes, so tests can preset values before open
     * and read back what the switches saved.
     */
    private final SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);

    private Setting open() throws Exception {
        Activity main = Screens.launch();
        main.findViewById(R.id.button).performClick();
        return Screens.next(main, Setting.class);
    }

    private static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    @Test
    public void switchesShowTheStoredValues() throws Exception {
        Setting setting = open();
        assertFalse(checked(setting, R.id.switch1));
        assertFalse(checked(setting, R.id.switch2));
        // With nothing stored, only the boot switch starts on.
        assertTrue(checked(setting, R.id.switch3));

        // commit writes synchronously, so the screen opened next already sees these values.
        user.edit().putBoolean("as1", true).putBoolean("as2", true).putBoolean("as3", false).commit();
        setting = open();
        assertTrue(checked(setting, R.id.switch1));
        assertTrue(checked(setting, R.id.switch2));
        assertFalse(checked(setting, R.id.switch3));
    }

    @Test
    public void timerSwitchSavesAndOpensTheTimer() throws Exception {
        Setting setting = open();

        setting.findViewById(R.id.switch1).performClick();
        assertTrue(user.getBoolean("as1", false));
        // Turning the timer switch on also starts TimeActivity.
        assertEquals(TimeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        setting.findViewById(R.id.switch1).performClick();
        assertFalse(user.getBoolean("as1", true));
    }

    @Test
    public void reminderStoredOnRemindsToRestAndSwitchSaves() throws Exception {
        user.edit().putBoolean("as2", true).commit();
        Setting setting = open();

        // Message 1 is posted straight to the screen's handler instead of waiting for the reminder
        // delay; the idle then runs it and shows the toast.
        setting.handler.sendEmptyMessage(1);
        Screens.idle();
        assertEquals("You have been staring at the screen for 30 minutes, let we have a rest",
                ShadowToast.getTextOfLatestToast());

        setting.findViewById(R.id.switch2).performClick();
        assertFalse(user.getBoolean("as2", true));
        setting.findViewById(R.id.switch2).performClick();
        assertTrue(user.getBoolean("as2", false));
    }

    @Test
    public void reopeningKeepsOneReminderThread() throws Exception {
        open();
        open();

        // Two openings leave one reminder thread running, so a new screen replaces the old thread
        // rather than adding another.
        assertEquals(1, Screens.threadsIn(Setting.ThreadShow.class));
    }

    @Test
    public void bootStartsTheTintWhileTheBootSwitchIsOn() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FxService.class.getName(), started.getComponent().getClassName());
        // The receiver tags its start with this action string.
        assertEquals("android.intent.action.RECEIVE_BOOT_COMPLETED", started.getAction());

        Setting setting = open();
        setting.findViewById(R.id.switch3).performClick();
        assertFalse(user.getBoolean("as3", true));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle();
        // The first start was already taken from the queue above, so null means this broadcast
        // started nothing.
        assertNull(shadowOf(app).getNextStartedService());

        // Switching back on saves true again.
        setting.findViewById(R.id.switch3).performClick();
        assertTrue(user.getBoolean("as3", false));
    }
}
