/*
 * Shows one of four screens at a time in R.id.content_frame and swaps them on button taps.
 * onCreate loads the wallpaper, wires the buttons and shows Favorites on a fresh start.
 * onPostCreate then opens the welcome dialog when that first screen is Favorites.
 */
package com.dorlelin.smartbridge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Fragment.RoomMenuFragment;
import com.dorlelin.smartbridge.Fragment.ScenesFragment;
import com.dorlelin.smartbridge.Fragment.SettingsFragment;
import com.dorlelin.smartbridge.Helper.ImageHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;

/**
 * Hosts the four screens (Favorites, Rooms, Scenes, Settings) of the signed-in location, one at a time.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Read once per creation, before any screen is added; null when no wallpaper file exists.
        StringValuesHelper.getInstance().wallpaper = ImageHelper.getInstance().readImage(this);
        findViewById(R.id.favorites_button).setOnClickListener(this);
        findViewById(R.id.rooms_button).setOnClickListener(this);
        findViewById(R.id.scenes_button).setOnClickListener(this);
        findViewById(R.id.settings_button).setOnClickListener(this);
        // On recreation the fragment manager restores the screen that was showing; replacing it
        // here would throw that screen away.
        if (savedInstanceState == null) {
            switchContent(R.id.content_frame, new FavoriteFragment());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Only on a fresh start, so a rotation does not show the welcome again; commitNow in
        // onCreate has already attached the fragment, so findFragmentById finds it.
        if (savedInstanceState == null && screen instanceof FavoriteFragment) {
            ((FavoriteFragment) screen).getWelcomeDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.favorites_button) {
            // Each tap builds a new fragment, even for the screen already showing.
            switchContent(R.id.content_frame, new FavoriteFragment());
        } else if (id == R.id.rooms_button) {
            switchContent(R.id.content_frame, new RoomMenuFragment());
        } else if (id == R.id.scenes_button) {
            switchContent(R.id.content_frame, new ScenesFragment());
        } else if (id == R.id.settings_button) {
            switchContent(R.id.content_frame, new SettingsFragment());
        }
    }

    /**
     * Shows the fragment in place of the current screen; id names the screen that asks for it.
     */
    public void switchContent(int id, Fragment fragment) {
        // The id argument is not used; the frame is always content_frame. No back stack entry is
        // added, so Back leaves the activity rather than returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
    }
}
