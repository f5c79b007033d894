/*
 * Stand-in for the outside servers the app fetches text from, which cannot be had here: the
 * publisher's more-apps catalogue (https://cdn.example/moreapps/all.json, a JSON array of app
 * groups) and the Google Places API nearby search
 * (https://maps.googleapis.com/maps/api/place/nearbysearch/json). Set the system property
 * gpsroutefinder.server to this server's base URL and json.JsonDownloader sends those requests here.
 *
 * GET /moreapps/all.json                   the file all.json of the data folder as it is
 * GET /maps/api/place/nearbysearch/json?location=LAT,LNG&radius=METRES&type=TYPE
 *                                          the places of that type in places.tsv (tab-separated:
 *                                          type, name, vicinity, lat, lng, rating, place_id; a header
 *                                          line) whose great-circle distance from the location is
 *                                          within the radius, as Places JSON
 * anything else                            404
 *
 * Alone: java stubs/server/standin/StandInServer.java [port]   (from /work/main; default port 8765)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private static final double EARTH_RADIUS_METRES = 6371000;

    /**
     * Starts the server on 127.0.0.1 (port 0 picks any free port) serving the files of dataDir, and
     * returns it running.
     */
    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/moreapps/all.json")) {
                    send(exchange, 200, Files.readAllBytes(new File(dataDir, "all.json").toPath()));
                } else if (path.equals("/maps/api/place/nearbysearch/json")) {
                    // Unlike the Places API, no key is needed or checked, and a missing location,
                    // radius or type parameter ends in an exception rather than a status such as
                    // INVALID_REQUEST.
                    String json = nearbySearch(exchange.getRequestURI().getRawQuery(), new File(dataDir, "places.tsv"));
                    send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String nearbySearch(String query, File placesFile) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        String[] location = params.get("location").split(",");
        double latitude = Double.parseDouble(location[0].trim());
        double longitude = Double.parseDouble(location[1].trim());
        double radius = Double.parseDouble(params.get("radius"));
        String type = params.get("type");

        StringBuilder results = new StringBuilder();
        List<String> lines = Files.readAllLines(placesFile.toPath(), StandardCharsets.UTF_8);
        // All matches come back on one page in file order, with no next_page_token, no
        // twenty-result page limit and no ranking, as the Places API would apply.
        for (String line : lines.subList(1, lines.size())) {
            String[] place = line.split("\t");
            if (place[0].equals(type)
                    && distance(latitude, longitude, Double.parseDouble(place[3]), Double.parseDouble(place[4])) <= radius) {
                if (results.length() > 0) {
                    results.append(",");
                }
                results.append("{\"name\":").append(quote(place[1]))
                        .append(",\"vicinity\":").append(quote(place[2]))
                        .append(",\"geometry\":{\"location\":{\"lat\":").append(place[3])
                        .append(",\"lng\":").append(place[4]).append("}}")
                        .append(",\"rating\":").append(place[5])
                        .append(",\"place_id\":").append(quote(place[6])).append("}");
            }
        }
        String status = results.length() > 0 ? "OK" : "ZERO_RESULTS";
        return "{\"results\":[" + results + "],\"status\":\"" + status + "\"}";
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port, new File("stubs/server"));
        System.out.println("Stand-in server running; set gpsroutefinder.server to http://127.0.0.1:"
                + server.getAddress().getPort());
    }
}
