package com.norreza.weike.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.UserLoginBean;
import com.milanix.networklib.http.RetrofitApi;
import com.milanix.networklib.service.ServiceProvider;
import com.norreza.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 68–74: a shop, its decoration, services and pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void server() throws Exception {
        AppStart.server();
    }

    /** Logs demo in through the app's login call and stores the login as the app does. */
    static String login() {
        BaseBean<UserLoginBean> bean = ServiceProvider.INSTANCE.getService().login("demo", "demo1234", "", "").blockingFirst();
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Id(bean.getData().getUid());
        shared.setUser_Access_Token(bean.getData().getAccess_token());
        shared.setUser_Account(bean.getData().getUsername());
        return bean.getData().getAccess_token();
    }

    /** demo's shop (opened through the app's open-shop call when there is none yet); its id. */
    static String demoShop() {
        login();
        RetrofitApi.INSTANCE.getInstance().openShop("演示设计工作室", "专注品牌设计与包装设计，欢迎咨询合作事宜。", "1", "330000", "330100", "330106", "文三路1号")
                .blockingSubscribe(ok -> { }, alreadyOpen -> { });
        String shopId = RetrofitApi.INSTANCE.getInstance().shopStatue().blockingFirst().getData().getShop_info().getShop_id() + "";
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Shop(shopId);
        return shopId;
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 70: decorate the shop homepage — add a slide picture from the album, save, and it comes back from the server. */
    @Test
    public void decorateShopHomepage() throws Exception {
        String shopId = demoShop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreHomepageDecorationActivity.class).putExtra("shop_id", shopId);
        StoreHomepageDecorationActivity a = Robolectric.buildActivity(StoreHomepageDecorationActivity.class, intent).setup().get();
        ViewGroup slides = a.findViewById(R.id.slide_layout);
        waitUntil(() -> false);
        assertEquals(0, slides.getChildCount());

        a.findViewById(R.id.add_slide).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals("com.norreza.epwk_lib.AlbumGridActivity", album.getComponent().getClassName());
        File photo = File.createTempFile("slide", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(a).receiveResult(album, 1, new Intent().putExtra("photo", picked));
        waitUntil(() -> slides.getChildCount() == 1);
        assertEquals(1, slides.getChildCount());

        a.findViewById(R.id.save_button).performClick();
        waitUntil(() -> false);
        assertEquals(1, ServiceProvider.INSTANCE.getService().getApSlide(shopId).blockingFirst().getData().getSlide().size());
    }
}
