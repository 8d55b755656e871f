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
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.server_id_edit_text).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_edit_text).getVisibility());
        assertNotNull(activity.findViewById(R.id.sign_in_button));
    }

    @Test
    public void homeActivityOpensOnFavoritesAndSwitchesScreens() {
        LocationDataSource locations = new LocationDataSource(RuntimeEnvironment.getApplication());
        locations.addLocation(new Location("Home", "", "", "", "1234", "secret"));
        StringHelper.getInstance().setDefault(RuntimeEnvironment.getApplication(), "locationId", String.valueOf(locations.getLastLocationId().getId()));
        StringHelper.getInstance().setDefault(RuntimeEnvironment.getApplication(), "ID", "1234");
        StringHelper.getInstance().setDefault(RuntimeEnvironment.getApplication(), "db_version", "false");

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(screen(activity) instanceof FavoriteFragment);

        activity.findViewById(R.id.rooms_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen(activity) instanceof RoomMenuFragment);
        activity.findViewById(R.id.scenes_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen(activity) instanceof ScenesFragment);
        activity.findViewById(R.id.settings_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen(activity) instanceof SettingsFragment);
        activity.findViewById(R.id.favorites_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen(activity) instanceof FavoriteFragment);
    }

    private static Fragment screen(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
