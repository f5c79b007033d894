/*
 * Starts the app from its launcher intent and checks where the home screen's buttons and the back
 * key lead, online and offline. launch, open and tap are static so PromoAdsTest can reuse them.
 * open asserts that an intent targets the expected class before building that activity and letting
 * pending work run. tap clears earlier intents, so it returns only the one its own click started.
 */
package com.misavio.gpsroutefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misavio.gpsroutefinder.json.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's home screen, its buttons and its back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Starts the manifest's launcher as Android does. */
    static FirstActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager picks the launcher activity from the manifest; asSubclass throws if
        // it is not a FirstActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return open(launch, Class.forName(launch.getComponent().getClassName()).asSubclass(FirstActivity.class));
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** Taps the view and returns the intent the tap started. */
    static Intent tap(Activity activity, int id) {
        // Without this, an intent queued earlier would be returned instead of the click's; null
        // means the click started nothing.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        TestSupport.setOnline(true);
        TestSupport.runAsyncTasksInPlace();
        // openedMainActivity is static, so it is reset before each test.
        FirstActivity.openedMainActivity = false;
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        FirstActivity home = launch();
        open(tap(home, R.id.gps), LocationTrackerHome1.class);
        open(tap(home, R.id.compass), CompassMainActivity.class);
        open(tap(home, R.id.aroundme), Act1.class);
        open(tap(home, R.id.settings), Setting.class);
        // More apps opens a store search rather than a screen.
        Intent store = tap(home, R.id.moreapps);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Sample+Publisher", store.getDataString());
    }

    @Test
    public void backOnlineOpensExitScreen() throws Exception {
        FirstActivity home = launch();
        home.onBackPressed();
        Intent exitScreen = shadowOf(home).getNextStartedActivity();
        // Back while online opens NativeFullScreen.
        NativeFullScreen exit = open(exitScreen, NativeFullScreen.class);
        exit.findViewById(R.id.cancel_button).performClick();
        assertTrue(exit.isFinishing());
        // The same exit intent rebuilds the screen after cancel finished the first one.
        exit = open(exitScreen, NativeFullScreen.class);
        // The exit button sends the user to the home screen and finishes.
        Intent leave = tap(exit, R.id.exit_button);
        assertEquals(Intent.ACTION_MAIN, leave.getAction());
        assertTrue(leave.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backOfflineOpensAppList() throws Exception {
        FirstActivity home = launch();
        // Going offline after the launch makes back open the app list and set openedMainActivity.
        TestSupport.setOnline(false);
        home.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FirstActivity.openedMainActivity);
    }
}
