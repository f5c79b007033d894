/*
 * Shows a map centred on the last stored location with a marker carrying its address, plus a
 * compass image rotated by the device's orientation sensor. Map type is satellite or normal
 * depending on the "isSatellite" extra from the launching intent. A Facebook banner is placed at
 * the bottom, and an AdMob banner is loaded instead if it fails, while the app is online. Sensor
 * updates are received only between onResume and onPause.
 */
package com.misavio.gpsroutefinder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class CompassOnMap extends FragmentActivity implements SensorEventListener, OnMapReadyCallback {

    private ImageView compassImage;
    private SensorManager sensorManager;

    double latitude = 0.0;
    double longitude = 0.0;
    boolean useSatellite;
    /**
     * Marker title fallback, replaced by ServiceLocation.address once setupMap runs.
     */
    String addressTitle = "Address not found";

    //============================ AdsSection===============================================
    AdView adView;
    com.facebook.ads.AdView facebookAdView;


    //============================ AdsSection End===============================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_compass);
        //============================ AdsSection===============================================
        try {
            // The banner is created in code and added at the bottom of botmainlay, because it is
            // not declared in the layout.
            facebookAdView = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout adviewHolder = (RelativeLayout) findViewById(R.id.botmainlay);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adviewHolder.addView(facebookAdView, layoutParams);
            facebookAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The AdMob banner is only requested when FirstActivity reports the device as
                    // online.
                    if (FirstActivity.isOnline) {
                        try {
                            adView = (AdView) findViewById(R.id.adView);
                            AdRequest adRequestBanner = new AdRequest.Builder().build();
                            adView.loadAd(adRequestBanner);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookAdView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Reached if setting up the Facebook banner throws, so the AdMob banner is loaded
                // directly.
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequestBanner = new AdRequest.Builder().build();
                adView.loadAd(adRequestBanner);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        compassImage = (ImageView) findViewById(R.id.imageViewCompass);
        // get the sensor service from the system
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Read before loadMap, so the value is set when setupMap runs from the async callback.
        useSatellite = getIntent().getBooleanExtra("isSatellite", false);
        //MAP INITIALIZE
        try {
            loadMap();
        } catch (Exception e) {
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            setupMap(googleMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadMap() {
        try {
            SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag);
            // The map arrives asynchronously through onMapReady, which hands it to setupMap.
            map.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupMap(GoogleMap googleMap) {
        try {
            if (useSatellite)
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            else
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            // If configuring the map fails, camera and marker setup are skipped entirely.
            return;
        }

        CameraPosition position = null;

        try {
            // A latitude or longitude of exactly 0 is treated as no location fix, so the camera is
            // only moved to a real position, at zoom 5.
            if (ServiceLocation.lastLocation.getLatitude() != 0 && ServiceLocation.lastLocation.getLongitude() != 0) {
                position = new CameraPosition.Builder().target(new LatLng(ServiceLocation.lastLocation.getLatitude(), ServiceLocation.lastLocation.getLongitude())).zoom(5).build();
            }
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception e) {
        }

        try {
            latitude = ServiceLocation.lastLocation.getLatitude();
            longitude = ServiceLocation.lastLocation.getLongitude();
            addressTitle = ServiceLocation.address;
            // Clears earlier markers so only the current location is marked.
            googleMap.clear();
            if (latitude != 0 && longitude != 0) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(addressTitle));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Final angle of the previous animation, used as the start angle of the next one, so the image
     * turns from where it last stopped.
     */
    private float currentRotation = 0f;        //it have rotation from last time

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // values[0] is rounded to whole degrees, so an azimuth of 89.6 becomes 90.
        float rotationToSet = Math.round(sensorEvent.values[0]); //only takes values[0] as this is the required Azimuth to find compass heading

        // The image turns to the negative azimuth about its centre; for a heading of 90 it ends at
        // -90 degrees, countering the device's turn.
        RotateAnimation raImage = new RotateAnimation(currentRotation, (-rotationToSet),
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        raImage.setDuration(120);
        // Keeps the rotated position after the 120 ms animation ends, instead of snapping back.
        raImage.setFillAfter(true);
        compassImage.startAnimation(raImage);
        currentRotation = -rotationToSet;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the orientation sensor at game rate only while the screen is in the
        // foreground.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this); //this stops the sensor from working when the app is paused
    }

}
