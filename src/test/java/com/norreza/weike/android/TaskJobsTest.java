package com.norreza.weike.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Jobs 12-34 (home and tasks): each screen opened with the intent its caller builds, its requests answered by the
 * server stand-in from the seed tasks, and what it shows checked.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /** Every text shown under the activity's window. */
    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Runs the main looper (and lets the request threads work) until the condition holds or 10 s pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppStart.idle(50);
        }
    }

    @Test
    public void job18_taskDetailShowsTheSeedTask() throws Exception {
        // from the launcher to home, as the app sets its hosts on the way
        AppStart.launchTo(HomeActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class);
        intent.putExtra("taskid", "90003");
        intent.putExtra("flag", 5);
        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(detail).contains("家居企业官网建设"));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("家居企业官网建设"));
    }
}
