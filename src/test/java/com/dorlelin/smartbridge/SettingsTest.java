package com.dorlelin.smartbridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.Fragment.SettingsFragment;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Helper.StringValuesHelper;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;

import io.feeeei.circleseekbar.CircleSeekBar;

import org.apache.commons.lang3.text.WordUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Signs in against the gateway stand-in and opens the Settings screen with HomeActivity's settings
 * button; helpers to drive its dialogs the way a person does.
 */
public abstract class SettingsTest extends GatewayTest {
    HomeActivity home;
    SettingsFragment settings;

    /**
     * Resets the favourite-card lists and the picked location because these singletons outlive one
     * test, and signs in again so each test starts from a new HomeActivity.
     */
    void openSettings() throws Exception {
        // a fresh start of the app: no favourite cards built yet, no location picked in a dialog
        StringHelper.getInstance().favoriteDeviceCardList.clear();
        StringHelper.getInstance().favoriteDeviceCardIdList.clear();
        StringValuesHelper.getInstance().deviceLocationId = 0;
        home = signIn();
        if (dialog() != null && dialog().isShowing()) {
            dialog().dismiss();                              // the welcome dialog of an empty database
        }
        settingsScreen();
    }

    /** Goes to the Settings screen with HomeActivity's settings button. */
    void settingsScreen() {
        home.findViewById(R.id.settings_button).performClick();
        // The cast assumes the settings button always puts a SettingsFragment into content_frame;
        // any other fragment there fails here with a ClassCastException.
        settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a view of the Settings screen, such as one of its tiles. */
    void tap(int id) {
        settings.getView().findViewById(id).performClick();
        idle();
    }

    /** The dialog shown last, which is the one on top. */
    static Dialog dialog() {
        // Null when no dialog has been shown, and press() and type() then throw a
        // NullPointerException.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the top dialog. */
    static void press(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** Taps a view of this dialog. */
    static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Types into an edit text of the top dialog. */
    static void type(int id, String text) {
        type(dialog(), id, text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the card of a grid that shows this text. */
    static void tapCard(RecyclerView grid, int textId, String text) {
        card(grid, textId, text).performClick();
        idle();
    }

    /** The card of a grid that shows this text, the grid laid out large enough to hold all its cards. */
    static View card(RecyclerView grid, int textId, String text) {
        // Lays the grid out at 4000 by 4000 so it creates child views for every card that fits,
        // not only the ones on a phone-sized screen. Cards beyond that area are not searched, and
        // the error then lists the texts that were seen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 4000, 4000);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            seen.add(((TextView) grid.getChildAt(i).findViewById(textId)).getText().toString());
            // If several cards show the same text, the first one is returned.
            if (seen.get(i).equals(text)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + seen);
    }

    /** Drags a circular seek bar of this maximum to a value, as a finger on its ring does. */
    static void slide(CircleSeekBar bar, int value, int max) {
        // The bar is 400 square, so its centre is at (200, 200), and the touch falls 150 px from
        // it, inside the ring. For example, value 25 of max 100 gives a quarter turn, which is the
        // point (350, 200) at 3 o'clock. Only ACTION_DOWN is sent, with no move and no release.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 400);
        double angle = 2 * Math.PI * value / max;
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (float) (200 + 150 * Math.sin(angle)), (float) (200 - 150 * Math.cos(angle)), 0);
        bar.dispatchTouchEvent(touch);
        touch.recycle();
    }

    /** Stores a room as the app's local database holds it and returns its id. */
    static int seedRoom(String name) {
        // Sets db_version to "false", the value a sign-in leaves, before the data source is built.
        useLocalDatabase();
        RoomDataSource rooms = new RoomDataSource(RuntimeEnvironment.getApplication());
        rooms.addRoom(new Room(name));
        List<Room> all = rooms.getAllRooms();
        // Takes the last room as the one just added, which holds only if getAllRooms returns rooms
        // in the order they were stored.
        return all.get(all.size() - 1).getId();
    }

    /** Stores a device (type: 0 SmartBridge, 1 KNX, 2 ABUS) and returns it as read back. */
    static Device seedDevice(String name, String icon, int room, String bindingId, boolean favorite,
                             int deviceType, int type, String address, String channel) {
        useLocalDatabase();
        DeviceDataSource devices = new DeviceDataSource(RuntimeEnvironment.getApplication());
        // The room id and the favourite flag are stored as strings, so the flag is "true" or
        // "false".
        devices.addDevice(new Device(name, icon, String.valueOf(room), bindingId, "", "", "", "", "", "", "", "", "", "",
                String.valueOf(favorite), deviceType, type, "", "", "", "", address, channel, ""));
        return devices.getLastDeviceId().get(0);
    }

    static void useLocalDatabase() {
        StringHelper.getInstance().setDefault(RuntimeEnvironment.getApplication(), "db_version", "false");
    }

    /** The device names on the Favorites screen's cards, in order. */
    List<String> favoriteCards() {
        home.findViewById(R.id.favorites_button).performClick();
        idle();
        return cards((RecyclerView) home.findViewById(R.id.device_recycler_view), R.id.device_name);
    }

    /** The names of the favourite devices in the database, as the cards show them. */
    static List<String> favoriteNames() {
        List<String> names = new ArrayList<>();
        for (Device device : new DeviceDataSource(RuntimeEnvironment.getApplication()).getAllFavoriteDevices()) {
            // Capitalises each word the way the cards do: "kitchen lamp" becomes "Kitchen Lamp".
            // The list keeps the order of getAllFavoriteDevices.
            names.add(WordUtils.capitalize(device.getName()));
        }
        return names;
    }

    /** Binds every row of a grid as it is shown and reads one text of each. */
    @SuppressWarnings("unchecked")
    static List<String> cards(RecyclerView grid, int textId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Builds a holder for each position itself instead of laying the grid out, so rows
            // that would be off screen are read as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Waits until the gateway stand-in has received a frame holding these hex digits. */
    void waitForFrame(final String hex) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (String frame : gateway.received()) {
                    // Frames are hex strings, and a match anywhere inside a frame counts.
                    if (frame.contains(hex)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        // Runs the main looper first, so a toast that was posted but not yet shown is counted.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the row of a list that shows this text, the list laid out tall enough to hold all its rows. */
    static void pick(ListView list, String text) {
        // Checks before clicking, so a missing row fails with the texts that were seen rather than
        // a click at index -1.
        List<String> rows = rows(list);
        if (!rows.contains(text)) {
            throw new AssertionError(text + " not in " + rows);
        }
        // The list is made 8000 px tall so it has a child view for every row, which the shadow's
        // item click needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        shadowOf(list).performItemClick(rows.indexOf(text));
        idle();
    }

    /** The texts of a list's rows, as a person reads them. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes no convertView, so a fresh row is inflated for each position.
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.row_textview)).getText().toString());
        }
        return texts;
    }
}
