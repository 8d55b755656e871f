/*
 * Reads and writes rows of the "scene" table: a name, an icon name, a favorite flag and timer
 * values for hour, minute and each weekday, all handled as strings. The "db_version" default
 * chooses on every call between the shared DbHelper ("false") and a ServerDbHelper file at DB_PATH
 * + DB_NAME. Each method opens db through read() or write(), runs its statement or statements,
 * then calls close() and db.close(), so no connection lasts past a call. Every read method turns
 * SQL NULLs into 0 for _id and "" for the other columns, so callers never get null fields from
 * here.
 */
package com.dorlelin.smartbridge.Scene;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorlelin.smartbridge.Database.DbHelper;
import com.dorlelin.smartbridge.Database.ServerDbHelper;
import com.dorlelin.smartbridge.Helper.StringHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SceneDataSource {

    /**
     * Kept so getDefault can check "db_version" again on each open and close.
     */
    Context context = null;
    private DbHelper dbHelper;
    private ServerDbHelper serverDbHelper;
    /**
     * Reassigned by every read() and write(). It is valid only inside the method that opened it,
     * up to its closing calls.
     */
    private SQLiteDatabase db;
    /**
     * Set only in server mode. In local mode it stays null and is never used, because local mode
     * goes through dbHelper.
     */
    String myPath;

    public SceneDataSource(Context context) {
        this.context = context;

        // The mode is fixed here by which helper gets built. If "db_version" changes later, read,
        // write and close would reach for the helper that is still null.
        if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
            dbHelper = DbHelper.getInstance(context);
        } else {
            serverDbHelper = new ServerDbHelper(context);
            db = serverDbHelper.db;
            myPath = serverDbHelper.DB_PATH + serverDbHelper.DB_NAME;
            try {
                // An IOException from creating the database file is printed and swallowed. The
                // object is still built, and a later open of myPath may fail.
                serverDbHelper.createDataBase();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * This method has no try block, so an exception from opening reaches the caller of addScene,
     * updateScene or the delete methods.
     */
    public void write() throws SQLException {
        if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
            db = dbHelper.getWritableDatabase();
        } else {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE );
        }
    }

    /**
     * Failures are printed and otherwise ignored, so db keeps its earlier value.
     * getAllFavoriteScenes has the only null check on that value.
     */
    public void read() throws SQLException {
        try {
            if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
                db = dbHelper.getReadableDatabase();
            } else {
                db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY );
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes only the helper for the current mode. A handle from openDatabase in server mode is
     * closed by the db.close() that every caller runs next.
     */
    public void close() {
        if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
            dbHelper.close();
        } else {
            serverDbHelper.close();
        }
    }

    /**
     * Returns every scene in query order, one Scene per row, and an empty list for an empty table.
     * For example, a row whose hour is NULL gives a Scene with hour "".
     */
    public List<Scene> getAllScenes() {
        read();
        List<Scene> sceneList = new ArrayList<Scene>();

        // Column order sets the cursor indexes used below: 0 is _id, 1 is name, 2 is icon_name, 3
        // is favorite, 4 is timer, 5 is hour, 6 is minute, and 7 to 13 are monday to sunday.
        // Adding or moving a column means shifting every getString index in the loop.
        String[] columns = new String[]{
                "_id",
                "name",
                "icon_name",
                "favorite",
                "timer",
                "hour",
                "minute",
                "monday",
                "tuesday",
                "wednesday",
                "thursday",
                "friday",
                "saturday",
                "sunday"};

        Cursor cursor = db.query("scene", columns, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Scene scene = new Scene();
            // isNull is checked before each get, so a NULL _id becomes 0 and a NULL text column
            // becomes "".
            scene.setId((!cursor.isNull(0))? cursor.getInt(0) : 0);
            scene.setName((!cursor.isNull(1)) ? cursor.getString(1) : "");
            scene.setIconName((!cursor.isNull(2)) ? cursor.getString(2) : "");
            scene.setFavorite((!cursor.isNull(3)) ? cursor.getString(3) : "");
            scene.setTimer((!cursor.isNull(4)) ? cursor.getString(4) : "");
            scene.setHour((!cursor.isNull(5)) ? cursor.getString(5) : "");
            scene.setMinute((!cursor.isNull(6)) ? cursor.getString(6) : "");
            scene.setMonday((!cursor.isNull(7)) ? cursor.getString(7) : "");
            scene.setTuesday((!cursor.isNull(8)) ? cursor.getString(8) : "");
            scene.setWednesday((!cursor.isNull(9)) ? cursor.getString(9) : "");
            scene.setThursday((!cursor.isNull(10)) ? cursor.getString(10) : "");
            scene.setFriday((!cursor.isNull(11)) ? cursor.getString(11) : "");
            scene.setSaturday((!cursor.isNull(12)) ? cursor.getString(12) : "");
            scene.setSunday((!cursor.isNull(13)) ? cursor.getString(13) : "");
            sceneList.add(scene);
        }
        if (cursor != null) {
            cursor.close();
        }

        close();
        // db.close() runs after close(), so the handle this method opened is closed even in server
        // mode.
        db.close();

        return sceneList;
    }
    /**
     * Same mapping as getAllScenes, but only rows whose favorite column holds exactly the string
     * "true". A value such as "1" or "TRUE" is not matched.
     */
    public List<Scene> getAllFavoriteScenes() {
        read();
        List<Scene> sceneList = new ArrayList<Scene>();

        String[] columns = new String[]{
                "_id",
                "name",
                "icon_name",
                "favorite",
                "timer",
                "hour",
                "minute",
                "monday",
                "tuesday",
                "wednesday",
                "thursday",
                "friday",
                "saturday",
                "sunday"};

        String whereClause = "favorite = ?";
        String[] whereArgs = new String[]{
                "true"
        };

        // When db is null the query is skipped and an empty list is returned. close() is not
        // called on this path.
        if(db == null) {
            Log.d(myPath, "db is null");
            return sceneList;
        }

        Cursor cursor = db.query("scene", columns, whereClause, whereArgs, null, null, null);

        while (cursor.moveToNext()) {
            Scene scene = new Scene();
            scene.setId((!cursor.isNull(0))? cursor.getInt(0) : 0);
            scene.setName((!cursor.isNull(1))? cursor.getString(1) : "");
            scene.setIconName((!cursor.isNull(2))? cursor.getString(2) : "");
            scene.setFavorite((!cursor.isNull(3))? cursor.getString(3) : "");
            scene.setTimer((!cursor.isNull(4))? cursor.getString(4) : "");
            scene.setHour((!cursor.isNull(5))? cursor.getString(5) : "");
            scene.setMinute((!cursor.isNull(6))? cursor.getString(6) : "");
            scene.setMonday((!cursor.isNull(7))? cursor.getString(7) : "");
            scene.setTuesday((!cursor.isNull(8))? cursor.getString(8) : "");
            scene.setWednesday((!cursor.isNull(9))? cursor.getString(9) : "");
            scene.setThursday((!cursor.isNull(10))? cursor.getString(10) : "");
            scene.setFriday((!cursor.isNull(11))? cursor.getString(11) : "");
            scene.setSaturday((!cursor.isNull(12))? cursor.getString(12) : "");
            scene.setSunday((!cursor.isNull(13))? cursor.getString(13) : "");
            sceneList.add(scene);

        }
        if (cursor != null) {
            cursor.close();
        }

        close();
        db.close();

        return sceneList;
    }
    /**
     * _id is unique, so the result holds one scene or is empty when no row has that id.
     */
    public List<Scene> getSceneId(int sceneId) {
        read();
        List<Scene> sceneList = new ArrayList<Scene>();

        String[] columns = new String[]{
                "_id",
                "name",
                "icon_name",
                "favorite",
                "timer",
                "hour",
                "minute",
                "monday",
                "tuesday",
                "wednesday",
                "thursday",
                "friday",
                "saturday",
                "sunday"};

        // The id is passed as a bound argument, so it is compared as a value and not spliced into
        // the SQL.
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{
                Integer.toString(sceneId)
        };
        Cursor cursor = db.query("scene",columns , whereClause, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            Scene scene = new Scene();

            scene.setId((!cursor.isNull(0)) ? cursor.getInt(0) : 0);
            scene.setName((!cursor.isNull(1))? cursor.getString(1) : "");
            scene.setIconName((!cursor.isNull(2))? cursor.getString(2) : "");
            scene.setFavorite((!cursor.isNull(3))? cursor.getString(3) : "");
            scene.setTimer((!cursor.isNull(4))? cursor.getString(4) : "");
            scene.setHour((!cursor.isNull(5))? cursor.getString(5) : "");
            scene.setMinute((!cursor.isNull(6))? cursor.getString(6) : "");
            scene.setMonday((!cursor.isNull(7))? cursor.getString(7) : "");
            scene.setTuesday((!cursor.isNull(8))? cursor.getString(8) : "");
            scene.setWednesday((!cursor.isNull(9))? cursor.getString(9) : "");
            scene.setThursday((!cursor.isNull(10))? cursor.getString(10) : "");
            scene.setFriday((!cursor.isNull(11))? cursor.getString(11) : "");
            scene.setSaturday((!cursor.isNull(12))? cursor.getString(12) : "");
            scene.setSunday((!cursor.isNull(13))? cursor.getString(13) : "");
            sceneList.add(scene);
        }
        if (cursor != null) {
            cursor.close();
        }

        close();
        db.close();
        return sceneList;
    }
    /**
     * Returns every scene sorted by _id from highest to lowest, not just one row. Ids 1, 4 and 7
     * come back as 7, 4 and 1, so element 0 is the highest id. An empty table gives an empty list,
     * so a caller reading get(0) must check the size first.
     */
    public List<Scene> getLastSceneId() {
        read();
        List<Scene> sceneList = new ArrayList<Scene>();

        String[] columns = new String[]{
                "_id",
                "name",
                "icon_name",
                "favorite",
                "timer",
                "hour",
                "minute",
                "monday",
                "tuesday",
                "wednesday",
                "thursday",
                "friday",
                "saturday",
                "sunday"};

        // The last argument is the ORDER BY clause. It is what puts the highest _id first.
        Cursor cursor = db.query("scene",columns , null, null, null, null, "_id DESC");

        while (cursor.moveToNext()) {
            Scene scene = new Scene();
            scene.setId((!cursor.isNull(0)) ? cursor.getInt(0) : 0);
            scene.setName((!cursor.isNull(1)) ? cursor.getString(1) : "");
            scene.setIconName((!cursor.isNull(2)) ? cursor.getString(2) : "");
            scene.setFavorite((!cursor.isNull(3)) ? cursor.getString(3) : "");
            scene.setTimer((!cursor.isNull(4)) ? cursor.getString(4) : "");
            scene.setHour((!cursor.isNull(5)) ? cursor.getString(5) : "");
            scene.setMinute((!cursor.isNull(6)) ? cursor.getString(6) : "");
            scene.setMonday((!cursor.isNull(7)) ? cursor.getString(7) : "");
            scene.setTuesday((!cursor.isNull(8)) ? cursor.getString(8) : "");
            scene.setWednesday((!cursor.isNull(9)) ? cursor.getString(9) : "");
            scene.setThursday((!cursor.isNull(10)) ? cursor.getString(10) : "");
            scene.setFriday((!cursor.isNull(11)) ? cursor.getString(11) : "");
            scene.setSaturday((!cursor.isNull(12)) ? cursor.getString(12) : "");
            scene.setSunday((!cursor.isNull(13)) ? cursor.getString(13) : "");
            sceneList.add(scene);
        }
        if (cursor != null) {
            cursor.close();
        }

        close();
        db.close();
        return sceneList;
    }
    /**
     * Writes all thirteen non-id columns. _id is not put, so the id field of the Scene argument is
     * not stored.
     */
    public void addScene(Scene scene) {
        write();
        ContentValues values = new ContentValues();
        values.put("name", scene.getName());
        values.put("icon_name", scene.getIconName());
        values.put("favorite", scene.getFavorite());
        values.put("timer", scene.getTimer());
        values.put("hour", scene.getHour());
        values.put("minute", scene.getMinute());
        values.put("monday", scene.getMonday());
        values.put("tuesday", scene.getTuesday());
        values.put("wednesday", scene.getWednesday());
        values.put("thursday", scene.getThursday());
        values.put("friday", scene.getFriday());
        values.put("saturday", scene.getSaturday());
        values.put("sunday", scene.getSunday());
        // The return value of insert is ignored, so a failed insert gives no sign here.
        db.insert("scene", null, values);

        close();
        db.close();


    }
    /**
     * The id is digits only, so LIKE matches just the row whose _id equals sceneId. For example,
     * 12 matches _id 12 and not 112.
     */
    public void deleteSceneId(int sceneId) {
        write();
        String whereClause = "_id LIKE ?";
        String[] whereArgs = new String[]{
                Integer.toString(sceneId)
        };
        db.delete("scene", whereClause, whereArgs);
        close();
        db.close();
    }
    /**
     * Deletes the first sceneListSize entries on one open handle. A size larger than
     * sceneList.size() throws IndexOutOfBoundsException after the earlier rows are already gone.
     */
    public void deleteSceneList(List<Scene> sceneList, int sceneListSize) {
        write();
        for (int i = 0; i < sceneListSize; i++) {
            String whereClause = "_id LIKE ?";
            String[] whereArgs = new String[]{
                    Integer.toString(sceneList.get(i).getId())
            };
            db.delete("scene", whereClause, whereArgs);
        }
        close();
        db.close();
    }

    /**
     * Overwrites all thirteen non-id columns of row sceneId with the values in scene. A getter
     * that returns null stores SQL NULL, which the read methods then give back as "".
     */
    public void updateScene(Scene scene, int sceneId) {
        write();
        ContentValues values = new ContentValues();
        values.put("name", scene.getName());
        values.put("icon_name", scene.getIconName());
        values.put("favorite", scene.getFavorite());
        values.put("timer", scene.getTimer());
        values.put("hour", scene.getHour());
        values.put("minute", scene.getMinute());
        values.put("monday", scene.getMonday());
        values.put("tuesday", scene.getTuesday());
        values.put("wednesday", scene.getWednesday());
        values.put("thursday", scene.getThursday());
        values.put("friday", scene.getFriday());
        values.put("saturday", scene.getSaturday());
        values.put("sunday", scene.getSunday());
        String whereClause = "_id LIKE ?";
        String[] whereArgs = new String[]{
                Integer.toString(sceneId)
        };
        // The number of rows updated is not checked. An unknown sceneId changes nothing and raises
        // no error.
        db.update("scene", values,whereClause,whereArgs);

        close();
        db.close();
    }
}
