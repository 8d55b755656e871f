/*
 * Opens the app's SmartBridge.db through one process-wide helper. When Android first creates that
 * file, the helper builds the system_info, room, device, scene and device_state tables from
 * DbContract, while the location table lives in the file DBLocalHelper opens. Upgrades and
 * downgrades run an empty hook, so an existing file keeps its tables when the version changes.
 */
package com.dorlelin.smartbridge.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "SmartBridge.db";
    private static DbHelper dbHelper;

    /**
     * The method is synchronized, so two threads that call it at once cannot each create their own
     * helper.
     */
    public static synchronized DbHelper getInstance(Context context) {

        if (dbHelper == null) {
            dbHelper = new DbHelper(context.getApplicationContext());
        }
        return dbHelper;
    }


    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbContract.SQL_CREATE_TABLE_SYSTEM_INFO);
        db.execSQL(DbContract.SQL_CREATE_TABLE_ROOM);
        db.execSQL(DbContract.SQL_CREATE_TABLE_DEVICE);
        db.execSQL(DbContract.SQL_CREATE_TABLE_SCENE);
        db.execSQL(DbContract.SQL_CREATE_TABLE_DEVICE_STATE);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
