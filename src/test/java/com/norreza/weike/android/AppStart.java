/*
 * Walks the app from the launcher to a chosen screen as a user would. server starts StubServer
 * once per JVM and, on every call, points the network layer and splash settings at it. launch
 * resolves the MAIN/LAUNCHER activity, and start builds any intent's activity through its whole
 * lifecycle. launchTo loops: it advances the clock, taps the agree button of a showing dialog,
 * jumps the guide pager to its last page and taps its enter button, then follows any started
 * activity. tap refuses views a finger could not reach, idle and settle pump the main looper, and
 * cityDb installs a copy of the area database.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norreza.weike.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does (the manifest's Application is already created by Robolectric),
 * with the server stand-in on loopback, and walks it the way a user would: accepts the privacy rule,
 * swipes to the end of the intro guide and taps its button, until HomeActivity is in front.
 */
public final class AppStart {
    /**
     * Static, so one server and its port serve every test in the JVM.
     */
    public static StubServer server;

    private AppStart() {
    }

    /** Starts the server stand-in once for this JVM and points the app at it. */
    public static StubServer server() throws Exception {
        // Only the first call starts the server and sets the system property. Later calls reuse
        // both.
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("weike.server", server.baseUrl());
        }
        // as SplashActivity.initConfig does, for screens a test opens without the splash
        com.milanix.networklib.service.ServiceProvider.INSTANCE.setBaseUrl(server.baseUrl());
        // Runs on every call, not only the first, so each test's application gets the first
        // environment name saved as its debug choice.
        com.norreza.epwk_lib.cache.SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveDebug(com.milanix.networklib.service.EnvConfig.envNames[0]);
        return server;
    }

    /** The activity that the MAIN/LAUNCHER filter names, launched as Android would. */
    public static Activity launch() throws Exception {
        server();
        Context ctx = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        // get(0) throws if the manifest declares no launcher activity.
        ResolveInfo ri = ctx.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(ctx, ri.activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Lets the main looper run for the given time, as the clock would. */
    public static void idle(long millis) {
        // Advances the paused looper's clock by this much and runs everything that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets images and replies still on their way land now: the main looper outlives a test, so what a background
     * thread posts after the test ends would run while the next test's application is being set up.
     */
    public static void settle() throws InterruptedException {
        // Each round sleeps 100 ms of real time for background threads, then runs 100 ms of looper
        // time for what they posted.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            idle(100);
        }
    }

    /**
     * Taps a view as a finger does: it must be shown and enabled, with room on the screen, inside the window or
     * under something that scrolls it there, and an image must draw something (a view with no width or height, one
     * below the window that nothing scrolls up, a disabled one, or an image with nothing drawn can't be tapped).
     */
    public static void tap(View v) {
        int[] at = new int[2];
        if (v != null) {
            // Location is read only for a real view. Otherwise at stays {0, 0} and is used only in
            // the error text.
            v.getLocationInWindow(at);
        }
        // Example: a view at y=1400 in a root 1280 tall fails unless some ancestor can scroll it
        // up.
        if (v == null || !v.isShown() || !v.isEnabled() || v.getWidth() == 0 || v.getHeight() == 0
                || (at[1] >= v.getRootView().getHeight() && !scrolls(v))
                || (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() == null
                && v.getBackground() == null)) {
            throw new AssertionError("a finger can't tap " + (v == null ? "a missing view" : v + " " + v.getWidth() + "x"
                    + v.getHeight() + " at y=" + at[1] + (v.isEnabled() ? "" : ", disabled")));
        }
        // performClick calls the click handling directly, without touch events.
        v.performClick();
    }

    /** Whether an ancestor of the view can scroll it into the window. */
    private static boolean scrolls(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View g = (View) p;
            // An ancestor counts if it can scroll either way now, is a ScrollView or AbsListView,
            // or has "Scroll" in its class name or a name ending in RecyclerView.
            if (g.canScrollVertically(1) || g.canScrollVertically(-1) || g instanceof android.widget.ScrollView
                    || g instanceof android.widget.AbsListView || g.getClass().getName().contains("Scroll")
                    || g.getClass().getName().endsWith("RecyclerView")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The area database (address.db) as the app has it on a device after its first copy out of the assets, put where
     * the app then finds it ({@code BaseApplication.mCityDB}). BaseApplication.openCityDB builds the path "/data" +
     * Environment.getDataDirectory() + "/" + package + "/address.db", which exists on a device (/data/data/...) but not
     * on the test host (there the data directory is a temp folder), so the copy would fail and the app exit.
     */
    public static com.norreza.epwk_lib.database.CityDB cityDb() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Written into the app's files folder, replacing any earlier copy on each call.
        java.io.File file = new java.io.File(ctx.getFilesDir(), "address.db");
        try (java.io.InputStream in = ctx.getAssets().open(com.norreza.epwk_lib.database.CityDB.CITY_DB_NAME);
             java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            in.transferTo(out);
        }
        com.norreza.epwk_lib.database.CityDB db = new com.norreza.epwk_lib.database.CityDB(ctx, file.getAbsolutePath());
        // BaseApplication.mCityDB is set through reflection. The field is private, so
        // setAccessible must come first.
        java.lang.reflect.Field f = com.norreza.epwk_lib.myapplication.BaseApplication.class.getDeclaredField("mCityDB");
        f.setAccessible(true);
        f.set(com.norreza.epwk_lib.myapplication.BaseApplication.getInstance(), db);
        return db;
    }

    /** From the launcher to the first activity of the given class, as a user would get there. */
    public static Activity launchTo(Class<? extends Activity> target) throws Exception {
        Activity current = launch();
        // At most 20 rounds, each advancing the clock by at least one second. If the target is
        // never reached, the last activity is returned as it is.
        for (int step = 0; step < 20 && !target.isInstance(current); step++) {
            idle(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // right_btn is treated as the agree button. After tapping it the round ends, so
                // the dialog's effect is seen in the next round.
                View agree = dialog.findViewById(R.id.right_btn);
                if (agree != null) {
                    tap(agree);
                    continue;
                }
            }
            ViewPager pager = current.findViewById(R.id.pager);
            if (pager != null && pager.getAdapter() != null) {
                // count - 1 is the last page. false jumps there without animation, so a 100 ms
                // idle is enough.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                idle(100);
                // Pages may share the enter button's id, so the last shown one with a height is
                // taken.
                View enter = lastVisible(current, R.id.iv_guide_enter);
                if (enter != null) {
                    tap(enter);
                }
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed only once.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = start(next);
            }
        }
        return current;
    }

    private static View lastVisible(Activity a, int id) {
        View found = null;
        // getTouchables lists views in tree order. Overwriting found keeps the last match.
        for (View v : a.getWindow().getDecorView().getRootView().getTouchables()) {
            if (v.getId() == id && v.isShown() && v.getHeight() > 0) {
                found = v;
            }
        }
        return found;
    }
}
