package com.dorlelin.smartbridge.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the result of an image pick (Intent.ACTION_PICK) into a bitmap.
 */
public class ImagePicker {

    private static final String TAG = "ImagePicker";

    /**
     * Decodes the picked image the result's data URI points to. A cancelled pick, a result without
     * a URI or an image that cannot be read gives null.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent imageReturnedIntent) {
        Bitmap bitmap = null;
        // Each check guards the next. A cancelled pick is skipped, and getData can be null even on
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
            Uri selectedImage = imageReturnedIntent.getData();
            Log.d(TAG, "selectedImage: " + selectedImage);
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(selectedImage);
                // decodeStream returns null for data that is not an image, so that case also ends
                // in null.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.toString());
            } finally {
                // inputStream stays null when openInputStream throws, which is why it is checked
                // before closing.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }
        return bitmap;
    }
}
