/*
 * Keeps location records in one SQLite table, loctable, of five text columns. saveLocation inserts
 * one row and closes the database, the two get methods return rows in reverse of the cursor's
 * order, and clearLocations deletes every row. Raising the version passed to the constructor drops
 * the table on upgrade, so every stored row is lost.
 */
package com.misavio.gpsroutefinder.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationDatabase extends SQLiteOpenHelper{

	
	
	public LocationDatabase(Context context) {
		
		super(context, "locdatabase", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The get methods read columns by index 0 to 4, so this column order must stay address,
		// date, time, lat, lang.
		db.execSQL("CREATE TABLE loctable(address TEXT,date TEXT,time TEXT,lat TEXT,lang TEXT)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS loctable");
		onCreate(db);
		
	}
	
	public void saveLocation(LocationRecord loc){
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("address", loc.getAddress());
		cv.put("date", loc.getDate());
		cv.put("time", loc.getTime());
		cv.put("lat", loc.getLat());
		cv.put("lang", loc.getLang());
		db.insert("loctable", null, cv);
		db.close();
	}
	
	public List<LocationRecord> getAllLocations(){
		List<LocationRecord> list=new ArrayList<LocationRecord>();
		String q="SELECT  * FROM loctable";
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor c= db.rawQuery(q, null);
		// moveToLast is false on an empty result, which leaves the list empty; otherwise rows are
		// added from the last back to the first.
		if(c.moveToLast()){
			do {
				LocationRecord l=new LocationRecord();
				l.setAddress(c.getString(0));
				l.setDate(c.getString(1));
				l.setTime(c.getString(2));
				l.setLat(c.getString(3));
				l.setLang(c.getString(4));
				list.add(l);
			} while (c.moveToPrevious());
			
		}
		c.close();
		return list;
	}
	
	public List<LocationRecord> getLocationsByDate(String date){
		List<LocationRecord> list=new ArrayList<LocationRecord>();
		// LIKE treats the date as a pattern: % and _ in it act as wildcards, and ASCII letters
		// match case-insensitively. A null date becomes the text "null" through String.valueOf.
		String q="SELECT * FROM loctable WHERE date LIKE ?";
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor c= db.rawQuery(q, new String[]{String.valueOf(date)});
		if(c.moveToLast()){
			do {
				LocationRecord l=new LocationRecord();
				l.setAddress(c.getString(0));
				l.setDate(c.getString(1));
				l.setTime(c.getString(2));
				l.setLat(c.getString(3));
				l.setLang(c.getString(4));
				list.add(l);
			} while (c.moveToPrevious());
			
		}
		c.close();
		return list;
	}
	
	public void clearLocations(){
		SQLiteDatabase db=this.getWritableDatabase();
		String q="delete from loctable";
		db.execSQL(q);
	}

}
