/*
 * Defines, as string constants, the table and column names of the app's SQLite schema and the
 * CREATE and DROP statements built from them, so helpers and queries share one spelling of each
 * name. Each nested class holds the names for one table, and each inherits from BaseColumns the
 * "_id" name that most CREATE statements use as an autoincrement primary key. Every column except
 * _id is declared TEXT, so numbers and flags are stored as text; SQLite still converts numeric
 * text when a Cursor reads it with getInt. The CREATE statements use IF NOT EXISTS, so running one
 * against a database that already has the table does nothing.
 */
package com.dorlelin.smartbridge.Database;

import android.provider.BaseColumns;

public final class DbContract {

    /**
     * The private constructor stops anyone from creating an instance, so only the static members
     * are used.
     */
    private DbContract() {}

    /**
     * This class implements BaseColumns, but its CREATE statement declares no _id column. The
     * table therefore has only screen_dimension, plus SQLite's implicit rowid.
     */
    public static class SystemInfo implements BaseColumns {
        public static final String TABLE_NAME = "system_info";
        public static final String COLUMN_NAME_SCREEN_DIMENSION = "screen_dimension";
    }

    /**
     * A device row refers to a room through its room_id column, which is plain TEXT with no
     * foreign key constraint. Nothing in the schema checks that the room exists.
     */
    public static class Room implements BaseColumns {
        public static final String TABLE_NAME = "room";
        public static final String COLUMN_NAME_NAME = "name";
    }

    /**
     * Most of these names come in pairs, a plain _DP name and a FEED_BACK_ one, and each pair is
     * stored as two separate TEXT columns. ServerDbHelper reads only _id, name, icon_name,
     * room_id, binding_id, favorite, device_type and relay from this table.
     */
    public static class Device implements BaseColumns {
        public static final String TABLE_NAME = "device";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_ICON_NAME = "icon_name";
        public static final String COLUMN_NAME_ROOM_ID = "room_id";
        public static final String COLUMN_NAME_BINDING_ID = "binding_id";
        public static final String COLUMN_NAME_RELAY = "relay";
        public static final String COLUMN_NAME_FEED_BACK_DP = "feed_back_dp";
        public static final String COLUMN_NAME_SET_DP = "set_dp";
        public static final String COLUMN_NAME_SET_FEED_BACK_DP = "set_feed_back_dp";
        public static final String COLUMN_NAME_HC_DP = "hc_dp";
        public static final String COLUMN_NAME_FEED_BACK_HC_DP = "feed_back_hc_dp";
        public static final String COLUMN_NAME_NC_DP = "nc_dp";
        public static final String COLUMN_NAME_FEED_BACK_NC_DP = "feed_back_nc_dp";
        public static final String COLUMN_NAME_TEMPERATURE_DP = "temperature_dp";
        public static final String COLUMN_NAME_STOP_DP = "stop_dp";
        public static final String COLUMN_NAME_FAVORITE = "favorite";
        /**
         * device_type and type are two separate columns, so swapping these two constants changes
         * which column a query reads or writes.
         */
        public static final String COLUMN_NAME_DEVICETYPE = "device_type";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_NIGHT_DP = "night_dp";
        public static final String COLUMN_NAME_FEED_BACK_NIGHT_DP = "feed_back_night_dp";
        public static final String COLUMN_NAME_FAN_DP = "fan_dp";
        public static final String COLUMN_NAME_FEED_BACK_FAN_DP = "feed_back_fan_dp";
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_CHANNEL = "channel";
        public static final String COLUMN_NAME_ABUS_CONTROL_TYPE = "abus_control_type";
    }

    /**
     * A scene's timer, hour and minute each take one column, and each weekday has its own column,
     * all TEXT. A schedule is stored as thirteen independent strings, not one encoded value.
     */
    public static class Scene implements BaseColumns {
        public static final String TABLE_NAME = "scene";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_ICON_NAME = "icon_name";
        public static final String COLUMN_NAME_FAVORITE = "favorite";
        public static final String COLUMN_NAME_TIMER = "timer";
        public static final String COLUMN_NAME_HOUR = "hour";
        public static final String COLUMN_NAME_MINUTE = "minute";
        public static final String COLUMN_NAME_MONDAY = "monday";
        public static final String COLUMN_NAME_TUESDAY = "tuesday";
        public static final String COLUMN_NAME_WEDNESDAY = "wednesday";
        public static final String COLUMN_NAME_THURSDAY = "thursday";
        public static final String COLUMN_NAME_FRIDAY = "friday";
        public static final String COLUMN_NAME_SATURDAY = "saturday";
        public static final String COLUMN_NAME_SUNDAY = "sunday";
    }

    /**
     * Each row ties a device_id to a scene_id, both TEXT with no foreign key constraint, and
     * stores that pairing's state values next to them.
     */
    public static class DeviceState implements BaseColumns {
        public static final String TABLE_NAME = "device_state";
        public static final String COLUMN_NAME_DEVICE_ID = "device_id";
        public static final String COLUMN_NAME_SCENE_ID = "scene_id";
        public static final String COLUMN_NAME_SELECTED = "selected";
        public static final String COLUMN_NAME_STATE = "state";
        public static final String COLUMN_NAME_HVAC = "hvac";
        public static final String COLUMN_NAME_FAN = "fan";
        public static final String COLUMN_NAME_TIMER = "timer";
        public static final String COLUMN_NAME_TIMER_HOUR = "timer_hour";
        public static final String COLUMN_NAME_SLEEP = "sleep";
        public static final String COLUMN_NAME_CURRENT_TEMPERATURE = "current_temperature";
        public static final String COLUMN_NAME_TARGET_TEMPERATURE = "target_temperature";
        public static final String COLUMN_NAME_TEMPERATURE_SENSOR = "temperature_sensor";
        public static final String COLUMN_NAME_BRIGHTNESS_SENSOR = "brightness_sensor";
        public static final String COLUMN_NAME_MOTION_SENSOR = "motion_sensor";
        public static final String COLUMN_NAME_RESERVED_SENSOR = "reserved_sensor";
        /**
         * These five names are camelCase, unlike the snake_case used everywhere else. Queries
         * should go through the constants rather than retyping the names.
         */
        public static final String COLUMN_NAME_SET_VALUE = "setValue";
        public static final String COLUMN_NAME_HC_MODE = "hcMode";
        public static final String COLUMN_NAME_NC_MODE = "ncMode";
        public static final String COLUMN_NAME_NIGHT_MODE = "nightMode";
        public static final String COLUMN_NAME_FAN_MODE = "fanMode";
        public static final String COLUMN_NAME_TYPE = "type";
    }

    public static class Location implements BaseColumns {
        public static final String TABLE_NAME = "location";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_GEOFENCE = "geofence";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
        /**
         * This "id" column is separate from the inherited _ID, which is "_id". The first is an
         * ordinary TEXT value and the second is the autoincrement key.
         */
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_PASSWORD = "password";
    }

    /**
     * Expands to: CREATE TABLE IF NOT EXISTS system_info (screen_dimension TEXT).
     */
    public static final String SQL_CREATE_TABLE_SYSTEM_INFO =
            "CREATE TABLE IF NOT EXISTS " + SystemInfo.TABLE_NAME + " " +
                    "(" +
                    SystemInfo.COLUMN_NAME_SCREEN_DIMENSION + " TEXT" +
                    ")";

    /**
     * Each DELETE constant uses DROP TABLE IF EXISTS, so it does not fail when the table is
     * absent. DBLocalHelper and DbHelper leave onUpgrade empty and run none of these statements.
     */
    public static final String SQL_DELETE_SYSTEM_INFO =
            "DROP TABLE IF EXISTS " + SystemInfo.TABLE_NAME;

    /**
     * Expands to room(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT). AUTOINCREMENT makes
     * SQLite hand out ids that are never reused, even after rows are deleted.
     */
    public static final String SQL_CREATE_TABLE_ROOM =
            "CREATE TABLE IF NOT EXISTS " + Room.TABLE_NAME + " " +
                    "(" +
                    Room._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Room.COLUMN_NAME_NAME + " TEXT" +
                    ")";

    public static final String SQL_DELETE_TABLE_ROOM =
            "DROP TABLE IF EXISTS " + Room.TABLE_NAME;


    /**
     * Column order here follows the Device constants. getAllServerDevices reads by the position of
     * each column in its own projection, not by this order.
     */
    public static final String SQL_CREATE_TABLE_DEVICE =
            "CREATE TABLE IF NOT EXISTS " + Device.TABLE_NAME + " " +
                    "(" +
                    Device._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Device.COLUMN_NAME_NAME + " TEXT," +
                    Device.COLUMN_NAME_ICON_NAME + " TEXT," +
                    Device.COLUMN_NAME_ROOM_ID + " TEXT," +
                    Device.COLUMN_NAME_BINDING_ID + " TEXT," +
                    Device.COLUMN_NAME_RELAY + " TEXT," +
                    Device.COLUMN_NAME_FEED_BACK_DP + " TEXT," +
                    Device.COLUMN_NAME_SET_DP + " TEXT," +
                    Device.COLUMN_NAME_SET_FEED_BACK_DP + " TEXT," +
                    Device.COLUMN_NAME_HC_DP + " TEXT," +
                    Device.COLUMN_NAME_FEED_BACK_HC_DP + " TEXT," +
                    Device.COLUMN_NAME_NC_DP + " TEXT," +
                    Device.COLUMN_NAME_FEED_BACK_NC_DP + " TEXT," +
                    Device.COLUMN_NAME_TEMPERATURE_DP + " TEXT," +
                    Device.COLUMN_NAME_STOP_DP + " TEXT," +
                    Device.COLUMN_NAME_FAVORITE + " TEXT," +
                    Device.COLUMN_NAME_DEVICETYPE + " TEXT," +
                    Device.COLUMN_NAME_TYPE + " TEXT," +
                    Device.COLUMN_NAME_NIGHT_DP + " TEXT," +
                    Device.COLUMN_NAME_FEED_BACK_NIGHT_DP + " TEXT," +
                    Device.COLUMN_NAME_FAN_DP + " TEXT," +
                    Device.COLUMN_NAME_FEED_BACK_FAN_DP + " TEXT," +
                    Device.COLUMN_NAME_ADDRESS + " TEXT," +
                    Device.COLUMN_NAME_CHANNEL + " TEXT," +
                    Device.COLUMN_NAME_ABUS_CONTROL_TYPE + " TEXT" +
                    ")";

    public static final String SQL_DELETE_TABLE_DEVICE =
            "DROP TABLE IF EXISTS " + Device.TABLE_NAME;


    /**
     * Builds scene with _id followed by thirteen TEXT columns, in the same order as the Scene
     * constants.
     */
    public static final String SQL_CREATE_TABLE_SCENE =
            "CREATE TABLE IF NOT EXISTS " + Scene.TABLE_NAME + " " +
                    "(" +
                    Scene._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Scene.COLUMN_NAME_NAME + " TEXT," +
                    Scene.COLUMN_NAME_ICON_NAME + " TEXT," +
                    Scene.COLUMN_NAME_FAVORITE + " TEXT," +
                    Scene.COLUMN_NAME_TIMER + " TEXT," +
                    Scene.COLUMN_NAME_HOUR + " TEXT," +
                    Scene.COLUMN_NAME_MINUTE + " TEXT," +
                    Scene.COLUMN_NAME_MONDAY + " TEXT," +
                    Scene.COLUMN_NAME_TUESDAY + " TEXT," +
                    Scene.COLUMN_NAME_WEDNESDAY + " TEXT," +
                    Scene.COLUMN_NAME_THURSDAY + " TEXT," +
                    Scene.COLUMN_NAME_FRIDAY + " TEXT," +
                    Scene.COLUMN_NAME_SATURDAY + " TEXT," +
                    Scene.COLUMN_NAME_SUNDAY + " TEXT" +
                    ")";

    public static final String SQL_DELETE_TABLE_SCENE =
            "DROP TABLE IF EXISTS " + Scene.TABLE_NAME;


    /**
     * Builds device_state with _id followed by twenty-one TEXT columns. The camelCase names become
     * the real column names in the table.
     */
    public static final String SQL_CREATE_TABLE_DEVICE_STATE =
            "CREATE TABLE IF NOT EXISTS " + DeviceState. TABLE_NAME + " " +
                    "(" +
                    DeviceState._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    DeviceState.COLUMN_NAME_DEVICE_ID + " TEXT," +
                    DeviceState.COLUMN_NAME_SCENE_ID + " TEXT," +
                    DeviceState.COLUMN_NAME_SELECTED + " TEXT," +
                    DeviceState.COLUMN_NAME_STATE + " TEXT," +
                    DeviceState.COLUMN_NAME_HVAC + " TEXT," +
                    DeviceState.COLUMN_NAME_FAN + " TEXT," +
                    DeviceState.COLUMN_NAME_TIMER + " TEXT," +
                    DeviceState.COLUMN_NAME_TIMER_HOUR + " TEXT," +
                    DeviceState.COLUMN_NAME_SLEEP + " TEXT," +
                    DeviceState.COLUMN_NAME_CURRENT_TEMPERATURE + " TEXT," +
                    DeviceState.COLUMN_NAME_TARGET_TEMPERATURE + " TEXT," +
                    DeviceState.COLUMN_NAME_TEMPERATURE_SENSOR + " TEXT," +
                    DeviceState.COLUMN_NAME_BRIGHTNESS_SENSOR + " TEXT," +
                    DeviceState.COLUMN_NAME_MOTION_SENSOR + " TEXT," +
                    DeviceState.COLUMN_NAME_RESERVED_SENSOR + " TEXT," +
                    DeviceState.COLUMN_NAME_SET_VALUE + " TEXT," +
                    DeviceState.COLUMN_NAME_HC_MODE + " TEXT," +
                    DeviceState.COLUMN_NAME_NC_MODE + " TEXT," +
                    DeviceState.COLUMN_NAME_NIGHT_MODE + " TEXT," +
                    DeviceState.COLUMN_NAME_FAN_MODE + " TEXT," +
                    DeviceState.COLUMN_NAME_TYPE + " TEXT" +
                    ")";

    public static final String SQL_DELETE_TABLE_DEVICE_STATE =
            "DROP TABLE IF EXISTS " + DeviceState.TABLE_NAME;

    /**
     * Expands to location(_id, name, geofence, latitude, longitude, id, password), with every
     * column after _id declared TEXT. Comparing or sorting on latitude and longitude therefore
     * works on strings unless the query casts them.
     */
    public static final String SQL_CREATE_TABLE_LOCATION =
            "CREATE TABLE IF NOT EXISTS " + Location. TABLE_NAME + " " +
                    "(" +
                    Location._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Location.COLUMN_NAME_NAME + " TEXT," +
                    Location.COLUMN_NAME_GEOFENCE + " TEXT," +
                    Location.COLUMN_NAME_LATITUDE + " TEXT," +
                    Location.COLUMN_NAME_LONGITUDE + " TEXT," +
                    Location.COLUMN_NAME_ID + " TEXT," +
                    Location.COLUMN_NAME_PASSWORD + " TEXT" +
                    ")";

    /**
     * DBLocalHelper creates only the location table, in SmartHomeLocal.db. DbHelper creates the
     * other tables except this one, in SmartBridge.db.
     */
    public static final String SQL_DELETE_TABLE_LOCATION =
            "DROP TABLE IF EXISTS " + Location.TABLE_NAME;


}
