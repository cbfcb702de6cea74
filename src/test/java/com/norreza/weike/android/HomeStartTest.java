package com.norreza.weike.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norreza.weike.android.fragment.HomePageNew1Fragment;
import com.norreza.weike.android.fragment.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /**
     * From the launcher, through the privacy rule (its text failing to load and loaded again on a tap; declined
     * once, the app asks again) and the guide, to home with its first tab; a later launch shows the start ad the server
     * gave, which opens its page on a tap; a deep link to the tools lands, past the ad's skip button, on the "my" tab.
     */
    @Test
    public void launcherReachesHomeWithFirstTab() throws Exception {
        // a fresh install: the settings singletons outlive another test's Application
        org.robolectric.util.ReflectionHelpers.setStaticField(com.norreza.epwk_lib.cache.SplashManager.class, "splashManager", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.norreza.epwk_lib.cache.OtherManager.class, "otherManager", null);
        // the rule's text fails to load (the server lacks it): 不同意 and 同意 keep their room below the error
        com.google.gson.JsonObject articles = AppStart.server().state().seedObject("articles");
        com.google.gson.JsonElement rule;
        synchronized (AppStart.server().state()) {
            rule = articles.remove("yinsixieyi");
        }
        AppStart.launch();
        Dialog ruleDialog = ShadowDialog.getLatestDialog();
        TaskJobsTest.waitFor(() -> ruleDialog.findViewById(R.id.tv_net_error_retry).isShown());
        AppStart.tap(ruleDialog.findViewById(R.id.left_btn));
        AppStart.idle(100); // the dialog that asks again is laid out
        Dialog sure = ShadowDialog.getLatestDialog();
        String asked = DownloadsTest.texts(sure.getWindow().getDecorView());
        assertTrue(asked, asked.contains("温馨提示") && asked.contains("退出应用") && asked.contains("查看协议"));
        AppStart.tap(sure.findViewById(R.id.right_btn));
        assertTrue(ShadowDialog.getLatestDialog() == ruleDialog && ruleDialog.isShowing());
        // it fails again; with the text back on the server, a tap on the error loads it
        TaskJobsTest.waitFor(() -> ruleDialog.findViewById(R.id.tv_net_error_retry).isShown());
        synchronized (AppStart.server().state()) {
            articles.add("yinsixieyi", rule);
        }
        AppStart.tap((android.view.View) ruleDialog.findViewById(R.id.allview).getParent());
        WebView ruleText = ruleDialog.findViewById(R.id.web_view);
        TaskJobsTest.waitFor(() -> ruleText.isShown());
        assertTrue(shadowOf(ruleText).getLastLoadDataWithBaseURL().data.contains("本政策说明平台如何收集、使用和保护您的个人信息"));

        Activity a = AppStart.launchTo(HomeActivity.class);
        assertTrue("in front: " + a.getClass().getName(), a instanceof HomeActivity);
        Fragment tab = ((HomeActivity) a).getSupportFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(tab instanceof HomePageNew1Fragment && tab.isVisible());

        Activity again = AppStart.launch();
        TaskJobsTest.waitFor(() -> again.findViewById(R.id.splash_image_view).isShown());
        AppStart.tap(again.findViewById(R.id.splash_image_view));
        Activity adPage = TaskJobsTest.next(TaskJobsTest.next(again));
        assertTrue(adPage instanceof RestrictionActivity);
        assertEquals("开屏广告", ((TextView) adPage.findViewById(R.id.nav_title)).getText().toString());
        assertTrue(hasBody(adPage.findViewById(R.id.wv_home)));
        String loaded = shadowOf((WebView) adPage.findViewById(R.id.wv_home)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppStart.server().baseUrl() + "m.php?do=vip&source=android"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("epwitkey://managertool/epws")).addCategory(Intent.CATEGORY_BROWSABLE);
        link.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link, 0).get(0).activityInfo.name);
        Activity linked = AppStart.start(link);
        assertTrue(DownloadsTest.texts(linked.findViewById(R.id.splash_ad_btn)).contains("跳过"));
        AppStart.tap(linked.findViewById(R.id.splash_ad_btn));
        HomeActivity home = (HomeActivity) TaskJobsTest.next(linked);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserCenterFragment && f.isVisible()));
    }

    /**
     * A home banner opens its H5 page: the server's page in the web view, whose script reaches the app; the
     * floating promo, on the third start of the home screen, opens its own.
     */
    @Test
    public void bannerOpensItsWebPage() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        com.stx.xhb.androidx.XBanner banner = home.findViewById(R.id.xbanner);
        TaskJobsTest.waitFor(() -> banner.getViewPager().getChildCount() > 0);
        banner.getViewPager().setCurrentItem(0, false);
        AppStart.idle(100);
        AppStart.tap(banner.getViewPager().getChildAt(0));
        Activity page = TaskJobsTest.next(home);
        assertEquals("新手入驻指南", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
        WebView web = page.findViewById(R.id.wv_home);
        assertTrue(hasBody(web));
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppStart.server().baseUrl() + "m.php?do=helper&view=guide&source=android"));
        try (java.io.InputStream in = new java.net.URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("新手入驻指南"));
        }
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        bridge.getClass().getMethod("alert_wap", String.class).invoke(bridge, "已领取");
        assertEquals("已领取", FeedbackTest.toastText());
        // its call button, from the script's own thread: the screen asks before it dials
        callFromScript(bridge, "4001234567");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("咨询电话：4001234567", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        AppStart.tap(ask.findViewById(R.id.dialog_cancel));

        // the page asks for a login: logged in by SMS code, the user is back on the page, loaded again with the token
        bridge.getClass().getMethod("toLogin").invoke(bridge);
        com.norreza.weike.android.account.AppPhoneLoginActivity login = com.norreza.weike.android.account.SignIn.next(page);
        TaskJobsTest.waitFor(() -> login.findViewById(R.id.ll_akey_to_login).isShown() || login.findViewById(R.id.ll_phone_login).isShown());
        AppStart.tap(login.findViewById(R.id.tv_change_phone));
        AppStart.idle(100); // the phone form is laid out
        com.norreza.weike.android.account.SignIn.type(login, R.id.cet_phone, "13800000001");
        String code = com.norreza.weike.android.account.SignIn.smsCode("13800000001", () -> AppStart.tap(login.findViewById(R.id.tv_code)));
        com.norreza.weike.android.account.SignIn.type(login, R.id.cet_code, code);
        AppStart.tap(login.findViewById(R.id.iv_check));
        AppStart.tap(login.findViewById(R.id.tv_login));
        TaskJobsTest.waitFor(login::isFinishing);
        String again = shadowOf(web).getLastLoadedUrl(), token = com.norreza.epwk_lib.cache.SharedManager.getInstance(page).getUser_Access_Token();
        assertTrue(again, !token.isEmpty() && again.startsWith(AppStart.server().baseUrl() + "m.php?do=helper&view=guide&source=android")
                && again.endsWith("access_token=" + token));
        try (java.io.InputStream in = new java.net.URL(again).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("新手入驻指南"));
        }

        // the floating promo on the home page draws its picture on every start of the home screen in the process (the
        // first downloads it, the later ones take it from the cache), and on the third opens its page from the server
        HomeActivity shown = home;
        for (int start = 2; start <= 3; start++) {
            android.widget.ImageView drawn = promo(shown);
            TaskJobsTest.waitFor(() -> drawn.getDrawable() != null);
            // the home screen's permission request, which no one answers here, is left behind
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            shown = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        }
        android.widget.ImageView promo = promo(shown);
        TaskJobsTest.waitFor(() -> promo.getDrawable() != null);
        AppStart.tap(promo);
        Activity promoPage = TaskJobsTest.next(shown);
        assertEquals("邀请好友赚奖励", ((TextView) promoPage.findViewById(R.id.nav_title)).getText().toString());
        String promoUrl = shadowOf((WebView) promoPage.findViewById(R.id.wv_home)).getLastLoadedUrl();
        assertTrue(promoUrl, promoUrl.startsWith(AppStart.server().baseUrl() + "m.php?do=promoter&source=android"));
        try (java.io.InputStream in = new java.net.URL(promoUrl).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("邀请好友赚奖励"));
        }
    }

    /**
     * The integrity guard's agreement page, opened as its buy dialog opens it: its script's share button, with no
     * share loaded, leaves the page as it is; its call button, from the script's thread, asks before it dials.
     */
    @Test
    public void agreementPageTakesItsScriptButtons() throws Exception {
        AppStart.server();
        Activity page = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), WebLoadUrlActivity.class)
                .putExtra("htmlUrl", "https://m.rules-host.example/rules/rules-view.html?rule_id=707").putExtra("title", "示例平台诚信卫士服务协议"));
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
        bridge.getClass().getMethod("showShareViewThreeJs").invoke(bridge);
        AppStart.idle(0);
        callFromScript(bridge, "4001234567");
        assertEquals("拨打客服电话：4001234567", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }

    /** Home on the "my" tab, recreated as a turn of the screen does: one tab is shown, not the restored one under a new one. */
    @Test
    public void homeRecreatedShowsOneTab() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        AppStart.tap(home.findViewById(R.id.tab_mine));
        HomeActivity turned = (HomeActivity) ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(home), "controller")).recreate().get();
        AppStart.idle(100);
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    /** The guide's last page, recreated as a turn of the screen does, still shows its button, which leads home. */
    @Test
    public void guideRecreatedKeepsItsEnterButton() throws Exception {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.norreza.epwk_lib.cache.SplashManager.class, "splashManager", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.norreza.epwk_lib.cache.OtherManager.class, "otherManager", null);
        Activity splash = AppStart.launch();
        TaskJobsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        TaskJobsTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity guide = TaskJobsTest.next(splash);
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppStart.idle(100);
        Activity turned = ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(guide), "controller")).recreate().get();
        AppStart.idle(100);
        android.view.View enter = null;
        for (android.view.View v : turned.getWindow().getDecorView().getTouchables()) {
            enter = v.getId() == R.id.iv_guide_enter && v.isShown() ? v : enter;
        }
        AppStart.tap(enter);
        assertTrue(TaskJobsTest.next(turned) instanceof HomeActivity);
    }

    /** The page's script calls the bridge's call(phone) on its own thread, not the screen's. */
    static void callFromScript(Object bridge, String phone) throws Exception {
        java.util.concurrent.ExecutorService script = java.util.concurrent.Executors.newSingleThreadExecutor();
        script.submit(() -> bridge.getClass().getMethod("call", String.class).invoke(bridge, phone)).get();
        script.shutdown();
        AppStart.idle(0);
    }

    /** The picture of the floating promo on the home page. */
    static android.widget.ImageView promo(HomeActivity home) {
        return ChatTest.find(ChatTest.find(home.getWindow().getDecorView(), com.norreza.epwk_lib.widget.MoveMenu.class, null), android.widget.ImageView.class, null);
    }

    /** The web view has the page's body below the title bar (Robolectric's WebView measures itself 0 px, so its top tells the room it is given). */
    static boolean hasBody(android.view.View web) {
        return ((android.view.View) web.getParent()).getHeight() - web.getTop() > web.getRootView().getHeight() / 2;
    }
}
