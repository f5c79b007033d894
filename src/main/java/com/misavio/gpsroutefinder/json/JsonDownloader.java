/*
 * Fetches a URL's whole body as one string, with every failure folded into an empty result.
 */
package com.misavio.gpsroutefinder.json;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class JsonDownloader {

    /**
     * The body of a GET on url as UTF-8 text, or "" when the fetch fails. When the system property
     * gpsroutefinder.server is set, it replaces the URL's scheme://host[:port].
     */
    public static String download(String url) {
        String server = System.getProperty("gpsroutefinder.server");
        try {
            // getFile keeps path and query, so the target is the server value followed by them; a
            // malformed URL throws MalformedURLException, an IOException, and also yields "".
            URL target = server == null ? new URL(url) : new URL(server + new URL(url).getFile());
            try (Scanner scanner = new Scanner(target.openStream(), "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            return "";
        }
    }
}
