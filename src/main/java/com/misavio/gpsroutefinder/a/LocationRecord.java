/*
 * Holds one stored location as five strings (address, date, time, lat, lang), filled either by the
 * five-argument constructor or by the setters LocationDatabase calls while reading rows.
 */
package com.misavio.gpsroutefinder.a;

public class LocationRecord {
    /**
     * Package-private, so classes in this package can read or set them without the accessors.
     */
    String address,date,time,lat,lang;
    
	public LocationRecord() {
		
	}
    public LocationRecord(String address, String date, String time,
			String lat, String lang) {
		super();
		this.address = address;
		this.date = date;
		this.time = time;
		this.lat = lat;
		this.lang = lang;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
    
}
