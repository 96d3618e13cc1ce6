/*
 * Stand-in for the Audience Network interstitial ad, which is not rebuilt here: show() puts a
 * plain full-window view up; closing it dismisses the ad and a tap on it is a click.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

/**
 * Puts up a full-screen dialog on show() and reports display, clicks and dismissal to the
 * listener.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private Dialog dialog;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdLoader.load(this, placementId, listener);
    }

    /**
     * Shows and returns true even when no ad has loaded, unlike the real SDK, which returns false
     * then.
     */
    public boolean show() {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0x7B, 0x1F, 0xA2));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }
        });
        dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        return true;
    }

    @Override
    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
