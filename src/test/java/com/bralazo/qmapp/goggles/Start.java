/*
 * Launches through Screens.launch, then walks the decor view depth first with print. It also draws
 * the same view into an ARGB bitmap that is written as a PNG under target. The native graphics
 * mode lets the Canvas drawing render real pixels.
 */
package com.bralazo.qmapp.goggles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does what a launcher does, under Robolectric. It resolves the manifest's
 * MAIN/LAUNCHER activity, shows it, prints what the screen holds and saves a picture of it.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch();

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getName());
        print(root, "");

        // Sized to the decor view as laid out by setup, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Builds one line per view; for example, a bar at its default reads "SeekBar #seekBar
        // progress 40/100".
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
        }
        if (view instanceof ProgressBar) {
            line.append(" progress ").append(((ProgressBar) view).getProgress())
                    .append('/').append(((ProgressBar) view).getMax());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so the indentation shows depth.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
