package com.fenrazo.gugulife.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ToolsUtil {

    /** longest side, in pixels, a picture decoded for the screen may keep */
    private static final int MAX_SIDE = 1024;

    /** true when the activity is gone or going (Glide must not be started for it then) */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Decodes the picture file at path, shrunk by a power of two until neither side is longer
     * than MAX_SIDE, so a camera photo does not fill the memory. Null if it can't be decoded.
     */
    public static Bitmap decodeInSampleSizeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (options.outWidth / inSampleSize > MAX_SIDE || options.outHeight / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
