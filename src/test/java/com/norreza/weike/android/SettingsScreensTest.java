package com.norreza.weike.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.weike.stubserver.State;
import com.norreza.weike.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 79 (settings): the about page shows the bundled HTML page, and an update found by the
 * version check is downloaded from the server by UpdateService. WkApplication is not in the
 * build yet, so its base class runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DownloadsTest.App.class)
public class SettingsScreensTest {

    @Test
    public void aboutPageShowsTheBundledPage() {
        AboutAppActivity screen = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.aboutapp_webview);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("关于我们"));
    }

    @Test
    public void updateIsDownloadedFromTheVersionCheckUrl() throws Exception {
        StubServer server = AppStart.server();
        byte[] apk = "new version package".getBytes("UTF-8");
        State.StoredFile f = server.state().storeFile(0, "weike.apk", "application/vnd.android.package-archive", apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context ctx = RuntimeEnvironment.getApplication();

        UpdateService.newInstanceService(ctx, "威客", server.state().fileUrl(f), "weike.apk", R.mipmap.ic_launcher_round, 0);
        Intent started = shadowOf((Application) ctx).getNextStartedService();
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);

        File saved = new File(SDCardUtil.getDirPath(ctx), "weike.apk");
        for (int i = 0; i < 100 && UpdateService.isRunning && !(saved.exists() && saved.length() == apk.length); i++) {
            Thread.sleep(30);
            AppStart.idle(30);
        }
        AppStart.idle(100);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }
}
