/*
 * Shows a compass: each orientation reading sets the heading text and starts a short rotation of
 * the dial image to the negated azimuth, starting from the angle the last animation ended on.
 * onCreate inflates the layout chosen by getLayoutId and looks up both views by id, so any
 * override must supply a layout with imageViewCompass and tvHeading. The listener is registered in
 * onResume and removed in onPause, so readings arrive only while the screen is in the foreground.
 */
package com.misavio.gpsroutefinder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Compass dial turned by the orientation sensor, with the heading shown in degrees. Subclasses
 * give their own layout (with the same view ids) through getLayoutId.
 */
public class StandardMode extends AppCompatActivity implements SensorEventListener {

    ImageView compassImage;
    TextView headingText;
    SensorManager sensorManager;

    /**
     * The end angle of the last animation, so the next rotation starts where the dial was left.
     */
    float currentRotation = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        compassImage = (ImageView) findViewById(R.id.imageViewCompass);
        headingText = (TextView) findViewById(R.id.tvHeading);
        // get the sensor service from the system
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /**
     * Called from onCreate before the views are looked up; subclasses return another layout here.
     */
    protected int getLayoutId() {
        return R.layout.standard_mode;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Azimuth in degrees rounded to a whole number; the dial is turned by the negative angle.
        float rotationToSet = Math.round(sensorEvent.values[0]);
        // For a reading of 123.6 the rounded value is 124, shown as "124°", and the dial is turned
        // to -124.
        headingText.setText((int) rotationToSet + "°");

        RotateAnimation raImage = new RotateAnimation(currentRotation, (-rotationToSet),
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        raImage.setDuration(120);
        // Keeps the dial at the end angle once the animation finishes, since the animation does
        // not change the view's own rotation.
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
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }
}
