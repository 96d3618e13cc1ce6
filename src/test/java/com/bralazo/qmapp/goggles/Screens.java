package com.bralazo.qmapp.goggles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the app's screens the way a user reaches them, for the tests and the start.
 */
class Screens {

    /** Starts the manifest's MAIN/LAUNCHER activity, as a launcher does. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps resolution to this app; if nothing matches, resolveActivity gives null
        // and the next line throws.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        // Throws ClassNotFoundException if the manifest names a missing class; setup runs the
        // create, start and resume steps.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Shows the activity that {@code from} started last, after checking that it is {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded start; with none recorded the intent is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The timer screen, reached from the main screen through the settings' timer switch. */
    static TimeActivity timer() throws ClassNotFoundException {
        Activity main = launch();
        main.findViewById(R.id.button).performClick();
        Setting setting = next(main, Setting.class);
        // Turning the timer switch on is what starts TimeActivity.
        setting.findViewById(R.id.switch1).performClick();
        return next(setting, TimeActivity.class);
    }

    /** How many live threads run code of {@code type}, a moment after the last one was replaced. */
    static int threadsIn(Class<?> type) throws InterruptedException {
        // A thread replaced just before may still be finishing; the pause lets it end so it is not
        // counted.
        Thread.sleep(200);
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(type.getName())) {
                    count++;
                    // Counts each thread once even when several of its frames belong to the class.
                    break;
                }
            }
        }
        return count;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
