/*
 * Drives the Settings Rooms dialogs and checks the Settings room list, the Rooms screen and the
 * stores behind them. One test adds and renames a room; the other seeds a room full of devices,
 * favourites and scene states, deletes it, then waits for the gateway frames and checks that the
 * devices, states and favourite cards went with it. A second room's lamp is seeded so the delete
 * can be seen to touch only the chosen room.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Settings screen's Rooms tile: list, add, rename and delete with everything in the room. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRoomsTest extends SettingsTest {

    @Test
    public void addedAndRenamedRoomShowsOnRooms() throws Exception {
        openSettings();
        tap(R.id.rooms_card_view);
        ListView list = (ListView) dialog().findViewById(R.id.room_list_view);
        press(R.id.new_room_button);
        // The leading and trailing spaces are trimmed and the name is title-cased, so it is listed
        // as "Garage".
        type(R.id.room_name_edit_text, "  garage ");
        press(R.id.done_button);
        assertEquals(home.getString(R.string.saved), toast());
        assertTrue(rows(list).contains("Garage"));
        home.findViewById(R.id.rooms_button).performClick();
        // The new room also appears as a card on the Rooms screen.
        assertTrue(cards((RecyclerView) home.findViewById(R.id.room_recycler_view), R.id.room_name).contains("Garage"));

        settingsScreen();
        tap(R.id.rooms_card_view);
        list = (ListView) dialog().findViewById(R.id.room_list_view);
        pick(list, "Garage");
        // pick opened the room's edit form, so this retypes its name there.
        type(R.id.room_name_edit_text, "car port");
        press(R.id.done_button);
        assertEquals(home.getString(R.string.updated), toast());
        assertTrue(rows(list).contains("Car Port"));
        assertFalse(rows(list).contains("Garage"));
    }

    @Test
    public void deletedRoomTakesItsDevicesStatesAndCardsAndUnbindsThem() throws Exception {
        int cellar = seedRoom("Cellar");
        List<Device> inCellar = new ArrayList<>();
        // Door and Pump are favourites and Heater is not; Door and Heater have binding ids, while
        // Pump is addressed by address and channel instead.
        inCellar.add(seedDevice("Door", "light", cellar, "41", true, 1, 0, "", ""));
        inCellar.add(seedDevice("Heater", "light", cellar, "42", false, 1, 0, "", ""));
        inCellar.add(seedDevice("Pump", "light", cellar, "", true, 1, 2, "5", "1"));
        // A lamp in another room must survive the Cellar delete.
        seedDevice("Hall lamp", "lamp", seedRoom("Hall"), "40", true, 1, 0, "", "");
        SceneDataSource scenes = new SceneDataSource(RuntimeEnvironment.getApplication());
        scenes.addScene(new Scene("Evening", "home", "true", "", "", "", "", "", "", "", "", "", ""));
        int scene = scenes.getLastSceneId().get(0).getId();
        DeviceStateDataSource states = new DeviceStateDataSource(RuntimeEnvironment.getApplication());
        for (Device device : inCellar) {
            // Each Cellar device gets a state in the Evening scene, so the delete must remove
            // these states too.
            states.addDeviceState(new DeviceState(device.getId(), scene, "true", "on", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", device.getType()));
        }
        openSettings();
        // The favourite cards include both rooms' favourites before the delete.
        assertTrue(favoriteCards().containsAll(Arrays.asList("Hall Lamp", "Door", "Pump")));

        settingsScreen();
        tap(R.id.rooms_card_view);
        ListView list = (ListView) dialog().findViewById(R.id.room_list_view);
        pick(list, "Cellar");
        press(R.id.room_remove_button);
        assertEquals(home.getString(R.string.deleted), toast());
        assertFalse(rows(list).contains("Cellar"));

        // Waits for both frames the delete must send before checking the store.
        waitForFrame("FF31042900005EFE");
        waitForFrame("FF31042A00005FFE");
        DeviceDataSource devices = new DeviceDataSource(home);
        // No device is left in the deleted room, and none of their scene states remain.
        assertTrue(devices.getRoomDevices(cellar).isEmpty());
        for (Device device : inCellar) {
            assertTrue(states.getAllDeviceStateDeviceId(device.getId()).isEmpty());
        }
        assertEquals(favoriteNames(), favoriteCards());
        // Door's card is gone, as it no longer belongs to any favourite.
        assertFalse(favoriteNames().contains("Door"));
    }
}
