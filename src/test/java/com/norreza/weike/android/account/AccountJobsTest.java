package com.norreza.weike.android.account;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import android.view.View;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.weike.android.AppStart;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: the screens as their callers start them, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static ShadowWebView.LoadData waitForPage(WebView webView) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadData() == null; i++) {
            Thread.sleep(50);
            AppStart.idle(50);
        }
        return shadowOf(webView).getLastLoadData();
    }

    private static RuleActivity openRule(String title, String type) {
        // as RuleActivity.start (login screens' agreement link, register screen) builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
    }

    /** Job 4: from home's "my" tab to the login screen, SMS code from the server, logged in; the tab shows the user. */
    @Test
    public void job4_loginWithSmsCodeFromMyTab() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        SignIn.withSmsCode(home, "13800000001");
        assertTrue(!SharedManager.getInstance(home).getUser_Access_Token().isEmpty());
        SignIn.backToFront(home);
        SignIn.waitFor(() -> SignIn.texts(home).contains("demo"));
        TextView nick = home.findViewById(R.id.user_center_nick_name);
        assertEquals("demo", nick.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.user_center_login_hint_icon).getVisibility());
    }

    /** Job 8: the agreement the login and register screens link to shows the server's article. */
    @Test
    public void agreementShowsServerArticle() throws Exception {
        AppStart.server();
        RuleActivity a = openRule("星桥服务协议", "service");
        assertEquals("星桥服务协议", ((TextView) a.findViewById(R.id.nav_title)).getText().toString());
        ShadowWebView.LoadData page = waitForPage((WebView) a.findViewById(R.id.web_view));
        String content = AppStart.server().state().seedObject("articles").getAsJsonObject("service").get("content").getAsString();
        assertTrue(page.data, page.data.contains(content));
    }

    /** Job 8, error path: an article the server does not have loads no page. */
    @Test
    public void unknownArticleLoadsNothing() throws Exception {
        AppStart.server();
        RuleActivity a = openRule("规则", "no_such_rule");
        assertNull(waitForPage((WebView) a.findViewById(R.id.web_view)));
    }
}
