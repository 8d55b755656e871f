/*
 * Stores and fetches rows of the SQLite table device, turning each row into a Device and each
 * Device back into column values. A text setting read under the key db_version picks one of two
 * backends. When it is exactly "false", a shared DbHelper supplies the database; otherwise a
 * ServerDbHelper prepares a database file that is then opened by path. Every query or change
 * method first calls read or write, which put an open handle into the shared db field. It then
 * does its work and ends by closing both the helper and that handle, so callers need no open or
 * close calls of their own.
 */
package com.dorlelin.smartbridge.Device;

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

public class DeviceDataSource {
	/**
	 * Kept so the db_version setting can be read again on every open and close, not only at
	 * construction.
	 */
	Context context = null;
	
	/**
	 * Set only when the setting is "false"; on the other branch it stays null.
	 */
	private DbHelper dbHelper;
	
	/**
	 * Set only when the setting is not "false", together with myPath.
	 */
	private ServerDbHelper serverDbHelper;
	
	/**
	 * Shared handle that read and write replace on each call; each data method works on whatever
	 * handle the latest read or write left here.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Full file path for the server backend, joined from ServerDbHelper.DB_PATH and DB_NAME; it
	 * stays null on the DbHelper branch.
	 */
	String myPath;
	
	public DeviceDataSource(Context context)
	{
		this.context = context;
		String dbVersion = StringHelper.getInstance().getDefault(this.context,"db_version");
		// The match is exact and case sensitive, so any other text, such as "False", takes the
		// server branch.
		if(dbVersion.equals("false"))
		{
			dbHelper = DbHelper.getInstance(context);
		}
		else
		{
			serverDbHelper = new ServerDbHelper(context);
			// Takes the helper's db field as the first handle; read and write later replace it
			// with a handle opened from myPath.
			db = serverDbHelper.db;
			
			myPath = ServerDbHelper.DB_PATH + ServerDbHelper.DB_NAME;
			try{
				// Prepares the database file before any read or write opens it by path; an
				// IOException here is only printed, so construction still completes.
				serverDbHelper.createDataBase();
		 
	 	}catch(IOException e)
	 	{
			e.printStackTrace();
	 	}
		}
	}
	
	/**
	 * Puts a read-write handle into db, either from the DbHelper or by opening the file at myPath,
	 * using the same setting the constructor checked.
	 */
	public void write() throws SQLException {
		try{
			String dbVersion = StringHelper.getInstance().getDefault(this.context,"db_version");
			if(dbVersion.equals("false"))
			{
				db = dbHelper.getWritableDatabase();
			}
			else
			{
				db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
			}
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Puts a handle into db the same way write does, except that the file at myPath is opened
	 * read-only on the server branch.
	 */
	public void read() throws SQLException {
		try{
			String dbVersion = StringHelper.getInstance().getDefault(this.context,"db_version");
			if(dbVersion.equals("false"))
			{
				db = dbHelper.getReadableDatabase();
			}
			else
			{
				db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			}
		}catch(Exception e)
		{
			
		} 
	}
	
	/**
	 * Closes only the helper that matches the setting; the handle in db is closed separately by
	 * each data method right after this call.
	 */
	public void close()
	{
		String dbVersion = StringHelper.getInstance().getDefault(this.context,"db_version");
		if(dbVersion.equals("false"))
		{
			dbHelper.close();
		}
		else
		{
			serverDbHelper.close();
		}
	}
	
	/**
	 * Returns every row of device in the order the query yields them, since no ORDER BY is given;
	 * an empty table gives an empty list.
	 */
	public List<Device> getAllDevices() {
		read();
		List<Device> device = new ArrayList<Device>();
		
		// The 25 columns are listed in a fixed order, and the loop reads them by position, from 0
		// for _id up to 24 for abus_control_type. Adding or moving a column means changing the
		// list and the reads together, in every query method of this class.
		Cursor c = db.query("device",new String[] {"_id","name","icon_name","room_id","binding_id","relay","feed_back_dp","set_dp","set_feed_back_dp","hc_dp","feed_back_hc_dp","nc_dp","feed_back_nc_dp","temperature_dp","stop_dp","favorite","device_type","type","night_dp","feed_back_night_dp","fan_dp","feed_back_fan_dp","address","channel","abus_control_type"}, null, null, null, null, null, null);

		while (c.moveToNext())
		{
			
			Device dvc = new Device();
			// A NULL id or integer column becomes 0 and a NULL text column becomes an empty
			// string, so no Device field is left null; for example, a row whose icon_name is NULL
			// yields an empty icon name.
			dvc.setId(!c.isNull(0) ? c.getInt(0) : 0);
			dvc.setName(!c.isNull(1) ? c.getString(1) : "");
			dvc.setIconName(!c.isNull(2) ? c.getString(2) : "");
			dvc.setRoomId(!c.isNull(3) ? c.getString(3) : "");
			dvc.setBindingId(!c.isNull(4) ? c.getString(4) : "");
			dvc.setRelay(!c.isNull(5) ? c.getString(5) : "");
			dvc.setFeedBackDp(!c.isNull(6) ? c.getString(6) : "");
			dvc.setSetDp(!c.isNull(7) ? c.getString(7) : "");
			dvc.setFeedBackSetDp(!c.isNull(8) ? c.getString(8) : "");
			dvc.setHcDp(!c.isNull(9) ? c.getString(9) : "");
			dvc.setFeedBackHcDp(!c.isNull(10) ? c.getString(10) : "");
			dvc.setNcDp(!c.isNull(11) ? c.getString(11) : "");
			dvc.setFeedBackNcDp(!c.isNull(12) ? c.getString(12) : "");
			dvc.setTemperatureDp(!c.isNull(13) ? c.getString(13) : "");
			dvc.setStopDp(!c.isNull(14) ? c.getString(14) : "");
			dvc.setFavorite(!c.isNull(15) ? c.getString(15) : "");
			dvc.setDeviceType(!c.isNull(16) ? c.getInt(16) : 0);
			dvc.setType(!c.isNull(17) ? c.getInt(17) : 0);
			dvc.setNightDp(!c.isNull(18) ? c.getString(18) : "");
			dvc.setFeedBackNightDp(!c.isNull(19) ? c.getString(19) : "");
			dvc.setFanDp(!c.isNull(20) ? c.getString(20) : "");
			dvc.setFeedBackFanDp(!c.isNull(21) ? c.getString(21) : "");
			dvc.setAddress(!c.isNull(22) ? c.getString(22) : "");
			dvc.setChannel(!c.isNull(23) ? c.getString(23) : "");
			dvc.setAbusControlType(!c.isNull(24) ? c.getString(24) : "");
			
			device.add(dvc);
		}
		if (c != null) {
			c.close();
		}

		// Closing the helper and then the handle ends every data method, so each call opens its
		// own connection and the same object can be called again.
		this.close();
		db.close();
		
		return device;
	}
	
	/**
	 * The favorite column is compared as text, so only rows holding exactly true are returned;
	 * other values, such as 1, are left out.
	 */
	public List<Device> getAllFavoriteDevices() {
		read();
		
		List<Device> device = new ArrayList<Device>();
		
		Cursor c = db.query("device",new String[] {"_id","name","icon_name","room_id","binding_id","relay","feed_back_dp","set_dp","set_feed_back_dp","hc_dp","feed_back_hc_dp","nc_dp","feed_back_nc_dp","temperature_dp","stop_dp","favorite","device_type","type","night_dp","feed_back_night_dp","fan_dp","feed_back_fan_dp","address","channel","abus_control_type"}, "favorite = ?", new String[] {"true"}, null, null, null);
		
		while (c.moveToNext())
		{
			Device dvc = new Device();
			dvc.setId(!c.isNull(0) ? c.getInt(0) : 0);
			dvc.setName(!c.isNull(1) ? c.getString(1) : "");
			dvc.setIconName(!c.isNull(2) ? c.getString(2) : "");
			dvc.setRoomId(!c.isNull(3) ? c.getString(3) : "");
			dvc.setBindingId(!c.isNull(4) ? c.getString(4) : "");
			dvc.setRelay(!c.isNull(5) ? c.getString(5) : "");
			dvc.setFeedBackDp(!c.isNull(6) ? c.getString(6) : "");
			dvc.setSetDp(!c.isNull(7) ? c.getString(7) : "");
			dvc.setFeedBackSetDp(!c.isNull(8) ? c.getString(8) : "");
			dvc.setHcDp(!c.isNull(9) ? c.getString(9) : "");
			dvc.setFeedBackHcDp(!c.isNull(10) ? c.getString(10) : "");
			dvc.setNcDp(!c.isNull(11) ? c.getString(11) : "");
			dvc.setFeedBackNcDp(!c.isNull(12) ? c.getString(12) : "");
			dvc.setTemperatureDp(!c.isNull(13) ? c.getString(13) : "");
			dvc.setStopDp(!c.isNull(14) ? c.getString(14) : "");
			dvc.setFavorite(!c.isNull(15) ? c.getString(15) : "");
			dvc.setDeviceType(!c.isNull(16) ? c.getInt(16) : 0);
			dvc.setType(!c.isNull(17) ? c.getInt(17) : 0);
			dvc.setNightDp(!c.isNull(18) ? c.getString(18) : "");
			dvc.setFeedBackNightDp(!c.isNull(19) ? c.getString(19) : "");
			dvc.setFanDp(!c.isNull(20) ? c.getString(20) : "");
			dvc.setFeedBackFanDp(!c.isNull(21) ? c.getString(21) : "");
			dvc.setAddress(!c.isNull(22) ? c.getString(22) : "");
			dvc.setChannel(!c.isNull(23) ? c.getString(23) : "");
			dvc.setAbusControlType(!c.isNull(24) ? c.getString(24) : "");
			
			device.add(dvc);
		}
		if (c != null) {
			c.close();
		}
		
		this.close();
		db.close();
		
		return device;
	}
	
	/**
	 * The room number is turned into a string for the bound argument; for example, room 3 is
	 * matched as "3".
	 */
	public List<Device> getRoomDevices(int room_id) {
		read();
		
		List<Device> device = new ArrayList<Device>();
		
		
		Cursor c = db.query("device",new String[] {"_id","name","icon_name","room_id","binding_id","relay","feed_back_dp","set_dp","set_feed_back_dp","hc_dp","feed_back_hc_dp","nc_dp","feed_back_nc_dp","temperature_dp","stop_dp","favorite","device_type","type","night_dp","feed_back_night_dp","fan_dp","feed_back_fan_dp","address","channel","abus_control_type"}, "room_id = ?", new String[] {Integer.toString(room_id)}, null, null, null);
		
		while (c.moveToNext())
		{
			Device dvc = new Device();
			dvc.setId(!c.isNull(0) ? c.getInt(0) : 0);
			dvc.setName(!c.isNull(1) ? c.getString(1) : "");
			dvc.setIconName(!c.isNull(2) ? c.getString(2) : "");
			dvc.setRoomId(!c.isNull(3) ? c.getString(3) : "");
			dvc.setBindingId(!c.isNull(4) ? c.getString(4) : "");
			dvc.setRelay(!c.isNull(5) ? c.getString(5) : "");
			dvc.setFeedBackDp(!c.isNull(6) ? c.getString(6) : "");
			dvc.setSetDp(!c.isNull(7) ? c.getString(7) : "");
			dvc.setFeedBackSetDp(!c.isNull(8) ? c.getString(8) : "");
			dvc.setHcDp(!c.isNull(9) ? c.getString(9) : "");
			dvc.setFeedBackHcDp(!c.isNull(10) ? c.getString(10) : "");
			dvc.setNcDp(!c.isNull(11) ? c.getString(11) : "");
			dvc.setFeedBackNcDp(!c.isNull(12) ? c.getString(12) : "");
			dvc.setTemperatureDp(!c.isNull(13) ? c.getString(13) : "");
			dvc.setStopDp(!c.isNull(14) ? c.getString(14) : "");
			dvc.setFavorite(!c.isNull(15) ? c.getString(15) : "");
			dvc.setDeviceType(!c.isNull(16) ? c.getInt(16) : 0);
			dvc.setType(!c.isNull(17) ? c.getInt(17) : 0);
			dvc.setNightDp(!c.isNull(18) ? c.getString(18) : "");
			dvc.setFeedBackNightDp(!c.isNull(19) ? c.getString(19) : "");
			dvc.setFanDp(!c.isNull(20) ? c.getString(20) : "");
			dvc.setFeedBackFanDp(!c.isNull(21) ? c.getString(21) : "");
			dvc.setAddress(!c.isNull(22) ? c.getString(22) : "");
			dvc.setChannel(!c.isNull(23) ? c.getString(23) : "");
			dvc.setAbusControlType(!c.isNull(24) ? c.getString(24) : "");
			
			device.add(dvc);
		}
		if (c != null) {
			c.close();
		}
		
		this.close();
		db.close();
		
		return device;
	}
	
	/**
	 * Returns the rows whose _id equals dvc_id, as a list that is empty when none match.
	 */
	public List<Device> getDeviceId(int dvc_id) {
		read();
		
		List<Device> device = new ArrayList<Device>();
		
		Cursor c = db.query("device",new String[] {"_id","name","icon_name","room_id","binding_id","relay","feed_back_dp","set_dp","set_feed_back_dp","hc_dp","feed_back_hc_dp","nc_dp","feed_back_nc_dp","temperature_dp","stop_dp","favorite","device_type","type","night_dp","feed_back_night_dp","fan_dp","feed_back_fan_dp","address","channel","abus_control_type"}, "_id = ?", new String[] {Integer.toString(dvc_id)}, null, null, null);
		
		while (c.moveToNext())
		{
			Device dvc = new Device();
			dvc.setId(!c.isNull(0) ? c.getInt(0) : 0);
			dvc.setName(!c.isNull(1) ? c.getString(1) : "");
			dvc.setIconName(!c.isNull(2) ? c.getString(2) : "");
			dvc.setRoomId(!c.isNull(3) ? c.getString(3) : "");
			dvc.setBindingId(!c.isNull(4) ? c.getString(4) : "");
			dvc.setRelay(!c.isNull(5) ? c.getString(5) : "");
			dvc.setFeedBackDp(!c.isNull(6) ? c.getString(6) : "");
			dvc.setSetDp(!c.isNull(7) ? c.getString(7) : "");
			dvc.setFeedBackSetDp(!c.isNull(8) ? c.getString(8) : "");
			dvc.setHcDp(!c.isNull(9) ? c.getString(9) : "");
			dvc.setFeedBackHcDp(!c.isNull(10) ? c.getString(10) : "");
			dvc.setNcDp(!c.isNull(11) ? c.getString(11) : "");
			dvc.setFeedBackNcDp(!c.isNull(12) ? c.getString(12) : "");
			dvc.setTemperatureDp(!c.isNull(13) ? c.getString(13) : "");
			dvc.setStopDp(!c.isNull(14) ? c.getString(14) : "");
			dvc.setFavorite(!c.isNull(15) ? c.getString(15) : "");
			dvc.setDeviceType(!c.isNull(16) ? c.getInt(16) : 0);
			dvc.setType(!c.isNull(17) ? c.getInt(17) : 0);
			dvc.setNightDp(!c.isNull(18) ? c.getString(18) : "");
			dvc.setFeedBackNightDp(!c.isNull(19) ? c.getString(19) : "");
			dvc.setFanDp(!c.isNull(20) ? c.getString(20) : "");
			dvc.setFeedBackFanDp(!c.isNull(21) ? c.getString(21) : "");
			dvc.setAddress(!c.isNull(22) ? c.getString(22) : "");
			dvc.setChannel(!c.isNull(23) ? c.getString(23) : "");
			dvc.setAbusControlType(!c.isNull(24) ? c.getString(24) : "");
			
			device.add(dvc);
		}
		if (c != null) {
			c.close();
		}
		
		this.close();
		db.close();
		
		return device;
	}
	
	/**
	 * Returns true when no row uses binding_id and false when one or more do; for example, if a
	 * device already has binding id 5, asking for 5 gives false.
	 */
	public Boolean isAvailableBindingId(int binding_id) {
		read();
		
		Boolean availableBindingId = true;
		
		Cursor c = db.query("device",new String[] {"_id","name","icon_name","room_id","binding_id","relay","feed_back_dp","set_dp","set_feed_back_dp","hc_dp","feed_back_hc_dp","nc_dp","feed_back_nc_dp","temperature_dp","stop_dp","favorite","device_type","type","night_dp","feed_back_night_dp","fan_dp","feed_back_fan_dp","address","channel","abus_control_type"}, "binding_id = ?", new String[] {Integer.toString(binding_id)}, null, null, null);
		
		// Only the presence of a row matters here, so the loop just marks the id as taken without
		// reading any column.
		while (c.moveToNext())
		{
			availableBindingId = false;
		}
		if (c != null) {
			c.close();
		}
		
		this.close();
		db.close();
		
		return availableBindingId;
	}
	
	/**
	 * Runs one query per string in list and appends the matches in list order, so the result
	 * follows the caller's order rather than the table's. Ids with no row add nothing, and an id
	 * repeated in list adds its Device twice.
	 */
	public List<Device> getAllListDeviceId(List<String> list) {
		read();
		
		List<Device> device = new ArrayList<Device>();
		
		Cursor c = null;
		
		// With an empty list no query runs, c stays null, and the null check after the loop skips
		// closing it.
		for(int i = 0; i < list.size(); i++)
		{
			// Each entry must parse as an int, otherwise Integer.parseInt throws
			// NumberFormatException; the round trip also normalizes the text, so "007" is looked
			// up as "7".
			c = db.query("device",new String[] {"_id","name","icon_name","room_id","binding_id","relay","feed_back_dp","set_dp","set_feed_back_dp","hc_dp","feed_back_hc_dp","nc_dp","feed_back_nc_dp","temperature_dp","stop_dp","favorite","device_type","type","night_dp","feed_back_night_dp","fan_dp","feed_back_fan_dp","address","channel","abus_control_type"}, "_id = ?", new String[] {Integer.toString(Integer.parseInt(list.get(i)))}, null, null, null);
			
			while (c.moveToNext())
			{
				Device dvc = new Device();
				dvc.setId(!c.isNull(0) ? c.getInt(0) : 0);
				dvc.setName(!c.isNull(1) ? c.getString(1) : "");
				dvc.setIconName(!c.isNull(2) ? c.getString(2) : "");
				dvc.setRoomId(!c.isNull(3) ? c.getString(3) : "");
				dvc.setBindingId(!c.isNull(4) ? c.getString(4) : "");
				dvc.setRelay(!c.isNull(5) ? c.getString(5) : "");
				dvc.setFeedBackDp(!c.isNull(6) ? c.getString(6) : "");
				dvc.setSetDp(!c.isNull(7) ? c.getString(7) : "");
				dvc.setFeedBackSetDp(!c.isNull(8) ? c.getString(8) : "");
				dvc.setHcDp(!c.isNull(9) ? c.getString(9) : "");
				dvc.setFeedBackHcDp(!c.isNull(10) ? c.getString(10) : "");
				dvc.setNcDp(!c.isNull(11) ? c.getString(11) : "");
				dvc.setFeedBackNcDp(!c.isNull(12) ? c.getString(12) : "");
				dvc.setTemperatureDp(!c.isNull(13) ? c.getString(13) : "");
				dvc.setStopDp(!c.isNull(14) ? c.getString(14) : "");
				dvc.setFavorite(!c.isNull(15) ? c.getString(15) : "");
				dvc.setDeviceType(!c.isNull(16) ? c.getInt(16) : 0);
				dvc.setType(!c.isNull(17) ? c.getInt(17) : 0);
				dvc.setNightDp(!c.isNull(18) ? c.getString(18) : "");
				dvc.setFeedBackNightDp(!c.isNull(19) ? c.getString(19) : "");
				dvc.setFanDp(!c.isNull(20) ? c.getString(20) : "");
				dvc.setFeedBackFanDp(!c.isNull(21) ? c.getString(21) : "");
				dvc.setAddress(!c.isNull(22) ? c.getString(22) : "");
				dvc.setChannel(!c.isNull(23) ? c.getString(23) : "");
				dvc.setAbusControlType(!c.isNull(24) ? c.getString(24) : "");

				device.add(dvc);
			}
			// each id opens its own cursor
			c.close();
		}
		if (c != null) {
			c.close();
		}
		
		this.close();
		db.close();
		
		return device;
	}
	
	/**
	 * Returns all rows sorted by _id from highest to lowest, so when the table is not empty the
	 * first element is the row with the largest _id.
	 */
	public List<Device> getLastDeviceId() {
		read();
		
		List<Device> device = new ArrayList<Device>();
		
		Cursor c = null;
		
		c = db.query("device",new String[] {"_id","name","icon_name","room_id","binding_id","relay","feed_back_dp","set_dp","set_feed_back_dp","hc_dp","feed_back_hc_dp","nc_dp","feed_back_nc_dp","temperature_dp","stop_dp","favorite","device_type","type","night_dp","feed_back_night_dp","fan_dp","feed_back_fan_dp","address","channel","abus_control_type"}, null, null, null, null, "_id DESC");
			
		while (c.moveToNext())
		{
			Device dvc = new Device();
			dvc.setId(!c.isNull(0) ? c.getInt(0) : 0);
			dvc.setName(!c.isNull(1) ? c.getString(1) : "");
			dvc.setIconName(!c.isNull(2) ? c.getString(2) : "");
			dvc.setRoomId(!c.isNull(3) ? c.getString(3) : "");
			dvc.setBindingId(!c.isNull(4) ? c.getString(4) : "");
			dvc.setRelay(!c.isNull(5) ? c.getString(5) : "");
			dvc.setFeedBackDp(!c.isNull(6) ? c.getString(6) : "");
			dvc.setSetDp(!c.isNull(7) ? c.getString(7) : "");
			dvc.setFeedBackSetDp(!c.isNull(8) ? c.getString(8) : "");
			dvc.setHcDp(!c.isNull(9) ? c.getString(9) : "");
			dvc.setFeedBackHcDp(!c.isNull(10) ? c.getString(10) : "");
			dvc.setNcDp(!c.isNull(11) ? c.getString(11) : "");
			dvc.setFeedBackNcDp(!c.isNull(12) ? c.getString(12) : "");
			dvc.setTemperatureDp(!c.isNull(13) ? c.getString(13) : "");
			dvc.setStopDp(!c.isNull(14) ? c.getString(14) : "");
			dvc.setFavorite(!c.isNull(15) ? c.getString(15) : "");
			dvc.setDeviceType(!c.isNull(16) ? c.getInt(16) : 0);
			dvc.setType(!c.isNull(17) ? c.getInt(17) : 0);
			dvc.setNightDp(!c.isNull(18) ? c.getString(18) : "");
			dvc.setFeedBackNightDp(!c.isNull(19) ? c.getString(19) : "");
			dvc.setFanDp(!c.isNull(20) ? c.getString(20) : "");
			dvc.setFeedBackFanDp(!c.isNull(21) ? c.getString(21) : "");
			dvc.setAddress(!c.isNull(22) ? c.getString(22) : "");
			dvc.setChannel(!c.isNull(23) ? c.getString(23) : "");
			dvc.setAbusControlType(!c.isNull(24) ? c.getString(24) : "");

			device.add(dvc);
		}
		if (c != null) {
			c.close();
		}
		
		this.close();
		db.close();
		
		return device;
	}
	
	/**
	 * Inserts one row built from device; _id is not written, so its value comes from the table
	 * definition and the id held in device is ignored.
	 */
	public void addDevice(Device device) {
		
		write();
		
		/** Create a new map of values, where column names are the keys */
		ContentValues values = new ContentValues();
		
		// The keys must match the column names used by the queries above so that inserted values
		// are read back into the same Device fields.
		values.put("name", device.getName());
		values.put("icon_name", device.getIconName());
		values.put("room_id", device.getRoomId());
		values.put("binding_id", device.getBindingId());
		values.put("relay", device.getRelay());
		values.put("feed_back_dp", device.getFeedBackDp());
		values.put("set_dp", device.getSetDp());
		values.put("set_feed_back_dp", device.getFeedBackSetDp());
		values.put("hc_dp", device.getHcDp());
		values.put("feed_back_hc_dp", device.getFeedBackHcDp());
		values.put("nc_dp", device.getNcDp());
		values.put("feed_back_nc_dp", device.getFeedBackNcDp());
		values.put("temperature_dp", device.getTemperatureDp());
		values.put("stop_dp", device.getStopDp());
		values.put("favorite", device.getFavorite());
		values.put("device_type", device.getDeviceType());
		values.put("type", device.getType());
		values.put("night_dp",device.getNightDp());
		values.put("feed_back_night_dp", device.getFeedBackNightDp());
		values.put("fan_dp", device.getFanDp());
		values.put("feed_back_fan_dp", device.getFeedBackFanDp());
		values.put("address", device.getAddress());
		values.put("channel", device.getChannel());
		values.put("abus_control_type", device.getAbusControlType());
		
		
		// The value returned by insert is not used, so the caller does not learn the new row's id
		// from this method.
		db.insert("device", null, values);
		this.close();
		db.close();
	}
	
	/**
	 * Removes the rows whose _id matches dvc_id; the argument is the decimal text of an int, so it
	 * holds only digits and at most a leading minus sign.
	 */
	public void deleteDeviceId(int dvc_id) {
		
		write();
		
		// Define 'where' part of query.
		String selection = "_id LIKE ?";
		// Specify arguments in placeholder order.
		String[] selectionArgs = { Integer.toString(dvc_id) };
		// Issue SQL statement.
		db.delete("device",selection, selectionArgs);
		
		this.close();
		db.close();
	}
	
	/**
	 * Removes every device of the given room in one statement, passing the room number as decimal
	 * text in the same way.
	 */
	public void deleteDeviceRoomId(int room_id) {
		
		write();
		
		// Define 'where' part of query.
		String selection = "room_id LIKE ?";
		// Specify arguments in placeholder order.
		String[] selectionArgs = {String.valueOf(room_id)};
		// Issue SQL statement.
		db.delete("device",selection, selectionArgs);
		
		this.close();
		db.close();
	}
	
	/**
	 * Deletes the first count entries of list by their ids, one statement per entry. Count must
	 * not exceed list.size(), otherwise list.get throws IndexOutOfBoundsException; a count of 0
	 * deletes nothing but still opens and closes the database.
	 */
	public void deleteDeviceList(List<Device> list,int count) {
		
		write();
		
		for(int i = 0; i < count; i++)
		{
			String selection = "_id LIKE ?";
			String[] selectionArgs = { Integer.toString(list.get(i).getId()) };
			db.delete("device",selection, selectionArgs);
		}
		this.close();
		db.close();
	}
	
	/**
	 * Overwrites every column except _id of the row chosen by dvc_id with the values from device;
	 * the id stored inside device plays no part in choosing the row.
	 */
	public void updateDevice(Device device, int dvc_id) {
		
		write();
		
		// New values for all columns except the id
		ContentValues values = new ContentValues();
		values.put("name", device.getName());
		values.put("icon_name", device.getIconName());
		values.put("room_id", device.getRoomId());
		values.put("binding_id", device.getBindingId());
		values.put("relay", device.getRelay());
		values.put("feed_back_dp", device.getFeedBackDp());
		values.put("set_dp", device.getSetDp());
		values.put("set_feed_back_dp", device.getFeedBackSetDp());
		values.put("hc_dp", device.getHcDp());
		values.put("feed_back_hc_dp", device.getFeedBackHcDp());
		values.put("nc_dp", device.getNcDp());
		values.put("feed_back_nc_dp", device.getFeedBackNcDp());
		values.put("temperature_dp", device.getTemperatureDp());
		values.put("stop_dp", device.getStopDp());
		values.put("favorite", device.getFavorite());
		values.put("device_type", device.getDeviceType());
		values.put("type", device.getType());
		values.put("night_dp",device.getNightDp());
		values.put("feed_back_night_dp", device.getFeedBackNightDp());
		values.put("fan_dp", device.getFanDp());
		values.put("feed_back_fan_dp", device.getFeedBackFanDp());
		values.put("address", device.getAddress());
		values.put("channel", device.getChannel());
		values.put("abus_control_type", device.getAbusControlType());
		
		// Which row to update, based on the ID
		String selection = "_id LIKE ?";
		String[] selectionArgs = { Integer.toString(dvc_id) };
		// Rows whose _id does not match are untouched, and when no row matches nothing changes;
		// the count of affected rows returned by update is not used.
		db.update(
				"device",
				values,
				selection,
				selectionArgs);
		
		this.close();
		db.close();
	}
}
