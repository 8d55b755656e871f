/*
 * Reads and writes saved locations in the local SQLite table location through a DBLocalHelper.
 * Every query and write method opens the database itself, does its work, then closes the helper
 * and the handle, so callers need no open or read call first and no connection outlives a call.
 * Rows map to Location objects with the _id column as the local id and the id column as the server
 * id. Null columns become 0 or the empty string. Queries carry no ORDER BY, so list order is
 * whatever SQLite returns.
 */
package com.dorlelin.smartbridge.Location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorlelin.smartbridge.Database.DBLocalHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationDataSource {
    // Database fields
    private SQLiteDatabase db;
    private DBLocalHelper dbLocalHelper;

    private String[] allColumns = {
            "name",
            "geofence",
            "latitude",
            "longitude",
            "id",
            "password"};

    public LocationDataSource(Context context) {
        dbLocalHelper = DBLocalHelper.getInstance(context);
    }

    /**
     * Writable handle for insert, update and delete; it reassigns db, so any handle opened earlier
     * is replaced.
     */
    public void open() throws SQLException {
         db = dbLocalHelper.getWritableDatabase();
    }

    public void read() throws SQLException {
        db = dbLocalHelper.getReadableDatabase();
    }

    /**
     * Closing the helper closes the database it opened.
     */
    public void close()  {
        dbLocalHelper.close();
    }

    /**
     * Returns every row, or an empty list when the table is empty. Click handlers use a list
     * position as an index into this result, so the row order must stay in step with any list that
     * displays it.
     */
    public List<Location> getAllLocations() {
        read();
        List<Location> locations = new ArrayList<Location>();
        // The trailing null is the limit argument of the eight-argument query overload, so no row
        // cap applies.
        Cursor cursor = db.query("location", new String[]{"_id","name", "geofence","latitude", "longitude", "id", "password"}, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Location location = new Location();
            // Column indexes follow the projection order: 0 is _id, 5 is the server id and 6 is
            // the password.
            location.setId(cursor.isNull(0) ? 0 : cursor.getInt(0));
            location.setName(cursor.isNull(1) ? "" : cursor.getString(1));
            location.setGeofence(cursor.isNull(2) ? "" : cursor.getString(2));
            location.setLatitude(cursor.isNull(3) ? "" : cursor.getString(3));
            location.setLongitude(cursor.isNull(4) ? "" : cursor.getString(4));
            location.setServerId(cursor.isNull(5) ? "" : cursor.getString(5));
            location.setPassword(cursor.isNull(6) ? "" : cursor.getString(6));
            locations.add(location);
        }
        if (cursor != null) {
            cursor.close();
        }
        close();
        db.close();
        return locations;
    }

    /**
     * Looks up by local row id and returns a list that is empty when no row has that _id.
     */
    public List<Location> getLocationId(int id) {
        read();
        List<Location> locations = new ArrayList<Location>();
        String[] columns = {"_id","name", "geofence","latitude", "longitude", "id", "password"};
        String[] param = {Integer.toString(id)};
        Cursor cursor = db.query("location", columns, "_id = ?",param, null, null, null);
        while (cursor.moveToNext()) {
            Location location = new Location();
            location.setId(cursor.isNull(0) ? 0 : cursor.getInt(0));
            location.setName(cursor.isNull(1) ? "" : cursor.getString(1));
            location.setGeofence(cursor.isNull(2) ? "" : cursor.getString(2));
            location.setLatitude(cursor.isNull(3) ? "" : cursor.getString(3));
            location.setLongitude(cursor.isNull(4) ? "" : cursor.getString(4));
            location.setServerId(cursor.isNull(5) ? "" : cursor.getString(5));
            location.setPassword(cursor.isNull(6) ? "" : cursor.getString(6));
            locations.add(location);
        }
        if (cursor != null) {
            cursor.close();
        }
        close();
        db.close();
        return locations;
    }

    /**
     * Same lookup keyed on the server id column, which is written as text; every row sharing that
     * server id is returned.
     */
    public List<Location> getLocationId(String serverId) {
        read();
        List<Location> locations = new ArrayList<Location>();
        String[] columns = {"_id","name", "geofence","latitude", "longitude", "id", "password"};
        String[] param = {serverId};
        Cursor cursor = db.query("location", columns, "id = ?",param, null, null, null);
        while (cursor.moveToNext()) {
            Location location = new Location();
            location.setId(cursor.isNull(0) ? 0 : cursor.getInt(0));
            location.setName(cursor.isNull(1) ? "" : cursor.getString(1));
            location.setGeofence(cursor.isNull(2) ? "" : cursor.getString(2));
            location.setLatitude(cursor.isNull(3) ? "" : cursor.getString(3));
            location.setLongitude(cursor.isNull(4) ? "" : cursor.getString(4));
            location.setServerId(cursor.isNull(5) ? "" : cursor.getString(5));
            location.setPassword(cursor.isNull(6) ? "" : cursor.getString(6));
            locations.add(location);
        }
        if (cursor != null) {
            cursor.close();
        }
        close();
        db.close();
        return locations;
    }

    /**
     * Returns true when at least one row has both the given server id and password, and false
     * otherwise. The flag is set inside the loop, so one match is enough; for example, id "12"
     * with a wrong password yields no rows and false.
     */
    public Boolean getLocationId(String serverId,String password) {
        read();
        Boolean created = false;
        List<Location> locations = new ArrayList<Location>();
        String[] columns = {"_id","name", "geofence","latitude", "longitude", "id", "password"};
        String[] param = {serverId,password};
        Cursor cursor = db.query("location", columns, "id = ?  AND password = ?",param, null, null, null);
        while (cursor.moveToNext()) {
            created =true;
            Location location = new Location();
            location.setId(cursor.isNull(0) ? 0 : cursor.getInt(0));
            location.setName(cursor.isNull(1) ? "" : cursor.getString(1));
            location.setGeofence(cursor.isNull(2) ? "" : cursor.getString(2));
            location.setLatitude(cursor.isNull(3) ? "" : cursor.getString(3));
            location.setLongitude(cursor.isNull(4) ? "" : cursor.getString(4));
            location.setServerId(cursor.isNull(5) ? "" : cursor.getString(5));
            location.setPassword(cursor.isNull(6) ? "" : cursor.getString(6));
            locations.add(location);
        }
        if (cursor != null) {
            cursor.close();
        }
        close();
        db.close();
        return created;
    }

    /**
     * Returns the final row of an unordered full scan. The table must hold at least one row: with
     * none, size()-1 is -1 and get throws IndexOutOfBoundsException.
     */
    public Location getLastLocationId() {
        read();
        List<Location> locations = new ArrayList<Location>();
        String[] columns = {"_id","name", "geofence","latitude", "longitude", "id", "password"};
        Cursor cursor = db.query("location", columns, null,null, null, null, null);
        while (cursor.moveToNext()) {
            Location location = new Location();
            location.setId(cursor.isNull(0) ? 0 : cursor.getInt(0));
            location.setName(cursor.isNull(1) ? "" : cursor.getString(1));
            location.setGeofence(cursor.isNull(2) ? "" : cursor.getString(2));
            location.setLatitude(cursor.isNull(3) ? "" : cursor.getString(3));
            location.setLongitude(cursor.isNull(4) ? "" : cursor.getString(4));
            location.setServerId(cursor.isNull(5) ? "" : cursor.getString(5));
            location.setPassword(cursor.isNull(6) ? "" : cursor.getString(6));
            locations.add(location);
        }
        if (cursor != null) {
            cursor.close();
        }
        close();
        db.close();
        return locations.get(locations.size()-1);
    }

    /**
     * Inserts a new row without putting _id, so the Location's own id is not written.
     */
    public void addLocation (Location location) {
        open();
        ContentValues values = new ContentValues();
        values.put("name", location.getName());
        values.put("geofence", location.getGeofence());
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("id", location.getServerId());
        values.put("password", location.getPassword());
        db.insert("location", null, values);
        close();
        db.close();
    }

    /**
     * Deletes by local row id. LIKE against the decimal text of id has no wildcards, so it matches
     * only rows whose _id text equals it; for example, 7 matches _id 7 but not 17.
     */
    public void deleteLocationId (int id) {
        open();
        String[] param = {Integer.toString(id)};
        db.delete("location", "_id LIKE ?", param);
        close();
        db.close();
    }

    /**
     * Overwrites every stored column, including server id and password, of the row whose _id
     * matches id, using the same LIKE match as deleteLocationId; the Location's own id is not
     * used.
     */
    public void updateLocation (Location location, int id) {
        open();
        ContentValues values = new ContentValues();
        values.put("name", location.getName());
        values.put("geofence", location.getGeofence());
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("id", location.getServerId());
        values.put("password", location.getPassword());
        String[] param = {Integer.toString(id)};
        db.update("location", values, "_id LIKE ?", param);
        close();
        db.close();
    }

}
