/*
 * Saves bitmaps into MediaStore through MainActivity's content resolver: either a given image or a
 * drawing of the activity's window.
 */
package com.se.biteeny.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.se.biteeny.MainActivity;

public class ImageUtil {

    /**
     * Saves a picture of the app's window.
     */
    public static void ScreenShoot() {
        View view = MainActivity.instance.getWindow().getDecorView();
        // Uses the decor view's current size, so the view must already be laid out; a zero size
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        SaveImage(bitmap);
    }

    /**
     * Writes the image into the device's pictures, where the gallery shows it; null when it could
     * not be saved.
     */
    public static Uri SaveImage(Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(MainActivity.instance.getContentResolver(), bitmap,
                "biteeny_" + System.currentTimeMillis(), null);
        return url == null ? null : Uri.parse(url);
    }
}
