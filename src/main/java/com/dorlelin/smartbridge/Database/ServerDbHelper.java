/*
 * Reads device records from a SQLite file at DB_PATH + DB_NAME, where DB_NAME is the value
 * StringHelper returns for "ID". createDataBase first copies an asset of the same name to that
 * path when no file is there. getAllServerDevices then opens the file read-only, turns each device
 * row into a Device and closes both databases before returning. DB_NAME and DB_PATH are static and
 * set in the constructor, so all instances share them and the most recently built instance decides
 * their values.
 */
package com.dorlelin.smartbridge.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlelin.smartbridge.Device.Device;
import com.dorlelin.smartbridge.Helper.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ServerDbHelper extends SQLiteOpenHelper {

    public Context context = null;
    public static String DB_PATH;
    public static String DB_NAME;
    public SQLiteDatabase db;

    public ServerDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
        DB_NAME = StringHelper.getInstance().getDefault(this.context, "ID");
        // DB_PATH ends with a separator because paths are built by simple concatenation, DB_PATH +
        // DB_NAME.
        DB_PATH = "//mnt//sdcard//";
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Only whether the file exists is checked, not its content, so a file already at the path is
     * kept unchanged. The database returned by getReadableDatabase is discarded; only the call is
     * made.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            //exists
        } else {
            //does not exist
            this.getReadableDatabase();
            copyDataBase();
        }
    }

    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        // The asset name and the target file name are both DB_NAME, so the asset must share the
        // stored "ID" value as its name.
        InputStream myInput = context.getAssets().open(DB_NAME);

        String outFileName = DB_PATH + DB_NAME;
        // FileOutputStream truncates any file already at this path, so the copy replaces it rather
        // than appending.
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte asset is
        // written as 1024 + 1024 + 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public List<Device> getAllServerDevices() {
        // The file is opened directly instead of through this helper, and without a create flag.
        // It must already exist, normally after createDataBase, or the open throws.
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);

        List<Device> list = new ArrayList<>();

        // With no selection, grouping, having, order or limit, every device row is returned, in
        // whatever order SQLite yields them.
        Cursor cursor = db.query(
                DbContract.Device.TABLE_NAME,   // The table to query
                new String[]{DbContract.Device._ID, DbContract.Device.COLUMN_NAME_NAME, DbContract.Device.COLUMN_NAME_ICON_NAME,
                    DbContract.Device.COLUMN_NAME_ROOM_ID, DbContract.Device.COLUMN_NAME_BINDING_ID, DbContract.Device.COLUMN_NAME_FAVORITE,
                    DbContract.Device.COLUMN_NAME_DEVICETYPE, DbContract.Device.COLUMN_NAME_RELAY},                    // The columns to return
                null,                                             // The columns for the WHERE clause
                null,                                          // The values for the WHERE clause
                null,                                              // don't group the rows
                null,                                               // don't filter by row groups
                null,                                               // The sort order
                null
        );
        while (cursor.moveToNext()) {
            Device device = new Device();
            // Indexes 0 through 7 follow the projection array above, so any change to that array
            // must be mirrored here.
            device.setId(cursor.getInt(0));
            device.setName(cursor.getString(1));
            device.setIconName(cursor.getString(2));
            device.setRoomId(cursor.getString(3));
            device.setBindingId(cursor.getString(4));
            device.setFavorite(cursor.getString(5));
            // device_type is stored as TEXT, and getInt converts numeric text; non-numeric text is
            // read as 0.
            device.setDeviceType(cursor.getInt(6));
            device.setRelay(cursor.getString(7));

            list.add(device);
        }
        if (cursor != null) {
            cursor.close();
        }

        // this.close() closes only the helper's own database. The db opened above is a separate
        // handle and is closed next.
        this.close();
        db.close();

        return list;
    }


}
