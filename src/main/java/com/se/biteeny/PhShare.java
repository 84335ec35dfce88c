/*
 * Decodes base64 image data sent by the page into a Bitmap and saves it into the device's pictures
 * through ImageUtil. For sharing, it sends the saved image's Uri to a system chooser.
 */
package com.se.biteeny;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.se.biteeny.util.ImageUtil;

/**
 * Saves or shares an image that the web page sends as base64 data.
 */
public class PhShare {

    private static PhShare instance = new PhShare();

    public static PhShare getInstance() {
        return instance;
    }

    public void ShareImageWithData(String data) {
        Uri uri = ImageUtil.SaveImage(DecodeImage(data));
        // Nothing is shared when saving failed.
        if (uri == null) return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        MainActivity.instance.startActivity(Intent.createChooser(share, "分享图片"));
    }

    public void SaveImageWithData(String data) {
        ImageUtil.SaveImage(DecodeImage(data));
    }

    /**
     * Takes plain base64 or a "data:image/...;base64," URL. A '+' that reached us as a space is
     * put back, as base64 has no spaces.
     */
    private Bitmap DecodeImage(String data) {
        // With no comma, indexOf gives -1 and substring(0) keeps the whole string. For example,
        // "data:image/png;base64,AAAA" becomes "AAAA".
        String base64 = data.substring(data.indexOf(',') + 1).replace(' ', '+');
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
