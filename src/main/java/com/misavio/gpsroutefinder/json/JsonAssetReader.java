/*
 * Reads a whole asset as one string: the \A delimiter matches only at the start of input, so
 * next() returns everything, and an empty asset gives "" rather than null.
 */
package com.misavio.gpsroutefinder.json;

import android.content.Context;

import java.io.IOException;
import java.util.Scanner;

public class JsonAssetReader {

    /**
     * The text of the named asset (UTF-8), or null when it cannot be read.
     */
    public static String loadJsonFromAsset(Context context, String name) {
        try (Scanner scanner = new Scanner(context.getAssets().open(name), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
