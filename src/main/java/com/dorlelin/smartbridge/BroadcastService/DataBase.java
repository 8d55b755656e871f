/*
 * Keeps a small local SQLite key-value table of server settings, created with two rows the first
 * time it is opened. SetDeviceId rewrites the stored device id. getDevicesId and getPassword each
 * open the database, select the row for one key, read it through a cursor, and close both before
 * returning. Values are stored as text, so the device id is parsed back into an int when read.
 */
package com.dorlelin.smartbridge.BroadcastService;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *This classes populate the database.

 */
public class DataBase extends SQLiteOpenHelper
{

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which does nothing, so an
     * existing table keeps its rows.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "DorlelinServerLocal.db";




    private final Context mContext;
    public static String DB_FILEPATH = "/data/data/com.dorlelin.server/databases/DorlelinServerLocal.db";



    public DataBase(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    /**
     * Runs only when the database file is first created. It seeds the default device id and a
     * password drawn at random for this install, the rows that the getters look up by key.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
         // Columns come back in id, key, value order, which getPassword depends on when it keeps
         // the last column it reads.
         db.execSQL("CREATE TABLE DorlelinServerGeneral(id INTEGER PRIMARY KEY AUTOINCREMENT, key STRING,value STRING)");
         db.execSQL("insert into DorlelinServerGeneral(Key,Value) values(\"myDeviceId\",\"1035\");");
         // The password is passed as a bound argument; 64 random bits written in base 36 give at
         // most 13 characters.
         db.execSQL("insert into DorlelinServerGeneral(Key,Value) values(\"password\",?);", new Object[]{new BigInteger(64, new SecureRandom()).toString(36)});

    }



    public void SetDeviceId(int deviceid){

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is stored as text; for example, SetDeviceId(42) stores "42", which getDevicesId
        // parses back to 42.
        db.execSQL("Update DorlelinServerGeneral set value = \""+ String.valueOf(deviceid)+ "\" where key = \"myDeviceId\"");
    }


    public int getDevicesId()
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM DorlelinServerGeneral where key = \"myDeviceId\"",null);
        HashMap<String, String> hashMap;
        ArrayList<HashMap<String, String>> dbArray = new ArrayList<HashMap<String, String>>();
        if(cursor.moveToFirst()){
            do{
                hashMap = new HashMap<String, String>();
                for (int i = 0; i <cursor.getColumnCount(); i++){
                    hashMap.put(cursor.getColumnName(i), cursor.getString(i));
                }
                dbArray.add(hashMap);
            }while(cursor.moveToNext());
        }
        cursor.close();

        db.close();

        if(dbArray.size() != 0){

            // Only the first matching row counts; a value that is not a decimal integer makes
            // parseInt throw NumberFormatException, and no row at all yields 0.
            return Integer.parseInt(dbArray.get(0).get("value"));

        } else {
            return 0;
        }



    }



    public String getPassword()
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM DorlelinServerGeneral where key = \"password\"",null);
        HashMap<String, String> hashMap;
        ArrayList<HashMap<String, String>> dbArray = new ArrayList<HashMap<String, String>>();



        // Returned unchanged when no password row exists.
        String word = "emsal";

        if(cursor.moveToFirst()){
            do{
                hashMap = new HashMap<String, String>();
                for (int i = 0; i <cursor.getColumnCount(); i++){

                    String reText  =cursor.getString(i);
                    // Overwritten for every column of every row, so it ends up holding the value
                    // column of the last matching row.
                    word = new String(reText.getBytes());
                }
                dbArray.add(hashMap);
            }while(cursor.moveToNext());
        }
        cursor.close();

        db.close();

        if(dbArray.size() != 0){

            return word;

        } else {
            return word;
        }



    }


}
