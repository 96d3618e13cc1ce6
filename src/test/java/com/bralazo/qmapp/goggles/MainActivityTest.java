/*
 * Drives the main screen under Robolectric with real clicks and checks the resulting service calls
 * and overlay window. Robolectric only records service starts and stops, so tintOn wires the
 * binder by hand. The tests then create or destroy the service themselves to see the overlay
 * appear and vanish.
 */
package com.bralazo.qmapp.goggles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsTheMainScreen() throws Exception {
        Activity main = Screens.launch();

        assertSame(main, MainActivity.m_this);
        assertSame(main.findViewById(R.id.switch1), MainActivity.aswitch);
        assertFalse(MainActivity.aswitch.isChecked());
        SeekBar seekBar = (SeekBar) main.findViewById(R.id.seekBar);
        // The untouched progress of 40 out of 100 matches the overlay alpha of 0.4 checked in the
        // next test.
        assertEquals(40, seekBar.getProgress());
        assertEquals(100, seekBar.getMax());
        for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button}) {
            assertTrue(((Button) main.findViewById(id)).getText().length() > 0);
        }
    }

    /**
     * Turns the main switch on and creates the service that it started. Robolectric only records
     * the start, so the test hands bindService the service's binder, as Android would.
     */
    private ServiceController<FxService> tintOn() {
        ServiceController<FxService> service = Robolectric.buildService(FxService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxService.class),
                service.get().onBind(null));
        // The binder must be registered before this click, because the click makes bindService
        // hand it to the activity's connection, and the idle that follows delivers it.
        MainActivity.aswitch.performClick();
        Screens.idle();
        // Reading the recorded start also removes it from the queue.
        assertEquals(FxService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Creating the service runs its onCreate, after which the tests find the overlay view
        // attached.
        return service.create();
    }

    @Test
    public void switchAddsAndRemovesTheOverlay() throws Exception {
        Screens.launch();
        ServiceController<FxService> service = tintOn();
        Screens.idle();

        // FxService.textView is the overlay view; its layout params show that it covers the whole
        // screen as a system overlay.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) FxService.textView.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, params.type);
        assertEquals(0.4f, params.alpha, 0.001f);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        assertTrue(FxService.textView.isAttachedToWindow());

        MainActivity.aswitch.performClick();
        // Switching off unbinds exactly the one connection bound earlier and records a stop.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(FxService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service is what removes the overlay, so the view is detached only after
        // this.
        service.destroy();
        Screens.idle();
        assertFalse(FxService.textView.isAttachedToWindow());
    }

    @Test
    public void seekBarSetsTheTintStrength() throws Exception {
        Activity main = Screens.launch();
        tintOn();

        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(75);

        // Alpha follows progress over the maximum of 100: a progress of 75 gives 0.75.
        assertEquals(0.75f, ((WindowManager.LayoutParams) FxService.textView.getLayoutParams()).alpha, 0.001f);
    }

    @Test
    public void buttonsSetTheTintColour() throws Exception {
        Activity main = Screens.launch();
        tintOn();
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
        // Expected colours in button order: black for button1, then the colour resources for
        // buttons 2 to 4.
        int[] colours = {Color.BLACK, main.getColor(R.color.colorTimer), main.getColor(R.color.yellow_hot),
                main.getColor(R.color.colorAccent)};

        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(colours[i], ((ColorDrawable) FxService.textView.getBackground()).getColor());
        }
    }

    @Test
    public void settingsOpenAndGoBack() throws Exception {
        Activity main = Screens.launch();
        main.findViewById(R.id.button).performClick();
        // next fails unless the last activity started by the main screen is Setting.
        Setting setting = Screens.next(main, Setting.class);

        setting.findViewById(R.id.button).performClick();

        // Setting's own button finishes it, which returns to the main screen below it.
        assertTrue(setting.isFinishing());
    }
}
