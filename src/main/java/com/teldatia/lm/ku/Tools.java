package com.teldatia.lm.ku;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

public class Tools {
	//Loads a bitmap from the assets folder; returns null on failure.
    public static Bitmap getAssetsBitmap(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        
        InputStream myInput = null;
        Bitmap bitmap = null;
        try {
            myInput = context.getResources().getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(myInput);
        } catch (Throwable e) {}
        
        if (myInput != null) {
            try {
                myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return bitmap;
    }
    
    
    
    /**
     * Builds a drawable from an asset image. Files named with ".9." become a
     * NinePatchDrawable when their bitmap carries a valid nine-patch chunk.
     */
    public static Drawable getDrawableByAssets(Context context, String name) {
        Drawable drawable = null;
        Bitmap bitmap = getAssetsBitmap(context, name);
        
        if(bitmap != null && name.indexOf(".9.") > 0) {
            byte[] chunk = bitmap.getNinePatchChunk();
            Resources resources = context.getResources();
            if (NinePatch.isNinePatchChunk(chunk)) {
                drawable = new NinePatchDrawable (resources, bitmap, chunk, new Rect(), name);
            } else {
                drawable = new BitmapDrawable (resources, bitmap);
            }
        } else {
            drawable = new BitmapDrawable (context.getResources(), bitmap);
        }
        
        return drawable;
    }

    public static Drawable getDrawableByData(Context context, byte[] data){
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return new BitmapDrawable (context.getResources(), bitmap);
    }
}
