/*
 * Drives json.MainActivity under Robolectric offline, with TestSupport.useServer and with an
 * unreachable server, and checks its tabs, its more-apps dialog and its menu. Each test builds the
 * activities, calls TestSupport.idle before reading results, then reads tab titles, list rows and
 * started intents. Started intents are taken one at a time with getNextStartedActivity, so every
 * click is followed by exactly one check of the intent it started.
 */
package com.misavio.gpsroutefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.misavio.gpsroutefinder.json.AppModel;
import com.misavio.gpsroutefinder.json.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** json.MainActivity's app tabs, its more-apps dialog and its menu. */
@RunWith(RobolectricTestRunner.class)
public class AppTabsTest {
    /**
     * The more-apps dialog's nine icon views in slot order; index i pairs with the i-th expected
     * package.
     */
    private static final int[] ICONS = {R.id.app1, R.id.app2, R.id.app3, R.id.app4, R.id.app5, R.id.app6,
            R.id.app7, R.id.app8, R.id.app9};

    @Before
    public void setUp() {
        TestSupport.runAsyncTasksInPlace();
        // A static flag, so it carries over between tests unless reset; only the first test leaves
        // it false and reaches MainActivity through FirstActivity's back press.
        FirstActivity.openedMainActivity = false;
    }

    @Test
    public void offlineBackOpensBannerTabsAndMoreAppsDialog() {
        TestSupport.setOnline(false);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TestSupport.idle();
        // Drops intents started during setup so the next one read is the intent from the back
        // press.
        shadowOf(first).clearNextStartedActivities();
        first.onBackPressed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        List<String> pkgs = pkgs("compasspro", "speedmeter", "weathernow", "areameasure");
        List<String> names = Arrays.asList("Compass Pro", "Speed Meter", "Weather Now", "Area Measure");
        for (int i = 0; i < 4; i++) {
            List<String> tab = new ArrayList<>(pkgs);
            // Tab i lists its own app first and then all four, so tab 1 is speedmeter, compasspro,
            // speedmeter, weathernow, areameasure.
            tab.add(0, pkgs.get(i));
            assertEquals(tab, tabPackages(main, i));
        }
        assertEquals(names, tabTitles(main));
        ListView list = list(main, 1);
        shadowOf(main).clearNextStartedActivities();
        // Row 3 of tab 1 is weathernow: index 0 is the leading speedmeter, then compasspro,
        // speedmeter and weathernow.
        list.getAdapter().getView(3, null, list).performClick();
        assertStore(main, "com.example.weathernow");

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Offline the dialog opens these fixed packages, one per icon in ICONS order.
        List<String> fixed = pkgs("callernameannouncer", "gpsroutefinder", "flowerphotoframes",
                "fingerprintbloodpressureprank", "callerlocation", "fakemoneyscannerprank", "flashlight",
                "fingerbodytemperatureprank", "mobile.caller.number.locator");
        for (int i = 0; i < 9; i++) {
            dialog.findViewById(ICONS[i]).performClick();
            assertStore(main, fixed.get(i));
        }
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog; the activity keeps running.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // A second back press shows the dialog again; its exit button starts the home screen and
        // finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlineTabsFollowCatalogueGroupsAndDialogOpensTopApps() throws Exception {
        TestSupport.useServer();
        TestSupport.setOnline(true);
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestSupport.idle();
        // Set true before building MainActivity directly, as in the other tests that skip
        // FirstActivity's back press.
        FirstActivity.openedMainActivity = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        TestSupport.idle();
        // The catalogue has three groups, but BANNERS gets no tab.
        assertEquals(Arrays.asList("Photo Frames", "Tools"), tabTitles(main));
        // Each tab's first package is the group's banner app, followed by the group's three apps.
        assertEquals(pkgs("weddingphotoframes", "gardenphotoframes", "beachphotoframes", "lovephotoframes"),
                tabPackages(main, 0));
        assertEquals(pkgs("compasslevelkit", "pocketcalculator", "smartruler", "alarmclockgo"),
                tabPackages(main, 1));

        shadowOf(main).clearNextStartedActivities();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> top = pkgs("voicerecorderpro", "dailystepcounter", "quicknotespad", "soundmeterdb",
                "batterysaverplus", "currencyratesnow", "skyweatherradar", "bubbleleveltool", "qrscannerlite");
        for (int i = 0; i < 9; i++) {
            dialog.findViewById(ICONS[i]).performClick();
            assertStore(main, top.get(i));
        }
    }

    @Test
    public void onlineDialogWithoutCatalogueOpensFixedApps() throws Exception {
        // With no reachable server the catalogue stays empty, so the dialog falls back to the same
        // fixed packages as offline; the first icon shows this.
        TestSupport.useUnreachableServer();
        TestSupport.setOnline(true);
        Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity.openedMainActivity = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(ICONS[0]).performClick();
        assertStore(main, "com.example.callernameannouncer");
    }

    @Test
    public void menuOpensFacebookPageByInstalledVersionAndHomeFinishes() {
        TestSupport.setOnline(false);
        FirstActivity.openedMainActivity = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(main);
        shadow.clearNextStartedActivities();
        shadow.clickMenuItem(R.id.menu_settings);
        // Without Facebook installed the menu item opens the plain page URL.
        assertEquals(MainActivity.FACEBOOK_URL, shadow.getNextStartedActivity().getDataString());
        installFacebook(3002850);
        shadow.clickMenuItem(R.id.menu_settings);
        assertEquals("fb://facewebmodal/f?href=" + MainActivity.FACEBOOK_URL,
                shadow.getNextStartedActivity().getDataString());
        installFacebook(3002849);
        shadow.clickMenuItem(R.id.menu_settings);
        assertEquals("fb://page/" + MainActivity.FACEBOOK_PAGE_ID, shadow.getNextStartedActivity().getDataString());

        // Home finishes MainActivity directly, without showing the more-apps dialog.
        shadow.clickMenuItem(android.R.id.home);
        assertTrue(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Registers com.facebook.katana with the given version code in the shadow package manager, so
     * the activity's installed-version check sees it.
     */
    private static void installFacebook(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Prefixes com.example., so "mobile.caller.number.locator" becomes
     * com.example.mobile.caller.number.locator.
     */
    private static List<String> pkgs(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add("com.example." + name);
        }
        return list;
    }

    private static void assertStore(MainActivity main, String pkg) {
        // Reads and removes the oldest started intent, so it must follow the click it checks.
        assertEquals("market://details?id=" + pkg, shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static List<String> tabTitles(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    private static ListView list(MainActivity main, int tab) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        // Also checks that the pager's title agrees with the visible tab text.
        assertEquals(adapter.getPageTitle(tab), tabTitles(main).get(tab));
        // instantiateItem returns the page fragment, creating it if needed; its view must exist
        // for the list lookup.
        Fragment fragment = (Fragment) adapter.instantiateItem(pager, tab);
        return (ListView) fragment.getView().findViewById(R.id.app_list);
    }

    private static List<String> tabPackages(MainActivity main, int tab) {
        ListAdapter adapter = list(main, tab).getAdapter();
        List<String> pkgs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pkgs.add(((AppModel) adapter.getItem(i)).getPackageName());
        }
        return pkgs;
    }
}
