/*
 * Exercises the room, device, scene, device state and location data sources against the app's
 * SQLite database through add, read, update and delete round trips. Each test first counts the
 * rows already present, then checks sizes and positions relative to that count. Lists come back in
 * insertion order, except getLastSceneId, whose first element is the newest scene.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Location.Location;
import com.dorlelin.smartbridge.Location.LocationDataSource;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {

    private Context context;

    // DbHelper and DBLocalHelper are singletons, so rows written by earlier tests stay: counts are
    // taken relative to what is there, and room ids 903/904 and server id 9876 are this class's own.
    @Before
    public void useLocalDatabase() {
        context = RuntimeEnvironment.getApplication();
        // Set before each test, so every data source below is built with the same db_version
        // value.
        StringHelper.getInstance().setDefault(context, "db_version", "false");
    }

    @Test
    public void roomsAreAddedRenamedAndDeleted() {
        RoomDataSource rooms = new RoomDataSource(context);
        // The new rows land at indexes before and before + 1, so getAllRooms returns rows in
        // insertion order.
        int before = rooms.getAllRooms().size();
        rooms.addRoom(new Room("Kitchen"));
        rooms.addRoom(new Room("Hall"));
        List<Room> all = rooms.getAllRooms();
        assertEquals(before + 2, all.size());
        assertEquals("Kitchen", all.get(before).getName());
        assertEquals("Hall", all.get(before + 1).getName());

        // updateRoom takes the new values and the id of the row to change; the Room passed in
        // carries only the name, and its own id stays 0.
        rooms.updateRoom(new Room("Living room"), all.get(before).getId());
        rooms.deleteRoomId(all.get(before + 1).getId());
        all = rooms.getAllRooms();
        // One of the two new rooms is left, and the renamed one is still at index before.
        assertEquals(before + 1, all.size());
        assertEquals("Living room", all.get(before).getName());
    }

    @Test
    public void devicesKeepTheirFieldsAndFollowRoomAndFavorite() {
        DeviceDataSource devices = new DeviceDataSource(context);
        int favoritesBefore = devices.getAllFavoriteDevices().size();
        // The arguments are positional, and the getters below pin down each slot. The sixth value,
        // "1/2/4", comes back from getFeedBackDp and the seventh from getSetDp. The fifteenth,
        // "true", marks the device as a favourite.
        devices.addDevice(new Device("Dimmer", "dimmer", "903", "7", "false", "1/2/4", "1/2/3", "1/2/5", "", "", "", "",
                "", "1/2/6", "true", 3, 1, "", "", "", "", "0A", "02", "switch"));
        // The Fan is in room 904 and is not a favourite, so the favourite count must not change
        // because of it.
        devices.addDevice(new Device("Fan", "fan", "904", "8", "false", "", "", "", "", "", "", "",
                "", "", "false", 1, 0, "", "", "", "", "", "", ""));

        // The room id is stored as the text "903" but is queried here as an int.
        List<Device> inRoom = devices.getRoomDevices(903);
        assertEquals(1, inRoom.size());
        Device dimmer = inRoom.get(0);
        assertEquals("Dimmer", dimmer.getName());
        assertEquals("dimmer", dimmer.getIconName());
        assertEquals("903", dimmer.getRoomId());
        assertEquals("7", dimmer.getBindingId());
        assertEquals("1/2/4", dimmer.getFeedBackDp());
        assertEquals("1/2/3", dimmer.getSetDp());
        assertEquals("1/2/5", dimmer.getFeedBackSetDp());
        assertEquals("1/2/6", dimmer.getStopDp());
        assertEquals(3, dimmer.getDeviceType());
        assertEquals(1, dimmer.getType());
        assertEquals("0A", dimmer.getAddress());
        assertEquals("02", dimmer.getChannel());
        assertEquals("switch", dimmer.getAbusControlType());

        List<Device> favorites = devices.getAllFavoriteDevices();
        assertEquals(favoritesBefore + 1, favorites.size());
        // The new favourite is appended after the ones that were already there.
        assertEquals(dimmer.getId(), favorites.get(favoritesBefore).getId());

        dimmer.setName("Spots");
        dimmer.setFavorite("false");
        // Saving the same object with favorite "false" drops it from the favourites query, while
        // the rename still shows in its room.
        devices.updateDevice(dimmer, dimmer.getId());
        assertEquals(favoritesBefore, devices.getAllFavoriteDevices().size());
        assertEquals("Spots", devices.getRoomDevices(903).get(0).getName());

        devices.deleteDeviceId(dimmer.getId());
        assertTrue(devices.getRoomDevices(903).isEmpty());
        // Deleting by id removes only that row, and the Fan in room 904 stays.
        assertEquals("Fan", devices.getRoomDevices(904).get(0).getName());
    }

    @Test
    public void scenesAndTheirDeviceStates() {
        SceneDataSource scenes = new SceneDataSource(context);
        DeviceStateDataSource states = new DeviceStateDataSource(context);
        // getLastSceneId returns every scene, newest first. Evening, added last, is at index 0 and
        // Morning at index 1.
        int scenesBefore = scenes.getLastSceneId().size();
        int favoritesBefore = scenes.getAllFavoriteScenes().size();
        scenes.addScene(new Scene("Morning", "sun", "false", "", "", "", "", "", "", "", "", "", ""));
        scenes.addScene(new Scene("Evening", "moon", "true", "", "", "", "", "", "", "", "", "", ""));
        Scene evening = scenes.getLastSceneId().get(0);
        int morningId = scenes.getLastSceneId().get(1).getId();
        assertEquals("Evening", evening.getName());
        assertEquals("moon", evening.getIconName());

        List<Scene> favorites = scenes.getAllFavoriteScenes();
        assertEquals(favoritesBefore + 1, favorites.size());
        assertEquals(evening.getId(), favorites.get(favoritesBefore).getId());

        // The constructor takes the device id and scene id first and the type last. The third and
        // fourth values come back from getSelected and getState, and the sixteenth ("70" in the
        // next call) from getSetValue.
        states.addDeviceState(new DeviceState(5, evening.getId(), "true", "on", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", 0));
        states.addDeviceState(new DeviceState(6, evening.getId(), "false", "70", "", "", "", "", "", "", "", "", "", "", "",
                "70", "", "", "", "", 1));
        states.addDeviceState(new DeviceState(5, morningId, "true", "off", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", 0));
        // Only the rows of the given scene come back, in insertion order, so Morning's state is
        // left out.
        List<DeviceState> eveningStates = states.getAllDeviceState(evening.getId());
        assertEquals(2, eveningStates.size());
        assertEquals(5, eveningStates.get(0).getDeviceId());
        assertEquals("true", eveningStates.get(0).getSelected());
        assertEquals("on", eveningStates.get(0).getState());
        assertEquals(6, eveningStates.get(1).getDeviceId());
        assertEquals("70", eveningStates.get(1).getSetValue());
        assertEquals(1, eveningStates.get(1).getType());

        evening.setFavorite("false");
        scenes.updateScene(evening, evening.getId());
        assertEquals(favoritesBefore, scenes.getAllFavoriteScenes().size());

        // The states are deleted first and the scene after; deleting by scene id leaves Morning's
        // "off" state in place.
        states.deleteDeviceStateSceneId(evening.getId());
        scenes.deleteSceneId(evening.getId());
        assertTrue(states.getAllDeviceState(evening.getId()).isEmpty());
        assertEquals("off", states.getAllDeviceState(morningId).get(0).getState());
        // Only one of the two new scenes is left, and Morning is now first.
        assertEquals(scenesBefore + 1, scenes.getLastSceneId().size());
        assertEquals("Morning", scenes.getLastSceneId().get(0).getName());
    }

    @Test
    public void locationsCheckServerIdAndPassword() {
        LocationDataSource locations = new LocationDataSource(context);
        locations.addLocation(new Location("Home", "", "", "", "9876", "secret"));
        // getLastLocationId returns the most recently added location, with the id the database
        // gave it.
        Location home = locations.getLastLocationId();
        assertEquals("Home", home.getName());
        assertEquals("9876", home.getServerId());
        // getLocationId is a true/false check that some row has both this server id and this
        // password.
        assertTrue(locations.getLocationId("9876", "secret"));
        assertFalse(locations.getLocationId("9876", "wrong"));

        // Updating by id replaces the password too, so afterwards only the new one matches.
        locations.updateLocation(new Location("Cottage", "", "", "", "9876", "changed"), home.getId());
        assertEquals("Cottage", locations.getLastLocationId().getName());
        assertFalse(locations.getLocationId("9876", "secret"));
        assertTrue(locations.getLocationId("9876", "changed"));

        locations.deleteLocationId(home.getId());
        assertFalse(locations.getLocationId("9876", "changed"));
    }
}
