/*
 * Robolectric tests of the settings screens on the StubServer. The about page is checked through
 * the HTML that its WebView was given. About1 is driven as a signed-in user: each row's tap must
 * start the expected screen, and an account cancelled by SMS code must be gone on the server, with
 * the app asking to log in again and dropping its token. The update check's download is run by
 * starting UpdateService from the intent its helper queued, then polling until the file on
 * external storage has all the bytes the server holds.
 */
package com.norreza.weike.android;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.weike.android.dialog.YsDialog;
import com.norreza.weike.android.dialog.ZxSmsCodeDialog;
import com.norreza.weike.stubserver.State;
import com.norreza.weike.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the about page shows the bundled HTML page, and an update found by the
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
        // The page is loaded as data with a base URL, not from a URL, so the shadow's record of
        // that call holds the HTML.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("关于我们"));
    }

    /** The second settings screen (About1, opened as the screens nothing starts are): its rows open their screens; cancelling the account by SMS code signs the user out. */
    @Test
    @Config(application = com.norreza.weike.android.myapplication.WkApplication.class)
    public void about1RowsOpenTheirScreensAndCancellingSignsOut() throws Exception {
        StubServer server = AppStart.server();
        // Preferences are cleared before the sign-in, so the app starts as a fresh install.
        com.norreza.weike.android.account.SignIn.freshPreferences();
        // The account exists only in the server's state until the SMS sign-in below.
        server.state().addAccount("zx_user", "13700000079", "zx123456");
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        com.norreza.weike.android.account.SignIn.withSmsCode(home, "13700000079");
        // backToFront brings the home screen back to the front after the sign-in screens.
        com.norreza.weike.android.account.SignIn.backToFront(home);
        // The permission is granted before the screen is built, so it runs as if the user had
        // allowed phone-state access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        About1Activity screen = Robolectric.buildActivity(About1Activity.class).setup().get();
        // Each pair is a row's label and the class of the screen its tap must start.
        String[][] rows = {{"隐私政策", RuleActivity.class.getName()}, {"消息推送设置", PushSettingActivity.class.getName()},
                {"关于我们", AboutAppActivity.class.getName()}, {"账号与安全", AccountManageActivity.class.getName()},
                {"意见反馈", FeedbackNewActivity.class.getName()}};
        // The rows are tapped in this order on the same screen, and each started screen is read
        // before the next tap.
        for (String[] row : rows) {
            // The label's parent is tapped, because the click is handled by the row around the
            // text.
            AppStart.tap((View) com.norreza.weike.android.account.SignIn.find(screen.getWindow().getDecorView(), row[0]).getParent());
            // The row's label is the failure message, so a failing row names itself.
            assertEquals(row[0], row[1], com.norreza.weike.android.account.SignIn.next(screen).getClass().getName());
        }

        AppStart.tap(screen.findViewById(R.id.rl_cancellation));
        // Cancelling first shows the YsDialog, and its tv_ys leads on to the code dialog.
        com.norreza.weike.android.account.SignIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof YsDialog);
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ys));
        AppStart.idle(100); // the code dialog is laid out
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify instanceof ZxSmsCodeDialog);
        // Only an SMS code is asked for; the picture code field is hidden.
        assertTrue(!verify.findViewById(R.id.cet_graphics_code).isShown()); // no picture code asked for
        // smsCode runs the given tap, which asks for the code, and returns the code sent to that
        // number.
        String code = com.norreza.weike.android.account.SignIn.smsCode("13700000079", () -> AppStart.tap(verify.findViewById(R.id.tv_code)));
        ((EditText) verify.findViewById(R.id.cet_code)).setText(code);
        AppStart.tap(verify.findViewById(R.id.tv_comfirm));
        assertEquals("注销申请已提交，账号已注销", com.norreza.weike.android.account.SignIn.waitForToast("注销申请已提交，账号已注销"));
        // The account is removed from the server's state, not just marked.
        assertNull(server.state().findAccount("zx_user"));

        // back on home, the account is gone: the app asks to log in again and is signed out
        screen.finish();
        com.norreza.weike.android.account.SignIn.backToFront(home);
        // The relogin dialog comes from the library's layout, so its button id is the library's R,
        // not the app's.
        com.norreza.weike.android.account.SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.norreza.epwk_lib.R.id.btn_relogin) != null);
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(com.norreza.epwk_lib.R.id.btn_relogin));
        AppStart.idle(100);
        // After the relogin tap the stored token is empty, and the home tab shows its login hint.
        assertTrue(SharedManager.getInstance(home).getUser_Access_Token().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_center_login_hint_icon).getVisibility());
    }

    @Test
    public void updateIsDownloadedFromTheVersionCheckUrl() throws Exception {
        StubServer server = AppStart.server();
        byte[] apk = "new version package".getBytes("UTF-8");
        // The file is stored on the server, and its URL is what the version check would hand to
        // UpdateService.
        State.StoredFile f = server.state().storeFile(0, "weike.apk", "application/vnd.android.package-archive", apk);
        // External storage is reported mounted, so the download has somewhere to be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context ctx = RuntimeEnvironment.getApplication();

        // The helper only queues a start of the service; the intent is taken from the
        // application's shadow and the service is run from it by hand.
        UpdateService.newInstanceService(ctx, "威客", server.state().fileUrl(f), "weike.apk", R.mipmap.ic_launcher_round, 0);
        Intent started = shadowOf((Application) ctx).getNextStartedService();
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);

        File saved = new File(SDCardUtil.getDirPath(ctx), "weike.apk");
        // Polls up to 100 rounds of 30 ms plus an idle. It stops early once the service no longer
        // reports running, or once the file exists with as many bytes as were stored.
        for (int i = 0; i < 100 && UpdateService.isRunning && !(saved.exists() && saved.length() == apk.length); i++) {
            Thread.sleep(30);
            AppStart.idle(30);
        }
        // A last idle lets anything posted when the download ended run before the file is read.
        AppStart.idle(100);
        // The saved file must equal the stored bytes exactly, not just have the same length.
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }
}
