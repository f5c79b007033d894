/*
 * Robolectric tests of location recording, settings, location history and a day's route. Fixes are
 * simulated through the shadow LocationManager while the shadow geocoder answers a chosen address,
 * and rows are read back through LocationDatabase. Settings go through shared preferences named
 * "myPrefs", which ServiceLocation, Setting and LocationPoygon all read. History rows are then
 * opened as a route map whose markers and polyline are inspected. The count assertions rely on
 * each test starting with an empty database.
 */
package com.misavio.gpsroutefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.misavio.gpsroutefinder.a.LocationDatabase;
import com.misavio.gpsroutefinder.a.LocationRecord;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Location recording, settings, location history and the route of a day. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    /**
     * Opened on the same application as the code under test, so rows the service saves are seen
     * here and rows saved here are listed by LocationHistory.
     */
    private final LocationDatabase db = new LocationDatabase(app);

    @Before
    public void setUp() {
        TestSupport.runAsyncTasksInPlace();
        TestSupport.setOnline(false);
        LocationTrackerHome1.fullScreenAdShown = true;
        // False so the first history visit of a test starts FullScreenAd, as
        // emptyHistoryPromoOncePerVisitAndNoPlayServices expects.
        LocationHistory.adShown = false;
        ServiceLocation.running = false;
    }

    /** A fix of the provider at the given minute, the geocoder answering the address. */
    private Location fix(ServiceLocation service, String provider, int minute, String address) {
        Address place = new Address(Locale.US);
        place.setAddressLine(0, address);
        // The geocoder answer must be set before the fix is delivered, because the service looks
        // up the fix's address while handling it; service.geocoder is read directly from the
        // service.
        shadowOf(service.geocoder).setFromLocation(Collections.singletonList(place));
        Location location = new Location(provider);
        // Latitude is the minute and longitude the minute plus one, so minute 15 is stored as
        // "15.0" and "16.0".
        location.setLatitude(minute);
        location.setLongitude(minute + 1);
        // Elapsed time is minute times 60,000,000,000 ns, so minute 10 is 600,000,000,000 ns; the
        // long literal keeps the product from overflowing int.
        location.setElapsedRealtimeNanos(minute * 60000000000L);
        // Delivers the fix to the listeners registered for that provider; the idle then runs the
        // work they post.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        TestSupport.idle();
        return location;
    }

    @Test
    public void serviceSavesEachFixUntilSwitchedOff() {
        // The values the comment further down describes as network only, every five minutes.
        prefs.edit().putInt("time", 1).putInt("network", 2).commit();
        // Flags 0 and startId 1 are delivered to onStartCommand, which registers the location
        // requests.
        ServiceLocation service = Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1).get();
        fix(service, "network", 10, "1 Main St");
        Location last = fix(service, "network", 15, "2 High St");
        // Two rows even though the first fix came first: getAllLocations returns the newest row at
        // index 0, so row 0 is "2 High St".
        List<LocationRecord> rows = db.getAllLocations();
        assertEquals(2, rows.size());
        LocationRecord row = rows.get(0);
        assertEquals("2 High St", row.getAddress());
        // The date is two digits, two digits and a four-digit year joined by dashes; the time uses
        // a 12-hour clock with AM or PM.
        assertTrue(row.getDate().matches("\\d\\d-\\d\\d-\\d{4}"));
        assertTrue(row.getTime().matches("\\d\\d:\\d\\d:\\d\\d (AM|PM)"));
        assertEquals("15.0", row.getLat());
        assertEquals("16.0", row.getLang());
        assertEquals(last.getLatitude(), ServiceLocation.lastLocation.getLatitude(), 0);
        assertEquals("2 High St", ServiceLocation.address);

        // Network only, every 5 minutes: a GPS fix and a fix one minute later are not asked for.
        fix(service, "gps", 20, "3 Low St");
        // The elapsed time of 16 minutes is only one minute after the last saved fix at 15, so
        // this fix is not saved either.
        fix(service, "network", 16, "4 Side St");
        assertEquals(2, db.getAllLocations().size());

        // Once the flag is cleared, the next fix is not saved and the service stops itself.
        ServiceLocation.running = false;
        fix(service, "network", 25, "5 End St");
        assertEquals(2, db.getAllLocations().size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void settingKeepsChoicesAndRestartsRunningService() {
        // The service exists before the settings screen opens, so a change must restart it.
        ServiceLocation service = Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1).get();
        Intent intent = TrackerHomeTest.click(Robolectric.buildActivity(FirstActivity.class).setup().get(), R.id.settings);
        Activity setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        // Cleared so the next started service can only be the restart caused by the spinner
        // changes.
        shadowOf(app).clearStartedServices();
        ((Spinner) setting.findViewById(R.id.map_type_spinner)).setSelection(2);
        ((Spinner) setting.findViewById(R.id.time_spinner)).setSelection(3);
        ((Spinner) setting.findViewById(R.id.network_spinner)).setSelection(2);
        // Spinner selection callbacks are posted, so a second of virtual time is advanced for them
        // to run and write preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, prefs.getInt("mapType", 0));
        assertEquals(3, prefs.getInt("time", 0));

        // The running service is started again and asks the network alone from then on.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(ServiceLocation.class.getName(), restart.getComponent().getClassName());
        // Robolectric does not deliver the restart to the live service by itself, so it is passed
        // to onStartCommand here with startId 2.
        service.onStartCommand(restart, 0, 2);
        // At the same minute a GPS fix is not saved but a network fix is, which shows the provider
        // choice rather than the interval.
        fix(service, "gps", 10, "1 Main St");
        assertEquals(0, db.getAllLocations().size());
        fix(service, "network", 10, "1 Main St");
        assertEquals(1, db.getAllLocations().size());

        // A new screen reads the preferences back, so map type 2 shows as "Satellite" and the time
        // spinner keeps position 3.
        setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        assertEquals("Satellite", ((Spinner) setting.findViewById(R.id.map_type_spinner)).getSelectedItem());
        assertEquals(3, ((Spinner) setting.findViewById(R.id.time_spinner)).getSelectedItemPosition());
    }

    private void saveTwoDays() {
        // Two rows fall on one date and one on another, so a route can be checked against one day
        // only.
        db.saveLocation(new LocationRecord("Home", "01-03-2024", "09:00:00 AM", "10.0", "20.0"));
        db.saveLocation(new LocationRecord("Office", "01-03-2024", "10:00:00 AM", "10.5", "20.5"));
        db.saveLocation(new LocationRecord("Park", "02-03-2024", "08:00:00 AM", "11.0", "21.0"));
    }

    private LocationHistory openHistory() {
        TrackerHomeTest.installPlayServices();
        Activity home = Robolectric.buildActivity(LocationTrackerHome1.class).setup().get();
        Intent intent = TrackerHomeTest.click(home, R.id.locationhistory);
        return Robolectric.buildActivity(LocationHistory.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsRowsNewestFirst() {
        saveTwoDays();
        ListView list = (ListView) openHistory().findViewById(R.id.log_list);
        // The idle lets the list lay out its rows, and getChildCount counts only rows that were
        // laid out.
        TestSupport.idle();
        assertEquals(3, list.getChildCount());
        // Newest first means in reverse order of saving, so Park, which was saved last, comes
        // first.
        String[][] expected = {{"Park", "02-03-2024", "08:00:00 AM"}, {"Office", "01-03-2024", "10:00:00 AM"},
                {"Home", "01-03-2024", "09:00:00 AM"}};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i][0], text(row, R.id.address));
            assertEquals(expected[i][1], text(row, R.id.date));
            assertEquals(expected[i][2], text(row, R.id.time));
        }
    }

    @Test
    public void rowOpensRouteOfItsDay() {
        // Map type 2 is expected to show as MAP_TYPE_SATELLITE on the route map.
        prefs.edit().putInt("mapType", 2).commit();
        saveTwoDays();
        LocationHistory history = openHistory();
        ListView list = (ListView) history.findViewById(R.id.log_list);
        TestSupport.idle();
        shadowOf(list).performItemClick(0);
        TestSupport.idle();
        // Whatever the click on row 0 started is discarded, so the checked intent comes from row
        // 1, Office on 01-03-2024.
        shadowOf(history).clearNextStartedActivities();
        shadowOf(list).performItemClick(1);
        TestSupport.idle();
        Intent intent = shadowOf(history).getNextStartedActivity();
        LocationPoygon route = Robolectric.buildActivity(LocationPoygon.class, intent).setup().get();
        // A one-element array lets the anonymous callback hand the map out, since a captured local
        // must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap m) {
                map[0] = m;
            }
        });
        TestSupport.idle();
        assertEquals(2, map[0].getMarkers().size());
        // Titles are the time, " \n " and the address, newest first; the polyline joins that day's
        // two points, and point 1 at latitude 10.0 is Home.
        assertEquals("10:00:00 AM \n Office", map[0].getMarkers().get(0).getTitle());
        assertEquals("09:00:00 AM \n Home", map[0].getMarkers().get(1).getTitle());
        assertEquals(1, map[0].getPolylines().size());
        assertEquals(Color.BLUE, map[0].getPolylines().get(0).getColor());
        assertEquals(2, map[0].getPolylines().get(0).getPoints().size());
        assertEquals(10.0, map[0].getPolylines().get(0).getPoints().get(1).latitude, 0);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
    }

    @Test
    public void emptyHistoryPromoOncePerVisitAndNoPlayServices() {
        // With an empty database the info text shows and, because adShown is false, FullScreenAd
        // is started.
        LocationHistory history = Robolectric.buildActivity(LocationHistory.class).setup().get();
        TextView info = (TextView) history.findViewById(R.id.info);
        assertEquals("No Locations found.", info.getText().toString());
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(FullScreenAd.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        saveTwoDays();
        // A second visit in the same test starts no ad. Without Play services installed, a row
        // click opens no route and shows the dialog instead.
        history = Robolectric.buildActivity(LocationHistory.class).setup().get();
        assertNull(shadowOf(history).getNextStartedActivity());
        ListView list = (ListView) history.findViewById(R.id.log_list);
        shadowOf(list).performItemClick(0);
        TestSupport.idle();
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals("Get Google Play services", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Leaving with back lets the next visit show the ad again; getCount reads the adapter,
        // which still holds 3 rows.
        history.onBackPressed();
        history = Robolectric.buildActivity(LocationHistory.class).setup().get();
        assertEquals(FullScreenAd.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, ((ListView) history.findViewById(R.id.log_list)).getCount());
    }
}
