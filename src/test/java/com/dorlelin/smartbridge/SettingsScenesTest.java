/*
 * Drives the Settings Scenes dialogs: creating a scene with its icon and chosen devices and their
 * states, editing one, and deleting one, then checks SceneDataSource, DeviceStateDataSource and
 * the Scenes and Favorites screens. The device picker fills the form's chosen-device grid; tapping
 * a card or its check image in that grid sets the state that the save then writes per device. The
 * helpers seed scenes and states directly, collect a scene's states by device id, and read a
 * card's check icon or status text. In deletedSceneGoesWithItsStatesButTheFirstFourStay, scenes 1
 * to 4 must exist before the deletable scene is seeded.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.DeviceState.DeviceState;
import com.dorlelin.smartbridge.DeviceState.DeviceStateDataSource;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;

import io.feeeei.circleseekbar.CircleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Settings screen's Scenes tile: list, create with its devices and their states, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScenesTest extends SettingsTest {

    @Test
    public void newSceneKeepsItsIconFavouriteDevicesAndTheirStates() throws Exception {
        int kitchen = seedRoom("Kitchen");
        Device spot = seedDevice("Spot", "light", kitchen, "71", false, 1, 0, "", "");
        Device worktop = seedDevice("Worktop", "dimmer", kitchen, "72", false, 2, 0, "", "");
        Device clima = seedDevice("Clima", "thermostat", kitchen, "73", false, 4, 0, "", "");
        openSettings();
        tap(R.id.scenes_card_view);
        Dialog scenes = dialog();
        // This button on the scene list opens the new scene form.
        press(scenes, R.id.new_room_button);
        Dialog form = dialog();
        press(form, R.id.scene_icon_layout);
        // Choosing Good Night sets the night drawable as the icon and saves the icon name "night".
        tapCard((RecyclerView) dialog().findViewById(R.id.scene_type_recycler_view), R.id.scene_type_name_text_view, "Good Night");
        ImageView icon = (ImageView) form.findViewById(R.id.scene_type_image_view);
        assertEquals(R.drawable.night, shadowOf(icon.getDrawable()).getCreatedFromResId());
        type(form, R.id.scene_name_text_view, "movie night");

        press(form, R.id.add_devices_card_view);
        Dialog picker = dialog();
        RecyclerView all = (RecyclerView) picker.findViewById(R.id.add_remove_device_recycler_view);
        // Add all checks every device and turns the button into Remove all; a second press clears
        // them and turns it back.
        press(picker, R.id.add_all_button);
        assertEquals(home.getString(R.string.remove_all), text(picker, R.id.add_all_button));
        assertEquals(R.drawable.check_circle, checkIcon(all, "Spot"));
        press(picker, R.id.add_all_button);
        assertEquals(home.getString(R.string.add_all), text(picker, R.id.add_all_button));
        assertEquals(R.drawable.circle, checkIcon(all, "Spot"));
        // Tapping each card on its own selects it, in the order the chosen grid later shows.
        for (String name : Arrays.asList("Spot", "Worktop", "Clima")) {
            tapCard(all, R.id.device_name, name);
            assertEquals(R.drawable.check_circle, checkIcon(all, name));
        }
        press(picker, R.id.done_button);
        assertEquals(View.VISIBLE, form.findViewById(R.id.scene_device_layout).getVisibility());
        RecyclerView chosen = (RecyclerView) form.findViewById(R.id.device_recycler_view);
        assertEquals(Arrays.asList("Spot", "Worktop", "Clima"), cards(chosen, R.id.device_name));

        // Tapping a chosen light's card sets its scene state to off.
        tapCard(chosen, R.id.device_name, "Spot");
        assertEquals(home.getString(R.string.off), status(chosen, "Spot"));
        // The dimmer's check image opens a brightness dialog; 40 out of 100 on the seek bar
        // becomes the status "40" plus the brightness label.
        card(chosen, R.id.device_name, "Worktop").findViewById(R.id.check_image_view).performClick();
        slide((CircleSeekBar) dialog().findViewById(R.id.seekbar), 40, 100);
        assertEquals("40" + home.getString(R.string.brightness), status(chosen, "Worktop"));
        card(chosen, R.id.device_name, "Clima").findViewById(R.id.check_image_view).performClick();
        Dialog thermostat = dialog();
        // 17 out of 30 on the thermostat's seek bar shows 22 °C as the set value.
        slide((CircleSeekBar) thermostat.findViewById(R.id.seekbar), 17, 30);
        assertEquals("22\u00b0C", text(thermostat, R.id.setValue));
        // Cold and high are stored as hvac 0 and fan 2 along with the 22 degrees.
        press(thermostat, R.id.cold);
        press(thermostat, R.id.high);
        press(thermostat, R.id.set);
        assertFalse(thermostat.isShowing());

        press(form, R.id.done_button);
        assertEquals(home.getString(R.string.saved), toast());
        ListView list = (ListView) scenes.findViewById(R.id.scene_list_view);
        assertTrue(rows(list).contains("Movie Night"));
        Scene saved = new SceneDataSource(home).getLastSceneId().get(0);
        assertEquals("night", saved.getIconName());
        // A new scene is saved as a favourite by default.
        assertEquals("true", saved.getFavorite());
        Map<Integer, DeviceState> states = states(saved.getId());
        assertEquals("true off", states.get(spot.getId()).getSelected() + " " + states.get(spot.getId()).getState());
        assertEquals("true 40", states.get(worktop.getId()).getSelected() + " " + states.get(worktop.getId()).getState());
        DeviceState set = states.get(clima.getId());
        assertEquals("true 0 2 22", set.getSelected() + " " + set.getHvac() + " " + set.getFan() + " " + set.getTargetTemperature());

        home.findViewById(R.id.scenes_button).performClick();
        assertTrue(cards((RecyclerView) home.findViewById(R.id.scene_recycler_view), R.id.scene_name).contains("Movie Night"));
        home.findViewById(R.id.favorites_button).performClick();
        // Lets the Favorites screen finish loading before its scene cards are read.
        idle();
        assertTrue(cards((RecyclerView) home.findViewById(R.id.scene_recycler_view), R.id.scene_name).contains("Movie Night"));
    }

    @Test
    public void knxAndAbusDevicesOfASceneKeepTheirOwnIconsAndDialogs() throws Exception {
        int terrace = seedRoom("Terrace");
        // A KNX blind and an ABUS dimmer, each with its own icon and state dialog.
        seedDevice("Awning", "blinds", terrace, "2561", false, 3, 1, "", "");
        seedDevice("Lantern", "dimmer", terrace, "", false, 2, 2, "7", "1");
        openSettings();
        tap(R.id.scenes_card_view);
        press(dialog(), R.id.new_room_button);
        Dialog form = dialog();
        press(form, R.id.add_devices_card_view);
        Dialog picker = dialog();
        tapCard((RecyclerView) picker.findViewById(R.id.add_remove_device_recycler_view), R.id.device_name, "Awning");
        tapCard((RecyclerView) picker.findViewById(R.id.add_remove_device_recycler_view), R.id.device_name, "Lantern");
        press(picker, R.id.done_button);
        RecyclerView chosen = (RecyclerView) form.findViewById(R.id.device_recycler_view);

        tapCard(chosen, R.id.device_name, "Awning");
        assertEquals(home.getString(R.string.off), status(chosen, "Awning"));
        ImageView photo = (ImageView) card(chosen, R.id.device_name, "Awning").findViewById(R.id.device_photo);
        // Turning the blind off swaps its photo to the shutter_off drawable.
        assertEquals(R.drawable.shutter_off, shadowOf(photo.getDrawable()).getCreatedFromResId());
        card(chosen, R.id.device_name, "Lantern").findViewById(R.id.check_image_view).performClick();
        // The ABUS dimmer opens the same brightness dialog; 30 out of 100 gives a status of "30"
        // plus the label.
        slide((CircleSeekBar) dialog().findViewById(R.id.seekbar), 30, 100);
        assertEquals("30" + home.getString(R.string.brightness), status(chosen, "Lantern"));
    }

    @Test
    public void editedSceneAddsTheDeviceTappedAndKeepsItsStates() throws Exception {
        int library = seedRoom("Library");
        seedDevice("Globe", "light", library, "74", false, 1, 0, "", "");
        Device banker = seedDevice("Banker", "lamp", library, "75", false, 1, 0, "", "");
        Device torch = seedDevice("Torch", "light", library, "76", false, 1, 0, "", "");
        // as the gateway's database may hold a scene: states for some of the devices only
        int scene = seedScene("Reading");
        DeviceStateDataSource stateSource = new DeviceStateDataSource(RuntimeEnvironment.getApplication());
        // Banker has a state but is not selected, while Torch is selected.
        stateSource.addDeviceState(state(banker.getId(), scene, "false"));
        stateSource.addDeviceState(state(torch.getId(), scene, "true"));
        openSettings();
        tap(R.id.scenes_card_view);
        Dialog scenes = dialog();
        pick((ListView) scenes.findViewById(R.id.scene_list_view), "Reading");
        Dialog form = dialog();
        RecyclerView chosen = (RecyclerView) form.findViewById(R.id.device_recycler_view);
        // Only the selected device is shown when the scene is opened.
        assertEquals(Arrays.asList("Torch"), cards(chosen, R.id.device_name));
        type(form, R.id.scene_name_text_view, "reading time");
        press(form, R.id.add_devices_card_view);
        tapCard((RecyclerView) dialog().findViewById(R.id.add_remove_device_recycler_view), R.id.device_name, "Torch");
        press(R.id.cancel_button);                      // Torch stays in the scene

        press(form, R.id.add_devices_card_view);
        Dialog picker = dialog();
        tapCard((RecyclerView) picker.findViewById(R.id.add_remove_device_recycler_view), R.id.device_name, "Banker");
        press(picker, R.id.done_button);
        // Banker joins ahead of Torch, and Torch's state is kept after the earlier cancel.
        assertEquals(Arrays.asList("Banker", "Torch"), cards(chosen, R.id.device_name));
        tapCard(chosen, R.id.device_name, "Torch");
        // Tapping Torch toggles it from its stored on to off.
        assertEquals(home.getString(R.string.off), status(chosen, "Torch"));

        press(form, R.id.done_button);
        assertEquals(home.getString(R.string.updated), toast());
        assertTrue(rows((ListView) scenes.findViewById(R.id.scene_list_view)).contains("Reading Time"));
        Map<Integer, DeviceState> states = states(scene);
        // Banker is saved as selected with the default on, and Torch keeps the off it was given.
        assertEquals("true on", states.get(banker.getId()).getSelected() + " " + states.get(banker.getId()).getState());
        assertEquals("true off", states.get(torch.getId()).getSelected() + " " + states.get(torch.getId()).getState());
    }

    @Test
    public void deletedSceneGoesWithItsStatesButTheFirstFourStay() throws Exception {
        useLocalDatabase();
        SceneDataSource sceneSource = new SceneDataSource(RuntimeEnvironment.getApplication());
        // Adds Preset scenes until the newest id reaches 4; the loop body is empty because
        // seedScene does the work.
        while (seedScene("Preset") < 4) {
            // scenes 1 to 4 are the gateway's own
        }
        int party = seedScene("Party");
        Device disco = seedDevice("Disco ball", "light", seedRoom("Hall"), "77", false, 1, 0, "", "");
        new DeviceStateDataSource(RuntimeEnvironment.getApplication()).addDeviceState(state(disco.getId(), party, "true"));
        openSettings();
        tap(R.id.scenes_card_view);
        Dialog scenes = dialog();
        ListView list = (ListView) scenes.findViewById(R.id.scene_list_view);
        // Clicks the first row, which holds scene 1.
        shadowOf(list).performItemClick(0);
        assertEquals(1, sceneSource.getAllScenes().get(0).getId());
        // The first scenes have no remove option, so scene 1 cannot be deleted.
        assertEquals(View.GONE, dialog().findViewById(R.id.scene_remove_card_view).getVisibility());
        press(R.id.cancel_button);

        // Party, seeded after the first four, can be removed.
        pick(list, "Party");
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.scene_remove_card_view).getVisibility());
        press(R.id.scene_remove_button);
        assertEquals(home.getString(R.string.deleted), toast());
        assertFalse(rows(list).contains("Party"));
        assertTrue(sceneSource.getSceneId(party).isEmpty());
        // The scene's states go with it, and its card leaves the Scenes screen.
        assertTrue(states(party).isEmpty());
        home.findViewById(R.id.scenes_button).performClick();
        assertFalse(cards((RecyclerView) home.findViewById(R.id.scene_recycler_view), R.id.scene_name).contains("Party"));
    }

    /**
     * Stores a non-favourite scene with the home icon and returns the id of the newest scene,
     * which is the one just added.
     */
    private static int seedScene(String name) {
        useLocalDatabase();
        SceneDataSource scenes = new SceneDataSource(RuntimeEnvironment.getApplication());
        scenes.addScene(new Scene(name, "home", "false", "", "", "", "", "", "", "", "", "", ""));
        return scenes.getLastSceneId().get(0).getId();
    }

    /**
     * Builds a scene state with the given selected flag and the state "on", leaving the other
     * fields empty.
     */
    private static DeviceState state(int device, int scene, String selected) {
        return new DeviceState(device, scene, selected, "on", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0);
    }

    /** The scene's stored states by device id. */
    private static Map<Integer, DeviceState> states(int scene) {
        Map<Integer, DeviceState> states = new HashMap<>();
        // When a device has more than one state in the scene, the later one overwrites the earlier
        // in the map.
        for (DeviceState state : new DeviceStateDataSource(RuntimeEnvironment.getApplication()).getAllDeviceState(scene)) {
            states.put(state.getDeviceId(), state);
        }
        return states;
    }

    /**
     * Returns the resource id of the drawable on the device card's check image.
     */
    private static int checkIcon(RecyclerView grid, String device) {
        ImageView check = (ImageView) card(grid, R.id.device_name, device).findViewById(R.id.check_image_view);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the status text shown on the device's card.
     */
    private static String status(RecyclerView grid, String device) {
        return ((TextView) card(grid, R.id.device_name, device).findViewById(R.id.status)).getText().toString();
    }
}
