/*
 * Holds one catalogue entry as plain fields with getters and setters, all strings except isWeb and
 * order. Other code reads order to sort the top list, category to match a banner to its group tab,
 * image as the AppModel icon and packageName to build the store link.
 */
package com.misavio.gpsroutefinder.json;

import java.io.Serializable;

/**
 * One app of the more-apps catalogue. Serializable so lists of items can go into a Bundle with
 * putSerializable.
 */
public class AppItem implements Serializable {

    private String name;
    private String banner;
    /**
     * Compared with ToolGroup names in ToolsPagerAdapter to pick a tab's featured app; the match
     * is exact and case-sensitive.
     */
    private String category;
    private String app;
    private String desc;
    /**
     * Kept as text and shown as is in the list rows, like rating.
     */
    private String downloads;
    private String id;
    /**
     * Copied into AppModel's icon and loaded by Picasso in AppListAdapter.
     */
    private String image;
    private boolean isWeb;
    /**
     * Sort key for AppUtils.sortByOrder, ascending.
     */
    private int order;
    private String packageName;
    private String rating;
    private String trackingUrl;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsWeb(boolean isWeb) {
        this.isWeb = isWeb;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
