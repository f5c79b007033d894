/*
 * Turns a place-search JSON response into a list of string maps, one per element of its "results"
 * array, each also carrying the distance from the position held in Act1.currentLatitude and
 * Act1.currentLongitude. parseResults pulls out the array, parsePlaces walks it in order, and
 * parsePlace reads each place into fixed keys. parsePlace calls computeDistance, which writes the
 * miles and kilometers fields that parsePlace reads back straight after, so those fields are state
 * shared by every place this object parses.
 */
package com.misavio.gpsroutefinder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceParser {
	// Parses a Google Places API response and returns one map of details per place
	
	
	public List<HashMap<String, String>> parseResults(JSONObject jObject){
		JSONArray jPlaces = null;
		try {
			
			/** Retrieves all the results */
			jPlaces = jObject.getJSONArray("results");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return parsePlaces(jPlaces); 

	}
	/** Parses each place object of the array */
	private List<HashMap<String, String>> parsePlaces(JSONArray jPlaces){
		int placesCount = jPlaces.length();	
		List<HashMap<String, String>>placeList = new ArrayList<HashMap<String, String>>();
	
		for (int i = 0; i < placesCount; i++) {
			try {
				placeList.add(parsePlace((JSONObject) jPlaces.get(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		return placeList;
	}

	private HashMap<String, String> parsePlace(JSONObject jPlace){

		
		
		// Every value starts as "", so a key that is absent or JSON null still yields an empty
		// entry, and each completed map has the same fourteen keys.
		String name = "";
		String icon = "";
		String vicinity = "";
		String latitude = "";
		String longitude = "";
		String formated_address = "";
		String formated_phone = "";
		String website = "";
		String rating = "";
		String international_phone_number = "";
		String url = "";
		String place_id = "";
		
		
		HashMap<String, String> hPlace = new HashMap<String, String>();

		try {
			// isNull is true both for a missing key and for an explicit JSON null, so neither case
			// reaches getString.
			if(!jPlace.isNull("name")){
				name = jPlace.getString("name");
			}
			if(!jPlace.isNull("icon")){
				icon = jPlace.getString("icon");
			}
			if(!jPlace.isNull("vicinity")){
				vicinity = jPlace.getString("vicinity");
			}
			if(!jPlace.isNull("formatted_address")){
				formated_address = jPlace.getString("formatted_address");
			}
			
			if(!jPlace.isNull("formatted_phone_number")){
				formated_phone = jPlace.getString("formatted_phone_number");
			}
			if(!jPlace.isNull("website")){
				website = jPlace.getString("website");
			}
			if(!jPlace.isNull("rating")){
				rating = jPlace.getString("rating");
			}
			if(!jPlace.isNull("international_phone_number")){
				international_phone_number = jPlace.getString("international_phone_number");
			}
			if(!jPlace.isNull("url")){
				url = jPlace.getString("url");
			}
			if(!jPlace.isNull("place_id")){
				place_id = jPlace.getString("place_id");
			}
			
			// Each coordinate has its own try, so a place without geometry.location keeps "" there
			// instead of jumping to the outer catch, which would skip every put below.
			try {
				
				latitude = jPlace.getJSONObject("geometry").getJSONObject("location")
						.getString("lat");	
			} catch (Exception e) {

			}try {
				
				longitude = jPlace.getJSONObject("geometry").getJSONObject("location")
						.getString("lng");	
			} catch (Exception e) {

			}

			// Empty coordinates make parseDouble throw, and km and mi are then left empty.
			try {
				computeDistance(Act1.currentLatitude,Act1.currentLongitude,Double.parseDouble(latitude),Double.parseDouble(longitude));
				
			} catch (Exception e) {
				// Both fields must be reset here because they outlive a single place: without
				// this, a place with no coordinates would report the previous place's distance.
				miles = kilometers = Double.NaN;
			}
			// Keeps at most two decimals and drops trailing zeros, so 69.0 prints as "69" and
			// 111.09 as "111.09".
			DecimalFormat newFormat = new DecimalFormat("##.##");
			hPlace.put("name", name);
			hPlace.put("icon", icon);
			hPlace.put("vicinity", vicinity);
			hPlace.put("lat", latitude);
			hPlace.put("lng", longitude);
			hPlace.put("formatted_address", formated_address);
			hPlace.put("formatted_phone", formated_phone);
			hPlace.put("website", website);
			hPlace.put("rating", rating);
			hPlace.put("international_phone_number", international_phone_number);
			hPlace.put("url", url);
			hPlace.put("place_id", place_id);
			hPlace.put("km", Double.isNaN(kilometers) ? "" : newFormat.format(kilometers));
			hPlace.put("mi", Double.isNaN(miles) ? "" : newFormat.format(miles));
			
			

		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return hPlace;
	}
	/**
	 * Written by computeDistance and read back by parsePlace right after the call; NaN marks a
	 * distance that could not be computed, which becomes "" in the map.
	 */
	double miles, kilometers;

	// Great-circle distance by the spherical law of cosines, stored in miles and kilometers
			
	private void computeDistance(double lat1, double lon1,double lat2,double lon2)
    {
		 
        
        // Example from (0, 0) to (0, 1): sinProduct is 0 and cosProduct is 1, and acos(cos 1°)
        // turned back into degrees is 1, so miles = 60 × 1 × 1.15 = 69 and kilometers = 1.61 × 69
        // = 111.09.
        double sinProduct = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2));
        double cosProduct = Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2));
        
        double distance = toDegrees( Math.acos( Math.cos( ( toRadians(lon1 - lon2)) ) * cosProduct + sinProduct ) );
        
        // The angle is kept in degrees so it can be multiplied by 60 nautical miles per degree;
        // 1.15 turns nautical miles into statute miles, and 1.61 turns those into kilometers.
        miles =  (((60 * distance) * 1.15));
        kilometers = 1.61 * miles;
        
    }
    
    private double toRadians(double theta){
        return (theta * Math.PI) / 180;
    } 
    
    private double toDegrees(double theta){
        return (theta * 180) / Math.PI;
    } 
	
	
	
}
