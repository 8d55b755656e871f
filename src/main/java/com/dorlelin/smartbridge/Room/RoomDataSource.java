/*
 * Reads and writes rows of the "room" table (_id, name). The "db_version" default chooses the
 * storage on every call: "false" uses the shared DbHelper, and any other value uses a
 * ServerDbHelper file at DB_PATH + DB_NAME. Each query method opens db through read() or write(),
 * runs a single statement, then calls close() and db.close(). This means no connection stays open
 * between calls.
 */
package com.dorlelin.smartbridge.Room;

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

public class RoomDataSource {

    Context context = null;
    private DbHelper dbHelper;
    private ServerDbHelper serverDbHelper;
    /**
     * Shared handle that read() and write() reassign on each call. It is only valid between that
     * open and the closes at the end of the same method.
     */
    private SQLiteDatabase db;
    String myPath;

    public RoomDataSource(Context context) {
        this.context = context;

        // getDefault is called again in read, write and close. If "db_version" changes after
        // construction, the helper that was never created would be used.
        if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
            dbHelper = DbHelper.getInstance(context);
        } else {
            serverDbHelper = new ServerDbHelper(context);
            db = serverDbHelper.db;
            myPath = serverDbHelper.DB_PATH + serverDbHelper.DB_NAME;
            try {
                // A failed copy or create is only printed, so construction still finishes. Later
                // opens of myPath may then fail.
                serverDbHelper.createDataBase();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

    }

    /**
     * Any exception while opening is caught and ignored. db then keeps whatever it held before,
     * for example a handle already closed by an earlier method.
     */
    public void write() throws SQLException {
        try {
            if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
                db = dbHelper.getWritableDatabase();
            } else {
                db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE );
            }
        } catch(Exception e) {

        }
    }

    public void read() throws SQLException {
        try {
            if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
                db = dbHelper.getReadableDatabase();
            } else {
                db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY );
            }
        } catch(Exception e) {

        }
    }
    /**
     * Closes only the helper for the current mode. Callers also close db themselves, because in
     * server mode db comes from openDatabase and not from the helper.
     */
    public void close() {
        if(StringHelper.getInstance().getDefault(context, "db_version").equals("false")) {
            dbHelper.close();
        } else {
            serverDbHelper.close();
        }
    }


    /**
     * Returns every room with its _id and name in the order the query gives them. An empty table
     * gives an empty list.
     */
    public List<Room> getAllRooms() {
        read();
        List<Room> roomList = new ArrayList<Room>();

        String[] columns = new String[]{"_id", "name" };

        Cursor cursor = db.query("room", columns, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Room room = new Room();
            room.setId(cursor.getInt(0));
            room.setName(cursor.getString(1));
            roomList.add(room);
        }
        if (cursor != null) {
            cursor.close();
        }

        close();
        db.close();

        return roomList;

    }
    /**
     * _id is unique per row, so the list holds one room or is empty when no row has that id.
     */
    public List<Room> getRoomId(int roomId) {
        read();
        List<Room> roomList = new ArrayList<Room>();

        String[] columns = new String[]{
                "_id","name"
        };
        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{
                Integer.toString(roomId)
        };
        Cursor cursor = db.query("room",columns , whereClause, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            Room room = new Room();

            room.setId(cursor.getInt(0));
            room.setName(cursor.getString(1));


            roomList.add(room);
        }
        if (cursor != null) {
            cursor.close();
        }

        close();
        db.close();
        return roomList;
    }
    /**
     * Only name is written, so _id is not taken from the Room object.
     */
    public void addRoom(Room room) {
        write();
        ContentValues values = new ContentValues();
        values.put("name", room.getName());
        db.insert("room", null, values);

        close();
        db.close();

    }
    public void deleteRoomId(int roomId) {
        write();
        // The argument is only digits, so it has no % or _ wildcard. LIKE here matches the same
        // row as _id = 5 would for roomId 5.
        String whereClause = "_id LIKE ?";
        String[] whereArgs = new String[]{
                Integer.toString(roomId)
        };
        db.delete("room", whereClause, whereArgs);

        close();
        db.close();
    }

    /**
     * Deletes the first roomListSize entries one statement at a time on one open handle. A size
     * larger than roomList.size() throws IndexOutOfBoundsException partway through.
     */
    public void deleteRoomList(List<Room> roomList, int roomListSize) {
        write();
        for (int i = 0; i < roomListSize; i++) {
            String whereClause = "_id LIKE ?";
            String[] whereArgs = new String[]{
                    Integer.toString(roomList.get(i).getId())
            };
            db.delete("room", whereClause, whereArgs);
        }
        close();
        db.close();
    }

    /**
     * Only the name column of row roomId changes. The id in the Room argument is ignored.
     */
    public void updateRoom(Room room, int roomId) {
        write();
        ContentValues values = new ContentValues();
        values.put("name", room.getName());

        String whereClause = "_id LIKE ?";
        String[] whereArgs = new String[]{
                Integer.toString(roomId)
        };
        db.update("room", values,whereClause,whereArgs);
        close();
        db.close();
    }

}
