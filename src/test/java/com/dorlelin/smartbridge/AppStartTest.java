/*
 * Starts the app under Robolectric and checks its two entry screens. The login activity must show
 * its server id and password fields and its sign-in button. The home activity is built after a
 * location and its defaults are stored, and it must open on Favorites and swap the content frame's
 * fragment as each bottom button is clicked.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Fragment.RoomMenuFragment;
import com.dorlelin.smartbridge.Fragment.ScenesFragment;
import com.dorlelin.smartbridge.Fragment.SettingsFragment;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void loginActivityShowsItsForm() {
        // setup() runs the activity through create, start and resume, so its views are inflated
        // before they are checked.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.server_id_edit_text).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_edit_text).getVisibility());
        assertNotNull(activity.findViewById(R.id.sign_in_button));
    }

    @Test
    public void homeActivityOpensOnFavoritesAndSwitchesScreens() {
        LocationDataSource locations = new LocationDataSource(RuntimeEnvironment.getApplication());
        locations.addLocation(new Location("Home", "", "", "", "1234", "secret"));
        // Reads back the id the database gave the location just added and stores it as text, like
        // every default set here.
        StringHelper.getInstance().setDefault(RuntimeEnvironment.getApplication(), "locationId", String.valueOf(locations.getLastLocationId().getId()));
        StringHelper.getInstance().setDefault(RuntimeEnvironment.getApplication(), "ID", "1234");
        StringHelper.getInstance().setDefault(RuntimeEnvironment.getApplication(), "db_version", "false");

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(screen(activity) instanceof FavoriteFragment);

        // The two arrays run in parallel: clicking buttons[i] must leave screens[i] in the content
        // frame. The last click goes back to Favorites, so a screen is also shown a second time.
        int[] buttons = {R.id.rooms_button, R.id.scenes_button, R.id.settings_button, R.id.favorites_button};
        Class<?>[] screens = {RoomMenuFragment.class, ScenesFragment.class, SettingsFragment.class, FavoriteFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Fragment transactions commit on the main looper, so its pending tasks are run before
            // the frame is inspected.
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i].isInstance(screen(activity)));
        }
    }

    /**
     * Returns the fragment that fills the content frame now, or null when there is none.
     */
    private static Fragment screen(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
