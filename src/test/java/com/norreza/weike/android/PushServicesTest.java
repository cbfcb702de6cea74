/*
 * Robolectric tests of the push set-up services on the StubServer, with a shared sign-in helper
 * that the other test classes reuse. signIn posts a real login request and stores the returned
 * token and the server's root URL in the app's preferences, where the services look for them. The
 * services record their progress in SharedManager's jpush value: 0 on a fresh install, 1 after
 * PushFilterService has fetched the switches, 2 after PushDataService. The tests poll that value
 * while idling the main looper. The @Before step clears the preferences, because SharedManager
 * keeps one instance whose preferences belong to the first app of the run.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.weike.android.service.PushDataService;
import com.norreza.weike.android.service.PushFilterService;
import com.norreza.weike.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Push settings: the push services fetch the signed-in user's push switches
 * (user[get_push_filter]) and record that the push set-up is done. WkApplication is not in the
 * build yet, so its base class runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DownloadsTest.App.class)
public class PushServicesTest {

    /** A real password login on the server stand-in, stored the way the app keeps a login. */
    static void signIn(StubServer server, Context ctx) throws Exception {
        // Sending the body below over this connection makes it a POST. The login path goes in the
        // query string, after the root URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "?do=/epwk/v1/user/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("username=demo&password=demo1234".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // The whole response is read into memory before it is parsed as JSON.
            in.transferTo(body);
        }
        // The token is read from data.access_token. A response without that field throws a
        // JSONException, which fails the caller's test.
        String token = new JSONObject(body.toString("UTF-8")).getJSONObject("data").getString("access_token");
        SharedManager.getInstance(ctx).setUser_Access_Token(token);
        // the start (SplashActivity.initConfig) points m.php calls at the configured server
        SplashManager.getInstance(ctx).saveRootUrl(server.baseUrl());
    }

    /**
     * Polls up to 100 times: each round sleeps 30 ms on the test thread, so the service's worker
     * can run, then idles the main looper. It returns as soon as the value matches, or after the
     * last round without failing, so the caller's assertion decides the result.
     */
    static void waitForJpush(SharedManager sm, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && sm.getJpush() != expected; i++) {
            Thread.sleep(30);
            AppStart.idle(30);
        }
    }

    /** SharedManager keeps the preferences of the run's first app; each test here starts as a fresh install. */
    @org.junit.Before
    public void freshPreferences() {
        // The private "settings" field is read by reflection, so the very preferences object the
        // singleton writes to is the one cleared.
        android.content.SharedPreferences kept = org.robolectric.util.ReflectionHelpers.getField(
                SharedManager.getInstance(RuntimeEnvironment.getApplication()), "settings");
        // commit() writes at once, so the clear is done before the test body runs.
        kept.edit().clear().commit();
    }

    @Test
    public void filterServiceFetchesTheSwitchesOfTheSignedInUser() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        signIn(AppStart.server(), ctx);
        SharedManager sm = SharedManager.getInstance(ctx);
        // The value is 0 before any push service has run.
        assertEquals(0, sm.getJpush());

        // Builds the service, runs onCreate, then onStartCommand with no flags and start id 1.
        Robolectric.buildService(PushFilterService.class, new Intent(ctx, PushFilterService.class)).create().startCommand(0, 1);
        waitForJpush(sm, 1);
        assertEquals(1, sm.getJpush());

        // The data service is run only after the filter service has reached 1, and it takes the
        // value from 1 to 2.
        Robolectric.buildService(PushDataService.class, new Intent(ctx, PushDataService.class)).create().startCommand(0, 1);
        waitForJpush(sm, 2);
        assertEquals(2, sm.getJpush());
    }

    /** A notice of type 14 opens ShowPushInfoActivity with the extras PushReceiver puts on it. */
    @Test
    public void pushInfoScreenShowsTheNotice() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The extras are the ones PushReceiver puts on a type 14 notice.
        Intent intent = new Intent(ctx, ShowPushInfoActivity.class)
                .putExtra("push", 1)
                .putExtra("title", "平台公告")
                .putExtra("content", "新版接单规则<br />今日上线");
        ShowPushInfoActivity screen = Robolectric.buildActivity(ShowPushInfoActivity.class, intent).setup().get();
        assertEquals("平台公告", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        // The content holds an HTML line break; the check is that the text after the break is
        // still shown.
        assertTrue(((TextView) screen.findViewById(R.id.content_tv)).getText().toString().contains("今日上线"));
        AppStart.tap(screen.findViewById(R.id.comfirm_btn));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutALoginNothingIsFetched() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The root URL is stored but no token, so the service has no signed-in user.
        SplashManager.getInstance(ctx).saveRootUrl(AppStart.server().baseUrl());
        SharedManager sm = SharedManager.getInstance(ctx);
        Robolectric.buildService(PushFilterService.class, new Intent(ctx, PushFilterService.class)).create().startCommand(0, 1);
        // Nothing is polled for, since the value should stay the same: the test sleeps and idles
        // once, then checks that nothing was recorded.
        Thread.sleep(300);
        AppStart.idle(300);
        assertEquals(0, sm.getJpush());
    }
}
