/*
 * Reads and writes rows of the device_state table, converting them to and from DeviceState
 * objects. The constructor picks one of two storage paths from the stored "db_version" preference:
 * the string "false" selects a DbHelper from getInstance, and anything else selects a
 * ServerDbHelper whose database file is later opened by path. Every public method first points the
 * db field at a fresh connection with read() or write(), runs one query, insert, update or delete,
 * then closes both the helper and db. A connection therefore lasts only for a single call, and the
 * next call replaces the field before use.
 */
package com.dorlelin.smartbridge.DeviceState;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorlelin.smartbridge.Database.DbHelper;
import com.dorlelin.smartbridge.Database.ServerDbHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceStateDataSource
{
	/**
	 * Set only when db_version is "false"; otherwise it stays null.
	 */
	private DbHelper dbHelper;
	/**
	 * Set only in the other case, so after construction exactly one of the two helpers is
	 * non-null.
	 */
	private ServerDbHelper serverDbHelper;
	/**
	 * Current connection, reassigned by each read() or write() and closed at the end of every
	 * public method, so it must not be kept between calls.
	 */
	private SQLiteDatabase db;
	/**
	 * Full file path built from the server helper's directory and file name; read() and write()
	 * open it directly.
	 */
	String myPath;

    /**
     * Kept because write(), read() and close() each re-read db_version instead of remembering the
     * branch taken here. The preference must therefore not change while an instance lives, since
     * the helper for the other branch was never created.
     */
    Context context = null;

    public DeviceStateDataSource(Context context) {
        this.context = context;
        // Compared as text: only exactly "false" selects the local helper.
        if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
            dbHelper = DbHelper.getInstance(context);
        }else {
            serverDbHelper = new ServerDbHelper(context);
            // Initial handle only; the first read() or write() replaces it.
            db = serverDbHelper.db;
            myPath = serverDbHelper.DB_PATH + serverDbHelper.DB_NAME;
            try {
                // Prepares the database file before any method opens it at myPath; an IOException
                // is only printed, and construction still completes.
                serverDbHelper.createDataBase();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
    
    /**
     * Opens db for writing before each insert, update or delete. A failure to open is thrown here,
     * with its cause.
     */
    public void write() throws SQLException {
        if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
            db = dbHelper.getWritableDatabase();
        }else {
            // Opens the file at myPath as a new connection of its own, apart from the helper.
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Same as write() but read-only.
     */
    public void read() throws SQLException {
        if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
            db = dbHelper.getReadableDatabase();
        }else {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }
    }
	
	/**
	 * Closes only the helper of the chosen branch. The public methods also close db afterward,
	 * since in the server branch db was opened by path apart from the helper.
	 */
	public void close() {
	    if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
	        dbHelper.close();
        }else {
	        serverDbHelper.close();
        }
	}
	
	/**
     * Returns all device states
     */
	public List<DeviceState> getAllDeviceStates()
	{
		// Opens read-only; the connection is closed again before the list is returned.
		read();

		List<DeviceState> deviceState = new ArrayList<>();
		// The order of these names fixes the cursor indices used below, with _id at 0 and type at
		// 21. Adding or moving a column means changing this array and every index in the loop
		// together. The same array and loop are repeated in all four query methods, so each copy
		// needs the same edit.
		String[] allColumns = { 
				"_id",
				"device_id",
				"scene_id",
				"selected",
				"state",
				"hvac",
				"fan",
				"timer",
				"timer_hour",
				"sleep",
				"current_temperature",
				"target_temperature",
				"temperature_sensor",
				"brightness_sensor",
				"motion_sensor",
				"reserved_sensor",
                "setValue",
                "hcMode",
                "ncMode",
                "nightMode",
                "fanMode",
				"type"
			};
		
		// No selection, grouping or ordering, so every row comes back in whatever order SQLite
		// yields, and an empty table gives an empty list.
		Cursor cursor = db.query(
				"device_state", 
				allColumns,
				null, 
				null, 
				null, 
				null, 
				null, 
				null);
		
		// A NULL column becomes 0 for int fields and "" for string fields, so returned objects
		// never hold null strings; a row with NULL hvac and NULL type, for example, yields hvac ""
		// and type 0.
		while(cursor.moveToNext()) {
			DeviceState device = new DeviceState();
			device.setId((!cursor.isNull(0)?cursor.getInt(0):0));
			device.setDeviceId((!cursor.isNull(1)?cursor.getInt(1):0));
			device.setSceneId((!cursor.isNull(2)?cursor.getInt(2):0));
			device.setSelected((!cursor.isNull(3)?cursor.getString(3):""));
			device.setState((!cursor.isNull(4)?cursor.getString(4):""));
			device.setHvac((!cursor.isNull(5)?cursor.getString(5):""));
			device.setFan((!cursor.isNull(6)?cursor.getString(6):""));
			device.setTimer((!cursor.isNull(7)? cursor.getString(7):""));
			device.setTimerHour((!cursor.isNull(8)?cursor.getString(8):""));
			device.setSleep((!cursor.isNull(9)?cursor.getString(9):""));
			device.setCurrentTemperature((!cursor.isNull(10)? cursor.getString(10):""));
			device.setTargetTemperature((!cursor.isNull(11)?cursor.getString(11):""));
			device.setTemperatureSensor((!cursor.isNull(12)? cursor.getString(12):""));
			device.setBrightnessSensor((!cursor.isNull(13)?cursor.getString(13):""));
			device.setMotionSensor((!cursor.isNull(14)?cursor.getString(14):""));
			device.setReservedSensor((!cursor.isNull(15)? cursor.getString(15):""));
			device.setSetValue((!cursor.isNull(16)?cursor.getString(16):""));
            device.setHcMode((!cursor.isNull(17)? cursor.getString(17):""));
            device.setNcMode((!cursor.isNull(18)? cursor.getString(18):""));
            device.setNightMode((!cursor.isNull(19)? cursor.getString(19):""));
            device.setFanMode((!cursor.isNull(20)? cursor.getString(20):""));
            device.setType((!cursor.isNull(21)?cursor.getInt(21):0));
			deviceState.add(device);
		}
		
		if (cursor != null) {
			cursor.close();
		}

        // The list is filled completely before the cursor and connection close, so it stays usable
        // after return.
        close();
		db.close();

		return deviceState;
	}

    /**
     * Returns the device states of a scene
     */
    public List<DeviceState> getAllDeviceState(int sceneId)
    {
        read();

        List<DeviceState> deviceState = new ArrayList<>();
        String[] allColumns = {
                "_id",
                "device_id",
                "scene_id",
                "selected",
                "state",
                "hvac",
                "fan",
                "timer",
                "timer_hour",
                "sleep",
                "current_temperature",
                "target_temperature",
                "temperature_sensor",
                "brightness_sensor",
                "motion_sensor",
                "reserved_sensor",
                "setValue",
                "hcMode",
                "ncMode",
                "nightMode",
                "fanMode",
                "type"
        };

        String whereClause = "scene_id = ?";

        // The id is bound as its decimal text, so scene 7 is passed as "7".
        String[] whereArgs = { Integer.toString(sceneId) };

        Cursor cursor = db.query(
                "device_state",
                allColumns,
                whereClause,
                whereArgs,
                null,
                null,
                null,
                null);

        // Same column-to-field mapping as getAllDeviceStates; no rows in the scene gives an empty
        // list.
        while(cursor.moveToNext()) {
            DeviceState device = new DeviceState();
            device.setId((!cursor.isNull(0)?cursor.getInt(0):0));
            device.setDeviceId((!cursor.isNull(1)?cursor.getInt(1):0));
            device.setSceneId((!cursor.isNull(2)?cursor.getInt(2):0));
            device.setSelected((!cursor.isNull(3)?cursor.getString(3):""));
            device.setState((!cursor.isNull(4)?cursor.getString(4):""));
            device.setHvac((!cursor.isNull(5)?cursor.getString(5):""));
            device.setFan((!cursor.isNull(6)?cursor.getString(6):""));
            device.setTimer((!cursor.isNull(7)? cursor.getString(7):""));
            device.setTimerHour((!cursor.isNull(8)?cursor.getString(8):""));
            device.setSleep((!cursor.isNull(9)?cursor.getString(9):""));
            device.setCurrentTemperature((!cursor.isNull(10)? cursor.getString(10):""));
            device.setTargetTemperature((!cursor.isNull(11)?cursor.getString(11):""));
            device.setTemperatureSensor((!cursor.isNull(12)? cursor.getString(12):""));
            device.setBrightnessSensor((!cursor.isNull(13)?cursor.getString(13):""));
            device.setMotionSensor((!cursor.isNull(14)?cursor.getString(14):""));
            device.setReservedSensor((!cursor.isNull(15)? cursor.getString(15):""));
            device.setSetValue((!cursor.isNull(16)? cursor.getString(16):""));
            device.setHcMode((!cursor.isNull(17)? cursor.getString(17):""));
            device.setNcMode((!cursor.isNull(18)? cursor.getString(18):""));
            device.setNightMode((!cursor.isNull(19)? cursor.getString(19):""));
            device.setFanMode((!cursor.isNull(20)? cursor.getString(20):""));
            device.setType((!cursor.isNull(21)?cursor.getInt(21):0));
            deviceState.add(device);
        }

        if (cursor != null) {
            cursor.close();
        }

        close();
        db.close();

        return deviceState;
    }

    /**
     * Returns the selected device states of a scene
     */
    public List<DeviceState> getAllSelectedDeviceState(int sceneId)
    {
        read();

        List<DeviceState> deviceState = new ArrayList<>();
        String[] allColumns = {
                "_id",
                "device_id",
                "scene_id",
                "selected",
                "state",
                "hvac",
                "fan",
                "timer",
                "timer_hour",
                "sleep",
                "current_temperature",
                "target_temperature",
                "temperature_sensor",
                "brightness_sensor",
                "motion_sensor",
                "reserved_sensor",
                "setValue",
                "hcMode",
                "ncMode",
                "nightMode",
                "fanMode",
                "type"
        };

        // Both conditions must hold: the given scene, and selected equal to the text "true". Rows
        // whose selected holds "" or any other spelling are left out.
        String whereClause = "scene_id = ?" + " AND " + "selected = ?";

        // Arguments follow the placeholders in order: scene id first, then "true".
        String[] whereArgs = { Integer.toString(sceneId), "true" };

        Cursor cursor = db.query(
                "device_state",
                allColumns,
                whereClause,
                whereArgs,
                null,
                null,
                null,
                null);

        while(cursor.moveToNext()) {
            DeviceState device = new DeviceState();
            device.setId((!cursor.isNull(0)?cursor.getInt(0):0));
            device.setDeviceId((!cursor.isNull(1)?cursor.getInt(1):0));
            device.setSceneId((!cursor.isNull(2)?cursor.getInt(2):0));
            device.setSelected((!cursor.isNull(3)?cursor.getString(3):""));
            device.setState((!cursor.isNull(4)?cursor.getString(4):""));
            device.setHvac((!cursor.isNull(5)?cursor.getString(5):""));
            device.setFan((!cursor.isNull(6)?cursor.getString(6):""));
            device.setTimer((!cursor.isNull(7)? cursor.getString(7):""));
            device.setTimerHour((!cursor.isNull(8)?cursor.getString(8):""));
            device.setSleep((!cursor.isNull(9)?cursor.getString(9):""));
            device.setCurrentTemperature((!cursor.isNull(10)? cursor.getString(10):""));
            device.setTargetTemperature((!cursor.isNull(11)?cursor.getString(11):""));
            device.setTemperatureSensor((!cursor.isNull(12)? cursor.getString(12):""));
            device.setBrightnessSensor((!cursor.isNull(13)?cursor.getString(13):""));
            device.setMotionSensor((!cursor.isNull(14)?cursor.getString(14):""));
            device.setReservedSensor((!cursor.isNull(15)? cursor.getString(15):""));
            device.setSetValue((!cursor.isNull(16)? cursor.getString(16):""));
            device.setHcMode((!cursor.isNull(17)? cursor.getString(17):""));
            device.setNcMode((!cursor.isNull(18)? cursor.getString(18):""));
            device.setNightMode((!cursor.isNull(19)? cursor.getString(19):""));
            device.setFanMode((!cursor.isNull(20)? cursor.getString(20):""));
            device.setType((!cursor.isNull(21)?cursor.getInt(21):0));
            deviceState.add(device);
        }

        if (cursor != null) {
            cursor.close();
        }

        close();
        db.close();

        return deviceState;
    }

    /**
     * Returns the device states of a device
     */
    public List<DeviceState> getAllDeviceStateDeviceId(int deviceId)
    {
        read();

        List<DeviceState> deviceState = new ArrayList<>();
        String[] allColumns = {
                "_id",
                "device_id",
                "scene_id",
                "selected",
                "state",
                "hvac",
                "fan",
                "timer",
                "timer_hour",
                "sleep",
                "current_temperature",
                "target_temperature",
                "temperature_sensor",
                "brightness_sensor",
                "motion_sensor",
                "reserved_sensor",
                "setValue",
                "hcMode",
                "ncMode",
                "nightMode",
                "fanMode",
                "type"
        };

        // Matches one device's rows across every scene, unlike the scene-filtered queries.
        String whereClause = "device_id = ?";

        String[] whereArgs = { Integer.toString(deviceId) };

        Cursor cursor = db.query(
                "device_state",
                allColumns,
                whereClause,
                whereArgs,
                null,
                null,
                null,
                null);

        while(cursor.moveToNext()) {
            DeviceState device = new DeviceState();
            device.setId((!cursor.isNull(0)?cursor.getInt(0):0));
            device.setDeviceId((!cursor.isNull(1)?cursor.getInt(1):0));
            device.setSceneId((!cursor.isNull(2)?cursor.getInt(2):0));
            device.setSelected((!cursor.isNull(3)?cursor.getString(3):""));
            device.setState((!cursor.isNull(4)?cursor.getString(4):""));
            device.setHvac((!cursor.isNull(5)?cursor.getString(5):""));
            device.setFan((!cursor.isNull(6)?cursor.getString(6):""));
            device.setTimer((!cursor.isNull(7)? cursor.getString(7):""));
            device.setTimerHour((!cursor.isNull(8)?cursor.getString(8):""));
            device.setSleep((!cursor.isNull(9)?cursor.getString(9):""));
            device.setCurrentTemperature((!cursor.isNull(10)? cursor.getString(10):""));
            device.setTargetTemperature((!cursor.isNull(11)?cursor.getString(11):""));
            device.setTemperatureSensor((!cursor.isNull(12)? cursor.getString(12):""));
            device.setBrightnessSensor((!cursor.isNull(13)?cursor.getString(13):""));
            device.setMotionSensor((!cursor.isNull(14)?cursor.getString(14):""));
            device.setReservedSensor((!cursor.isNull(15)? cursor.getString(15):""));
            device.setSetValue((!cursor.isNull(16)? cursor.getString(16):""));
            device.setHcMode((!cursor.isNull(17)? cursor.getString(17):""));
            device.setNcMode((!cursor.isNull(18)? cursor.getString(18):""));
            device.setNightMode((!cursor.isNull(19)? cursor.getString(19):""));
            device.setFanMode((!cursor.isNull(20)? cursor.getString(20):""));
            device.setType((!cursor.isNull(21)?cursor.getInt(21):0));
            deviceState.add(device);
        }

        if (cursor != null) {
            cursor.close();
        }

        close();
        db.close();

        return deviceState;
    }
	
	
	/**
     * insert into DeviceState Table
     */
	public void addDeviceState(DeviceState deviceState) {
		// A writable connection is needed for the insert.
		write();
		
		ContentValues values = new ContentValues();
		// _id is not put, so the argument's id is ignored.
		values.put("device_id", deviceState.getDeviceId());
		values.put("scene_id", deviceState.getSceneId());
		// A null string field is stored as SQL NULL, which the read methods turn back into "".
		values.put("selected", deviceState.getSelected());
		values.put("state", deviceState.getState());
		values.put("hvac", deviceState.getHvac());
		values.put("fan", deviceState.getFan());
		values.put("timer", deviceState.getTimer());
		values.put("timer_hour", deviceState.getTimerHour());
		values.put("sleep", deviceState.getSleep());
		values.put("current_temperature", deviceState.getCurrentTemperature());		
		values.put("target_temperature", deviceState.getTargetTemperature());
		values.put("temperature_sensor", deviceState.getTemperatureSensor());
		values.put("brightness_sensor", deviceState.getBrightnessSensor());
		values.put("motion_sensor", deviceState.getMotionSensor());
		values.put("reserved_sensor", deviceState.getReservedSensor());
        values.put("setValue", deviceState.getSetValue());
        values.put("hcMode", deviceState.getHcMode());
        values.put("ncMode", deviceState.getNcMode());
        values.put("nightMode", deviceState.getNightMode());
        values.put("fanMode", deviceState.getFanMode());
		values.put("type", deviceState.getType());
		
		// Inserting Row
		db.insert("device_state", null, values);

        // The row id returned by insert is not kept or copied into the object; callers that need
        // it must query again.
        close();
		db.close();
	}

    /**
     * delete the device states of a scene from DeviceState Table
     */
    public void deleteDeviceStateSceneId(int SceneId) {
        write();

        // LIKE with a bare number and no wildcards compares the whole value as text, so scene 12
        // matches a stored 12 but not 112 or 123. Every state row of that scene is removed.
        String whereClause = "scene_id LIKE ?";

        // String.valueOf gives the same text as the Integer.toString used in the queries.
        String[] whereArgs = { String.valueOf(SceneId) };

        // Deleting Row
        db.delete("device_state", whereClause, whereArgs);

        close();
        db.close();
    }

    /**
     * delete the device states of a device from DeviceState Table
     */
    public void deleteDeviceStateDeviceId(int DeviceId) {
        write();

        // Removes the device's rows in all scenes, using the same whole-value LIKE match, so
        // device 3 does not match 13.
        String whereClause = "device_id LIKE ?";

        String[] whereArgs = { String.valueOf(DeviceId) };

        // Deleting Row
        db.delete("device_state", whereClause, whereArgs);

        close();
        db.close();
    }

    /**
     * Update DeviceState Table
     * Where _id matches the given id
     */
    public void updateDeviceState(DeviceState deviceState, int _id) {
        write();

        // Every column is overwritten from the argument, so a field left null becomes NULL instead
        // of keeping its stored value; read the row first to change only part of it.
        ContentValues values = new ContentValues();
        values.put("device_id", deviceState.getDeviceId());
        values.put("scene_id", deviceState.getSceneId());
        values.put("selected", deviceState.getSelected());
        values.put("state", deviceState.getState());
        values.put("hvac", deviceState.getHvac());
        values.put("fan", deviceState.getFan());
        values.put("timer", deviceState.getTimer());
        values.put("timer_hour", deviceState.getTimerHour());
        values.put("sleep", deviceState.getSleep());
        values.put("current_temperature", deviceState.getCurrentTemperature());
        values.put("target_temperature", deviceState.getTargetTemperature());
        values.put("temperature_sensor", deviceState.getTemperatureSensor());
        values.put("brightness_sensor", deviceState.getBrightnessSensor());
        values.put("motion_sensor", deviceState.getMotionSensor());
        values.put("reserved_sensor", deviceState.getReservedSensor());
        values.put("setValue", deviceState.getSetValue());
        values.put("hcMode", deviceState.getHcMode());
        values.put("ncMode", deviceState.getNcMode());
        values.put("nightMode", deviceState.getNightMode());
        values.put("fanMode", deviceState.getFanMode());
        values.put("type", deviceState.getType());

        // The row is chosen by the _id parameter, not by deviceState.getId(); when no row matches,
        // nothing changes and no error is raised.
        String whereClause = "_id LIKE ?";

        String[] whereArgs = { Integer.toString(_id) };

        // Updating Row
        db.update(
                "device_state",
                values,
                whereClause,
                whereArgs);

        // The count of updated rows is not passed back to the caller.
        close();
        db.close();
    }
	
	
}
