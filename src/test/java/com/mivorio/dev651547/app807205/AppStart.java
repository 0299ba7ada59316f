/*
 * A runnable entry point rather than a check. It draws the whole window's decor view into a bitmap
 * of the same size and saves it as a PNG. It asserts nothing, so it passes whenever the launch and
 * the thumbnail wait succeed.
 */
package com.mivorio.dev651547.app807205;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not part of the test run): launches the app from the manifest's
 * launcher intent, waits for the thumbnails and writes the first screen to target/first-screen.png.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Gallery154412 gallery = launchGrid();
        waitForEveryThumbnail(gallery);

        View screen = gallery.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode from AppTestBase makes this draw real pixels.
        screen.draw(new Canvas(picture));
        File file = new File("target/first-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen written to " + file);
    }
}
