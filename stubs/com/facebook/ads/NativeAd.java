/*
 * Stand-in for the Audience Network native ad, which is not rebuilt here: its texts name its
 * placement id, its icon is a plain coloured square, and a click on a view registered for
 * interaction is a click on the ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives texts built from the placement id and a fixed-colour icon, and reports clicks on
 * registered views to the listener.
 */
public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;
    private final List<View> registered = new ArrayList<View>();

    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdLoader.load(this, placementId, listener);
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdSocialContext() {
        return "Placement " + placementId;
    }

    public String getAdBody() {
        return "A sample ad for placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(Color.rgb(0xF5, 0x7C, 0x00));
    }

    /**
     * Paints the image's colour at once, where the real SDK downloads the image from its URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(image.color));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
            registered.add(clickable);
        }
    }

    public void unregisterView() {
        for (View clickable : registered) {
            clickable.setOnClickListener(null);
        }
        registered.clear();
    }

    @Override
    public void destroy() {
        unregisterView();
        listener = null;
    }
}
