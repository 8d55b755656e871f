package com.dorlelin.smartbridge.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Singleton that keeps the wallpaper picked in the settings screen as a file on the sdcard, beside
 * the gateway's database, so every screen can show it again after a restart.
 */
public class ImageHelper {

    private static final ImageHelper ourInstance = new ImageHelper();
    private static final String TAG = "ImageHelper";
    /**
     * File folds the doubled slashes, so the wallpaper ends up at /mnt/sdcard/wallpaper.png, in
     * the folder that holds the downloaded database.
     */
    private static final String WALLPAPER_PATH = "//mnt//sdcard//";
    private static final String WALLPAPER_NAME = "wallpaper.png";

    public static ImageHelper getInstance() {
        return ourInstance;
    }

    private ImageHelper() {
    }

    /**
     * Writes the bitmap over the saved wallpaper. A null bitmap (nothing picked) leaves the saved
     * wallpaper as it is.
     */
    public void saveImage(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        File file = new File(WALLPAPER_PATH + WALLPAPER_NAME);
        // If the folder cannot be made, the FileOutputStream below throws and the caller gets the
        // IOException.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Runs even when compress throws, so the file handle is always released.
            out.close();
        }
        Log.d(TAG, "wallpaper saved: " + file.getPath());
    }

    /**
     * Reads the saved wallpaper; null when none was saved yet, so the screens keep their plain
     * background.
     */
    public Bitmap readImage(Context context) {
        File file = new File(WALLPAPER_PATH + WALLPAPER_NAME);
        if (!file.exists()) {
            return null;
        }
        // decodeFile also gives null for a file it cannot decode, so callers see the same result
        // as having no wallpaper.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
