/*
 * Drives the compass screens through Robolectric. setUp reaches the compass home the way a user
 * does, from FirstActivity's compass button, and each test clicks a home icon, builds the activity
 * named by the intent that click started, then feeds fake orientation readings into sm. Readings
 * go through read, which needs the orientation sensor registered in setUp, and dial reads back the
 * rotation the screen set on its compass image, so every dial check follows a read.
 * ServiceLocation's static lastLocation and address carry the fix into the map tests.
 */
package com.misavio.gpsroutefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The compass home, the compass, the camera compass and the compass on the map. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    /**
     * The tests send events through this manager and check listeners on it, so they rely on the
     * activities registering with this same manager.
     */
    SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    CompassMainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.runAsyncTasksInPlace();
        TestSupport.setOnline(true);
        TestSupport.useUnreachableServer();
        // Without a registered orientation sensor, getDefaultSensor in read has none to name; it
        // is added before any activity is built, so the screens find one when they register.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.compass).performClick();
        // Builds the home from the exact intent FirstActivity started, so any extras on it reach
        // the home as in the app.
        home = Robolectric.buildActivity(CompassMainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns null if the click started nothing; each call consumes the intent it returns.
     */
    Intent open(int icon) {
        home.findViewById(icon).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Builds the activity named in the started intent's component and runs it to resumed; the cast
     * is unchecked, so a wrong type argument only shows up as a ClassCastException where the
     * caller takes get().
     */
    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> start(int icon) throws Exception {
        Intent i = open(icon);
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
    }

    /**
     * Sends one reading, with the azimuth in values[0] and the other two values at zero, to every
     * listener on sm.
     */
    void read(float azimuth) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] {azimuth, 0, 0}).build());
    }

    /** The dial's last rotation: from, to. */
    static float[] dial(Activity a) {
        // RotateAnimation has no getters for its angles, so they are read from its private fields;
        // every call here follows a read.
        RotateAnimation r = (RotateAnimation) a.findViewById(R.id.imageViewCompass).getAnimation();
        return new float[] {ReflectionHelpers.<Float>getField(r, "mFromDegrees"), ReflectionHelpers.<Float>getField(r, "mToDegrees")};
    }

    @Test
    public void compassHomeOpensEachMode() {
        // Building the home also starts ServiceLocation.
        assertEquals(ServiceLocation.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        int[] icons = {R.id.nor, R.id.cam, R.id.telescope, R.id.google_normal, R.id.satellite, R.id.nightmode, R.id.settings};
        Class<?>[] screens = {StandardMode.class, AndroidSurfaceviewExample.class, TelescopeMode.class, CompassOnMap.class,
                CompassOnMap.class, AndroidSurfaceviewExample.class, Setting.class};
        for (int k = 0; k < icons.length; k++) {
            Intent i = open(icons[k]);
            assertEquals(screens[k].getName(), i.getComponent().getClassName());
            // Only the fifth icon, the satellite one, sets isSatellite; both map icons open the
            // same CompassOnMap class.
            assertEquals(k == 4, i.getBooleanExtra("isSatellite", false));
        }
        // Back from the home starts FullScreenAd and finishes the home.
        home.onBackPressed();
        assertEquals(FullScreenAd.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void dialFollowsHeading() throws Exception {
        // The telescope intent's activity is assigned to a StandardMode controller here, so
        // TelescopeMode must extend StandardMode or get would throw.
        for (int icon : new int[] {R.id.nor, R.id.telescope}) {
            ActivityController<StandardMode> c = start(icon);
            StandardMode a = c.get();
            TextView heading = (TextView) a.findViewById(R.id.tvHeading);
            // The test expects the heading rounded and the dial turned to its negation: 87.6 gives
            // 88° and a rotation from 0 to -88.
            read(87.6f);
            assertArrayEquals(new float[] {0, -88}, dial(a), 0);
            assertEquals("88°", heading.getText().toString());
            // The next rotation starts where the last ended: 92.2 gives -88 to -92.
            read(92.2f);
            assertArrayEquals(new float[] {-88, -92}, dial(a), 0);
            assertEquals("92°", heading.getText().toString());
            // Pausing must unregister the activity, which is itself the sensor listener.
            c.pause();
            assertFalse(shadowOf(sm).hasListener(a));
        }
    }

    @Test
    public void cameraPreviewUnderTurningDial() throws Exception {
        // Registers one back-facing camera with id 0, so the activity has a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        AndroidSurfaceviewExample a = this.<AndroidSurfaceviewExample>start(R.id.cam).get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) a.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // The test calls every registered callback by hand with the fake holder, and this is the
        // step that starts the preview here.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        Camera camera = a.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        read(87.6f);
        assertArrayEquals(new float[] {0, -88}, dial(a), 0);
        // Destroying the surface must release the camera.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void mapMarksLastFixWithDial() throws Exception {
        Location fix = new Location("gps");
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        // These static fields supply the position and title of the marker, so they are set before
        // the screen is built.
        ServiceLocation.lastLocation = fix;
        ServiceLocation.address = "Rue de Rivoli, Paris";
        int[] icons = {R.id.google_normal, R.id.satellite};
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE};
        // The normal and satellite icons each build a fresh CompassOnMap; only the map type
        // differs.
        for (int k = 0; k < 2; k++) {
            CompassOnMap a = this.<CompassOnMap>start(icons[k]).get();
            // A one-element array holds the map because the lambda can't assign a local; idle then
            // delivers the callback.
            final GoogleMap[] map = new GoogleMap[1];
            ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_frag)).getMapAsync(g -> map[0] = g);
            TestSupport.idle();
            assertEquals(types[k], map[0].getMapType());
            assertEquals(1, map[0].getMarkers().size());
            Marker m = map[0].getMarkers().get(0);
            assertEquals(48.85, m.getPosition().latitude, 0);
            assertEquals(2.35, m.getPosition().longitude, 0);
            assertEquals("Rue de Rivoli, Paris", m.getTitle());
            read(87.6f);
            assertArrayEquals(new float[] {0, -88}, dial(a), 0);
        }
    }

    @Test
    public void mapWithoutFixHasNoMarker() throws Exception {
        // The field is static, so a fix left by another test is cleared.
        ServiceLocation.lastLocation = null;
        CompassOnMap a = this.<CompassOnMap>start(R.id.google_normal).get();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_frag)).getMapAsync(g -> map[0] = g);
        TestSupport.idle();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
        assertTrue(map[0].getMarkers().isEmpty());
    }
}
