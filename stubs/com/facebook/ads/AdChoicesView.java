/* Stand-in for the Audience Network ad service: the ad choices mark of a native ad, a plain square. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        // Ignores both arguments; the real view shows the AdChoices icon.
        super(context);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
    }
}
