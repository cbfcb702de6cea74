/*
 * Drives an attachment download from end to end. From home, the test goes through a task's detail
 * page, and a tap on the attachment plus the dialog's confirm start FileDownloadServer; the test
 * then builds and runs that service by hand with the captured intent. It polls the LitePal table
 * until a DownFileModel row with the file's name appears, checks its task id and the saved file,
 * and then opens DownloadManagerActivity to see the same record listed. The texts helper flattens
 * a view tree's text so assertions can search it, and the other test classes here use it too.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.epwk_lib.model.database.DownFileModel;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.SDCardPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A task attachment tapped on the task's detail page (and confirmed) is downloaded by FileDownloadServer from
 * the server and listed by DownloadManagerActivity with its task id.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /** BaseApplication's set-up (LitePal, the HTTP client), for tests of screens that run without WkApplication. */
    public static class App extends com.norreza.epwk_lib.myapplication.BaseApplication {
    }

    @Test
    public void attachmentIsDownloadedAndListedWithItsTask() throws Exception {
        // The home screen comes from TaskJobsTest's helper. Its task list loads asynchronously, so
        // the test waits for the task's title to appear before tapping it.
        HomeActivity home = TaskJobsTest.home();
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(home).contains("茶叶品牌LOGO设计"));
        TaskJobsTest.tapText(home, "茶叶品牌LOGO设计");
        android.app.Activity detail = TaskJobsTest.next(home);
        TaskJobsTest.waitFor(() -> TaskJobsTest.texts(detail).contains("品牌需求说明.txt"));
        // The card is reported mounted and the target directory is made before the tap. The final
        // file assertion reads from that same directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(SDCardPaths.FILEPATH).mkdirs();
        // the attachment's row, then the dialog's confirmation; the download service is started with it
        TaskJobsTest.tapText(detail, "品牌需求说明.txt");
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        // Robolectric does not run a started service on its own. The intent is taken from the
        // application's shadow and checked to target FileDownloadServer, and the service is built
        // with it; startCommand(0, 1) passes flags 0 and start id 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileDownloadServer.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(FileDownloadServer.class, start).create().startCommand(0, 1);
        List<DownFileModel> saved = null;
        // The download finishes off the main thread, so each pass sleeps 50 ms, idles, and queries
        // again, at most 100 times. The loop always runs at least once, so saved is never null
        // afterwards; if no row appears, it is empty and the size assertion fails.
        for (int i = 0; i < 100 && (saved == null || saved.isEmpty()); i++) {
            Thread.sleep(50);
            AppStart.idle(50);
            saved = DataSupport.where("name = ?", "品牌需求说明.txt").find(DownFileModel.class);
        }
        // Exactly one row, so a second record for the same file also fails the test.
        assertEquals(1, saved.size());
        assertEquals("90001", saved.get(0).getTask_id());
        assertTrue(new File(SDCardPaths.FILEPATH, "品牌需求说明.txt").length() > 0);

        // The screen is built through its full lifecycle, but its list fills asynchronously, so
        // the loop waits up to 100 passes of 20 ms for a first row.
        DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.download_listview);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            AppStart.idle(20);
        }
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getChildAt(0);
        assertTrue(texts(row).contains("品牌需求说明.txt"));
        assertTrue(texts(row).contains("ID:90001"));
        assertFalse(screen.findViewById(R.id.gridview).isShown()); // 文档: the files only
        AppStart.tap(screen.findViewById(R.id.iv_back));
        assertTrue(screen.isFinishing());
    }

    /**
     * Walks the tree depth first and appends each TextView's text plus a newline in layout order.
     * A view that is neither a TextView nor a ViewGroup adds nothing, so a row with a name label
     * and an id label gives "name\nID:90001\n".
     */
    static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
