/*
 * Drives the device cards and control dialogs of HomeActivity end to end. Setup seeds two rooms, a
 * favourite scene and thirteen favourite devices of the smartbridge, KNX, abus and GPIO kinds,
 * then copies the database file into the gateway folder and signs in. The tests click a card or
 * its selected control and wait until the card or dialog text reaches an expected value. They then
 * check the state the gateway recorded under a kind and a key. card and openRoom read the
 * fragments' static lists, so they always act on the screen now in the content frame.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelin.smartbridge.Database.DbHelper;
import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Device.DeviceDataSource;
import com.dorlelin.smartbridge.Device.DeviceRecyclerViewHolders;
import com.dorlelin.smartbridge.Fragment.FavoriteFragment;
import com.dorlelin.smartbridge.Fragment.RoomsFragment;
import com.dorlelin.smartbridge.Helper.StringHelper;
import com.dorlelin.smartbridge.Room.Room;
import com.dorlelin.smartbridge.Room.RoomDataSource;
import com.dorlelin.smartbridge.Scene.Scene;
import com.dorlelin.smartbridge.Scene.SceneDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import io.feeeei.circleseekbar.CircleSeekBar;

/**
 * Device control from Favorites and from a room's screen against the gateway stand-in. The devices
 * are saved through the app's data sources as Settings saves them, and the gateway holds the same
 * database (as after Settings' upload), so its status answers cover them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class DeviceControlTest extends GatewayTest {
    /**
     * These values serve both as the KNX binding or data point strings of the seeded devices and
     * as keys for gateway.state("knx", ...). KNX_SET is the first of the six consecutive data
     * points given to Floor heating.
     */
    static final int KNX_SWITCH = 0x0A18, KNX_DIMMER = 0x0A28, KNX_SET = 0x0A30;

    private HomeActivity home;

    @Before
    public void saveDevicesAndSignIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StringHelper.getInstance().setDefault(app, "db_version", "false");
        RoomDataSource rooms = new RoomDataSource(app);
        DeviceDataSource devices = new DeviceDataSource(app);
        // Seeds only when no device exists yet, so a database left by an earlier test is reused
        // and not filled a second time.
        if (devices.getAllDevices().isEmpty()) {
            rooms.addRoom(new Room("Living room"));
            rooms.addRoom(new Room("Hall"));
            // The first two rooms in table order are taken as Living room and Hall. This holds
            // when the table was empty before these two inserts.
            String living = String.valueOf(rooms.getAllRooms().get(0).getId());
            String hall = String.valueOf(rooms.getAllRooms().get(1).getId());
            devices.addDevice(device("Desk lamp", "lamp", living, "5", 1, 0, "", "", ""));
            devices.addDevice(device("Tv", "tv", living, "12", 11, 0, "", "", ""));
            // The KNX devices (type 1) carry their address as the binding id. Spots also passes it
            // as the data point, which the helper stores for type 1.
            devices.addDevice(device("Hall light", "light", living, "" + KNX_SWITCH, 1, 1, "", "", ""));
            devices.addDevice(device("Dimmer", "dimmer", living, "6", 2, 0, "", "", ""));
            devices.addDevice(device("Spots", "dimmer", living, "" + KNX_DIMMER, 2, 1, "" + KNX_DIMMER, "", ""));
            devices.addDevice(device("Heating", "thermostat", living, "8", 4, 0, "", "", ""));
            // The abus devices (type 2) have no binding id and are told apart by address and
            // channel, here "6" and "1". The tests read them back as gateway.state("abus", 6 << 8
            // | 1).
            devices.addDevice(device("Radiator", "thermostat", living, "", 4, 2, "21", "6", "1"));
            devices.addDevice(device("Climate", "sensor", living, "9", 5, 0, "", "", ""));
            devices.addDevice(device("Porch", "on_off", hall, "", 1, 2, "", "5", "2"));
            devices.addDevice(device("Garden", "relay_1", hall, "", 6, 0, "", "", ""));
            devices.addDevice(device("Shutter", "shutter", hall, "7", 3, 0, "", "", ""));
            // Six consecutive values, KNX_SET to KNX_SET + 5, stored as decimal strings for the
            // KNX thermostat's data points.
            String[] dp = new String[6];
            for (int i = 0; i < dp.length; i++) {
                dp[i] = String.valueOf(KNX_SET + i);
            }
            // dp[0] fills both the feedback slot and the set data point slot. dp[5] is the one
            // that knxThermostatShowsARoomBelowTwentyDegrees changes to move the temperature
            // shown.
            devices.addDevice(new Device("Floor heating", "thermostat", hall, "", "false", "", dp[0], dp[0], dp[1], dp[1],
                    dp[2], dp[2], dp[5], "", "true", 4, 1, dp[3], dp[3], dp[4], dp[4], "", "", ""));
            devices.addDevice(device("Wall dimmer", "dimmer", living, "", 2, 2, "", "7", "1"));
            // The favourite value "true" puts this scene on Favorites, where the first test looks
            // for "Evening | ".
            new SceneDataSource(app).addScene(new Scene("Evening", "night", "true", "false", "", "", "", "", "", "", "", "", ""));
        }
        // The path is taken from a read connection, and the helper is closed before the copy, so
        // no connection is open while the file is copied. REPLACE_EXISTING lets each test
        // overwrite the previous copy.
        File database = new File(DbHelper.getInstance(app).getReadableDatabase().getPath());
        DbHelper.getInstance(app).close();
        Files.copy(database.toPath(), new File(folder.getRoot(), "gateway/" + SERVER_ID).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // a fresh app start: no card states kept from an earlier test
        StringHelper.getInstance().favoriteDeviceCardList.clear();
        home = signIn();
        waitForStatus("Floor heating", "22°C");     // the gateway's last status answer
    }

    /**
     * For type 1, dp goes into the feedback data point slot, and for type 2 into the set data
     * point slot, the slots getFeedBackDp and getSetDp read in DataSourcesTest. The fifteenth
     * value, "true", makes every helper device a favourite.
     */
    private static Device device(String name, String icon, String room, String binding, int deviceType, int type,
                                 String dp, String address, String channel) {
        return new Device(name, icon, room, binding, "false", type == 1 ? dp : "", type == 2 ? dp : "", "", "", "", "", "", "", "", "true",
                deviceType, type, "", "", "", "", address, channel, "");
    }

    @Test
    public void favoritesAndRoomsListTheDevicesWithTheirState() throws Exception {
        // The expected strings capitalise each word of names and rooms, such as "Desk Lamp" for
        // "Desk lamp". Tv has no status between its room and the next card.
        String favorites = screenText(FavoriteFragment.rootView);
        System.out.println("Favorites: " + favorites);
        assertTrue(favorites.contains("Evening | "));
        assertTrue(favorites.contains("Desk Lamp | Living Room | Off | Tv | Living Room | Hall Light | Living Room | Off | "));
        // After the temperature, the Radiator card also shows its stored set value, 21.
        assertTrue(favorites.contains("Heating | Living Room | 22°C | Radiator | Living Room | 22°C | 21 | "));
        // The lamp's Off state uses the lamp_off drawable, and the type-1 card carries the knx
        // badge in its type view.
        assertEquals(R.drawable.lamp_off, shadowOf(card("Desk lamp").devicePhoto.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.knx, shadowOf(card("Hall light").type.getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.rooms_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screenText(home.findViewById(R.id.room_recycler_view)).contains("Living Room | Hall | "));
        openRoom("Hall");
        String hall = screenText(home.findViewById(R.id.device_recycler_view));
        System.out.println("Hall: " + hall);
        // The Hall devices appear in insertion order with Porch first; the 4 entries are Porch,
        // Garden, Shutter and Floor heating.
        assertTrue(hall.startsWith("Porch | Hall | Off | "));
        assertTrue(hall.contains("Floor Heating | Hall | 22°C | "));
        assertEquals(4, RoomsFragment.deviceList.size());
    }

    @Test
    public void smartBridgeCardsToggleAndTypeElevenOpens() throws Exception {
        // Each click toggles the card: its text flips, and the smartbridge state for binding 5
        // goes to 1 and then back to 0.
        waitForStatus("Desk lamp", "Off");
        card("Desk lamp").itemView.performClick();
        waitForStatus("Desk lamp", "On");
        assertEquals(1, gateway.state("smartbridge", 5));
        card("Desk lamp").itemView.performClick();
        waitForStatus("Desk lamp", "Off");
        assertEquals(0, gateway.state("smartbridge", 5));

        // Two clicks on the type-11 card send the same frame twice, so the count reaches 2. The
        // state is left at 1, so this card does not toggle back the way the lamp does.
        card("Tv").itemView.performClick();
        card("Tv").itemView.performClick();
        waitFor(() -> gateway.received().stream().filter(f -> f.contains("FF01010C")).count() == 2);
        assertEquals(1, gateway.state("smartbridge", 12));
    }

    @Test
    public void knxSwitchGoesOnAndOffWithShortChecksums() throws Exception {
        waitForStatus("Hall light", "Off");
        card("Hall light").itemView.performClick();
        waitForStatus("Hall light", "On");
        assertEquals(1, gateway.state("knx", KNX_SWITCH));
        card("Hall light").itemView.performClick();
        waitForStatus("Hall light", "Off");
        assertEquals(0, gateway.state("knx", KNX_SWITCH));
    }

    @Test
    public void abusSwitchTogglesOnTheRoomScreen() throws Exception {
        openRoom("Hall");
        waitForStatus("Porch", "Off");
        card("Porch").itemView.performClick();
        waitForStatus("Porch", "On");
        // The abus key combines Porch's address 5 and channel 2: 5 << 8 | 2 = 1282.
        assertEquals(1, gateway.state("abus", 5 << 8 | 2));
    }

    @Test
    public void relayGoesThroughGpioOnTheRoomScreen() throws Exception {
        openRoom("Hall");
        card("Garden").itemView.performClick();
        waitForStatus("Garden", "On");
        // Garden has no binding and uses GPIO pin 1; the exact frame sent is checked as well as
        // the state.
        assertEquals(1, gateway.state("gpio", 1));
        assertTrue(gateway.received().contains("FC8002010285FB"));
        card("Garden").itemView.performClick();
        waitForStatus("Garden", "Off");
    }

    @Test
    public void gpioStatusOfAPinNoCardUsesLeavesTheCards() throws Exception {
        waitForStatus("Desk lamp", "Off");
        // The pin 3 answer is sent before Garden's. Once Garden shows On, the pin 3 answer has
        // been handled too, so the lamp's unchanged Off shows that it was ignored.
        gateway.gpio(3, 1);                             // no device uses pin 3
        gateway.gpio(1, 1);                             // Garden's pin
        waitForStatus("Garden", "On");
        assertEquals("Off", card("Desk lamp").status.getText().toString());

        // The same check on Hall's screen, where Porch is the card that must stay Off.
        openRoom("Hall");
        waitForStatus("Porch", "Off");
        gateway.gpio(3, 1);
        gateway.gpio(1, 1);
        waitForStatus("Garden", "On");
        assertEquals("Off", card("Porch").status.getText().toString());
    }

    @Test
    public void dimmerDialogSetsTheLevel() throws Exception {
        waitForStatus("Dimmer", "Off");
        card("Dimmer").selected.performClick();
        // Halfway round a maximum of 100 selects 50%, yet the smartbridge dimmer stores 65. The
        // KNX dimmer below stores 135 for 40% and 115 for 30%, so the raw levels sent differ from
        // the percentages.
        slide((CircleSeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar), 50, 100);
        assertEquals("50% brightness", text(ShadowDialog.getLatestDialog(), R.id.dimmerTextView));
        waitForStatus("Dimmer", "On");
        assertEquals(65, gateway.state("smartbridge", 6));

        card("Spots").selected.performClick();
        slide((CircleSeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar), 40, 100);
        waitForStatus("Spots", "40");
        assertEquals(135, gateway.state("knx", KNX_DIMMER));

        // Wall dimmer is the last favourite. Scrolling to it first gives it a bound view holder,
        // because findViewHolderForAdapterPosition returns none for rows that are not laid out.
        FavoriteFragment.rView.scrollToPosition(FavoriteFragment.deviceList.size() - 1);
        card("Wall dimmer").selected.performClick();     // ABUS: the dialog opens, as on a room's screen
        slide((CircleSeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar), 20, 100);
        assertEquals("20% brightness", text(ShadowDialog.getLatestDialog(), R.id.dimmerTextView));

        openRoom("Living Room");
        card("Spots").selected.performClick();
        slide((CircleSeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar), 30, 100);
        assertEquals("30% brightness", text(ShadowDialog.getLatestDialog(), R.id.dimmerTextView));
        // Here the KNX dimmer is set from the room screen, and 30% must reach the gateway as 115;
        // the test waits for it because the value arrives later.
        waitFor(() -> gateway.state("knx", KNX_DIMMER) == 115);
    }

    @Test
    public void blindsDialogMovesUpStopsAndMovesDown() throws Exception {
        openRoom("Hall");
        card("Shutter").selected.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each button updates the dialog text at once, while the test waits for the gateway's
        // position for binding 7: 100 after up, 0 after down.
        dialog.findViewById(R.id.up).performClick();
        assertEquals("Opening", text(dialog, R.id.blinds_curtain_shutter_text_view));
        waitFor(() -> gateway.state("smartbridge", 7) == 100);    // fully open
        dialog.findViewById(R.id.stop).performClick();
        assertEquals("Stop", text(dialog, R.id.blinds_curtain_shutter_text_view));
        dialog.findViewById(R.id.down).performClick();
        assertEquals("Closing", text(dialog, R.id.blinds_curtain_shutter_text_view));
        waitFor(() -> gateway.state("smartbridge", 7) == 0);
        assertTrue(String.join(" ", gateway.received()).contains("FF07010700000FFE"));
    }

    @Test
    public void smartBridgeThermostatDialogShowsAndSetsItsState() throws Exception {
        card("Heating").selected.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog fills its current and set values from the gateway's status, so the test waits
        // for them before reading.
        waitFor(() -> "22°C".equals(text(dialog, R.id.current)));
        assertEquals("22°C", text(dialog, R.id.setValue));
        assertEquals(R.id.sleep_off, ((RadioGroup) dialog.findViewById(R.id.sleep_segmented)).getCheckedRadioButtonId());

        // Position 19 of 30 ends up as 24 °C, the set point awaited below. The timer progress of 2
        // comes back as "3H" when the dialog is reopened.
        slide((CircleSeekBar) dialog.findViewById(R.id.seekbar), 19, 30);
        dialog.findViewById(R.id.cold).performClick();
        ((RadioGroup) dialog.findViewById(R.id.fan_segmented)).check(R.id.high);
        ((RadioGroup) dialog.findViewById(R.id.sleep_segmented)).check(R.id.sleep_on);
        ((RadioGroup) dialog.findViewById(R.id.timer_segmented)).check(R.id.timer_on);
        ((SeekBar) dialog.findViewById(R.id.timer_seekbar)).setProgress(2);
        dialog.findViewById(R.id.set).performClick();
        waitFor(() -> gateway.state("setpoint", 8) == 24);
        // power, mode 0 << 4 | fan 2, sleep 1, 24 °C, timer 1 << 4 | 3 hours
        assertTrue(String.join(" ", gateway.received()).contains("FF82010801050002011813BFFE"));

        // Reopening the dialog reads back the state just sent: 24 °C, sleep on, fan high and a 3
        // hour timer.
        card("Heating").selected.performClick();
        final Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> "24°C".equals(text(again, R.id.setValue)));
        assertEquals(R.id.sleep_on, ((RadioGroup) again.findViewById(R.id.sleep_segmented)).getCheckedRadioButtonId());
        assertEquals(R.id.high, ((RadioGroup) again.findViewById(R.id.fan_segmented)).getCheckedRadioButtonId());
        assertEquals("3H", text(again, R.id.timer_hour));
    }

    @Test
    public void knxThermostatDialogSetsAllItsDataPoints() throws Exception {
        openRoom("Hall");
        card("Floor heating").selected.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> "22°C".equals(text(dialog, R.id.current)));
        // Position 18 of 30 gives 23 °C, so the set point data point must hold the raw value 2048
        // + 23 * 50 = 3198. The next three must read 0, and KNX_SET + 4 becoming 255 is what ends
        // the wait.
        slide((CircleSeekBar) dialog.findViewById(R.id.seekbar), 18, 30);
        dialog.findViewById(R.id.cold).performClick();
        dialog.findViewById(R.id.night).performClick();
        ((RadioGroup) dialog.findViewById(R.id.fan_segmented)).check(R.id.high);
        dialog.findViewById(R.id.set).performClick();
        waitFor(() -> gateway.state("knx", KNX_SET + 4) == 255);
        assertEquals(2048 + 23 * 50, gateway.state("knx", KNX_SET));
        assertEquals(0, gateway.state("knx", KNX_SET + 1));
        assertEquals(0, gateway.state("knx", KNX_SET + 2));
        assertEquals(0, gateway.state("knx", KNX_SET + 3));
        waitFor(() -> "23°C".equals(text(dialog, R.id.setValue)));
    }

    @Test
    public void abusThermostatDialogShowsAndSetsTheSetValue() throws Exception {
        waitForStatus("Radiator", "22°C");
        card("Radiator").selected.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // the card keeps 21 from Settings; the gateway's thermostat reports its set value, 22
        waitFor(() -> "22°C".equals(text(dialog, R.id.setValue)));
        dialog.findViewById(R.id.set).performClick();     // the slider untouched: its preset, 21
        // The card's set value changes at once to the 21 that was sent.
        assertEquals("21", card("Radiator").setValue.getText().toString());
        waitFor(() -> gateway.state("abus", 6 << 8 | 1) == 21);
        // Position 20 of 30 gives 25 °C. The value then shows in the card status, the abus state,
        // the card's set value and the dialog.
        slide((CircleSeekBar) dialog.findViewById(R.id.seekbar), 20, 30);
        dialog.findViewById(R.id.set).performClick();
        waitForStatus("Radiator", "25°C");
        assertEquals(25, gateway.state("abus", 6 << 8 | 1));
        assertEquals("25", card("Radiator").setValue.getText().toString());
        assertEquals("25°C", text(dialog, R.id.setValue));
        // Only a favourite named Radiator is checked; its stored set data point must now be "25",
        // so the new set value is also written to the database.
        for (Device radiator : new DeviceDataSource(home).getAllFavoriteDevices()) {
            assertTrue(!radiator.getName().equals("Radiator") || radiator.getSetDp().equals("25"));
        }
    }

    @Test
    public void knxThermostatShowsARoomBelowTwentyDegrees() throws Exception {
        openRoom("Hall");
        gateway.setKnx(KNX_SET + 5, 1850, 2);              // 18.5 °C, sent in hundredths below 20.48 °C
        card("Floor heating").selected.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog and the room card both follow the lower temperature, and the Favorites card
        // shows 18 °C too after switching screens.
        waitFor(() -> "18°C".equals(text(dialog, R.id.current)));
        waitForStatus("Floor heating", "18°C");
        home.findViewById(R.id.favorites_button).performClick();
        waitForStatus("Floor heating", "18°C");
    }

    @Test
    public void sensorDialogShowsTemperatureBrightnessAndMotion() throws Exception {
        // Binding 9 belongs to Climate; the dialog is expected to show 25 as "25°C", 128 as "%50"
        // and 1 as "No motion".
        gateway.setSensor(9, 25, 128, 1);
        card("Climate").selected.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> "25°C".equals(text(dialog, R.id.temperature_sensor)));
        assertEquals("%50", text(dialog, R.id.brightness_sensor));
        assertEquals("No motion", text(dialog, R.id.motion_sensor));
    }

    /** Rooms, then the room's card: the room's screen. */
    private void openRoom(String name) throws Exception {
        // Finds the room card among the laid-out children of the room grid by its name text. After
        // the click, a thermostat card of that room showing 22°C marks that the room's status has
        // arrived: Floor heating for Hall, Heating for any other room.
        home.findViewById(R.id.rooms_button).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.room_recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View room = grid.getChildAt(i);
            if (((TextView) room.findViewById(R.id.room_name)).getText().toString().equals(name)) {
                room.performClick();
                waitForStatus(name.equals("Hall") ? "Floor heating" : "Heating", "22°C");
                return;
            }
        }
        throw new AssertionError("no room " + name);
    }

    /** The card of the named device on the screen shown (a room's screen or Favorites). */
    private DeviceRecyclerViewHolders card(String name) {
        // The current screen decides which fragment's static device list and RecyclerView are
        // searched. An index in that list is used as the adapter position.
        boolean rooms = home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RoomsFragment;
        List<Device> devices = rooms ? RoomsFragment.deviceList : FavoriteFragment.deviceList;
        RecyclerView list = rooms ? RoomsFragment.rView : FavoriteFragment.rView;
        // Runs pending main-thread work first, so the holders reflect the latest binds.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getName().equals(name)) {
                return (DeviceRecyclerViewHolders) list.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    private void waitForStatus(final String name, final String status) throws Exception {
        // Each retry looks the card up again through card, so a holder that was rebound or
        // recycled is picked up anew.
        waitFor(() -> status.equals(card(name).status.getText().toString()));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Touches the circular slider where the value lies (0 at 12 o'clock, clockwise). */
    private static void slide(CircleSeekBar bar, int value, int max) {
        // For example, 50 of 100 gives 180°, so the touch lands 100 px straight below the centre;
        // 0 would land 100 px above it.
        double angle = Math.toRadians(value * 360.0 / max);
        float x = bar.getWidth() / 2f + (float) (100 * Math.sin(angle));
        float y = bar.getHeight() / 2f - (float) (100 * Math.cos(angle));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
