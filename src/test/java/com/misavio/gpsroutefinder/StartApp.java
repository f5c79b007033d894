package com.misavio.gpsroutefinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the stand-in server runs, the manifest's launcher activity starts as
 * Android starts it, and what its first screen shows is printed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must run before the activity is built, so the server system property is already set when
        // the first download starts.
        TestSupport.useServer();
        // Replaced before setup, so AsyncTasks that onCreate starts do their background work at
        // once.
        TestSupport.runAsyncTasksInPlace();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry rather than a fixed name; asSubclass
        // throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the results the tasks posted to the main looper, so the printed views and catalogue
        // reflect them.
        TestSupport.idle();
        System.out.println("Started " + launch.getComponent().flattenToShortString() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        System.out.println("Catalogue: " + FirstActivity.top3Apps.size() + " top apps, "
                + FirstActivity.appCategories.size() + " groups, promo " + FirstActivity.promoName);
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id has getId() of View.NO_ID (-1), which would make
        // getResourceEntryName fail, so it gets an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither id nor text is not printed, but its children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
