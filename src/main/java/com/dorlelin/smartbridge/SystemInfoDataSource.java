package com.dorlelin.smartbridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorlelin.smartbridge.Database.DbHelper;

/**
 * Reads the stored screen size ("7" or "10" inch) from the system_info table of the SmartBridge
 * database. The table always lives in DbHelper's database, whatever db_version says.
 */
public class SystemInfoDataSource {

    private DbHelper dbHelper;
    private SQLiteDatabase db;

    public SystemInfoDataSource(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    public void read() throws SQLException {
        db = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the screen_dimension of the first row, or "" when nothing is stored, so callers can
     * compare the result without a null check.
     */
    public String getSystemInfo() {
        // Opens the database on every call, so callers need not call read() first.
        read();
        String systemInfo = "";

        String[] columns = new String[]{"screen_dimension"};

        // The "1" limit reads only one row, even when several are stored.
        Cursor cursor = db.query("system_info", columns, null, null, null, null, null, "1");

        if (cursor.moveToNext()) {
            systemInfo = (!cursor.isNull(0)) ? cursor.getString(0) : "";
        }
        if (cursor != null) {
            cursor.close();
        }

        // The helper and db are both closed here, so each later call reopens the database.
        close();
        db.close();

        return systemInfo;
    }

    /**
     * Stores the screen size ("7" or "10") that the favourite limit follows.
     */
    public void setSystemInfo(String screenDimension) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("screen_dimension", screenDimension);
        // Every call inserts a new row. Rows already stored stay as they are.
        db.insert("system_info", null, values);
        close();
        db.close();
    }
}
