/*
 * Names a list of AppItem entries; MainActivity matches name against "BANNERS" and against the
 * category order, and apps starts empty rather than null.
 */
package com.misavio.gpsroutefinder.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ToolGroup {
    private ArrayList<AppItem> apps =   new ArrayList<AppItem>();
    private String name;
    private Map<String, Object> extras = new HashMap<String, Object>();


    public ArrayList<AppItem> getApps() {
        return apps;
    }

    public void setApps(ArrayList<AppItem> apps) {
        this.apps = apps;
    }

    public String getName() {
        return name;
    }

    public void setName(String s) {
        this.name = s;
    }

}
