/*
 * Drives the Settings Devices dialogs under Robolectric and checks each result in the device
 * store, on the favourites and rooms screens, and in the frames and states of the simulated
 * gateway. Each test seeds rooms and devices, walks the dialogs with the shared press, type and
 * pick helpers, then reads the saved Device rows back through DeviceDataSource. Tests that add
 * favourites call leaveFavouriteSlots first, because it demotes older favourites so the new ones
 * fit under the screen's limit and the assertions about the last favourite cards hold. pickType
 * and pickRoom open the nested type and room dialogs and assert that each one closed or filled its
 * field, so the next step works on the device form again.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The Settings screen's Devices tile: list, add on each bus with its fields, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDevicesTest extends SettingsTest {

    @Test
    public void boundSmartBridgeDimmerIsSavedAndShownOnFavorites() throws Exception {
        // One free slot is enough, because the new dimmer is the only favourite this test adds and
        // it must come out as the last favourite card.
        leaveFavouriteSlots(1);
        seedRoom("Lounge");
        openSettings();
        tap(R.id.devices_card_view);
        ListView list = (ListView) dialog().findViewById(R.id.device_list_view);
        press(R.id.new_device_button);
        final Dialog form = dialog();
        // The SmartBridge bus card is chosen before the type, so the form shows the binding row
        // that the next steps use.
        press(form, R.id.dorlelin_device_card_view);
        pickType(form, home.getString(R.string.dimmer));

        // While binding waits for the gateway, the spinner is shown and the binding icon is
        // hidden.
        form.findViewById(R.id.binding).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.avi).getVisibility());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.binding_icon).getVisibility());
        // The request frame must reach the simulated gateway before its reply can fill the id
        // field, so the test waits for this exact frame first.
        waitForFrame("FF300401000035FE");
        // Polls until the gateway's reply has written a binding id into the form.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !text(form, R.id.binding_id_edit_text).isEmpty();
            }
        });
        // A filled id ends the wait, so the spinner is gone and the icon is back.
        assertEquals(View.GONE, form.findViewById(R.id.avi).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.binding_icon).getVisibility());
        String id = text(form, R.id.binding_id_edit_text);
        // The id the form shows has to be one the simulated gateway holds a state for, meaning a
        // state that is not -1.
        assertNotEquals(-1, gateway.state("smartbridge", Integer.parseInt(id)));

        pickRoom(form, "Lounge");
        // Typed in lower case; the list and the stored name come back title-cased as "Reading
        // Light".
        type(form, R.id.device_name_edit_text, "reading light");
        press(form, R.id.done_button);
        assertEquals(home.getString(R.string.saved), toast());
        assertFalse(form.isShowing());
        assertTrue(rows(list).contains("Reading Light"));
        // getLastDeviceId yields the newest row, which is the device just saved.
        Device saved = new DeviceDataSource(home).getLastDeviceId().get(0);
        assertEquals(id, saved.getBindingId());
        // Picking Dimmer stores device type 2 and the icon name "dimmer".
        assertEquals(2, saved.getDeviceType());
        assertEquals("dimmer", saved.getIconName());
        // The favourite switch was never pressed, so a new device is saved as a favourite by
        // default, stored as the string "true".
        assertEquals("true", saved.getFavorite());
        List<String> favorites = favoriteCards();
        assertEquals("Reading Light", favorites.get(favorites.size() - 1));
        // The Lounge room screen lists exactly this one device, which shows the room chosen in the
        // form was saved.
        home.findViewById(R.id.rooms_button).performClick();
        tapCard((RecyclerView) home.findViewById(R.id.room_recycler_view), R.id.room_name, "Lounge");
        assertEquals(Arrays.asList("Reading Light"), cards((RecyclerView) home.findViewById(R.id.device_recycler_view), R.id.device_name));
    }

    @Test
    public void bindingWithoutAReplyGivesUpAndAnEmptyIdIsRefused() throws Exception {
        seedRoom("Office");
        openSettings();
        // With the gateway stopped, the binding request gets no reply.
        gateway.stop();
        tap(R.id.devices_card_view);
        press(R.id.new_device_button);
        Dialog form = dialog();
        press(form, R.id.binding);
        assertEquals(View.VISIBLE, form.findViewById(R.id.avi).getVisibility());
        // Advances the main looper's clock by 30 seconds without real waiting, so the binding
        // timeout fires and the spinner is replaced by the icon again.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(View.GONE, form.findViewById(R.id.avi).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.binding_icon).getVisibility());

        // The device count taken before the attempt shows that the refused save wrote no row.
        int before = new DeviceDataSource(home).getAllDevices().size();
        pickRoom(form, "Office");
        type(form, R.id.device_name_edit_text, "desk");
        // Room and name are filled but the binding id is still empty, so the form refuses with
        // enter_all_fields and stays open.
        press(form, R.id.done_button);
        assertEquals(home.getString(R.string.enter_all_fields), toast());
        assertTrue(form.isShowing());
        assertEquals(before, new DeviceDataSource(home).getAllDevices().size());
    }

    @Test
    public void relayKnxAndAbusDevicesKeepTheirFields() throws Exception {
        // Three slots, for the relay, the KNX thermostat and the ABUS light, which are all saved
        // as favourites.
        leaveFavouriteSlots(3);
        seedRoom("Basement");
        openSettings();
        tap(R.id.devices_card_view);
        Dialog devices = dialog();
        press(devices, R.id.new_device_button);
        Dialog form = dialog();
        // A relay output type hides the binding row and shows the relay card.
        pickType(form, home.getString(R.string.output_1));
        assertEquals(View.GONE, form.findViewById(R.id.binding).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.relay_card_view).getVisibility());
        // Toggling the relay switch is what stores relay as "true".
        press(form, R.id.relay_switch_button);
        pickRoom(form, "Basement");
        type(form, R.id.device_name_edit_text, "pump relay");
        press(form, R.id.done_button);
        Device relay = new DeviceDataSource(home).getLastDeviceId().get(0);
        assertEquals("Pump Relay", relay.getName());
        // The Output 1 type is stored as device type 6.
        assertEquals(6, relay.getDeviceType());
        assertEquals("true", relay.getRelay());

        press(devices, R.id.new_device_button);
        form = dialog();
        press(form, R.id.knx_device_card_view);
        pickType(form, home.getString(R.string.thermostat));
        // The thermostat hides the single datapoint row and uses the eleven datapoint fields
        // filled below.
        assertEquals(View.GONE, form.findViewById(R.id.dp).getVisibility());
        int[] points = {R.id.set_dp_edit_text, R.id.set_feed_back_dp_edit_text, R.id.hc_dp_edit_text,
                R.id.hc_feed_back_dp_edit_text, R.id.comfort_dp_edit_text, R.id.comfort_feed_back_dp_edit_text,
                R.id.night_dp_edit_text, R.id.night_feed_back_dp_edit_text, R.id.fan_dp_edit_text,
                R.id.fan_feed_back_dp_edit_text, R.id.temperature_dp_edit_text};
        // Field i gets 2301 + i, so the order of points decides each value; comfort_dp_edit_text
        // is index 4 and gets 2305, which comes back through getNcDp.
        for (int i = 0; i < points.length; i++) {
            type(form, points[i], String.valueOf(2301 + i));
        }
        pickRoom(form, "Basement");
        type(form, R.id.device_name_edit_text, "floor heating");
        press(form, R.id.done_button);
        Device knx = new DeviceDataSource(home).getLastDeviceId().get(0);
        // The KNX card stores type 1 and the thermostat stores device type 4.
        assertEquals(1, knx.getType());
        assertEquals(4, knx.getDeviceType());
        assertEquals("2301 2302 2303 2304 2305 2306 2307 2308 2309 2310 2311", knx.getSetDp() + " " + knx.getFeedBackSetDp()
                + " " + knx.getHcDp() + " " + knx.getFeedBackHcDp() + " " + knx.getNcDp() + " " + knx.getFeedBackNcDp()
                + " " + knx.getNightDp() + " " + knx.getFeedBackNightDp() + " " + knx.getFanDp() + " "
                + knx.getFeedBackFanDp() + " " + knx.getTemperatureDp());

        press(devices, R.id.new_device_button);
        form = dialog();
        press(form, R.id.abus_device_card_view);
        // The ABUS card shows the address row that the address and channel go into.
        assertEquals(View.VISIBLE, form.findViewById(R.id.address).getVisibility());
        type(form, R.id.address_edit_text, "12");
        type(form, R.id.channel_edit_text, "3");
        pickRoom(form, "Basement");
        type(form, R.id.device_name_edit_text, "garden light");
        press(form, R.id.done_button);
        Device abus = new DeviceDataSource(home).getLastDeviceId().get(0);
        // The ABUS card stores type 2, with address 12 and channel 3 joined here as "12/3".
        assertEquals(2, abus.getType());
        assertEquals("12/3", abus.getAddress() + "/" + abus.getChannel());
        // the relay's type picker lists the relay outputs, after the ABUS device's dialog
        pick((ListView) devices.findViewById(R.id.device_list_view), "Pump Relay");
        // No dialog is passed, so the press goes to the dialog on top, which is the edit form that
        // pick opened.
        press(R.id.device_icon_image_view);
        assertTrue(cards((RecyclerView) dialog().findViewById(R.id.device_type_recycler_view),
                R.id.device_type_name_text_view).contains(home.getString(R.string.output_1)));

        // The three devices added here are the newest favourites, in the order they were saved.
        List<String> favorites = favoriteCards();
        assertEquals(Arrays.asList("Pump Relay", "Floor Heating", "Garden Light"),
                favorites.subList(favorites.size() - 3, favorites.size()));
    }

    @Test
    public void favouritesStopAtTheScreensLimit() throws Exception {
        // limit is the favourites cap that leaveFavouriteSlots found, 10 or 7.
        int limit = leaveFavouriteSlots(1);
        int room = seedRoom("Porch");
        DeviceDataSource devices = new DeviceDataSource(RuntimeEnvironment.getApplication());
        List<Device> seeded = new ArrayList<>();
        // Seeds favourite lamps until exactly one slot is left; each lamp's channel is its index,
        // so the channels differ.
        while (devices.getAllFavoriteDevices().size() < limit - 1) {
            seeded.add(seedDevice("Lamp " + seeded.size(), "lamp", room, "", true, 1, 2, "9", String.valueOf(seeded.size())));
        }
        try {
            openSettings();
            tap(R.id.devices_card_view);
            Dialog list = dialog();
            // The first light is not a favourite, so it leaves the last slot free.
            addAbusLight(list, "Porch", "spare", "20", false);
            // This light takes the one free slot and becomes the limit-th favourite.
            addAbusLight(list, "Porch", "porch light", "21", true);
            // Asked to be a favourite with no slot left, this light must not become one.
            addAbusLight(list, "Porch", "attic light", "22", true);
            assertEquals(limit, devices.getAllFavoriteDevices().size());
            List<String> favorites = favoriteCards();
            assertEquals(limit, favorites.size());
            assertEquals("Porch Light", favorites.get(limit - 1));
            assertFalse(favorites.contains("Spare"));
            assertFalse(favorites.contains("Attic Light"));
        } finally {
            for (Device device : seeded) {
                devices.deleteDeviceId(device.getId());
            }
            for (Device device : devices.getRoomDevices(room)) {
                devices.deleteDeviceId(device.getId());
            }
        }
    }

    @Test
    public void editedFavouriteStaysFavouriteUnderItsNewNameAndAnotherBecomesOne() throws Exception {
        // Two slots, for the seeded Desk lamp and for Shelf light once it is turned into a
        // favourite.
        leaveFavouriteSlots(2);
        int study = seedRoom("Study");
        Device lamp = seedDevice("Desk lamp", "lamp", study, "61", true, 1, 0, "", "");
        seedDevice("Shelf light", "light", study, "64", false, 1, 0, "", "");
        openSettings();
        tap(R.id.devices_card_view);
        ListView list = (ListView) dialog().findViewById(R.id.device_list_view);
        pick(list, "Desk lamp");
        Dialog form = dialog();
        assertEquals("61", text(form, R.id.binding_id_edit_text));
        // "6l" ends in a letter, not a digit, so the binding id is not numeric and the save is
        // refused.
        type(form, R.id.binding_id_edit_text, "6l");
        press(form, R.id.done_button);
        assertEquals(home.getString(R.string.enter_all_fields), toast());
        assertTrue(form.isShowing());
        // Putting the numeric id back lets the same open form save.
        type(form, R.id.binding_id_edit_text, "61");
        type(form, R.id.device_name_edit_text, "study lamp");
        press(form, R.id.done_button);
        assertEquals(home.getString(R.string.updated), toast());
        Device edited = new DeviceDataSource(home).getDeviceId(lamp.getId()).get(0);
        assertEquals("Study Lamp", edited.getName());
        assertEquals("true", edited.getFavorite());
        // The favourite cards must match the stored favourite names one for one and in the same
        // order.
        assertEquals(favoriteNames(), favoriteCards());
        assertTrue(favoriteCards().contains("Study Lamp"));

        settingsScreen();
        tap(R.id.devices_card_view);
        pick((ListView) dialog().findViewById(R.id.device_list_view), "Shelf light");
        form = dialog();
        // Shelf light was seeded as a non-favourite, so one press of the switch makes it a
        // favourite.
        press(form, R.id.favorite_switch_button);
        press(form, R.id.done_button);
        assertEquals(favoriteNames(), favoriteCards());
        assertTrue(favoriteCards().contains("Shelf Light"));
    }

    @Test
    public void favouriteCardsStayOnTheirDevicesAfterARelayDeleteAndAnEdit() throws Exception {
        leaveFavouriteSlots(2);
        int kitchen = seedRoom("Kitchen");
        seedDevice("Wall washer", "dimmer", kitchen, "2832", false, 2, 1, "", "");
        seedDevice("Spare relay", "relay_1", kitchen, "", true, 6, 0, "", "");
        seedDevice("Abus heater", "light", kitchen, "", true, 1, 2, "31", "4");
        openSettings();
        // Shows the favourite cards once before anything changes, so the later checks see cards
        // refreshed after the delete and the edit.
        favoriteCards();
        settingsScreen();
        tap(R.id.devices_card_view);
        pick((ListView) dialog().findViewById(R.id.device_list_view), "Spare relay");
        // Removes the relay, a favourite, straight from the edit form on top.
        press(R.id.device_remove_button);
        assertEquals(favoriteNames(), favoriteCards());

        settingsScreen();
        tap(R.id.devices_card_view);
        pick((ListView) dialog().findViewById(R.id.device_list_view), "Wall washer");
        Dialog form = dialog();
        type(form, R.id.device_name_edit_text, "cove light");
        // Wall washer was seeded as a non-favourite, so the switch makes it one as it is renamed.
        press(form, R.id.favorite_switch_button);
        press(form, R.id.done_button);
        List<String> cards = favoriteCards();
        assertEquals(favoriteNames(), cards);
        // The heater must sit right after Cove Light, so each card stays on its own device after
        // the delete and the rename.
        assertEquals("Abus Heater", cards.get(cards.indexOf("Cove Light") + 1));
        // Tapping the heater's card switches it through the gateway.
        tapCard((RecyclerView) home.findViewById(R.id.device_recycler_view), R.id.device_name, "Abus Heater");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The ABUS state key puts the address above the channel: 31 << 8 | 4 is 7936 + 4 =
                // 7940, and the test waits until that state reads 1.
                return gateway.state("abus", 31 << 8 | 4) == 1;
            }
        });
    }

    @Test
    public void deletedDeviceIsUnboundAndLeavesFavoritesAndScenes() throws Exception {
        int room = seedRoom("Bedroom");
        Device fan = seedDevice("Ceiling fan", "fan", room, "62", true, 1, 0, "", "");
        seedDevice("Bed lamp", "lamp", room, "63", true, 1, 0, "", "");
        seedDevice("Night light", "light", room, "", false, 1, 2, "7", "1");
        SceneDataSource scenes = new SceneDataSource(RuntimeEnvironment.getApplication());
        // A scene is given a stored state for the fan, so the delete must remove that state as
        // well.
        scenes.addScene(new Scene("Sleep", "night", "true", "", "", "", "", "", "", "", "", "", ""));
        DeviceStateDataSource states = new DeviceStateDataSource(RuntimeEnvironment.getApplication());
        states.addDeviceState(new DeviceState(fan.getId(), scenes.getLastSceneId().get(0).getId(), "true", "on",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0));
        openSettings();
        tap(R.id.devices_card_view);
        ListView list = (ListView) dialog().findViewById(R.id.device_list_view);
        pick(list, "Ceiling fan");
        // Removes through the edit form that pick opened on top.
        press(R.id.device_remove_button);
        assertEquals(home.getString(R.string.deleted), toast());
        assertFalse(rows(list).contains("Ceiling fan"));
        // The delete must send this frame to the gateway before the store is checked.
        waitForFrame("FF31043E000073FE");
        assertTrue(new DeviceDataSource(home).getDeviceId(fan.getId()).isEmpty());
        assertTrue(states.getAllDeviceStateDeviceId(fan.getId()).isEmpty());
        assertEquals(favoriteNames(), favoriteCards());
        assertTrue(favoriteCards().contains("Bed Lamp"));

        // The second device has no binding id and is removed with the form's own remove button,
        // which must also close the form.
        settingsScreen();
        tap(R.id.devices_card_view);
        list = (ListView) dialog().findViewById(R.id.device_list_view);
        pick(list, "Night light");
        Dialog form = dialog();
        press(form, R.id.device_remove_button);
        assertEquals(home.getString(R.string.deleted), toast());
        assertFalse(form.isShowing());
        assertFalse(rows(list).contains("Night light"));
    }

    /**
     * Leaves room for n more favourites under the screen's limit (10 on this tablet unless the app
     * stored 7 already) by turning the oldest favourites of earlier tests into plain devices.
     */
    private static int leaveFavouriteSlots(int n) {
        // Works on the local database so the counts below come from the same store the dialogs
        // write to.
        useLocalDatabase();
        SystemInfoDataSource screen = new SystemInfoDataSource(RuntimeEnvironment.getApplication());
        // With nothing stored yet, the screen is recorded as the 10-card kind.
        if (screen.getSystemInfo().isEmpty()) {
            screen.setSystemInfo("10");
        }
        // Any stored value other than "10" gives the smaller limit of 7.
        int limit = screen.getSystemInfo().equals("10") ? 10 : 7;
        DeviceDataSource devices = new DeviceDataSource(RuntimeEnvironment.getApplication());
        List<Device> favorites = devices.getAllFavoriteDevices();
        // Demotes the first size - (limit - n) favourites; with limit 10, n 2 and 12 favourites, 4
        // are demoted and 8 stay, leaving 2 slots, while with 8 or fewer the loop does not run.
        for (int i = 0; i < favorites.size() - (limit - n); i++) {
            favorites.get(i).setFavorite("false");
            // The demotion has to be written back, otherwise the dialogs would still count the
            // device as a favourite.
            devices.updateDevice(favorites.get(i), favorites.get(i).getId());
        }
        return limit;
    }

    /** Adds an ABUS light through the new device dialog of the open device list. */
    private void addAbusLight(Dialog list, String room, String name, String channel, boolean favorite) {
        press(list, R.id.new_device_button);
        Dialog form = dialog();
        press(form, R.id.abus_device_card_view);
        // Every light shares address 30, so only the channel tells them apart.
        type(form, R.id.address_edit_text, "30");
        type(form, R.id.channel_edit_text, channel);
        pickRoom(form, room);
        type(form, R.id.device_name_edit_text, name);
        // New devices start as favourites, so one press turns the switch off.
        if (!favorite) {
            press(form, R.id.favorite_switch_button);
        }
        press(form, R.id.done_button);
        // A closed form shows the save was accepted.
        assertFalse(form.isShowing());
    }

    /** Taps the device's icon and picks a type in the type dialog. */
    private void pickType(Dialog form, String type) {
        press(form, R.id.device_icon_image_view);
        Dialog types = dialog();
        tapCard((RecyclerView) types.findViewById(R.id.device_type_recycler_view), R.id.device_type_name_text_view, type);
        // Picking a type must close the type dialog, so the form is on top again.
        assertFalse(types.isShowing());
    }

    /**
     * Opens the room picker from the form, picks the row with that text, and asserts the form now
     * shows exactly that room name.
     */
    private void pickRoom(Dialog form, String room) {
        press(form, R.id.room_id_card_view);
        pick((ListView) dialog().findViewById(R.id.room_list_view), room);
        assertEquals(room, text(form, R.id.room_name_text_view));
    }
}
