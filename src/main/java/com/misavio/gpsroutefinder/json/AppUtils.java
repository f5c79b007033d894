/*
 * Static checks for an active connection and for an installed package, plus instance helpers that
 * order catalogue items and list the catalogue's group names for tabs.
 */
package com.misavio.gpsroutefinder.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misavio.gpsroutefinder.FirstActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that is only connecting
        // also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flag 0 asks for no extra details; the lookup only needs to succeed or throw
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns a new list ordered by each item's order field; the given list is left as it is.
     */
    public ArrayList<AppItem> sortByOrder(ArrayList<AppItem> list) {
        ArrayList<AppItem> sorted = new ArrayList<AppItem>(list);
        // Collections.sort is stable, so items with equal order keep their input order;
        // Integer.compare avoids the overflow a subtraction could give.
        Collections.sort(sorted, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem first, AppItem second) {
                return Integer.compare(first.getOrder(), second.getOrder());
            }
        });
        return sorted;
    }

    /**
     * The names of FirstActivity.appCategories in catalogue order, without "BANNERS"; a new list
     * on each call.
     */
    public ArrayList<String> getCategoryOrder() {
        ArrayList<String> names = new ArrayList<String>();
        // Reads the static catalogue, so it must be loaded first; for groups Photo Frames,
        // BANNERS, Tools the result is Photo Frames, Tools.
        for (ToolGroup group : FirstActivity.appCategories) {
            if (!group.getName().equals("BANNERS")) {
                names.add(group.getName());
            }
        }
        return names;
    }
}
