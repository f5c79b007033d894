/*
 * Checks the Around me flow end to end after TestSupport.useServer and setOnline(true), and the
 * PlaceParser result rules. The search test opens Act1 from the home screen, gives it a GPS fix,
 * searches two place kinds and reads rows, distances and the map intent; the parser test feeds
 * JSON directly.
 */
package com.misavio.gpsroutefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Around me (Act1) and the PlaceParser rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AroundMeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        TestSupport.setOnline(true);
        TestSupport.runAsyncTasksInPlace();
        // A static field, cleared so no location from an earlier test reaches Act1.
        ServiceLocation.lastLocation = null;
    }

    @Test
    public void aroundMeListsNearbyPlacesOfTheKind() {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.aroundme).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Act1.class.getName(), intent.getComponent().getClassName());
        Act1 act = Robolectric.buildActivity(Act1.class, intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        // The fix is set after Act1 is built, so the search must read the last known GPS location
        // when the button is pressed, not at creation.
        shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Spinner kind = (Spinner) act.findViewById(R.id.spinnerKind);
        ListView list = (ListView) act.findViewById(R.id.listPlaces);
        TextView none = (TextView) act.findViewById(R.id.tvNoPlaces);

        kind.setSelection(3); // Hospital: none in the file
        act.findViewById(R.id.btnSearch).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No places found nearby.", none.getText().toString());
        assertEquals(0, list.getAdapter().getCount());

        kind.setSelection(0); // Restaurant
        act.findViewById(R.id.btnSearch).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, none.getVisibility());
        // Rows are expected nearest first; the third field is the distance in km, checked to
        // within 0.05.
        String[][] expected = { { "Le Petit Zinc Imaginaire", "12 Rue Fictive, Paris", "0.54" },
                { "Chez \"Mamie\" Rose", "4 Avenue des Lilas Inventés, Paris", "2.2" },
                { "La Table du Canal", "30 Quai Imaginaire, Paris", "2.75" } };
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tvPlaceName)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tvPlaceVicinity)).getText().toString());
            // A text such as "0.54 km / 0.34 miles" split on " km / " or " miles" leaves the km
            // and mile numbers, and the trailing empty string is dropped.
            String[] d = ((TextView) row.findViewById(R.id.tvPlaceDistance)).getText().toString().split(" km / | miles");
            double km = Double.parseDouble(d[0]), mi = Double.parseDouble(d[1]);
            // The two figures must agree through 1.61 km per mile within 0.01; 0.34 miles gives
            // 0.547, close to 0.54.
            assertEquals(km, 1.61 * mi, 0.01);
            assertEquals(Double.parseDouble(expected[i][2]), km, 0.05);
        }

        shadowOf(list).performItemClick(0);
        Intent map = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map link carries the clicked place's coordinates, 48.86 and 2.347, not the search
        // fix.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:48.86,2.347?"));
    }

    @Test
    public void parserKeepsPlacesWithoutGeometry() throws Exception {
        List<HashMap<String, String>> places = new PlaceParser().parseResults(new JSONObject(
                "{\"results\":[{\"name\":\"A\"},{\"name\":\"B\",\"geometry\":{\"location\":{\"lat\":48.86,\"lng\":2.347}}}]}"));
        assertEquals(2, places.size());
        // Missing coordinates become empty strings rather than dropping the place; present ones
        // stay as text.
        assertEquals("", places.get(0).get("lat"));
        assertEquals("", places.get(0).get("lng"));
        assertEquals("48.86", places.get(1).get("lat"));
    }
}
