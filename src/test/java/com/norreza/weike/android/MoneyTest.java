package com.norreza.weike.android;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.milanix.networklib.service.EnvConfig;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Money rules through the app's repositories against the server stand-in: the newer cashier pays an order from
 * the balance only with the SMS code sent to the account's phone (job 54), and the balances summary shows what is
 * left (jobs 46, 57). The screens that use them wait for the app's Application (WkApplication) to build, so its
 * base class runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MoneyTest.App.class)
public class MoneyTest {

    /** BaseApplication's set-up, as WkApplication inherits it. */
    public static class App extends BaseApplication {
    }

    private StubServer server;

    /** A real password login at the server, stored the way the app keeps a login (SharedManager). */
    @Before
    public void logIn() throws Exception {
        server = AppStart.server();
        // the installed app's version, which the request headers carry (the manifest here declares none)
        android.content.Context app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // the environment SplashActivity picks on first start (saveDebug(EnvConfig.envNames[0]))
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveDebug(EnvConfig.envNames[0]);
        JSONObject login = post("?do=/epwk/v1/user/login", "username=demo&password=demo1234");
        SharedManager.getInstance(RuntimeEnvironment.getApplication())
                .setUser_Access_Token(login.getJSONObject("data").getString("access_token"));
    }

    @Test
    public void balancePaymentAtTheNewerCashierNeedsTheSmsCode() throws Exception {
        String orderId = vipOrder();
        MyRepository repo = new MyRepository();

        AtomicReference<Object> wrong = new AtomicReference<>();
        repo.createBalancePay("000000", orderId, "13800000001", ok -> {
            wrong.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            wrong.set(e);
            return Unit.INSTANCE;
        });
        Object w = await(wrong);
        assertTrue(w instanceof ApiException);
        assertEquals("请先获取验证码", ((ApiException) w).getDisplayMessage());

        // the code request PayPhoneActivity sends (CommonRepository.getVerifyCode -> sms/vcode)
        post("?do=/epwk/v1/sms/vcode", "mobile=13800000001&auth_type=balance_pay");
        String code = server.lastCode("13800000001");
        assertNotNull(code);

        AtomicReference<Object> paid = new AtomicReference<>();
        repo.createBalancePay(code, orderId, "13800000001", ok -> {
            paid.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            paid.set(e);
            return Unit.INSTANCE;
        });
        Object p = await(paid);
        assertTrue("pay: " + p, p instanceof BaseBean && ((BaseBean<?>) p).getStatus());

        AtomicReference<Object> summary = new AtomicReference<>();
        repo.summary(ok -> {
            summary.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            summary.set(e);
            return Unit.INSTANCE;
        });
        Object s = await(summary);
        assertTrue(s instanceof BaseBean);
        // demo starts with 128.50; the one-month plan costs 98.00
        assertEquals("30.50", ((com.milanix.networklib.bean.SummaryBean) ((BaseBean<?>) s).getData()).getBalance());
    }

    @Test
    public void outsideChannelLeavesTheOrderUnpaid() throws Exception {
        String orderId = vipOrder();
        MyRepository repo = new MyRepository();
        AtomicReference<Object> started = new AtomicReference<>();
        repo.createSpOrder(orderId, "alipay", ok -> {
            started.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            started.set(e);
            return Unit.INSTANCE;
        });
        assertTrue(await(started) instanceof BaseBean);

        AtomicReference<Object> status = new AtomicReference<>();
        repo.queryStatus(orderId, ok -> {
            status.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            status.set(e);
            return Unit.INSTANCE;
        });
        Object st = await(status);
        assertTrue(st instanceof ApiException);
        assertEquals("支付未完成", ((ApiException) st).getDisplayMessage());
    }

    /** An order for the one-month VIP plan, placed with the request VipBuyActivity sends (vip[buy_vip]). */
    private String vipOrder() throws Exception {
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        return post("m.php?do=vip", "view=buy_vip&vip_month=1&access_token=" + token)
                .getJSONObject("data").getString("order_id");
    }

    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Lets the request run and its result reach the main thread, as the app's looper would. */
    private static Object await(AtomicReference<Object> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            AppStart.idle(25);
        }
        return result.get();
    }
}
