/*
 * Runs the home screens with TestSupport.useServer, offline and with an unreachable server,
 * checking the static catalogue FirstActivity fills and the store links the screens open. It
 * relies on HomeTest's launch, open and tap helpers; tap returns the intent a click starts, so
 * each check reads its data or component.
 */
package com.misavio.gpsroutefinder;

import static com.misavio.gpsroutefinder.HomeTest.launch;
import static com.misavio.gpsroutefinder.HomeTest.open;
import static com.misavio.gpsroutefinder.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.misavio.gpsroutefinder.json.AppItem;
import com.misavio.gpsroutefinder.json.AppUtils;
import com.misavio.gpsroutefinder.json.JsonDownloader;
import com.misavio.gpsroutefinder.json.ToolGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The more-apps catalogue on the three home screens, online, offline and unreachable. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Prefix of every store link; the package name follows it.
     */
    private static final String STORE = "market://details?id=";

    @Before
    public void setUp() throws Exception {
        TestSupport.useServer();
        TestSupport.setOnline(true);
        TestSupport.runAsyncTasksInPlace();
        // promoName is static, so it is cleared for each test to show what this launch picked.
        FirstActivity.promoName = null;
    }

    @Test
    public void onlineHomesShowCatalogue() throws Exception {
        FirstActivity home = launch();
        ArrayList<AppItem> top = FirstActivity.top3Apps;
        // Twelve entries with order 1 to 12 in list order show the top list arrives sorted by
        // order.
        assertEquals(12, top.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(i + 1, top.get(i).getOrder());
        }
        ArrayList<String> groups = new ArrayList<>();
        for (ToolGroup group : FirstActivity.appCategories) {
            groups.add(group.getName() + " " + group.getApps().size());
        }
        // Groups keep catalogue order, including BANNERS; only getCategoryOrder drops it.
        assertEquals(Arrays.asList("Photo Frames 3", "BANNERS 2", "Tools 3"), groups);
        assertEquals(Arrays.asList("Photo Frames", "Tools"), new AppUtils().getCategoryOrder());

        LocationTrackerHome1 gps = open(tap(home, R.id.gps), LocationTrackerHome1.class);
        // The first six ids are the appname views and the last six the recappname views, matched
        // to top entries 0 to 11 in order.
        int[] names = {R.id.appname1, R.id.appname2, R.id.appname3, R.id.appname4, R.id.appname5, R.id.appname6,
                R.id.recappname1, R.id.recappname2, R.id.recappname3, R.id.recappname4, R.id.recappname5, R.id.recappname6};
        for (int i = 0; i < 12; i++) {
            assertEquals(top.get(i).getName(), ((TextView) gps.findViewById(names[i])).getText().toString());
        }
        assertEquals(STORE + top.get(0).getPackageName(), tap(gps, R.id.recApp1).getDataString());
        // recApp1 opens the first top app and reclay6 the twelfth.
        assertEquals(STORE + top.get(11).getPackageName(), tap(gps, R.id.reclay6).getDataString());

        MainActivity2 grid = open(new Intent(home, MainActivity2.class), MainActivity2.class);
        int[] images = {R.id.anim1, R.id.anim2, R.id.anim3};
        for (int i = 0; i < 3; i++) {
            // The grid's three images open the first three top apps.
            assertEquals(STORE + top.get(i).getPackageName(), tap(grid, images[i]).getDataString());
        }
    }

    @Test
    public void promoSkipsInstalledApps() throws Exception {
        launch();
        assertEquals("com.example.wordhuntdaily", FirstActivity.promoName);
        assertEquals("https://cdn.example/img/wordhuntdaily_banner.png", FirstActivity.promoBanner);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.wordhuntdaily";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Installing the promoted package makes the next launch skip it for the next candidate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        launch();
        assertEquals("com.example.spacerunner3d", FirstActivity.promoName);
    }

    @Test
    public void offlineSplashThenFixedApps() throws Exception {
        TestSupport.setOnline(false);
        FirstActivity home = launch();
        // Offline, the first activity the home screen starts is FullScreenAd.
        assertEquals(FullScreenAd.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        LocationTrackerHome1 gps = open(tap(home, R.id.gps), LocationTrackerHome1.class);
        assertEquals(STORE + "com.misavio.callernameannouncer", tap(gps, R.id.recApp1).getDataString());
        // this app is installed: its own launcher opens
        assertEquals(FirstActivity.class.getName(), tap(gps, R.id.recApp2).getComponent().getClassName());
    }

    @Test
    public void unreachableServerLeavesHomesWorking() throws Exception {
        TestSupport.useUnreachableServer();
        // A failed fetch yields an empty string rather than an exception.
        assertEquals("", JsonDownloader.download("https://cdn.example/moreapps/all.json"));
        FirstActivity home = launch();
        // Nothing is parsed, so the top list is empty but the screens still open.
        assertTrue(FirstActivity.top3Apps.isEmpty());
        LocationTrackerHome1 gps = open(tap(home, R.id.gps), LocationTrackerHome1.class);
        assertEquals(STORE + "com.misavio.callernameannouncer", tap(gps, R.id.recApp1).getDataString());
        MainActivity2 grid = open(new Intent(home, MainActivity2.class), MainActivity2.class);
        // The two screens' fallback lists differ: the gps screen links
        // com.misavio.callernameannouncer, the grid com.example.callernameannouncer.
        assertEquals(STORE + "com.example.callernameannouncer", tap(grid, R.id.anim1).getDataString());
    }
}
