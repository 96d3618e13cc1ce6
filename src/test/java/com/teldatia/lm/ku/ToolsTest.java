/*
 * Checks the Tools image loaders: decoding embedded image data, loading assets as bitmaps or
 * drawables, and the null results for a missing asset or a null context.
 */
package com.teldatia.lm.ku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drawableByDataDecodesTheCloseImages() {
        BitmapDrawable close = (BitmapDrawable) Tools.getDrawableByData(context, PicArray.BANNER_CLOSE_PNG);

        assertEquals(32, close.getBitmap().getWidth());
        // Checks both the decoded size and the colour of the centre pixel of the 32-pixel image.
        assertEquals(0xFFD32F2F, close.getBitmap().getPixel(16, 16));
    }

    @Test
    public void assetsLoadAndMissingOnesGiveNull() {
        Bitmap ball = Tools.getAssetsBitmap(context, "ball.png");
        assertEquals(32, ball.getHeight());
        assertEquals(32, ((BitmapDrawable) Tools.getDrawableByAssets(context, "ball.png")).getBitmap().getWidth());

        assertNull(Tools.getAssetsBitmap(context, "missing.png"));
        assertNull(Tools.getAssetsBitmap(null, "ball.png"));
        // A missing asset still yields a drawable, but one with no bitmap.
        assertNull(((BitmapDrawable) Tools.getDrawableByAssets(context, "missing.9.png")).getBitmap());
    }
}
