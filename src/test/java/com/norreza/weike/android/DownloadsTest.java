package com.norreza.weike.android;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.epwk_lib.model.database.DownFileModel;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.weike.stubserver.State;
import com.norreza.weike.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 81: a task attachment is downloaded by FileDownloadServer from the server and listed by
 * DownloadManagerActivity with its task id. The app's own Application (WkApplication) is not in the
 * build yet, so its base class runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DownloadsTest.App.class)
public class DownloadsTest {

    /** BaseApplication's set-up (LitePal, the HTTP client), as WkApplication inherits it. */
    public static class App extends BaseApplication {
    }

    @Test
    public void attachmentIsDownloadedAndListedWithItsTask() throws Exception {
        StubServer server = AppStart.server();
        State.StoredFile f = server.state().storeFile(0, "brief.txt", "text/plain",
                "LOGO 设计需求说明".getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(SDCardPaths.FILEPATH).mkdirs();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), FileDownloadServer.class)
                .putExtra("url", server.state().fileUrl(f))
                .putExtra("name", "brief.txt")
                .putExtra("id", "1001");
        Robolectric.buildService(FileDownloadServer.class, start).create().startCommand(0, 1);
        List<DownFileModel> saved = null;
        for (int i = 0; i < 100 && (saved == null || saved.isEmpty()); i++) {
            Thread.sleep(50);
            AppStart.idle(50);
            saved = DataSupport.where("name = ?", "brief.txt").find(DownFileModel.class);
        }
        assertEquals(1, saved.size());
        assertEquals("1001", saved.get(0).getTask_id());
        assertTrue(new File(SDCardPaths.FILEPATH, "brief.txt").length() > 0);

        DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.download_listview);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            AppStart.idle(20);
        }
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("brief.txt"));
        assertTrue(texts(row).contains("ID:1001"));
    }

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
