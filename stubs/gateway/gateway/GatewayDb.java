package gateway;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gateway stand-in's database: a SQLite file with the tables of the app's SmartBridge.db
 * (DbContract). Rows come back as column name -> text value.
 */
final class GatewayDb {

    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS system_info (screen_dimension TEXT)",
            "CREATE TABLE IF NOT EXISTS room (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)",
            "CREATE TABLE IF NOT EXISTS device (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, icon_name TEXT,"
                    + " room_id TEXT, binding_id TEXT, relay TEXT, feed_back_dp TEXT, set_dp TEXT, set_feed_back_dp TEXT,"
                    + " hc_dp TEXT, feed_back_hc_dp TEXT, nc_dp TEXT, feed_back_nc_dp TEXT, temperature_dp TEXT,"
                    + " stop_dp TEXT, favorite TEXT, device_type TEXT, type TEXT, night_dp TEXT, feed_back_night_dp TEXT,"
                    + " fan_dp TEXT, feed_back_fan_dp TEXT, address TEXT, channel TEXT, abus_control_type TEXT)",
            "CREATE TABLE IF NOT EXISTS scene (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, icon_name TEXT,"
                    + " favorite TEXT, timer TEXT, hour TEXT, minute TEXT, monday TEXT, tuesday TEXT, wednesday TEXT,"
                    + " thursday TEXT, friday TEXT, saturday TEXT, sunday TEXT)",
            "CREATE TABLE IF NOT EXISTS device_state (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT,"
                    + " scene_id TEXT, selected TEXT, state TEXT, hvac TEXT, fan TEXT, timer TEXT, timer_hour TEXT,"
                    + " sleep TEXT, current_temperature TEXT, target_temperature TEXT, temperature_sensor TEXT,"
                    + " brightness_sensor TEXT, motion_sensor TEXT, reserved_sensor TEXT, setValue TEXT, hcMode TEXT,"
                    + " ncMode TEXT, nightMode TEXT, fanMode TEXT, type TEXT)"
    };

    /** A scene's selected rows with the device each one sets. */
    private static final String SCENE_ROWS = "SELECT d.type, d.device_type, d.binding_id, d.address, d.channel,"
            + " d.set_dp, d.hc_dp, d.nc_dp, d.night_dp, d.fan_dp, s.state, s.hvac, s.fan, s.sleep,"
            + " s.target_temperature, s.timer, s.timer_hour, s.setValue, s.hcMode, s.ncMode, s.nightMode, s.fanMode"
            + " FROM device_state s JOIN device d ON d._id = s.device_id"
            + " WHERE s.scene_id = ? AND s.selected = ? ORDER BY s._id";

    final File file;

    GatewayDb(File file) {
        this.file = file;
    }

    /** Makes the file with the app's tables if it is missing (tables already there are kept). */
    synchronized void create() throws IOException {
        try (Connection connection = open(); Statement statement = connection.createStatement()) {
            for (String sql : SCHEMA) {
                statement.execute(sql);
            }
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    /** Takes the uploaded file as the database; false when there is none. */
    synchronized boolean take(File upload) throws IOException {
        if (!upload.isFile()) {
            return false;
        }
        Files.move(upload.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    /** binding id -> device_type of the database's SmartBridge devices. */
    Map<Integer, Integer> smartBridgeTypes() {
        Map<Integer, Integer> types = new HashMap<>();
        for (Map<String, String> row : query("SELECT binding_id, device_type FROM device WHERE type = ?", "0")) {
            try {
                types.put(Integer.parseInt(row.get("binding_id").trim()), Integer.parseInt(row.get("device_type").trim()));
            } catch (RuntimeException ignored) {
            }
        }
        return types;
    }

    /** The device row with this _id, or null. */
    Map<String, String> device(int id) {
        List<Map<String, String>> rows = query("SELECT * FROM device WHERE _id = ?", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The devices of one room, or all of them for room 0. */
    List<Map<String, String>> devices(int room) {
        return room == 0 ? query("SELECT * FROM device ORDER BY _id")
                : query("SELECT * FROM device WHERE room_id = ? ORDER BY _id", String.valueOf(room));
    }

    List<Map<String, String>> scene(int sceneId) {
        return query(SCENE_ROWS, String.valueOf(sceneId), "true");
    }

    private synchronized List<Map<String, String>> query(String sql, Object... args) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (!file.isFile()) {
            return rows;
        }
        try (Connection connection = open(); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                statement.setObject(i + 1, args[i]);
            }
            try (ResultSet result = statement.executeQuery()) {
                ResultSetMetaData meta = result.getMetaData();
                while (result.next()) {
                    Map<String, String> row = new HashMap<>();
                    for (int c = 1; c <= meta.getColumnCount(); c++) {
                        row.put(meta.getColumnLabel(c), result.getString(c));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            System.err.println("gateway stand-in: " + e.getMessage());
        }
        return rows;
    }

    private Connection open() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
    }
}
