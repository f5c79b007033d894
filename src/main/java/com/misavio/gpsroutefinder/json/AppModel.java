/*
 * Holds one app entry from the tool JSON (name, category, package name, downloads, rating, icon),
 * all as strings; MainActivity builds lists of it and puts them into Bundles.
 */
package com.misavio.gpsroutefinder.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable is what lets an ArrayList of these go through Bundle.putSerializable; any value put
 * into extras must itself be serializable for that to keep working.
 */
public class AppModel implements Serializable {

    private String name;
    private String category;
    private String packageName;
    private String downloads;
    private String rating;
    private String icon;
    private Map<String, Object> extras = new HashMap<String, Object>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {this.category = category;}

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {this.downloads = downloads;}

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String image) {
        this.icon = image;
    }
}
