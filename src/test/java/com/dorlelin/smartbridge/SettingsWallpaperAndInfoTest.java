/*
 * Robolectric tests of the Settings screen's wallpaper and info tiles. Tapping the wallpaper tile
 * must start an image pick, and feeding back a picked PNG must save it to a file and show it as
 * the wallpaper on each screen, including after a new sign-in. The info tile must open a dialog
 * that names the app. The @After step clears the saved file and the held wallpaper so no test sees
 * a picture left by another.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dorlelin.smartbridge.Helper.StringValuesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/** The Settings screen's wallpaper tile (picking an image for every screen) and its info dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWallpaperAndInfoTest extends SettingsTest {
    /**
     * The file the app is expected to write the picked image to; the first test checks it exists
     * once the pick result is handled.
     */
    private static final File SAVED = new File("/mnt/sdcard/wallpaper.png");

    @After
    public void forgetWallpaper() {
        // Deleting the file and nulling the held wallpaper keeps a picture from one test out of
        // the next, where a leftover could let the wallpaper checks pass on their own.
        SAVED.delete();
        StringValuesHelper.getInstance().wallpaper = null;
    }

    @Test
    public void pickedImageIsTheWallpaperOfEveryScreenAlsoAfterARestart() throws Exception {
        openSettings();
        tap(R.id.wallpaper_card_view);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // A 6×4 all-red bitmap can be told apart from any other drawable, because
        // assertShowsThePicture checks exactly those sizes and the red pixel.
        Bitmap image = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The PNG bytes are registered under the same content URI that the result returns, so when
        // the app reads the picked URI through its content resolver it gets this image.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Hands the pick result back to HomeActivity as the system picker would, with RESULT_OK
        // and the URI as the intent's data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        assertTrue(SAVED.exists());
        assertShowsThePicture(home.findViewById(R.id.wallpaper));

        for (int screen : new int[]{R.id.favorites_button, R.id.rooms_button, R.id.scenes_button}) {
            home.findViewById(screen).performClick();
            idle();
            assertShowsThePicture(home.findViewById(R.id.wallpaper));
        }

        // With the held copy cleared, the check after the next sign-in cannot rest on the
        // wallpaper kept from this run.
        StringValuesHelper.getInstance().wallpaper = null;          // the app is started again
        home = signIn();
        assertShowsThePicture(home.findViewById(R.id.wallpaper));
    }

    @Test
    public void infoTileShowsTheInfoDialog() throws Exception {
        openSettings();
        tap(R.id.info_card_view);
        Dialog info = dialog();
        assertTrue(info.isShowing());
        // The info dialog's view tree must contain the app_name string somewhere in its text.
        assertTrue(screenText(info.getWindow().getDecorView()).contains(home.getString(R.string.app_name)));
    }

    private static void assertShowsThePicture(android.view.View wallpaper) {
        // The casts require the wallpaper view to be an ImageView holding a BitmapDrawable; any
        // other view or drawable fails here with a ClassCastException rather than an assertion.
        Bitmap shown = ((BitmapDrawable) ((ImageView) wallpaper).getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
        // Pixel (2,2) lies inside the 6×4 image, so a red value shows the picked bitmap itself,
        // not a blank one of the same size.
        assertEquals(Color.RED, shown.getPixel(2, 2));
    }
}
