/*
 * Stand-in for the Audience Network ad service, which is not rebuilt here. Loading answers on the
 * main looper: a placement id of two numbers joined by "_" loads, any other gives an AdError.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoader {
    static final int NO_FILL = 1001;

    static void load(final Ad ad, final String placementId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId != null && placementId.matches("\\d+_\\d+")) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, new AdError(NO_FILL, "No fill for placement " + placementId));
                }
            }
        });
    }
}
