/*
 * Tests the ad screen configured by HatConfig. Init takes an ad type (0 for none, 1 for a banner,
 * 2 for an interstitial dialog, 3 for a native ad), a para id string such as 1_2, and od, the
 * percentage that decides whether a close image shows. Each case checks what the screen shows and
 * that it finishes once the ad is closed, clicked, missing or fails to load. idleFor advances the
 * main looper's clock so delayed closes and retries can run.
 */
package com.teldatia.lm.ku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.qmapp.goggles.R;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HatActivityTest {

    private static HatActivity show(String type, String para, String od) {
        // The configuration is set before building, so the new screen starts with it.
        HatConfig.Init(type, para, od);
        return Robolectric.buildActivity(HatActivity.class).setup().get();
    }

    private static ViewGroup content(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showDialogOpensTheAdScreenAndClosesTheMainScreen() throws Exception {
        Activity main = Robolectric.buildActivity(com.bralazo.qmapp.goggles.MainActivity.class).setup().get();

        // showDialog opens the ad screen by an implicit intent and finishes the calling screen.
        HatConfig.showDialog(main, "0", "1_2", "0");

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.hat.finder", intent.getAction());
        assertEquals(HatActivity.class.getName(),
                main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerShowsItsCloseImageAndCloses() {
        HatActivity hat = show("1", "1_2", "0");
        ViewGroup banner = (ViewGroup) content(hat).getChildAt(0);
        ImageView close = (ImageView) banner.getChildAt(1);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The banner sits at the bottom of the content area.
        assertEquals(content(hat).getHeight(), banner.getBottom());
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();

        // The close image is removed, leaving only the ad view.
        assertEquals(1, banner.getChildCount());
        assertTrue(hat.isFinishing());
    }

    @Test
    public void clickOnTheBannerCloses() {
        HatActivity hat = show("1", "1_2", "0");

        ((ViewGroup) content(hat).getChildAt(0)).getChildAt(0).performClick();

        assertTrue(hat.isFinishing());
    }

    @Test
    public void interstitialShowsAndClosesOnDismissOrClick() {
        HatActivity hat = show("2", "1_2", "0");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // A zero-length idle runs the pending work posted by the dismissal, which finishes the
        // screen.
        idleFor(0);
        assertTrue(hat.isFinishing());

        hat = show("2", "1_2", "0");
        ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(hat.isFinishing());
    }

    @Test
    public void nativeAdFillsItsLayoutAndClosesOnClick() {
        HatActivity hat = show("3", "1_2", "0");
        View layout = content(hat).getChildAt(0);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);
        assertEquals("Ad 1_2", ((TextView) layout.findViewById(R.id.native_ad_title)).getText().toString());
        assertTrue(((TextView) layout.findViewById(R.id.native_ad_social_context)).getText().toString().contains("1_2"));
        assertTrue(((TextView) layout.findViewById(R.id.native_ad_body)).getText().toString().contains("1_2"));
        assertTrue(((ImageView) layout.findViewById(R.id.native_ad_icon)).getDrawable() != null);
        assertTrue(layout.findViewById(R.id.native_ad_media).getBackground() != null);
        Button action = (Button) layout.findViewById(R.id.native_ad_call_to_action);
        assertEquals("Open", action.getText().toString());

        action.performClick();
        // The close after a click is delayed; 500 ms later the content is emptied and the screen
        // finishes.
        assertFalse(hat.isFinishing());
        idleFor(500);

        assertEquals(0, content(hat).getChildCount());
        assertTrue(hat.isFinishing());
    }

    /** The close image shows for od percent of loads; a second tap does no harm. */
    @Test
    public void nativeAdCloseImageShowsForOdAndCloses() {
        HatActivity hat = show("3", "1_2", "100");
        ViewGroup choices = (ViewGroup) content(hat).findViewById(R.id.ad_choices_container);
        // With od at 100, the choices container holds both the ad choices mark and the close
        // image.
        assertEquals(2, choices.getChildCount());

        choices.getChildAt(1).performClick();
        choices.getChildAt(1).performClick();
        idleFor(500);

        assertEquals(0, content(hat).getChildCount());
        assertTrue(hat.isFinishing());
    }

    @Test
    public void emptyParaFallsBackToTheManifestIds() {
        show("2", "", "0");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        HatActivity hat = show("3", "", "0");
        // With an empty para, the title shows the fallback ids instead.
        assertEquals("Ad 1000000001_2000000002",
                ((TextView) content(hat).findViewById(R.id.native_ad_title)).getText().toString());
    }

    @Test
    public void noAdOrABadOdCloses() {
        HatActivity hat = show("0", "1_2", "0");
        // Type 0 shows nothing and finishes within 5 seconds.
        idleFor(5000);
        assertEquals(0, content(hat).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(hat.isFinishing());

        // An od that is not a number finishes the screen at once.
        assertTrue(show("1", "1_2", "x").isFinishing());
    }

    @Test
    public void refusedAdIsTriedThreeTimesMoreThenCloses() {
        HatActivity hat = show("2", "refused", "0");
        idleFor(10000);
        // Four log lines mean the first load plus three retries; after that no dialog shows and
        // the screen closes.
        assertEquals(4, ShadowLog.getLogsForTag("Interstitial").size());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(hat.isFinishing());

        hat = show("1", "refused", "0");
        idleFor(10000);
        assertEquals(4, ShadowLog.getLogsForTag("Banner").size());
        assertTrue(hat.isFinishing());
    }

    @Test
    public void refusedNativeAdFallsBackToTheInterstitial() {
        show("3", "refused", "0");
        idleFor(10000);

        // After four failed native loads, an interstitial dialog shows instead.
        assertEquals(4, ShadowLog.getLogsForTag("ErrorCode:").size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
