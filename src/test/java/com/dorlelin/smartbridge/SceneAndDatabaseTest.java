/*
 * Runs the app end to end against the local gateway that GatewayTest starts, covering scenes,
 * database download and upload, and a failed FTP login. Each test signs in and fills either the
 * app's database, through the data-source classes, or the gateway's SQLite file, through JDBC. It
 * then taps views and polls with waitFor or runUntil until gateway states, logs, toasts or screen
 * text show the result. download() must run before any check that needs the fetched copy.
 * removeCopy() deletes that copy and its side files after each test, so the next test starts
 * without it.
 */
package com.dorlelin.smartbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.dorlelin.smartbridge.Scene.SceneRecyclerViewHolders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Scenes run from the app's database and from the gateway's, and the gateway's database fetched and
 * sent back over FTP. The app keeps the fetched copy at //mnt//sdcard//1234, removed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneAndDatabaseTest extends GatewayTest {

    /**
     * download() expects the fetched gateway database under this directory, in a file named by the
     * server ID.
     */
    private static final File SDCARD = new File("/mnt/sdcard");
    private static final File COPY = new File(SDCARD, SERVER_ID);
    /**
     * Set before each test so that removeCopy() removes the directory only when the test created
     * it.
     */
    private boolean sdcardWasThere;

    @Before
    public void noteTheSdcard() {
        sdcardWasThere = SDCARD.exists();
    }

    @After
    public void removeCopy() {
        // Deletes the copy along with its download file and its SQLite journal, WAL and
        // shared-memory files. Files that are missing are skipped, because File.delete just
        // returns false for them.
        for (String suffix : new String[]{"", ".download", "-journal", "-wal", "-shm"}) {
            new File(SDCARD, SERVER_ID + suffix).delete();
        }
        if (!sdcardWasThere) {
            // File.delete succeeds only on an empty directory, so anything else stored there
            // stays.
            SDCARD.delete();
        }
    }

    @Test
    public void sceneFromTheAppsDatabaseSwitchesItsDevicesThroughTheSceneQueue() throws Exception {
        HomeActivity home = signIn();
        DeviceDataSource devices = new DeviceDataSource(home);
        devices.addDevice(smartBridge("Old lamp", "16", 1));
        // getLastDeviceId returns the newest row, whose generated id the scene's state rows need.
        int old = devices.getLastDeviceId().get(0).getId();
        devices.addDevice(smartBridge("Lamp", "11", 1));
        int lamp = devices.getLastDeviceId().get(0).getId();
        devices.addDevice(smartBridge("Spots", "12", 2));
        int spots = devices.getLastDeviceId().get(0).getId();
        devices.addDevice(smartBridge("Fan", "13", 1));
        int fan = devices.getLastDeviceId().get(0).getId();
        SceneDataSource scenes = new SceneDataSource(home);
        scenes.addScene(new Scene("Evening", "scene", "true", "", "", "", "", "", "", "", "", "", ""));
        int evening = scenes.getLastSceneId().get(0).getId();
        DeviceStateDataSource states = new DeviceStateDataSource(home);
        // Old and lamp are selected to go on, fan has a row that is not selected, and spots are
        // selected at "50".
        states.addDeviceState(state(old, evening, "true", "on"));
        states.addDeviceState(state(fan, evening, "false", "on"));
        states.addDeviceState(state(lamp, evening, "true", "on"));
        states.addDeviceState(state(spots, evening, "true", "50"));
        devices.deleteDeviceId(old);                    // its selected row stays: the scene goes past it

        home.findViewById(R.id.scenes_button).performClick();
        tapScene(home, "Evening");
        // Waits until the scene queue logs SceneModeOff and the gateway holds 1 for binding 11 and
        // 65 for binding 12. The deleted device's leftover row must not stop the queue before
        // that.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Mode Changed")) {
                    if (item.msg.equals("SceneModeOff")) {
                        return gateway.state("smartbridge", 11) == 1 && gateway.state("smartbridge", 12) == 65;
                    }
                }
                return false;
            }
        });
        // -1 means the gateway got no command for binding 13, whose row is not selected.
        assertEquals(-1, gateway.state("smartbridge", 13));
        for (String frame : gateway.received()) {
            // No frame may start with the prefix of the frame that
            // sceneFromTheGatewaysDatabaseIsRunByTheGateway expects the gateway to receive.
            assertFalse(frame, frame.startsWith("FC510203"));
        }
    }

    @Test
    public void sceneSendsRelaysThermostatsAndAlwaysOpenDevicesTheirOwnWay() throws Exception {
        HomeActivity home = signIn();
        DeviceDataSource devices = new DeviceDataSource(home);
        // The pump has no binding id, yet the check below expects it on gpio 1.
        devices.addDevice(smartBridge("Pump", "", 6));
        int pump = devices.getLastDeviceId().get(0).getId();
        devices.addDevice(smartBridge("Heater", "14", 4));
        int heater = devices.getLastDeviceId().get(0).getId();
        devices.addDevice(smartBridge("Gate", "15", 11));
        int gate = devices.getLastDeviceId().get(0).getId();
        SceneDataSource scenes = new SceneDataSource(home);
        scenes.addScene(new Scene("Away", "scene", "true", "", "", "", "", "", "", "", "", "", ""));
        int away = scenes.getLastSceneId().get(0).getId();
        DeviceStateDataSource states = new DeviceStateDataSource(home);
        states.addDeviceState(state(pump, away, "true", "on"));
        // The heater's row is selected to go on, with 25 among its extra fields, which the gateway
        // must record as the set-point for binding 14.
        states.addDeviceState(new DeviceState(heater, away, "true", "on", "1", "2", "0", "3", "0", "", "25", "", "", "",
                "", "", "", "", "", "", 0));
        // The gate's row says off, yet the check below expects 1 for binding 15.
        states.addDeviceState(state(gate, away, "true", "off"));

        // The scene is saved as a favorite, so its card is found on the favorites screen.
        home.findViewById(R.id.favorites_button).performClick();
        tapScene(home, "Away");
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.state("gpio", 1) == 1 && gateway.state("setpoint", 14) == 25
                        && gateway.state("smartbridge", 14) == 1 && gateway.state("smartbridge", 15) == 1;
            }
        });
    }

    @Test
    public void downloadShowsTheGatewaysRoomsDevicesAndScenes() throws Exception {
        // Rows go straight into the gateway's SQLite file before sign-in. The room gets id 1,
        // which the devices' room_id points to.
        gatewaySql("INSERT INTO room (name) VALUES (?)", "Attic");
        gatewaySql("INSERT INTO device (name, icon_name, room_id, binding_id, favorite, device_type, type)"
                + " VALUES (?, 'lamp', '1', '21', 'true', '1', '0')", "Roof lamp");
        gatewaySql("INSERT INTO device (name, icon_name, room_id, binding_id, favorite, device_type, type)"
                + " VALUES (?, 'lamp', '1', '22', 'true', '1', '0')", "Gable lamp");
        gatewaySql("INSERT INTO scene (name, icon_name, favorite) VALUES (?, 'scene', 'true')", "Night");
        StringHelper.getInstance().favoriteDeviceCardList.clear();     // a fresh app start
        // With db_version "false" the first screen comes from the app's own rows added next.
        // download() waits for it to turn "true".
        StringHelper.getInstance().setDefault(RuntimeEnvironment.getApplication(), "db_version", "false");
        new RoomDataSource(RuntimeEnvironment.getApplication()).addRoom(new Room("Sun room"));
        Device porch = smartBridge("Porch light", "23", 1);
        porch.setFavorite("true");
        new DeviceDataSource(RuntimeEnvironment.getApplication()).addDevice(porch);
        HomeActivity home = signIn();
        // screenText ends each visible TextView with " | ", and names appear with each word
        // capitalised.
        assertTrue(shown(home).contains("Porch Light | Sun Room | "));
        download(home);

        home.findViewById(R.id.rooms_button).performClick();
        assertTrue(shown(home).contains("Attic"));
        home.findViewById(R.id.scenes_button).performClick();
        assertTrue(shown(home).contains("Night"));
        home.findViewById(R.id.favorites_button).performClick();
        String favorites = shown(home);
        // After download, the favorites show only the gateway's rows: both lamps and Night, and no
        // Porch light.
        assertTrue(favorites, favorites.contains("Roof Lamp | Attic | ") && favorites.contains("Gable Lamp | Attic | ")
                && favorites.contains("Night") && !favorites.contains("Porch"));
    }

    @Test
    public void sceneFromTheGatewaysDatabaseIsRunByTheGateway() throws Exception {
        gatewaySql("INSERT INTO room (name) VALUES (?)", "Attic");
        gatewaySql("INSERT INTO device (name, icon_name, room_id, binding_id, favorite, device_type, type)"
                + " VALUES (?, 'lamp', '1', '21', 'true', '1', '0')", "Roof lamp");
        gatewaySql("INSERT INTO scene (name, icon_name, favorite) VALUES (?, 'scene', 'true')", "Night");
        // Links scene 1 to device 1, both the first rows inserted above.
        gatewaySql("INSERT INTO device_state (device_id, scene_id, selected, state, type) VALUES (1, 1, 'true', ?, '0')", "on");
        final HomeActivity home = signIn();
        download(home);

        home.findViewById(R.id.favorites_button).performClick();
        // Before the scene runs, the lamp's card shows Off.
        assertTrue(shown(home).contains("Roof Lamp | Attic | Off"));
        tapScene(home, "Night");
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both the gateway state for binding 21 and the card's text must change.
                return gateway.state("smartbridge", 21) == 1 && shown(home).contains("Roof Lamp | Attic | On");
            }
        });
        // The gateway must receive this exact frame text, and no frame beginning with FC97.
        assertTrue(gateway.received().contains("FC5102030157FB"));
        for (String frame : gateway.received()) {
            assertFalse(frame, frame.startsWith("FC97"));
        }
    }

    @Test
    public void uploadPutsTheAppsChangesInTheGatewaysDatabase() throws Exception {
        HomeActivity home = signIn();
        download(home);
        // Cellar is added after download, so only the upload can bring it into the gateway's file.
        new RoomDataSource(home).addRoom(new Room("Cellar"));

        home.findViewById(R.id.settings_button).performClick();
        home.findViewById(R.id.upload_image_view).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RuntimeEnvironment.getApplication().getString(R.string.database_upload)
                        .equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The gateway had no rooms before, so Cellar is expected as the row the query reads, and
        // the query reads just one row.
        assertEquals("Cellar", gatewayQuery("SELECT name FROM room"));
    }

    @Test
    public void failedFtpLoginLeavesBothDatabasesAsTheyWere() throws Exception {
        gatewaySql("INSERT INTO room (name) VALUES (?)", "Attic");
        final HomeActivity home = signIn();
        download(home);
        new RoomDataSource(home).addRoom(new Room("Cellar"));
        // Loft goes into the gateway only after download, so the app's copy never has it.
        gatewaySql("INSERT INTO room (name) VALUES (?)", "Loft");
        LocationDataSource locations = new LocationDataSource(home);
        Location saved = locations.getLocationId(SERVER_ID).get(0);
        // Stores the same location with "changed" in the last field, so the app's FTP login for
        // this server fails.
        locations.updateLocation(new Location(saved.getName(), "", "", "", SERVER_ID, "changed"), saved.getId());
        try {
            // The Settings screen that download() opened is still shown, so its icons are tapped
            // directly.
            home.findViewById(R.id.upload_image_view).performClick();
            ftpFailed("upload failed");
            home.findViewById(R.id.download_image_view).performClick();
            ftpFailed("download failed");
        } finally {
            // Restores the stored location even if a wait times out.
            locations.updateLocation(saved, saved.getId());
        }
        assertFalse(RuntimeEnvironment.getApplication().getString(R.string.database_upload)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Loft is left out of the check. Only Attic remains, so Cellar was never uploaded.
        assertEquals("Attic", gatewayQuery("SELECT group_concat(name) FROM room WHERE name <> 'Loft'"));
        // db_version stays "true", so the failed download did not drop the earlier copy.
        assertEquals("true", StringHelper.getInstance().getDefault(home, "db_version"));
        home.findViewById(R.id.rooms_button).performClick();
        String rooms = shown(home);
        // The app still shows Attic and Cellar and not Loft, so the failed download left its copy
        // as it was.
        assertTrue(rooms, rooms.contains("Attic") && rooms.contains("Cellar") && !rooms.contains("Loft"));
    }

    /** Waits until FTPHelper has logged a failure that starts with this text. */
    private static void ftpFailed(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FTPHelper")) {
                    // Matches by prefix, so the logged message may carry more text after this one.
                    if (item.msg.startsWith(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Taps the download icon in Settings and waits until the app uses the fetched copy. */
    private static void download(final HomeActivity home) throws Exception {
        home.findViewById(R.id.settings_button).performClick();
        home.findViewById(R.id.download_image_view).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // db_version becomes "true" once the app uses the fetched copy.
                return StringHelper.getInstance().getDefault(home, "db_version").equals("true");
            }
        });
        // The copy must sit where removeCopy() will later delete it.
        assertTrue(COPY.isFile());
    }

    /** Runs the main looper with its clock moving (the scene queue works on timers) until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        // Fails after fifteen seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Unlike waitFor, this moves the looper clock 20 ms each round, so delayed steps of
            // the scene queue come due.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Taps the scene card with this name on the screen shown. */
    private static void tapScene(HomeActivity home, String name) {
        // Runs pending main-thread work, so the grid shows the current screen's cards.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.content_frame).findViewById(R.id.scene_recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A RecyclerView creates holders only for positions it has laid out. Each position is
            // therefore scrolled into view and laid out before its holder is looked up.
            grid.scrollToPosition(i);
            layOut(grid);
            SceneRecyclerViewHolders card = (SceneRecyclerViewHolders) grid.findViewHolderForAdapterPosition(i);
            if (card != null && card.sceneName.getText().toString().equals(name)) {
                card.itemView.performClick();
                return;
            }
        }
        // Reached only when no card's name matches.
        fail("no scene card " + name);
    }

    /** What the screen shows after its grids are laid out. */
    private static String shown(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        View screen = home.findViewById(R.id.content_frame);
        // Layout comes first so that the grids create their rows before their text is collected.
        layOut(screen);
        return screenText(screen);
    }

    private static void layOut(View view) {
        View root = view.getRootView();
        // Measures the whole window at exactly 1280 x 800 and then lays it out, so the views get
        // real sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    private static Device smartBridge(String name, String bindingId, int deviceType) {
        // Besides name, binding id and device type, the device gets icon "lamp" and room "1", and
        // all other text fields are empty.
        return new Device(name, "lamp", "1", bindingId, "", "", "", "", "", "", "", "", "", "", "false", deviceType, 0,
                "", "", "", "", "", "", "");
    }

    private static DeviceState state(int deviceId, int sceneId, String selected, String state) {
        // Only device, scene, selected and state are filled, and the rest are empty.
        return new DeviceState(deviceId, sceneId, selected, state, "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", 0);
    }

    private Connection gatewayDb() throws Exception {
        // The gateway's database is the file named by the server ID, in the "gateway" folder that
        // startGateway() makes under the temporary folder.
        return DriverManager.getConnection("jdbc:sqlite:" + new File(folder.getRoot(), "gateway/" + SERVER_ID));
    }

    private void gatewaySql(String sql, String value) throws Exception {
        // try-with-resources closes the statement and the connection, so each call opens its own
        // connection.
        try (Connection db = gatewayDb(); PreparedStatement statement = db.prepareStatement(sql)) {
            // Binds the single value to the statement's only placeholder.
            statement.setString(1, value);
            statement.executeUpdate();
        }
    }

    private String gatewayQuery(String sql) throws Exception {
        try (Connection db = gatewayDb(); ResultSet rows = db.createStatement().executeQuery(sql)) {
            // Returns the first column of the first row, or null when the query returns no rows.
            return rows.next() ? rows.getString(1) : null;
        }
    }
}
