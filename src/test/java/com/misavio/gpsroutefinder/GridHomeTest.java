/*
 * Launches MainActivity2 through its launcher entry and checks the first run, the grid's items,
 * the service toggle at position 0, the start taken from notification extras and the live
 * wallpaper's redraw loop. Most checks read what the activity started through next, which gives a
 * data URI for store links and a class name otherwise. The grid cases rely on the
 * SharedPreferences file myPrefs and on whether the Google Play services package is installed in
 * the shadow package manager.
 */
package com.misavio.gpsroutefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

/** The grid home (MainActivity2), its notification extras and the live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class GridHomeTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.runAsyncTasksInPlace();
        // fullScreenShown is static, so it is set before each test builds the activity.
        MainActivity2.fullScreenShown = true;
    }

    /** MainActivity2 from its launcher entry, the manifest's second. */
    MainActivity2 launch(Intent intent) {
        // Queries this package's launcher entries and takes the second; the assertion stops the
        // test if that entry is not MainActivity2.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String cls = app.getPackageManager().queryIntentActivities(main, 0).get(1).activityInfo.name;
        assertEquals(MainActivity2.class.getName(), cls);
        // Sets the action and component a launcher would, keeping any extras already on the
        // intent.
        intent.setAction(Intent.ACTION_MAIN).setClassName(app, cls);
        return Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
    }

    String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started; store links carry a data URI and screens only a
        // component, so either can be compared as a string.
        return i == null ? null : i.getData() != null ? i.getDataString() : i.getComponent().getClassName();
    }

    @Test
    public void gridHome() {
        TestSupport.setOnline(false);
        SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Clearing the prefs makes this a first run.
        prefs.edit().clear().commit();
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
        // An installed Google Play services package lets the map items open their screens; it is
        // removed later to check the dialog path.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(app.getPackageManager()).installPackage(gms);
        MainActivity2 a = launch(new Intent());
        TestSupport.idle();
        assertEquals(ServiceLocation.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // The first run turns firsttime off and switches the service on.
        assertFalse(prefs.getBoolean("firsttime", true));
        assertTrue(prefs.getBoolean("isserviceon", false));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news"));

        GridView grid = (GridView) a.findViewById(R.id.grid_view);
        String[] toasts = {"Location Updates are OFF", "Location Updates are ON"};
        int[] icons = {R.drawable.serviceoff, R.drawable.serviceon};
        // Position 0 toggles the service: the first run left it on, so the first click turns it
        // off and the second turns it back on, and both the icon and the isserviceon pref follow
        // each click.
        for (int k = 0; k < 2; k++) {
            ImageView v = (ImageView) grid.getAdapter().getView(0, null, grid);
            grid.performItemClick(v, 0, 0);
            assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
            assertEquals(icons[k], shadowOf(v.getDrawable()).getCreatedFromResId());
            assertEquals(k == 1, prefs.getBoolean("isserviceon", false));
        }
        // Turning it back on starts ServiceLocation again.
        assertEquals(ServiceLocation.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());

        Class<?>[] screens = {LocationHistory.class, DistanceActivity.class, MapActivtiy.class, CurrentLocation.class,
                Act1.class, com.misavio.gpsroutefinder.json.MainActivity.class, TrafficActivity.class, Setting.class, RouteActivity.class};
        // Positions 1 to 9 each open one screen, in the order of screens.
        for (int p = 1; p <= 9; p++) {
            grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
            assertEquals(screens[p - 1].getName(), next(a));
        }
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        int shown = ShadowDialog.getShownDialogs().size();
        // Without Play services, positions 2 to 4 start nothing and each shows a dialog, three in
        // all.
        for (int p = 2; p <= 4; p++) {
            grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
            assertNull(next(a));
        }
        assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
        assertEquals("Get Google Play services", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        int[] images = {R.id.anim1, R.id.anim2, R.id.anim3};
        String[] pkgs = {"callernameannouncer", "gpsroutefinder", "flowerphotoframes"};
        // The three animated images each open a store page.
        for (int k = 0; k < 3; k++) {
            a.findViewById(images[k]).performClick();
            assertEquals("market://details?id=com.example." + pkgs[k], next(a));
        }
        // While offline, back on the grid opens the json MainActivity.
        a.onBackPressed();
        assertEquals(com.misavio.gpsroutefinder.json.MainActivity.class.getName(), next(a));
    }

    @Test
    public void laterRunRestartsServiceOnlyWhenSwitchedOn() throws Exception {
        TestSupport.setOnline(true);
        TestSupport.useUnreachableServer();
        // The static running flag is cleared before both launches.
        ServiceLocation.running = false;
        // With firsttime already false, the service starts only when isserviceon is true, and the
        // toggle icon matches the pref.
        for (boolean on : new boolean[] {false, true}) {
            app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean("firsttime", false).putBoolean("isserviceon", on).commit();
            MainActivity2 a = launch(new Intent());
            assertEquals(on, shadowOf(a).getNextStartedService() != null);
            GridView grid = (GridView) a.findViewById(R.id.grid_view);
            ImageView v = (ImageView) grid.getAdapter().getView(0, null, grid);
            assertEquals(on ? R.drawable.serviceon : R.drawable.serviceoff, shadowOf(v.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void notificationExtrasOpenAnotherActivity() throws Exception {
        TestSupport.setOnline(true);
        TestSupport.useUnreachableServer();
        // With AnotherActivity set to True, the image and package_name extras are forwarded to
        // AnotherActivity and MainActivity2 finishes.
        MainActivity2 a = launch(new Intent().putExtra("AnotherActivity", "True")
                .putExtra("image", "http://img.example/p.png").putExtra("package_name", "com.example.p"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AnotherActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://img.example/p.png", i.getStringExtra("image"));
        assertEquals("com.example.p", i.getStringExtra("package_name"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wallpaperDrawsEvery250msWhileVisible() throws Exception {
        // Finds the wallpaper service through its manifest entry and builds it by that class name.
        ResolveInfo ri = app.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0).get(0);
        WallpaperService s = (WallpaperService) Robolectric.buildService(Class.forName(ri.serviceInfo.name).asSubclass(WallpaperService.class)).create().get();
        WallpaperService.Engine e = s.onCreateEngine();
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Runs whatever creation posted, so the only task left afterwards comes from becoming
        // visible.
        looper.idle();
        e.onVisibilityChanged(true);
        // Becoming visible posts a draw.
        assertFalse(looper.isIdle());
        for (int k = 0; k < 3; k++) {
            // Each draw reposts the next one 250 ms ahead; idleFor then moves the clock onto it.
            looper.idle();
            assertEquals(250, looper.getNextScheduledTaskTime().toMillis() - android.os.SystemClock.uptimeMillis());
            looper.idleFor(250, TimeUnit.MILLISECONDS);
        }
        e.onVisibilityChanged(false);
        // A next task time of zero means nothing is scheduled, so hiding the engine ends the loop.
        assertEquals(0, looper.getNextScheduledTaskTime().toMillis());
    }
}
