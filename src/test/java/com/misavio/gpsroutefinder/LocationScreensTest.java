/*
 * Opens each location screen from LocationTrackerHome1's buttons and checks what it shows on a
 * Google Map, with the Play services package installed in setUp and fixed places. map hands back
 * the screen's GoogleMap once the fragment's callback has run. Geocoding is fed either through the
 * screen's Geocoder shadow or through ShadowPlaces, which answers every name at once. PARIS and
 * NORTH share a longitude, so the line between them runs due north.
 */
package com.misavio.gpsroutefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The location screens opened from LocationTrackerHome1's buttons. */
@RunWith(RobolectricTestRunner.class)
public class LocationScreensTest {
    /**
     * NORTH lies 0.8992° of latitude north of PARIS on the same meridian, which the distance test
     * expects to read as 100.01 km.
     */
    static final LatLng PARIS = new LatLng(48.8566, 2.3522), NORTH = new LatLng(49.7558, 2.3522);
    Activity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.runAsyncTasksInPlace();
        TestSupport.useServer();
        TestSupport.setOnline(true);
        // The static fix is cleared so no earlier test's location reaches a screen.
        ServiceLocation.lastLocation = null;
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        // With Play services installed, the buttons open their screens instead of a dialog; the
        // directions test removes it again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        home = Robolectric.buildActivity(LocationTrackerHome1.class).setup().get();
        TestSupport.idle();
        // Drains every intent the home started while loading, so open sees only the one its button
        // started.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
    }

    /** Taps the home's button and builds the screen it starts. */
    <T extends Activity> T open(int button, Class<T> screen) {
        home.findViewById(button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup runs the screen to resumed, and idle then lets posted work finish.
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        TestSupport.idle();
        return activity;
    }

    static GoogleMap map(FragmentActivity screen) {
        // A one-element array is used because the callback can't assign a local; the result stays
        // null if the callback has not run by the end of idle.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap m) {
                map[0] = m;
            }
        });
        TestSupport.idle();
        return map[0];
    }

    /**
     * An address with a single line, used as a geocoding result.
     */
    static Address place(LatLng at, String line) {
        Address address = new Address(Locale.US);
        address.setLatitude(at.latitude);
        address.setLongitude(at.longitude);
        address.setAddressLine(0, line);
        return address;
    }

    static Location fix(String provider) {
        Location location = new Location(provider);
        location.setLatitude(PARIS.latitude);
        location.setLongitude(PARIS.longitude);
        return location;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void currentLocationMarksTheFixWithItsAddress() {
        ServiceLocation.lastLocation = fix(LocationManager.GPS_PROVIDER);
        ServiceLocation.address = "Place de la Concorde, Paris";
        CurrentLocation screen = open(R.id.currentlocation, CurrentLocation.class);
        assertEquals("Place de la Concorde, Paris", ((TextView) screen.findViewById(R.id.address_text)).getText().toString());
        GoogleMap map = map(screen);
        assertEquals(PARIS, map.getMarkers().get(0).getPosition());
        assertEquals("Place de la Concorde, Paris", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void addressSearchMarksThePlaceAndRefusesAnEmptyField() {
        MapActivtiy screen = open(R.id.addresssearch, MapActivtiy.class);
        // The screen's geocoder is a Robolectric Geocoder, so its shadow is given one result
        // before any search runs.
        shadowOf(screen.geocoder).setFromLocation(Collections.singletonList(place(PARIS, "Paris, France")));
        GoogleMap map = map(screen);
        screen.findViewById(R.id.search_button).performClick();
        // An empty field shows a toast and adds no marker.
        assertEquals("Please enter an address", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());
        type(screen, R.id.address_input, "Paris");
        screen.findViewById(R.id.search_button).performClick();
        // The marker and the camera both go to the geocoded place.
        assertEquals(PARIS, map.getMarkers().get(0).getPosition());
        assertEquals(PARIS, map.getCameraPosition().target);
    }

    /** Answers each place name with its own place. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(Collections.singletonList(place(name.equals("Paris") ? PARIS : NORTH, name)));
        }
    }

    @Test
    @Config(shadows = ShadowPlaces.class)
    public void distanceMarksAndJoinsTwoPlaces() {
        DistanceActivity screen = open(R.id.findroute, DistanceActivity.class);
        GoogleMap map = map(screen);
        type(screen, R.id.from_input, "Paris");
        screen.findViewById(R.id.distance_button).performClick();
        // One field alone is refused and marks nothing.
        assertEquals("Please enter both addresses", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());
        type(screen, R.id.to_input, "North");
        screen.findViewById(R.id.distance_button).performClick();
        // The test expects 0.8992° of latitude on one meridian to give 100.01 km, and 100.01 km ×
        // 0.6214 gives 62.14 miles.
        assertEquals("Distance: 100.01 km / 62.14 miles", ((TextView) screen.findViewById(R.id.distance_text)).getText().toString());
        // Both places are marked with the destination second, and one polyline joins them from
        // PARIS to NORTH.
        assertEquals(2, map.getMarkers().size());
        assertEquals(NORTH, map.getMarkers().get(1).getPosition());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(PARIS, line.get(0));
        assertEquals(NORTH, line.get(1));
    }

    @Test
    public void trafficShowsTheLastKnownFix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider has a fix, at PARIS; the traffic screen must centre on it with
        // the traffic layer on.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER));
        GoogleMap map = map(open(R.id.trafficfinder, TrafficActivity.class));
        assertTrue(map.isTrafficEnabled());
        assertEquals(PARIS, map.getCameraPosition().target);
    }

    @Test
    public void directionsOpenTheMapsAppOrNeedPlayServices() {
        RouteActivity screen = open(R.id.directions, RouteActivity.class);
        type(screen, R.id.to_input, "Lyon");
        // Without a start address nothing is started.
        screen.findViewById(R.id.directions_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        type(screen, R.id.from_input, "Paris");
        screen.findViewById(R.id.directions_button).performClick();
        // With both fields filled, the maps app is opened with the start and the destination as
        // query parameters.
        Intent maps = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?saddr=Paris&daddr=Lyon", maps.getDataString());

        // Removing Play services makes the home's directions button show a dialog instead of
        // opening the screen.
        shadowOf(home.getPackageManager()).removePackage("com.google.android.gms");
        home.findViewById(R.id.directions).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Get Google Play services", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
