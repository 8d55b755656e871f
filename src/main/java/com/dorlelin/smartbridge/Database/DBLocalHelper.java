/*
 * Opens the local SQLite file SmartHomeLocal.db through one shared helper and, when Android first
 * creates that file, builds only the location table from DbContract. Upgrades and downgrades both
 * run the empty onUpgrade, so existing tables stay as they are when the version changes.
 */
package com.dorlelin.smartbridge.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBLocalHelper extends SQLiteOpenHelper  {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "SmartHomeLocal.db";
    private static DBLocalHelper dbLocalHelper;

    public static synchronized DBLocalHelper getInstance(Context context) {

        if (dbLocalHelper == null) {
            // Only the application context is kept, so the static instance never holds on to an
            // activity.
            dbLocalHelper = new DBLocalHelper(context.getApplicationContext());
        }
        return dbLocalHelper;
    }


    private DBLocalHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbContract.SQL_CREATE_TABLE_LOCATION);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
