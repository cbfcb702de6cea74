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
 * the balance only with the SMS code sent to the account's phone, and the balances summary shows what is
 * left; and the money features through their screens, reached by tapping home's "my" tab where it leads to them,
 * the others opened from home with the intent their caller builds.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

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
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(login.getJSONObject("data").getString("access_token"));
        shared.setUser_Id(login.getJSONObject("data").getString("uid"));
        shared.setUser_Account("demo");
    }

    /** Replies and the frames they ask for land while this test's application is there, not during the next one's setup. */
    @org.junit.After
    public void settle() throws Exception {
        AppStart.settle();
    }

    private static final int DEMO = 10001;

    /** The account without VIP, which another test of this class may have bought: a VIP can't buy some tools. */
    private void noVip() {
        server.state().accounts.get(DEMO).profile.addProperty("isvip", "0");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setIs_Vip(0);
    }

    private HomeActivity home;

    /** From the launcher to home, then the screen its caller opens with this intent. */
    @SuppressWarnings("unchecked")
    private <T extends android.app.Activity> T open(Class<T> screen, android.content.Intent intent) throws Exception {
        home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        logIn();
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return (T) AppStart.start(intent);
    }

    /** From the launcher to home (if not there yet), then the "my" tab (tab 3) and the entry with this id tapped; the screen it opens. */
    private android.app.Activity fromMyTab(int entry) throws Exception {
        if (home == null) {
            home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
            logIn();
        }
        myTab();
        AppStart.tap(home.findViewById(entry));
        waitStarted(home);
        return next(home);
    }

    /** The list's row at this position once it is laid out with its data (not a header or footer view), or null. */
    private static android.view.View row(android.widget.ListView list, int position) {
        if (list.getAdapter() == null || position < list.getHeaderViewsCount()
                || position >= list.getAdapter().getCount() - list.getFooterViewsCount()) return null;
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The tools list's laid-out row of the tool with this title, or null. */
    private static android.view.View toolRow(android.widget.ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView t = list.getChildAt(i).findViewById(R.id.tool_manager_item_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Home's "my" tab tapped and laid out. */
    private void myTab() {
        AppStart.tap(home.findViewById(R.id.tab_mine));
        AppStart.idle(0);
    }

    private static String shown(android.app.Activity a) {
        return TaskJobsTest.texts(a);
    }

    private static void waitShown(android.app.Activity a, String text) throws InterruptedException {
        TaskJobsTest.waitFor(() -> shown(a).contains(text));
        assertTrue(shown(a), shown(a).contains(text));
    }

    /** The next screen the activity started, brought up as Android would. */
    private static android.app.Activity next(android.app.Activity a) throws Exception {
        android.content.Intent n = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), n);
        return AppStart.start(n);
    }

    private java.math.BigDecimal balanceOf() {
        return server.state().accounts.get(DEMO).balance;
    }

    @Test
    public void balancesShowWhatTheServerHolds() throws Exception {
        MyFinanceActivity a = (MyFinanceActivity) fromMyTab(R.id.user_center_general_tool);
        String balance = balanceOf().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        android.widget.TextView tv = a.findViewById(R.id.tv_balance);
        TaskJobsTest.waitFor(() -> balance.contentEquals(tv.getText()));
        assertEquals(balance, tv.getText().toString());
        // each figure follows its label
        String[] labels = {"累计收入：", "可用余额：", "冻结金额：", "红包："};
        int[] figures = {R.id.tv_allincome, R.id.tv_balance, R.id.tv_freeze, R.id.tv_redbag};
        for (int i = 0; i < 4; i++) {
            String row = labels[i] + "\n" + ((android.widget.TextView) a.findViewById(figures[i])).getText() + "\n";
            assertTrue(shown(a), shown(a).contains(row));
        }

        // the "my" tab's figures follow the account's records: after a recharge of 20 and a withdrawal of 15
        java.math.BigDecimal[] before = myFigures();
        topUp("20");
        post("?do=/epwk/v1/sms/vcode", "mobile=13800000001&auth_type=withdraw_mobile");
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        post("?do=/epwk/v1/withdraw/withdraw", "money=15&auth_bank_id=1&code=" + server.lastCode("13800000001") + "&mobile=13800000001&access_token=" + token);
        java.math.BigDecimal[] after = myFigures();
        assertEquals(0, before[0].add(new java.math.BigDecimal("20")).compareTo(after[0]));
        assertEquals(0, before[1].add(new java.math.BigDecimal("15")).compareTo(after[1]));
        // the seed's task income of 200.00
        assertEquals(0, new java.math.BigDecimal("200").compareTo(after[2]));
    }

    /** A device whose locale writes a decimal comma: the "my" tab still shows the seed's task income of 200. */
    @Test
    @Config(qualifiers = "+de-rDE")
    public void myTabShowsIncomeUnderADecimalCommaLocale() throws Exception {
        home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        logIn();
        myTab();
        android.widget.TextView earned = home.findViewById(R.id.user_center_earn);
        TaskJobsTest.waitFor(() -> "200".contentEquals(earned.getText()));
        assertEquals("200", earned.getText().toString());
    }

    /** What home's "my" tab shows, once it is back in front and its user[info] refresh is in: recharged, withdrawn, earned. */
    private java.math.BigDecimal[] myFigures() throws Exception {
        android.widget.TextView recharged = home.findViewById(R.id.user_center_recharge);
        CharSequence old = recharged.getText().toString();
        com.norreza.weike.android.account.SignIn.backToFront(home);
        TaskJobsTest.waitFor(() -> !old.toString().contentEquals(recharged.getText()));
        java.math.BigDecimal[] out = new java.math.BigDecimal[3];
        int[] ids = {R.id.user_center_recharge, R.id.user_center_withdraw_text, R.id.user_center_earn};
        for (int i = 0; i < 3; i++) out[i] = new java.math.BigDecimal(((android.widget.TextView) home.findViewById(ids[i])).getText().toString());
        return out;
    }

    @Test
    public void financeRecordsAndOneRecordsDetail() throws Exception {
        topUp("20");
        // the "my" tab's recharged figure opens the records at its recharges
        FinanceActivity list = (FinanceActivity) fromMyTab(R.id.user_center_recharge_layout);
        android.view.ViewGroup sticky = list.findViewById(R.id.recordListView);
        android.widget.ListView records = (android.widget.ListView) sticky.getChildAt(0);
        // recharges are no task's rewards, and this month heads them with its recharges' sum
        java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("yyyy-MM");
        java.math.BigDecimal in = java.math.BigDecimal.ZERO;
        for (com.google.gson.JsonObject r : server.state().records(DEMO, "finance")) {
            if ("2".equals(r.get("type").getAsString()) && month.format(new java.util.Date(r.get("time").getAsLong() * 1000)).equals(month.format(new java.util.Date()))) {
                in = in.add(r.get("amount").getAsBigDecimal());
            }
        }
        String header = list.getString(R.string.now_month) + "\n" + list.getString(R.string.text_month_in) + in.setScale(2) + "\n";
        waitShown(list, header);
        assertTrue(shown(list), shown(list).contains(header) && !shown(list).contains(list.getString(R.string.text_new_user_reward)));
        // the 全部 column adds the records that are no recharge (the seed's task reward and withdrawal)
        // the list's own rows, less its header and footer views
        java.util.function.IntSupplier rows = () -> records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount();
        int recharges = rows.getAsInt();
        // 充值's 支付宝充值 lists the recharge, which went by Alipay
        AppStart.tap(list.findViewById(R.id.lineartab3));
        android.view.View alipay = TaskJobsTest.viewWithText(
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "支付宝充值");
        TaskJobsTest.waitFor(() -> alipay.getHeight() > 0);
        AppStart.tap(alipay);
        TaskJobsTest.waitFor(records::isShown);
        assertTrue(shown(list), records.isShown() && rows.getAsInt() == recharges && shown(list).contains("支付宝充值"));
        AppStart.tap(list.findViewById(R.id.lineartab1));
        TaskJobsTest.waitFor(() -> rows.getAsInt() > recharges);
        assertTrue(recharges + " " + rows.getAsInt(), rows.getAsInt() > recharges);
        // the list's item click (its own touch handling), on the first record laid out
        TaskJobsTest.waitFor(() -> row(records, records.getHeaderViewsCount()) != null);
        records.performItemClick(row(records, records.getHeaderViewsCount()), records.getHeaderViewsCount(), 0);
        android.app.Activity detail = next(list);
        assertTrue(detail instanceof FinanceDetailActivity);
        waitShown(detail, "20");
    }

    @Test
    public void rechargeChecksTheMinimumThenOpensTheCashier() throws Exception {
        DepositAcitvity a = (DepositAcitvity) fromMyTab(R.id.user_center_withdraw);
        android.widget.EditText amount = a.findViewById(R.id.deposit_money_et);
        TaskJobsTest.waitFor(() -> amount.getHint() != null && amount.getHint().toString().contains("最小金额"));
        // the recharge agreement ticked, which the submit button waits for
        AppStart.tap(a.findViewById(R.id.deposit_agree_cb));
        amount.setText("5");
        AppStart.tap(a.findViewById(R.id.submit_bt));
        assertEquals("最小充值金额为10元", FeedbackTest.toastText());

        amount.setText("30");
        AppStart.tap(a.findViewById(R.id.submit_bt));
        TaskJobsTest.waitFor(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        android.app.Activity cashier = next(a);
        assertTrue(cashier instanceof com.norreza.weike.android.payrelated.PayOrderDetailActivity);
        waitShown(cashier, "30.00");
    }

    @Test
    public void unpaidOrdersAreListed() throws Exception {
        String orderId = vipOrder();
        com.norreza.weike.android.payrelated.PayOrderActivity a =
                open(com.norreza.weike.android.payrelated.PayOrderActivity.class, new android.content.Intent());
        AppStart.tap(a.findViewById(R.id.tab_first));
        waitShown(a, "交易号：" + orderId);
    }

    /** The unpaid orders turned with the screen: one list is shown, and the recharge tab lists the recharge order, not the VIP one. */
    @Test
    public void unpaidOrdersKeepTheirTabsWhenTurned() throws Exception {
        String vip = vipOrder();
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        String recharge = post("m.php?do=order", "view=user_charge&charge_cash=20&access_token=" + token)
                .getJSONObject("data").getString("order_id");
        com.norreza.weike.android.payrelated.PayOrderActivity a =
                open(com.norreza.weike.android.payrelated.PayOrderActivity.class, new android.content.Intent());
        AppStart.tap(a.findViewById(R.id.tab_first));
        waitShown(a, "交易号：" + vip);
        android.app.Activity turned = ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(a), "controller")).recreate().get();
        waitShown(turned, "交易号：" + recharge);
        assertEquals(1, ((androidx.fragment.app.FragmentActivity) turned).getSupportFragmentManager().getFragments().stream()
                .filter(androidx.fragment.app.Fragment::isVisible).count());
        assertTrue(shown(turned), !shown(turned).contains("交易号：" + vip));
    }

    /**
     * The pay password 135790 set as a user sets it: home's "my" tab, settings, the account centre's security code
     * row, the SMS code, the password twice; the account centre opened again shows it set (from user[info]).
     */
    private void payPasswordSet() throws Exception {
        myTab();
        AppStart.tap(home.findViewById(R.id.user_center_about_us));
        android.app.Activity settings = next(home);
        AppStart.tap(settings.findViewById(R.id.aboutapp_friend_layout));
        android.app.Activity centre = next(settings);
        AppStart.tap(centre.findViewById(R.id.uc_manage_safe_code_rl));
        android.app.Activity safe = next(centre);
        String earlier = server.lastCode("13800000001");
        AppStart.tap(safe.findViewById(R.id.find_pwd_btn));
        TaskJobsTest.waitFor(() -> server.lastCode("13800000001") != null && !server.lastCode("13800000001").equals(earlier));
        ((android.widget.EditText) safe.findViewById(R.id.find_pwd_code)).setText(server.lastCode("13800000001"));
        AppStart.tap(safe.findViewById(R.id.nav_right2));
        TaskJobsTest.waitFor(() -> safe.findViewById(R.id.find_pwd_step2).isShown());
        ((android.widget.EditText) safe.findViewById(R.id.set_pwd_password)).setText("135790");
        ((android.widget.EditText) safe.findViewById(R.id.set_pwd_confirm)).setText("135790");
        AppStart.tap(safe.findViewById(R.id.nav_right2));
        TaskJobsTest.waitFor(safe::isFinishing);
        AppStart.tap(settings.findViewById(R.id.aboutapp_friend_layout));
        android.app.Activity again = next(settings);
        TaskJobsTest.waitFor(() -> again.findViewById(R.id.uc_manage_safe_code_set_ll).isShown());
        assertTrue(again.findViewById(R.id.uc_manage_safe_code_set_ll).isShown());
    }

    private static android.app.Dialog dialog() {
        AppStart.idle(0);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Withdraw from the "my" tab's 我的财务 and its withdraw button (real name verified, a verified card, the pay
     * password set): the pay password (too short, wrong, right), then the amount and the SMS code sent to the
     * account's phone; the check screen follows and the balance is less the amount.
     */
    @Test
    public void withdrawToTheBankCard() throws Exception {
        topUp("100");
        home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        logIn();
        payPasswordSet();
        // two supervised cards added and their codes checked (as BankRZSubmitActivity and BankRZActivity send them);
        // the "my" tab's user[info] hands them to the withdraw form, the newer first
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        String card = verifiedCard("6222020202020202999");
        verifiedCard("6222020202020202666");
        com.google.gson.JsonObject profile = server.state().accounts.get(DEMO).profile;
        profile.addProperty("auth_realname", "1");
        try {
            myTab();
            com.norreza.weike.android.account.SignIn.backToFront(home);
            TaskJobsTest.waitFor(() -> shared.getBankListJson().contains(card));
            MyFinanceActivity finance = (MyFinanceActivity) fromMyTab(R.id.user_center_general_tool);
            TaskJobsTest.waitFor(() -> finance.findViewById(R.id.btn_withdraw).getHeight() > 0);
            AppStart.tap(finance.findViewById(R.id.btn_withdraw));
            waitStarted(finance);
            android.app.Activity safe = next(finance);
            assertTrue(safe.getClass().getName(), safe instanceof WithdrawMoneySafeActivity);
            android.widget.EditText pwd = safe.findViewById(R.id.et_safe_password);
            pwd.setText("123");
            AppStart.tap(safe.findViewById(R.id.btn_next));
            assertEquals(safe.getString(R.string.safetycode_lenth_error), FeedbackTest.toastText());
            pwd.setText("654321");
            AppStart.tap(safe.findViewById(R.id.btn_next));
            TaskJobsTest.waitFor(() -> "支付密码错误".equals(FeedbackTest.toastText()));
            assertEquals("支付密码错误", FeedbackTest.toastText());
            pwd.setText("135790");
            AppStart.tap(safe.findViewById(R.id.btn_next));
            TaskJobsTest.waitFor(() -> org.robolectric.Shadows.shadowOf(safe).peekNextStartedActivity() != null);
            android.app.Activity form = next(safe);
            assertTrue(form instanceof WithdrawMoneyActivity);

            android.widget.EditText money = form.findViewById(R.id.etxt_money);
            TaskJobsTest.waitFor(() -> money.getHint() != null && money.getHint().toString().contains("至少10"));
            // the card row offers the other card
            android.widget.TextView bankno = form.findViewById(R.id.bankno);
            assertEquals("工商银行 6222020202020202666", bankno.getText().toString());
            AppStart.tap(form.findViewById(R.id.ll_bank));
            android.view.View other = TaskJobsTest.viewWithText(dialog().getWindow().getDecorView(), "工商银行 6222020202020202999");
            AppStart.tap((android.view.View) other.getParent());
            assertEquals("工商银行 6222020202020202999", bankno.getText().toString());
            java.math.BigDecimal before = balanceOf();
            money.setText("50");
            AppStart.tap(form.findViewById(R.id.getcode));
            TaskJobsTest.waitFor(() -> server.lastCode("13800000001") != null && "验证码已发送".equals(FeedbackTest.toastText()));
            ((android.widget.EditText) form.findViewById(R.id.cash_et_code)).setText(server.lastCode("13800000001"));
            AppStart.tap(form.findViewById(2131296522));
            TaskJobsTest.waitFor(() -> org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);
            assertTrue(next(form) instanceof WithdrawMoneyCheckActivity);
            assertEquals(before.subtract(new java.math.BigDecimal("50")), balanceOf());
            assertEquals(card, server.state().records(DEMO, "withdraw").get(0).get("bank_a_id").getAsString());
        } finally {
            profile.remove("auth_realname");
            server.state().records(DEMO, "bank").clear();
        }
    }

    /** A supervised card with this number added and verified by the code sent to the card's phone; its id. */
    private String verifiedCard(String number) throws Exception {
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        String card = post("?do=/epwk/v1/bank/authbank", "realname=演示&bank_name=ICBC&bank_custom_name=&prov=330000&city=330100&dist=330106"
                + "&bank_sub_name=文三路支行&mobile=13800000001&default_card=Yes&auth_bank_id=&access_token=" + token + "&bank_account=" + number)
                .getJSONObject("data").getString("authBankId");
        post("?do=/epwk/v1/bank/cardSmsCode", "bank_a_id=" + card + "&access_token=" + token);
        post("?do=/epwk/v1/bank/verifyaccount", "auth_bank_id=" + card + "&ori_trans_id=&phone_dyn_code=" + server.lastCode("13800000001")
                + "&trans_amt=&bank_img=&access_token=" + token);
        return card;
    }

    private static void waitStarted(android.app.Activity a) throws InterruptedException {
        TaskJobsTest.waitFor(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
    }

    /** The integrity guarantee opened from its introduction's enter button: its state loads, a version is picked, and buying opens the cashier with the order. */
    @Test
    public void integrityGuaranteeOrderGoesToTheCashier() throws Exception {
        IntegrityIntroduceActivity intro = open(IntegrityIntroduceActivity.class, new android.content.Intent());
        AppStart.tap(intro.findViewById(R.id.honesty_enter_icon));
        OpenHonestyActivity a = (OpenHonestyActivity) next(intro);
        android.widget.TextView state = a.findViewById(R.id.carryout_text);
        TaskJobsTest.waitFor(() -> "未开通".contentEquals(state.getText()));
        assertEquals("未开通", state.getText().toString());
        android.widget.TextView level = a.findViewById(R.id.level_text);
        String first = level.getText().toString();
        AppStart.tap(a.findViewById(R.id.level_layout));
        android.widget.ListView versions = dialog().findViewById(R.id.list);
        // the list's item click (its own touch handling), on the row laid out
        TaskJobsTest.waitFor(() -> row(versions, 1) != null);
        versions.performItemClick(row(versions, 1), 1, 1);
        assertTrue(first + " " + level.getText(), !first.isEmpty() && !first.contentEquals(level.getText()));
        int orders = server.state().records(DEMO, "order").size();
        AppStart.tap(a.findViewById(R.id.buy_button));
        waitStarted(a);
        android.app.Activity cashier = next(a);
        assertTrue(cashier instanceof com.norreza.weike.android.payrelated.PayOrderDetailActivity);
        assertEquals(orders + 1, server.state().records(DEMO, "order").size());
    }

    /** The tools list from "my" page (a tool's terms as icons); a tool's purchase screen places its order and opens the cashier. */
    @Test
    public void buyATool() throws Exception {
        noVip();
        ToolManagerActivity a = open(ToolManagerActivity.class, new android.content.Intent());
        android.widget.ListView list = a.findViewById(R.id.wk_listView);
        TaskJobsTest.waitFor(() -> toolRow(list, "稿件隐藏") != null);
        // its fifth term, by the year, shows the year icon
        android.widget.ImageView year = (android.widget.ImageView) ((android.view.ViewGroup) toolRow(list, "稿件隐藏").findViewById(R.id.service_view)).getChildAt(4);
        assertTrue(year.isShown() && year.getDrawable() != null);
        assertEquals(com.norreza.epwk_lib.R.mipmap.ict_year, org.robolectric.Shadows.shadowOf(year.getDrawable()).getCreatedFromResId());
        AppStart.tap(toolRow(list, "稿件隐藏").findViewById(R.id.content_area));
        ToolManagerBuyActivity buy = (ToolManagerBuyActivity) next(a);
        // the default card: one use at 5 yuan
        waitShown(buy, "¥5");
        AppStart.tap(buy.findViewById(R.id.submit_btn));
        waitStarted(buy);
        android.app.Activity cashier = next(buy);
        assertTrue(cashier instanceof com.norreza.weike.android.payrelated.PayOrderDetailActivity);
        waitShown(cashier, "稿件隐藏");
    }

    /** A tool sold by the month or season (短信提醒): two seasons cost twice the season's price, shown and ordered alike. */
    @Test
    public void toolTotalFollowsTheQuantity() throws Exception {
        ToolManagerActivity a = open(ToolManagerActivity.class, new android.content.Intent());
        android.widget.ListView list = a.findViewById(R.id.wk_listView);
        TaskJobsTest.waitFor(() -> toolRow(list, "短信提醒") != null);
        AppStart.tap(toolRow(list, "短信提醒").findViewById(R.id.content_area));
        ToolManagerBuyActivity buy = (ToolManagerBuyActivity) next(a);
        waitShown(buy, "¥25");
        AppStart.tap(buy.findViewById(R.id.add_btn));
        android.widget.TextView total = buy.findViewById(R.id.total_price_tv);
        assertEquals("¥50", total.getText().toString());
        AppStart.tap(buy.findViewById(R.id.submit_btn));
        waitStarted(buy);
        assertEquals("50.00", com.norreza.weike.stubserver.State.str(server.state().records(DEMO, "order").get(0), "money"));
    }

    /** The points centre shows the account's points, opens its records, and exchanges points for what it offers. */
    @Test
    public void pointsCentreAndItsRecords() throws Exception {
        IntegralManagementActivity a = open(IntegralManagementActivity.class, new android.content.Intent());
        android.widget.TextView credit = (android.widget.TextView) ((android.widget.ListView) a.findViewById(R.id.listView))
                .getChildAt(0).findViewById(R.id.integral_number);
        String points = String.valueOf(server.state().accounts.get(DEMO).points);
        TaskJobsTest.waitFor(() -> credit.getText().toString().contains(points));
        assertTrue(credit.getText().toString(), credit.getText().toString().contains(points));
        // the earn list's marks follow the account: its service area is set (the seed's city), its real name not verified
        android.widget.ListView earn = a.findViewById(R.id.listView);
        java.util.function.IntFunction<String> action = i -> ((android.widget.TextView) earn.getAdapter().getView(i, null, earn)
                .findViewById(R.id.tv_action)).getText().toString();
        assertEquals(a.getString(R.string.sign_in_already), action.apply(7));
        assertEquals(a.getString(R.string.sign), action.apply(4));
        AppStart.tap(a.findViewById(R.id.nav_right2));
        android.app.Activity records = next(a);
        assertTrue(records instanceof IntegralDetailActivity);

        // the "use points" tab: an exchange is refused without enough points, then made and paid in points
        android.widget.ListView list = a.findViewById(R.id.listView);
        AppStart.tap(list.getChildAt(0).findViewById(R.id.use_integral_radio));
        server.state().accounts.get(DEMO).points = 0;
        TaskJobsTest.waitFor(() -> row(list, 1) != null);
        // the list's item click (its own touch handling), on the row laid out
        list.performItemClick(row(list, 1), 1, 0);
        android.app.Activity use = next(a);
        assertTrue(use instanceof IntegralUseActivity);
        android.widget.ListView items = use.findViewById(R.id.listView);
        TaskJobsTest.waitFor(() -> row(items, 1) != null);
        AppStart.tap(row(items, 1).findViewById(R.id.tv_action));
        TaskJobsTest.waitFor(() -> "积分不足".equals(FeedbackTest.toastText()));
        assertEquals("积分不足", FeedbackTest.toastText());
        server.state().accounts.get(DEMO).points = 1000;
        AppStart.tap(row(items, 1).findViewById(R.id.tv_action));
        TaskJobsTest.waitFor(() -> "兑换成功".equals(FeedbackTest.toastText()));
        assertEquals("兑换成功", FeedbackTest.toastText());
        assertTrue(server.state().accounts.get(DEMO).points < 1000);
    }

    /** Daily sign-in from the points centre: the first visit of the day adds the points once. */
    @Test
    public void dailySignIn() throws Exception {
        // the sounds the app's players are given (the device plays what it can open)
        java.util.List<Object> sounds = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0);
        });
        // the "my" tab reads the profile: the account's phone is verified, which the sign-in sound waits for
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        AppStart.tap(home.findViewById(R.id.tab_mine));
        TaskJobsTest.waitFor(() -> SharedManager.getInstance(home).get_Auth_mobile() == 1);
        IntegralManagementActivity a = open(IntegralManagementActivity.class, new android.content.Intent());
        android.widget.ListView list = a.findViewById(R.id.listView);
        TaskJobsTest.waitFor(() -> row(list, 1) != null);
        int before = server.state().accounts.get(DEMO).points;
        // the list's item click (its own touch handling), on the row laid out
        list.performItemClick(row(list, 1), 1, 0);
        android.app.Activity signin = next(a);
        assertTrue(signin instanceof SigninActivity);
        TaskJobsTest.waitFor(() -> server.state().accounts.get(DEMO).points > before);
        int after = server.state().accounts.get(DEMO).points;
        assertTrue(after > before);
        TaskJobsTest.waitFor(() -> !sounds.isEmpty());
        assertEquals(1, sounds.size());
        assertEquals(a.getString(R.string.sign_in_toast, String.valueOf(after - before)), FeedbackTest.toastText());
        AppStart.start(new android.content.Intent(a, SigninActivity.class).putExtra("credit", String.valueOf(after)));
        TaskJobsTest.waitFor(() -> false);
        assertEquals(after, server.state().accounts.get(DEMO).points);
    }

    /** What the page in a bridge web view sends when its script calls the named handler. */
    private static void pageCalls(android.webkit.WebView web, String handler) throws org.json.JSONException {
        pageCalls(web, handler, "");
    }

    private static void pageCalls(android.webkit.WebView web, String handler, String data) throws org.json.JSONException {
        String message = new JSONObject().put("handlerName", handler).put("data", data).toString();
        org.robolectric.Shadows.shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, "wkbridge://message/" + android.net.Uri.encode(message));
        AppStart.idle(0);
    }

    /** The integrity guard page's buy button: the packages dialog wants the agreement, then the chosen level goes to the cashier; an upgrade is charged the difference. */
    @Test
    public void integrityGuardBoughtFromItsPage() throws Exception {
        CxwsActivity a = open(CxwsActivity.class, new android.content.Intent());
        pageCalls(a.findViewById(R.id.webview), "gotoBuy");
        TaskJobsTest.waitFor(() -> dialog() instanceof com.norreza.weike.android.dialog.BuyCxwsDialog);
        android.app.Dialog buy = dialog();
        AppStart.tap(buy.findViewById(R.id.tv_bug));
        assertEquals("请先同意《示例平台诚信卫士服务协议》", FeedbackTest.toastText());
        AppStart.tap(buy.findViewById(R.id.ck));
        androidx.recyclerview.widget.RecyclerView levels = buy.findViewById(R.id.rv1);
        TaskJobsTest.waitFor(() -> levels.getChildCount() > 0);
        AppStart.tap(levels.getChildAt(0));
        AppStart.tap(buy.findViewById(R.id.tv_bug));
        waitStarted(a);
        android.content.Intent cashier = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), cashier.getComponent().getClassName());

        // its withdraw button, real name verified: the card form until a default card is added, then the withdraw form
        com.google.gson.JsonObject profile = server.state().accounts.get(DEMO).profile;
        profile.addProperty("auth_realname", "1");
        try {
            myTab();
            com.norreza.weike.android.account.SignIn.backToFront(home);
            TaskJobsTest.waitFor(() -> SharedManager.getInstance(a).get_Auth_realname() == 1);
            pageCalls(a.findViewById(R.id.webview), "gotoWithdrawal");
            waitStarted(a);
            assertTrue(next(a) instanceof NewBankRzActivity);
            // a default card as BankRZSubmitActivity submits it (bank/authbank)
            String token = SharedManager.getInstance(a).getUser_Access_Token();
            post("?do=/epwk/v1/bank/authbank", "realname=演示&bank_account=6222020202020202888&bank_name=ICBC&bank_custom_name="
                    + "&prov=330000&city=330100&dist=330106&bank_sub_name=文三路支行&mobile=13800000001&default_card=Yes&auth_bank_id=&access_token=" + token);
            pageCalls(a.findViewById(R.id.webview), "gotoWithdrawal");
            waitStarted(a);
            assertTrue(next(a) instanceof WithdrawMoneyActivity);
            // the bank confirms the card: the withdraw form comes after the account's auth data (ParseAccount.parseAuthData)
            server.state().records(DEMO, "bank").forEach(c -> c.addProperty("auth_status", 1));
            com.norreza.weike.android.account.SignIn.backToFront(home);
            TaskJobsTest.waitFor(() -> SharedManager.getInstance(a).get_Auth_bank() == 1);
            pageCalls(a.findViewById(R.id.webview), "gotoWithdrawal");
            waitStarted(a);
            assertTrue(next(a) instanceof WithdrawMoneyActivity);
        } finally {
            profile.remove("auth_realname");
            server.state().records(DEMO, "bank").clear();
        }

        // the guard's order paid from the balance with the SMS code at the cashier, whose payment event CxwsActivity
        // passes on: the home page's 诚信卫士 then opens the guard held, and its upgrade starts from the level paid
        try {
            topUp("500");
            SharedManager.getInstance(a).set_phone("13800000001");
            PaymentActivity pay = (PaymentActivity) AppStart.start(cashier);
            waitShown(pay, "可用余额：¥");
            payFromTheBalanceWithTheSmsCode(pay);
            TaskJobsTest.waitFor(a::isFinishing);
            AppStart.tap(home.findViewById(R.id.tab_home));
            TaskJobsTest.waitFor(() -> home.findViewById(R.id.tv_btn_cxws).isShown());
            AppStart.tap(home.findViewById(R.id.tv_btn_cxws));
            android.app.Activity info = next(home);
            assertTrue(info.getClass().getName(), info instanceof CxwsInfoActivity);
            waitShown(info, "履约一级  ￥500");
            AppStart.tap(info.findViewById(R.id.tv_btn1));
            android.app.Activity upgrade = next(info);
            assertEquals("￥500", ((android.widget.TextView) upgrade.findViewById(R.id.tv_hint_jiner)).getText().toString());
            // 履约二级 over the held 履约一级 costs the difference, which the cashier asks
            androidx.recyclerview.widget.RecyclerView up = upgrade.findViewById(R.id.recyclerview);
            java.util.function.Supplier<android.view.View> second = () -> {
                for (int i = 0; i < up.getChildCount(); i++) {
                    if (TaskJobsTest.viewWithText(up.getChildAt(i), "履约二级 ￥1000") != null) return up.getChildAt(i);
                }
                return null;
            };
            TaskJobsTest.waitFor(() -> second.get() != null);
            AppStart.tap(second.get().findViewById(R.id.tv1));
            AppStart.tap(upgrade.findViewById(R.id.ck));
            AppStart.tap(upgrade.findViewById(R.id.tv_buy));
            waitStarted(upgrade);
            android.app.Activity upgradeCashier = next(upgrade);
            waitShown(upgradeCashier, "500.00");
            assertTrue(shown(upgradeCashier), !shown(upgradeCashier).contains("1000.00"));

            // logged out in settings and signed in anew by SMS code: home's 诚信卫士 still opens the guard held
            myTab();
            AppStart.tap(home.findViewById(R.id.user_center_about_us));
            android.app.Activity settings = next(home);
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
            AppStart.tap(settings.findViewById(R.id.tv_loginout));
            TaskJobsTest.waitFor(settings::isFinishing);
            org.robolectric.Shadows.shadowOf(home).receiveResult(settings.getIntent(), org.robolectric.Shadows.shadowOf(settings).getResultCode(), null);
            com.norreza.weike.android.account.SignIn.withSmsCode(home, "13800000001");
            AppStart.tap(home.findViewById(R.id.tab_home));
            AppStart.tap(home.findViewById(R.id.tv_btn_cxws));
            assertTrue(next(home) instanceof CxwsInfoActivity);
        } finally {
            server.state().accounts.get(DEMO).profile.remove("integrity_guard");
        }
    }

    /** At the newer cashier: the balance chosen, then paid with the SMS code sent to the account's phone (13800000001). */
    private void payFromTheBalanceWithTheSmsCode(android.app.Activity cashier) throws Exception {
        AppStart.tap(cashier.findViewById(R.id.rly_btn_balance));
        AppStart.tap(cashier.findViewById(R.id.tv_btn_pay));
        android.app.Activity phone = next(cashier);
        AppStart.tap(phone.findViewById(R.id.tv_code));
        TaskJobsTest.waitFor(() -> "验证码发送成功".equals(FeedbackTest.toastText()));
        ((android.widget.EditText) phone.findViewById(R.id.cet_code)).setText(server.lastCode("13800000001"));
        AppStart.tap(phone.findViewById(R.id.tv_submit));
        TaskJobsTest.waitFor(phone::isFinishing);
    }

    /**
     * The newer cashier (opened as PaymentActivity.newActivity does for a task's order): a channel must be chosen; the
     * balance, which covers the order, is paid with the SMS code; then the result's buttons show.
     */
    @Test
    public void newerCashierPaysFromTheBalanceWithTheSmsCode() throws Exception {
        topUp("100");
        String orderId = vipOrder();
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_phone("13800000001");
        PaymentActivity a = open(PaymentActivity.class, new android.content.Intent().putExtra(PaymentActivity.ORDER_ID, orderId)
                .putExtra(PaymentActivity.TASK_ID, "90001").putExtra(PaymentActivity.FROM, 1));
        waitShown(a, "可用余额：¥");
        assertTrue(shown(a), !shown(a).contains("余额不足") && !a.findViewById(R.id.tvHome).isShown());
        AppStart.tap(a.findViewById(R.id.tv_btn_pay));
        assertEquals("请选择支付方式", FeedbackTest.toastText());
        AppStart.tap(a.findViewById(R.id.rly_btn_balance));
        AppStart.tap(a.findViewById(R.id.tv_btn_pay));
        android.app.Activity phone = next(a);
        assertTrue(phone instanceof PayPhoneActivity);
        AppStart.tap(phone.findViewById(R.id.tv_submit));
        assertEquals("请输入验证码", FeedbackTest.toastText());
        AppStart.tap(phone.findViewById(R.id.tv_code));
        TaskJobsTest.waitFor(() -> "验证码发送成功".equals(FeedbackTest.toastText()));
        java.math.BigDecimal before = balanceOf();
        ((android.widget.EditText) phone.findViewById(R.id.cet_code)).setText(server.lastCode("13800000001"));
        AppStart.tap(phone.findViewById(R.id.tv_submit));
        TaskJobsTest.waitFor(phone::isFinishing);
        assertEquals("支付成功", FeedbackTest.toastText());
        assertEquals(before.subtract(new java.math.BigDecimal("98.00")), balanceOf());
        TaskJobsTest.waitFor(() -> a.findViewById(R.id.tvHome).isShown());
        assertTrue(a.findViewById(R.id.tvCheckTask).isShown() && !a.findViewById(R.id.tv_btn_pay).isShown());
        AppStart.tap(a.findViewById(R.id.tvHome));
        assertTrue(next(a) instanceof HomeActivity);
    }

    /** A tool order placed as ToolManagerBuyActivity places it (tools[creat_payitem_order]); its order id. */
    private String toolOrder() throws Exception {
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        return post("m.php?do=tools", "view=creat_payitem_order&payitem_type=workhide&item_standard=month&num=1&access_token=" + token)
                .getJSONObject("data").getString("order_id");
    }

    /** Value-added service orders: the user's tool orders come back from the server and are listed; an unpaid one is paid from its row. */
    @Test
    public void valueAddedServiceOrdersAreListed() throws Exception {
        ZyfwActivity a = open(ZyfwActivity.class, new android.content.Intent());
        String orderId = toolOrder();
        a.finish();
        ZyfwActivity b = (ZyfwActivity) AppStart.start(new android.content.Intent(a, ZyfwActivity.class));
        androidx.recyclerview.widget.RecyclerView rows = b.findViewById(R.id.recyclerview);
        waitShown(b, "订单号：" + orderId);
        // the order is unpaid (待支付): its row opens the cashier with it
        android.view.View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TaskJobsTest.viewWithText(rows.getChildAt(i), "订单号：" + orderId) != null) row = rows.getChildAt(i);
        }
        assertNotNull(TaskJobsTest.viewWithText(row, "待支付"));
        AppStart.tap(row);
        waitStarted(b);
        android.app.Activity cashier = next(b);
        assertTrue(cashier.getClass().getName(), cashier instanceof PaymentActivity);
        String money = server.state().records(DEMO, "order").stream().filter(o -> orderId.equals(o.get("order_id").getAsString()))
                .findFirst().get().get("money").getAsString();
        waitShown(cashier, money);
    }

    /** Value-added service orders over two pages: once one is paid, the list is loaded again from its first page, each order once. */
    @Test
    public void payingAServiceOrderReloadsTheListFromItsFirstPage() throws Exception {
        topUp("100");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_phone("13800000001");
        ZyfwActivity a = open(ZyfwActivity.class, new android.content.Intent());
        for (int i = 0; i < 21; i++) toolOrder(); // more than a page of 20
        a.finish();
        ZyfwActivity b = (ZyfwActivity) AppStart.start(new android.content.Intent(a, ZyfwActivity.class));
        androidx.recyclerview.widget.RecyclerView rows = b.findViewById(R.id.recyclerview);
        java.util.List<com.milanix.networklib.bean.ZzfwListBean.ListDTO> listed =
                ((com.norreza.weike.android.adapter.ZzfwListAdapter) rows.getAdapter()).getData();
        // the screen settles first: its three filters take their first entries, each loading the first page again
        TaskJobsTest.waitFor(() -> "0".equals(org.robolectric.util.ReflectionHelpers.getField(b, "timeType")) && listed.size() == 20);
        AppStart.settle();
        rows.scrollToPosition(listed.size() - 1); // swiped to its end
        AppStart.idle(100);
        pullUp(rows);
        TaskJobsTest.waitFor(() -> listed.size() > 20);
        assertTrue(listed.size() + "", listed.size() > 20);
        android.view.View row = rows.getChildAt(0);
        String paid = listed.get(rows.getChildAdapterPosition(row)).getOrderId();
        AppStart.tap(row);
        waitStarted(b);
        android.app.Activity cashier = next(b);
        waitShown(cashier, "可用余额：¥");
        payFromTheBalanceWithTheSmsCode(cashier);
        TaskJobsTest.waitFor(() -> listed.size() == 20 && listed.stream().anyMatch(o -> paid.equals(o.getOrderId()) && "已付款".equals(o.getStatusCn())));
        assertEquals(20, listed.stream().map(o -> o.getOrderId()).distinct().count());
        assertEquals(20, listed.size());
    }

    /** A finger drawn up the screen from the view's bottom, as a user pulls a list at its end to load more. */
    private static void pullUp(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        android.view.View screen = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() - 10;
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 40; dy <= 1000; dy += 60) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dy, android.view.MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - 1000, 0));
    }

    /** The hide service: its prices load and it is bought with the balance after the pay password is checked. */
    @Test
    public void hideServiceBoughtWithTheBalance() throws Exception {
        topUp("50");
        // demo sets a pay password and is no VIP (a VIP gets the service without buying)
        server.state().accounts.get(DEMO).vip = "1";
        home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        logIn();
        payPasswordSet();
        BuyHideServiceActivity a = (BuyHideServiceActivity) AppStart.start(new android.content.Intent(home, BuyHideServiceActivity.class));
        TaskJobsTest.waitFor(() -> server.state().accounts.get(DEMO) != null && shown(a).contains("5"));
        java.math.BigDecimal before = balanceOf();
        AppStart.tap(a.findViewById(R.id.hideservice_postBtn));
        AppStart.idle(0);
        android.app.Dialog password = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.norreza.epwk_lib.widget.EpPasswordInputDialog).reduce((x, y) -> y).get();
        ((android.widget.EditText) password.findViewById(R.id.et_input_psd)).setText("135790");
        TaskJobsTest.waitFor(a::isFinishing);
        assertEquals("购买成功", FeedbackTest.toastText());
        // one use at 5.00
        assertEquals(before.subtract(new java.math.BigDecimal("5.00")), balanceOf());
    }

    /** The hide service with Alipay picked in its pay-mode popup: buying opens the outside pay page, the balance untouched. */
    @Test
    public void hideServiceBoughtThroughAlipay() throws Exception {
        server.state().accounts.get(DEMO).vip = "1";
        BuyHideServiceActivity a = open(BuyHideServiceActivity.class, new android.content.Intent());
        TaskJobsTest.waitFor(() -> shown(a).contains("5"));
        java.math.BigDecimal before = balanceOf();
        AppStart.tap(a.findViewById(R.id.hideservice_payChangeBtn));
        AppStart.idle(0);
        android.widget.PopupWindow modes = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.tap(modes.getContentView().findViewById(R.id.paychangepopup_alipayBtn));
        AppStart.tap(a.findViewById(R.id.hideservice_postBtn));
        waitStarted(a);
        assertEquals(PayActivity.class.getName(), org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, balanceOf());
    }

    /** The hide service with a pay password set and a balance of just one use's price: the balance is the pay mode offered. */
    @Test
    public void hideServiceOffersABalanceOfJustThePrice() throws Exception {
        server.state().accounts.get(DEMO).vip = "1";
        com.google.gson.JsonElement secCode = server.state().accounts.get(DEMO).profile.get("sec_code");
        java.math.BigDecimal balance = server.state().accounts.get(DEMO).balance;
        server.state().accounts.get(DEMO).profile.addProperty("sec_code", "135790");
        server.state().accounts.get(DEMO).balance = new java.math.BigDecimal("5.00");
        try {
            BuyHideServiceActivity a = open(BuyHideServiceActivity.class, new android.content.Intent());
            TaskJobsTest.waitFor(() -> shown(a).contains("5.00 元"));
            assertEquals("余额支付", ((android.widget.TextView) a.findViewById(R.id.hideservice_payModeTV)).getText().toString());
        } finally {
            server.state().accounts.get(DEMO).profile.remove("sec_code");
            if (secCode != null) server.state().accounts.get(DEMO).profile.add("sec_code", secCode);
            server.state().accounts.get(DEMO).balance = balance;
        }
    }

    /** The hide service's count cleared by the user, then minus and plus tapped: plus counts on from 1, at one use's price. */
    @Test
    public void hideServiceCountClearedThenMinusAndPlus() throws Exception {
        server.state().accounts.get(DEMO).vip = "1";
        BuyHideServiceActivity a = open(BuyHideServiceActivity.class, new android.content.Intent());
        TaskJobsTest.waitFor(() -> shown(a).contains("5"));
        android.widget.EditText count = a.findViewById(R.id.hideservice_edit1);
        count.setText("");
        AppStart.tap(a.findViewById(R.id.hideservice_subtractBtn1));
        AppStart.tap(a.findViewById(R.id.hideservice_addBtn1));
        assertEquals("1", count.getText().toString());
        String price = ((android.widget.TextView) a.findViewById(R.id.hideservice_money)).getText().toString();
        assertTrue(price, price.startsWith("¥5.00"));
    }

    /** The promotion page's buttons: the invitation records (public[promote]) and the poster with the user's invitation QR code. */
    @Test
    public void invitationRecordsAndPoster() throws Exception {
        PromotActivity a = open(PromotActivity.class, new android.content.Intent());
        pageCalls(a.findViewById(R.id.invite_q_webview), "gotoInviteRecord");
        android.app.Activity records = next(a);
        assertTrue(records instanceof MyPromoActivity);
        android.view.View none = records.findViewById(R.id.noData_layout);
        TaskJobsTest.waitFor(none::isShown);
        assertTrue(none.isShown());

        pageCalls(a.findViewById(R.id.invite_q_webview), "gotoInvite");
        android.app.Activity poster = next(a);
        assertTrue(poster instanceof InvitationPosterActivity);
        TaskJobsTest.waitFor(() -> {
            android.widget.ImageView qr = poster.findViewById(R.id.iv_qr_code);
            return qr != null && qr.getDrawable() != null;
        });
        assertNotNull(((android.widget.ImageView) poster.findViewById(R.id.iv_qr_code)).getDrawable());
    }

    /** Service promotion: the page's share button needs the page's share data, then the share waits for WeChat (absent here). */
    @Test
    public void servicePromotionShare() throws Exception {
        home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        logIn();
        waitShown(home, "服务推广");
        AppStart.tap(home.findViewById(R.id.cl_jc_4));
        FwtgActivity a = (FwtgActivity) next(home);
        android.webkit.WebView web = a.findViewById(R.id.webview);
        pageCalls(web, "shareWX", "");
        assertEquals("分享数据异常，请稍候再试", FeedbackTest.toastText());
        pageCalls(web, "shareWX", new JSONObject().put("title", "服务推广").put("desc", "邀请好友").put("link", server.baseUrl()).put("icon", "").toString());
        TaskJobsTest.waitFor(() -> "请安装微信客户端".equals(FeedbackTest.toastText()));
        assertEquals("请安装微信客户端", FeedbackTest.toastText());
    }

    /**
     * The supervised bank cards (BankListActivity opened as the screens nothing starts are): the add button's form
     * refuses a wrong card number; a card with its bank from the server's list and its region from the picker is
     * submitted past the account-opening notice, listed with the bank's and region's names, and deleted. A card added
     * again goes on to its verify screen, which refuses a wrong code and takes the one sent to the card's phone; the
     * card is then listed as verified and opens its details.
     */
    @Test
    public void bankCardAddedDeletedThenVerifiedAndOpened() throws Exception {
        home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        logIn();
        AppStart.cityDb();
        BankListActivity a = (BankListActivity) AppStart.start(new android.content.Intent(RuntimeEnvironment.getApplication(), BankListActivity.class));
        BankRZSubmitActivity form = submitCard(a, "62220202");
        TaskJobsTest.waitFor(() -> false);
        assertTrue(!form.isFinishing() && server.state().records(DEMO, "bank").isEmpty());

        ((android.widget.EditText) form.findViewById(R.id.et_yhkh)).setText("6222020202020202777");
        AppStart.tap(form.findViewById(R.id.tv_submit));
        TaskJobsTest.waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_comfirm) != null);
        AppStart.tap(dialog().findViewById(R.id.tv_comfirm));
        TaskJobsTest.waitFor(form::isFinishing);
        String region = ((android.widget.TextView) form.findViewById(R.id.tv_bank_address)).getText().toString();
        waitShown(a, "6222020202020202777");
        assertTrue(shown(a), shown(a).contains("建设银行\n") && shown(a).contains(region + "\n"));
        androidx.recyclerview.widget.RecyclerView cards = a.findViewById(R.id.recyclerview);
        android.view.View row = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i).findViewById(R.id.tv_delete) != null) row = cards.getChildAt(i);
        }
        AppStart.tap(row.findViewById(R.id.tv_delete));
        AppStart.tap(dialog().findViewById(R.id.tv_comfirm));
        TaskJobsTest.waitFor(() -> "删除成功".equals(FeedbackTest.toastText()));
        assertEquals("删除成功", FeedbackTest.toastText());
        assertTrue(!shown(a).contains("6222020202020202777"));

        try {
            BankRZSubmitActivity again = submitCard(a, "6222020202020202888");
            TaskJobsTest.waitFor(again::isFinishing);
            BankRZActivity verify = (BankRZActivity) next(again);
            AppStart.tap(verify.findViewById(R.id.tv_code));
            TaskJobsTest.waitFor(() -> "验证码发送成功".equals(FeedbackTest.toastText()));
            android.widget.EditText code = verify.findViewById(R.id.cet_code);
            code.setText("000000".equals(server.lastCode("13800000001")) ? "111111" : "000000");
            AppStart.tap(verify.findViewById(R.id.tv_submit));
            TaskJobsTest.waitFor(() -> "验证码错误".equals(FeedbackTest.toastText()));
            assertTrue(!verify.isFinishing() && "验证码错误".equals(FeedbackTest.toastText()));
            code.setText(server.lastCode("13800000001"));
            AppStart.tap(verify.findViewById(R.id.tv_submit));
            TaskJobsTest.waitFor(verify::isFinishing);
            waitShown(a, "已认证");
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (cards.getChildAt(i).findViewById(R.id.tv_delete) != null) row = cards.getChildAt(i);
            }
            AppStart.tap(row);
            TaskJobsTest.waitFor(() -> BankInfoActivity.class.getName().equals(
                    org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
            android.app.Activity info = next(a);
            assertTrue(info.getClass().getName(), info instanceof BankInfoActivity);
            assertTrue(shown(info), shown(info).contains("建设银行\n") && shown(info).contains("文三路支行\n"));
        } finally {
            server.state().records(DEMO, "bank").clear();
        }
    }

    /** The add button's form filled with this card number (the bank and region picked) and submitted past the notice. */
    private static BankRZSubmitActivity submitCard(BankListActivity a, String number) throws Exception {
        AppStart.tap(a.findViewById(R.id.cl_add_bank));
        BankRZSubmitActivity form = (BankRZSubmitActivity) next(a);
        TaskJobsTest.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(form, "pwOptions") != null);
        ((android.widget.EditText) form.findViewById(R.id.et_name)).setText("演示");
        ((android.widget.EditText) form.findViewById(R.id.et_yhkh)).setText(number);
        AppStart.tap(form.findViewById(R.id.tv_bank_type));
        TaskJobsTest.waitFor(() -> dialog() != null && dialog().findViewById(R.id.dialog_list) != null);
        android.widget.ListView banks = dialog().findViewById(R.id.dialog_list);
        assertEquals("建设银行", banks.getAdapter().getItem(3));
        TaskJobsTest.waitFor(() -> row(banks, 3) != null);
        banks.performItemClick(row(banks, 3), 3, 3);
        AppStart.tap(form.findViewById(R.id.cl_address));
        AppStart.idle(0);
        android.widget.PopupWindow picker = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.tap(TaskJobsTest.viewWithText(picker.getContentView(), "确定"));
        ((android.widget.EditText) form.findViewById(R.id.et_khhmc)).setText("文三路支行");
        ((android.widget.EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        AppStart.tap(form.findViewById(R.id.tv_submit));
        TaskJobsTest.waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_comfirm) != null);
        AppStart.tap(dialog().findViewById(R.id.tv_comfirm));
        return form;
    }

    /** My tools: a tool paid with the balance (tools[creat_payitem_order], order[pay]) is listed with what is left of it. */
    @Test
    public void myToolsListBoughtTools() throws Exception {
        home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        logIn();
        topUp("100");
        payPasswordSet();
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        String order = toolOrder();
        assertEquals(1, post("m.php?do=order", "view=pay&order_id_str=" + order + "&order_pay_type=1&card_type=&sec_code=135790&access_token=" + token).getInt("status"));
        MyToolActivity a = (MyToolActivity) AppStart.start(new android.content.Intent(RuntimeEnvironment.getApplication(), MyToolActivity.class));
        waitShown(a, "稿件隐藏");
        assertTrue(shown(a), shown(a).contains("剩余"));

        // the tools screen's records button: the bought tool's card is among the purchase records
        ToolManagerActivity tools = (ToolManagerActivity) AppStart.start(new android.content.Intent(a, ToolManagerActivity.class));
        AppStart.tap(tools.findViewById(R.id.nav_right2));
        android.app.Activity records = next(tools);
        assertTrue(records instanceof ToolUsedRecordActivity);
        waitShown(records, "卡号：" + order);
        assertTrue(records.findViewById(R.id.container).getHeight() > 0);

        // a hidden work handed in (the form TaskDeliveryActivity sends) uses the tool: its use tab lists the task
        post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90001&work_desc=ok&hide_work=1&access_token=" + token);
        AppStart.tap(TaskJobsTest.viewWithText(records.getWindow().getDecorView(), "使用记录"));
        waitShown(records, "茶叶品牌LOGO设计");
    }

    /** My tools turned with the screen: the restored lists keep their kinds and show the tool again. */
    @Test
    public void myToolsKeepTheirListsWhenTurned() throws Exception {
        server.state().accounts.get(DEMO).points = 1000;
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        assertEquals(1, post("m.php?do=credit", "view=exchage&type=2&access_token=" + token).getInt("status"));
        MyToolActivity a = open(MyToolActivity.class, new android.content.Intent());
        waitShown(a, "稿件隐藏");
        android.app.Activity turned = ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(a), "controller")).recreate().get();
        waitShown(turned, "稿件隐藏");
    }

    /** VIP bought at the cashier with the balance and the pay password; a wrong password shows the code's own dialog. */
    @Test
    public void buyVipWithTheBalance() throws Exception {
        topUp("200");
        VipBuyActivity vip = (VipBuyActivity) fromMyTab(R.id.user_center_vip_buy);
        payPasswordSet();
        android.widget.TextView pay = vip.findViewById(R.id.btn_pay);
        TaskJobsTest.waitFor(() -> pay.getText().length() > 0);
        assertEquals("立即支付    ¥998.00", pay.getText().toString());
        assertTrue(((android.widget.CheckBox) vip.findViewById(R.id.cb_protocol)).isChecked() && pay.isEnabled());
        // the one-month plan, the first in the list
        androidx.recyclerview.widget.RecyclerView plans = vip.findViewById(R.id.rv_vip_types);
        AppStart.tap(plans.getChildAt(0).findViewById(R.id.item_layout));
        TaskJobsTest.waitFor(() -> pay.getText().toString().endsWith("¥98.00"));
        assertEquals("立即支付    ¥98.00", pay.getText().toString());
        AppStart.tap(vip.findViewById(R.id.layout_plan1));
        assertTrue(((android.widget.CheckBox) vip.findViewById(R.id.cb_plan1)).isChecked());
        java.math.BigDecimal before = balanceOf();
        AppStart.tap(vip.findViewById(R.id.btn_pay));
        TaskJobsTest.waitFor(() -> org.robolectric.Shadows.shadowOf(vip).peekNextStartedActivity() != null);
        android.app.Activity cashier = next(vip);
        waitShown(cashier, "98.00");

        AppStart.tap(cashier.findViewById(R.id.pay_view));
        android.app.Dialog chose = dialog();
        AppStart.tap(chose.findViewById(R.id.rly_btn_balance));
        AppStart.tap(chose.findViewById(R.id.tv_btn_pay));
        ((android.widget.EditText) dialog().findViewById(R.id.et_input_psd)).setText("654321");
        TaskJobsTest.waitFor(() -> dialog().findViewById(R.id.dialog_title) != null);
        assertEquals("支付密码错误", ((android.widget.TextView) dialog().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(before, balanceOf());

        AppStart.tap(dialog().findViewById(R.id.dialog_ok));
        ((android.widget.EditText) dialog().findViewById(R.id.et_input_psd)).setText("135790");
        TaskJobsTest.waitFor(() -> cashier.isFinishing());
        assertEquals("支付成功", FeedbackTest.toastText());
        assertEquals(before.subtract(new java.math.BigDecimal("98.00")), balanceOf());
        assertEquals("1", server.state().accounts.get(DEMO).profile.get("isvip").getAsString());
    }

    /** At the cashier an outside channel's launcher starts, and the order stays unpaid. */
    @Test
    public void alipayAtTheCashierLeavesTheOrderUnpaid() throws Exception {
        String orderId = vipOrder();
        android.app.Activity cashier = open(com.norreza.weike.android.payrelated.PayOrderDetailActivity.class,
                new android.content.Intent().putExtra("order_id", orderId));
        payPasswordSet();
        waitShown(cashier, "98.00");
        AppStart.tap(cashier.findViewById(R.id.pay_view));
        android.app.Dialog chose = dialog();
        AppStart.tap(chose.findViewById(R.id.rly_btn_alipay));
        AppStart.tap(chose.findViewById(R.id.tv_btn_pay));
        TaskJobsTest.waitFor(() -> org.robolectric.Shadows.shadowOf(cashier).peekNextStartedActivity() != null);
        android.content.Intent launched = org.robolectric.Shadows.shadowOf(cashier).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), launched.getComponent().getClassName());

        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        JSONObject check = post("m.php?do=order", "view=charge_id_check&charge_id=" + orderId + "&access_token=" + token);
        assertEquals("支付未完成", check.getString("msg"));

        // UnionPay by debit card once the platform has verified the real name: the pay page shows the channel's page
        com.google.gson.JsonObject verified = new com.google.gson.JsonObject();
        verified.addProperty("auth_status", "1");
        verified.addProperty("realname", "张三");
        server.state().accounts.get(DEMO).profile.add("realauth", verified);
        AppStart.tap(cashier.findViewById(R.id.pay_view));
        AppStart.tap(dialog().findViewById(R.id.rly_btn_un_pay));
        AppStart.tap(dialog().findViewById(R.id.ll_xinyong));
        AppStart.tap(dialog().findViewById(R.id.tv_btn_pay));
        TaskJobsTest.waitFor(() -> org.robolectric.Shadows.shadowOf(cashier).peekNextStartedActivity() != null);
        android.app.Activity payPage = next(cashier);
        assertEquals("订单支付", ((android.widget.TextView) payPage.findViewById(R.id.nav_title)).getText().toString());
        String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) payPage.findViewById(R.id.wv_pay)).getLastLoadData().data;
        assertTrue(page, page.contains("待支付 ¥98.00"));
        server.state().accounts.get(DEMO).profile.remove("realauth");
    }

    @Test
    public void balancePaymentAtTheNewerCashierNeedsTheSmsCode() throws Exception {
        String orderId = vipOrder();
        MyRepository repo = new MyRepository();
        java.math.BigDecimal before = balance(repo);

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

        // the one-month plan costs 98.00
        assertEquals(before.subtract(new java.math.BigDecimal("98.00")), balance(repo));
    }

    private static java.math.BigDecimal balance(MyRepository repo) throws InterruptedException {
        AtomicReference<Object> summary = new AtomicReference<>();
        repo.summary(ok -> {
            summary.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            summary.set(e);
            return Unit.INSTANCE;
        });
        Object s = await(summary);
        assertTrue("summary: " + s, s instanceof BaseBean);
        return new java.math.BigDecimal(((com.milanix.networklib.bean.SummaryBean) ((BaseBean<?>) s).getData()).getBalance());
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

    @Test
    public void integrityGuardIsBoughtAtTheCashierAndThenShown() throws Exception {
        com.norreza.weike.android.repository.TaskRepository tasks = new com.norreza.weike.android.repository.TaskRepository();
        AtomicReference<Object> config = new AtomicReference<>();
        tasks.integrityConfig(ok -> {
            config.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            config.set(e);
            return Unit.INSTANCE;
        });
        Object c = await(config);
        assertTrue("config: " + c, c instanceof BaseBean);
        com.milanix.networklib.bean.Cxws.cxwsItem level =
                ((com.milanix.networklib.bean.Cxws) ((BaseBean<?>) c).getData()).getIntegrityLevel().getOriginal().get(0);

        AtomicReference<Object> order = new AtomicReference<>();
        tasks.buyIntegrity("1", "0", "0", String.valueOf(level.getLevelId()), ok -> {
            order.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            order.set(e);
            return Unit.INSTANCE;
        });
        Object o = await(order);
        assertTrue("order: " + o, o instanceof BaseBean);
        String orderId = ((com.milanix.networklib.bean.OrderBean) ((BaseBean<?>) o).getData()).getOrder_id();

        topUp("500");
        post("?do=/epwk/v1/sms/vcode", "mobile=13800000001&auth_type=balance_pay");
        AtomicReference<Object> paid = new AtomicReference<>();
        new MyRepository().createBalancePay(server.lastCode("13800000001"), orderId, "13800000001", ok -> {
            paid.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            paid.set(e);
            return Unit.INSTANCE;
        });
        assertTrue(await(paid) instanceof BaseBean);

        AtomicReference<Object> mine = new AtomicReference<>();
        tasks.userIntegrityRender(ok -> {
            mine.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            mine.set(e);
            return Unit.INSTANCE;
        });
        Object m = await(mine);
        assertTrue("guard: " + m, m instanceof BaseBean);
        com.milanix.networklib.bean.CxwsInfo info = (com.milanix.networklib.bean.CxwsInfo) ((BaseBean<?>) m).getData();
        assertEquals(String.valueOf(level.getPrice()), info.getIntegrityCash());
        assertEquals(level.getLevelName(), info.getIntegrityUser().getOriginal().getLevelName());
    }

    @Test
    public void withdrawalNeedsTheSmsCodeAndLeavesTheBalance() throws Exception {
        MyRepository repo = new MyRepository();
        topUp("100");
        java.math.BigDecimal before = balance(repo);

        AtomicReference<Object> refused = new AtomicReference<>();
        repo.withdraw("50", "1", "123456", "13800000001", ok -> {
            refused.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            refused.set(e);
            return Unit.INSTANCE;
        });
        Object r = await(refused);
        assertTrue(r instanceof ApiException);
        assertEquals("请先获取验证码", ((ApiException) r).getDisplayMessage());

        // the code TxBindPhoneActivity asks for (CommonRepository.getVerifyCode("withdraw_mobile", ...))
        post("?do=/epwk/v1/sms/vcode", "mobile=13800000001&auth_type=withdraw_mobile");
        AtomicReference<Object> done = new AtomicReference<>();
        repo.withdraw("50", "1", server.lastCode("13800000001"), "13800000001", ok -> {
            done.set(ok);
            return Unit.INSTANCE;
        }, e -> {
            done.set(e);
            return Unit.INSTANCE;
        });
        Object d = await(done);
        assertTrue("withdraw: " + d, d instanceof BaseBean);
        assertEquals(java.util.Collections.singletonList("50.00"),
                ((com.milanix.networklib.bean.TiXianBean) ((BaseBean<?>) d).getData()).getMoneys());
        assertEquals(before.subtract(new java.math.BigDecimal("50")), balance(repo));
    }

    /**
     * A recharge placed as DepositAcitvity does (order[user_charge]) and started at the cashier through Alipay
     * (order[pay]); the test itself then reports the charge paid, as only a test may.
     */
    /**
     * Withdrawing without a verified bank card opens the card form (the "my" tab's 我的财务). The empty
     * form gets its message; the filled one (bank from its list, area from the picker, which reads the city database)
     * is kept at the server, and the form opened again the same way shows the card under review. Confirmed with the
     * amount paid to it, the card reopens as confirmed and the withdraw form offers it.
     */
    @Test
    public void bindABankCard() throws Exception {
        com.google.gson.JsonObject profile = realNamedPerson();
        try {
            MyFinanceActivity finance = (MyFinanceActivity) fromMyTab(R.id.user_center_general_tool);
            payPasswordSet();
            AppStart.cityDb();
            BankAuthenticationActivity form = bankForm(finance);
            assertTrue(!form.findViewById(R.id.edit_bank_amount).isShown()); // no amount on a new card's form
            AppStart.tap(form.findViewById(R.id.nav_right2));
            assertEquals(form.getString(R.string.please_input_card_num), FeedbackTest.toastText());

            ((android.widget.EditText) form.findViewById(R.id.edit_card_num)).setText("6222021234567890345");
            AppStart.tap(form.findViewById(R.id.bank_name_layout));
            android.widget.ListView banks = dialog().findViewById(R.id.lv_city);
            String bank = (String) banks.getAdapter().getItem(3);
            TaskJobsTest.waitFor(() -> row(banks, 3) != null);
            banks.performItemClick(row(banks, 3), 3, 3);
            String area = pickArea(form);
            ((android.widget.EditText) form.findViewById(R.id.edit_branch_bank)).setText("文三路支行");
            AppStart.tap(form.findViewById(R.id.nav_right2));
            TaskJobsTest.waitFor(form::isFinishing);
            assertEquals("提交成功，已向尾号0345的银行卡打款，请查收", FeedbackTest.toastText());
            com.google.gson.JsonObject card = profile.getAsJsonObject("realbank");
            assertEquals("6222021234567890345", card.get("card_num").getAsString());
            assertEquals(bank, card.get("bank_name").getAsString());
            assertEquals("4", card.get("bank_name_sort").getAsString());
            assertEquals("张三", card.get("realname").getAsString());
            assertTrue(area, area.startsWith(card.get("area_pname").getAsString() + "-" + card.get("area_cname").getAsString()));

            BankAuthenticationActivity again = bankForm(finance);
            waitShown(again, "文三路支行");
            assertTrue(shown(again), shown(again).contains(bank + "\n") && shown(again).contains(area + "\n"));
            assertEquals("6222************345", ((android.widget.EditText) again.findViewById(R.id.edit_card_num)).getText().toString().replace(" ", ""));
            assertEquals("认证审核中", ((android.widget.TextView) again.findViewById(R.id.status_text)).getText().toString());

            // the amount the platform paid to the card: a wrong one is refused, the paid one verifies the card, which
            // user[info] then hands to the withdraw form
            android.widget.EditText paid = again.findViewById(R.id.edit_bank_amount);
            paid.setText("9.99");
            AppStart.tap(again.findViewById(R.id.nav_right2));
            TaskJobsTest.waitFor(() -> "打款金额不正确".equals(FeedbackTest.toastText()));
            assertEquals("", paid.getText().toString());
            paid.setText(card.get("paid_amount").getAsString());
            AppStart.tap(again.findViewById(R.id.nav_right2));
            TaskJobsTest.waitFor(again::isFinishing);
            assertEquals("认证成功", FeedbackTest.toastText());
            myTab();
            com.norreza.weike.android.account.SignIn.backToFront(home);
            TaskJobsTest.waitFor(() -> SharedManager.getInstance(finance).getBankListJson().contains("6222021234567890345"));
            // the card reopens as confirmed: the "my" tab's 账号管理, its bank card row
            android.app.Activity account = fromMyTab(R.id.user_center_handle_pwd);
            AppStart.tap(account.findViewById(R.id.uc_manage_bank_line_rl));
            waitStarted(account);
            android.app.Activity confirmed = next(account);
            assertTrue(confirmed.getClass().getName(), confirmed instanceof BankAuthenticationActivity);
            assertEquals(confirmed.getString(R.string.auth_notice_tree), ((android.widget.TextView) confirmed.findViewById(R.id.status_text)).getText().toString());
            // and withdrawing offers it: 我的财务's withdraw button, the pay password, the withdraw form
            AppStart.tap(finance.findViewById(R.id.btn_withdraw));
            waitStarted(finance);
            android.app.Activity safe = next(finance);
            assertTrue(safe.getClass().getName(), safe instanceof WithdrawMoneySafeActivity);
            ((android.widget.EditText) safe.findViewById(R.id.et_safe_password)).setText("135790");
            AppStart.tap(safe.findViewById(R.id.btn_next));
            waitStarted(safe);
            android.app.Activity withdraw = next(safe);
            assertTrue(withdraw instanceof WithdrawMoneyActivity);
            android.widget.TextView offered = withdraw.findViewById(R.id.bankno);
            TaskJobsTest.waitFor(() -> offered.getText().length() > 0);
            assertEquals(bank + " 6222021234567890345", offered.getText().toString());
        } finally {
            for (String k : new String[]{"auth_realname", "identity", "realname", "realbank"}) profile.remove(k);
        }
    }

    /** The card form: a listed bank picked, then 其他银行 and a bank typed by hand; the card goes to the server sorted as "other". */
    @Test
    public void otherBankAfterAListedOne() throws Exception {
        com.google.gson.JsonObject profile = realNamedPerson();
        try {
            MyFinanceActivity finance = (MyFinanceActivity) fromMyTab(R.id.user_center_general_tool);
            payPasswordSet();
            AppStart.cityDb();
            BankAuthenticationActivity form = bankForm(finance);
            ((android.widget.EditText) form.findViewById(R.id.edit_card_num)).setText("6222021234567890345");
            for (int pick : new int[]{3, 6}) { // 中国建设银行, then the list's last row 其他银行
                AppStart.tap(form.findViewById(R.id.bank_name_layout));
                android.widget.ListView banks = dialog().findViewById(R.id.lv_city);
                TaskJobsTest.waitFor(() -> row(banks, pick) != null);
                banks.performItemClick(row(banks, pick), pick, pick);
            }
            ((android.widget.EditText) form.findViewById(R.id.edit_bank_name)).setText("杭州联合银行");
            pickArea(form);
            ((android.widget.EditText) form.findViewById(R.id.edit_branch_bank)).setText("文三路支行");
            AppStart.tap(form.findViewById(R.id.nav_right2));
            TaskJobsTest.waitFor(form::isFinishing);
            com.google.gson.JsonObject card = profile.getAsJsonObject("realbank");
            assertEquals("杭州联合银行", card.get("bank_name").getAsString());
            assertEquals("other", card.get("bank_name_sort").getAsString());
        } finally {
            for (String k : new String[]{"auth_realname", "identity", "realname", "realbank"}) profile.remove(k);
        }
    }

    /** The demo account's profile at the server, its real name verified as a person's (张三), as the card form needs. */
    private com.google.gson.JsonObject realNamedPerson() {
        com.google.gson.JsonObject profile = server.state().accounts.get(DEMO).profile;
        profile.addProperty("auth_realname", "1");
        profile.addProperty("identity", "personal");
        profile.addProperty("realname", "张三");
        return profile;
    }

    /** The card form's area: the picker (it reads the city database) taken as it opens; returns the area shown. */
    private static String pickArea(BankAuthenticationActivity form) throws Exception {
        AppStart.tap(form.findViewById(R.id.city_pick_layout));
        AppStart.idle(0);
        android.widget.PopupWindow picker = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.tap(TaskJobsTest.viewWithText(picker.getContentView(), "确定"));
        return ((android.widget.TextView) form.findViewById(R.id.tv_area)).getText().toString();
    }

    /** The withdraw button of MyFinanceActivity, which opens the bank card form while no card is verified; the form once its lists are loaded. */
    private static BankAuthenticationActivity bankForm(MyFinanceActivity finance) throws Exception {
        AppStart.tap(finance.findViewById(R.id.btn_withdraw));
        waitStarted(finance);
        android.app.Activity form = next(finance);
        assertTrue(form.getClass().getName(), form instanceof BankAuthenticationActivity);
        TaskJobsTest.waitFor(() -> dialog() == null || !dialog().isShowing());
        return (BankAuthenticationActivity) form;
    }

    private void topUp(String amount) throws Exception {
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        String order = post("m.php?do=order", "view=user_charge&charge_cash=" + amount + "&access_token=" + token)
                .getJSONObject("data").getString("order_id");
        String charge = post("m.php?do=order", "view=pay&order_id_str=" + order + "&order_pay_type=2&card_type=&access_token=" + token)
                .getString("msg");
        assertTrue(com.norreza.weike.stubserver.MoneyHandlers.completeOutsidePayment(server.state(), charge));
    }

    /** An order for the one-month VIP plan, placed with the request VipBuyActivity sends (vip[buy_vip]). */
    private String vipOrder() throws Exception {
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        return post("m.php?do=vip", "view=buy_vip&vip_month=1&access_token=" + token)
                .getJSONObject("data").getString("order_id");
    }

    /**
     * The employer pays part of a task's cash (RenWuPayActivity), the worker applies to unfreeze that period
     * and it is unfrozen with the SMS code (WeikeSqJdActivity): the period's cash reaches the worker's balance.
     */
    @Test
    public void partPaymentAppliedForAndUnfrozenToTheBalance() throws Exception {
        RenWuPayActivity pay = open(RenWuPayActivity.class, new android.content.Intent()
                .putExtra("taskId", "90005").putExtra("paytype", 2).putExtra("task_cash", "500"));
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        post("m.php?do=task_info", "view=execute&op=work_hand&task_id=90005&work_desc=ok&access_token=" + token);
        android.widget.EditText amount = pay.findViewById(R.id.et_bqje);
        TaskJobsTest.waitFor(() -> amount.getHint() != null && amount.getHint().toString().contains("500"));
        assertEquals("部分分期最高500元，或全额500元", amount.getHint().toString());
        AppStart.tap(pay.findViewById(R.id.tv_submit));
        assertEquals("请输入支付金额", FeedbackTest.toastText());
        amount.setText("200");
        AppStart.tap(pay.findViewById(R.id.iv_rule));
        AppStart.tap(pay.findViewById(R.id.tv_submit));
        TaskJobsTest.waitFor(pay::isFinishing);
        assertEquals("已支付第1期￥200", FeedbackTest.toastText());
        assertEquals(101, org.robolectric.Shadows.shadowOf(pay).getResultCode());

        WeikeSqJdActivity apply = (WeikeSqJdActivity) AppStart.start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                WeikeSqJdActivity.class).putExtra("taskId", "90005").putExtra("type", 2));
        waitShown(apply, "第1期(￥200)");
        AppStart.tap(apply.findViewById(R.id.tv_submit));
        assertEquals("请选择申请冻款期数", FeedbackTest.toastText());
        AppStart.tap(apply.findViewById(R.id.iv_ck));
        AppStart.tap(apply.findViewById(R.id.tv_submit));
        TaskJobsTest.waitFor(apply::isFinishing);
        assertEquals("已申请解冻1期，等待雇主确认", FeedbackTest.toastText());

        java.math.BigDecimal before = balanceOf();
        WeikeSqJdActivity agree = (WeikeSqJdActivity) AppStart.start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                WeikeSqJdActivity.class).putExtra("taskId", "90005").putExtra("type", 3));
        waitShown(agree, "第1期(￥200)");
        assertTrue(shown(agree), shown(agree).contains("138****0001"));
        AppStart.tap(agree.findViewById(R.id.iv_ck));
        String earlier = server.lastCode("13800000001");
        AppStart.tap(agree.findViewById(R.id.tv_sendCode));
        TaskJobsTest.waitFor(() -> server.lastCode("13800000001") != null && !server.lastCode("13800000001").equals(earlier));
        ((android.widget.EditText) agree.findViewById(R.id.et_code)).setText(server.lastCode("13800000001"));
        AppStart.tap(agree.findViewById(R.id.iv_rule));
        AppStart.tap(agree.findViewById(R.id.tv_submit));
        TaskJobsTest.waitFor(agree::isFinishing);
        assertEquals("解冻成功，￥200已转入服务商余额", FeedbackTest.toastText());
        assertEquals(0, before.add(new java.math.BigDecimal("200")).compareTo(balanceOf()));
        AppStart.settle();
    }

    /** The last period: after a part payment, paying exactly the rest of the task's cash pays it in full. */
    @Test
    public void theRestOfThePartPaidCashIsPaidInFull() throws Exception {
        // a first period of 400 of the task's 1000, as RenWuPayActivity sends it (task/tendEnding)
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        post("?do=/epwk/v1/task/tendEnding", "task_id=90009&reason=400&part_pay_type=part&status=5&work_id=&access_token=" + token);
        RenWuPayActivity pay = open(RenWuPayActivity.class, new android.content.Intent()
                .putExtra("taskId", "90009").putExtra("paytype", 2).putExtra("task_cash", "1000"));
        android.widget.EditText amount = pay.findViewById(R.id.et_bqje);
        TaskJobsTest.waitFor(() -> amount.getHint() != null && amount.getHint().toString().contains("全额600"));
        amount.setText("600");
        AppStart.tap(pay.findViewById(R.id.iv_rule));
        AppStart.tap(pay.findViewById(R.id.tv_submit));
        TaskJobsTest.waitFor(pay::isFinishing);
        assertEquals("赏金已全额支付", FeedbackTest.toastText());
        assertEquals(100, org.robolectric.Shadows.shadowOf(pay).getResultCode());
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

    /** The tool mall: its service groups' tabs; a tool's details, its purchase dialog (the agreement first), paid at the cashier with the balance; "my tools" lists it. */
    @Test
    public void toolMallToolBoughtWithTheBalance() throws Exception {
        topUp("100");
        ToolScActivity mall = open(ToolScActivity.class, new android.content.Intent());
        waitShown(mall, "稿件隐藏");
        // the enterprise service groups' tabs list their services (the one tapped is the one selected); 公司财务's
        // 公司注册 opens and is asked for (an enterprise service is bought through the platform's adviser)
        waitShown(mall, "商标注册");
        AppStart.tap(mall.findViewById(R.id.tv_gscw));
        assertTrue(mall.findViewById(R.id.tv_gscw).isSelected() && !mall.findViewById(R.id.tv_zscq).isSelected());
        TaskJobsTest.tapText(mall, "公司注册");
        android.app.Activity service = next(mall);
        waitShown(service, "立即咨询");
        AppStart.tap(service.findViewById(R.id.tv_btn));
        android.app.Dialog consult = dialog();
        AppStart.tap(consult.findViewById(R.id.ck));
        AppStart.tap(consult.findViewById(R.id.tv_bug));
        TaskJobsTest.waitFor(() -> "提交成功，顾问将尽快与您联系".equals(FeedbackTest.toastText()));
        assertEquals("提交成功，顾问将尽快与您联系", FeedbackTest.toastText());
        AppStart.tap(mall.findViewById(R.id.tv_zscq));
        assertTrue(mall.findViewById(R.id.tv_zscq).isSelected() && !mall.findViewById(R.id.tv_gscw).isSelected());
        androidx.recyclerview.widget.RecyclerView tools = mall.findViewById(R.id.rv_cygj);
        AppStart.tap(tools.getChildAt(0));
        android.app.Activity details = next(mall);
        assertTrue(details instanceof ToolDetailsActivity);
        waitShown(details, "￥5.0/起");

        AppStart.tap(details.findViewById(R.id.tv_btn));
        android.app.Dialog buy = dialog();
        AppStart.tap(buy.findViewById(R.id.tv_bug));
        assertEquals("请先同意《示例平台附加增值服务电子协议》", FeedbackTest.toastText());
        AppStart.tap(buy.findViewById(R.id.ck));
        AppStart.tap(buy.findViewById(R.id.tv_bug));
        waitStarted(details);
        SharedManager.getInstance(details).set_phone("13800000001");
        android.app.Activity cashier = next(details);
        assertTrue(cashier instanceof PaymentActivity);
        waitShown(cashier, "可用余额：¥");

        java.math.BigDecimal before = balanceOf();
        payFromTheBalanceWithTheSmsCode(cashier);
        assertEquals("支付成功", FeedbackTest.toastText());
        assertEquals(before.subtract(new java.math.BigDecimal("5.00")), balanceOf());

        android.app.Activity mine = AppStart.start(new android.content.Intent(RuntimeEnvironment.getApplication(), WdgjActivity.class));
        waitShown(mine, "剩余1次");
        assertTrue(shown(mine), shown(mine).contains("稿件隐藏"));
    }

    /** The list-purchase screen of the bid-count tool: cards and records load, the count sets the order the cashier shows. */
    @Test
    public void bidCountsBoughtFromTheListPurchaseScreen() throws Exception {
        noVip();
        ToolManagerActivity a = open(ToolManagerActivity.class, new android.content.Intent());
        android.widget.ListView list = a.findViewById(R.id.wk_listView);
        TaskJobsTest.waitFor(() -> toolRow(list, "投标次数") != null);
        assertNotNull(toolRow(list, "投标次数"));
        AppStart.tap(toolRow(list, "投标次数").findViewById(R.id.content_area));
        android.app.Activity buy = next(a);
        assertTrue(buy instanceof ToolManagerBuyWithListActivity);
        waitShown(buy, "按次收费 3");

        android.widget.EditText count = buy.findViewById(R.id.toolmanager_detail_edit);
        count.setText("");
        AppStart.tap(buy.findViewById(R.id.open_goodsdetail_maijia));
        assertEquals(buy.getString(R.string.purchase_quantity58), FeedbackTest.toastText());
        count.setText("2");
        AppStart.tap(buy.findViewById(R.id.open_goodsdetail_maijia));
        waitStarted(buy);
        android.app.Activity cashier = next(buy);
        assertTrue(cashier instanceof com.norreza.weike.android.payrelated.PayOrderDetailActivity);
        waitShown(cashier, "6.00");
        assertTrue(shown(cashier), shown(cashier).contains("投标次数"));
    }

    /** The points centre's share task: the share page loads what the server gives to share; without a QQ client the share stops with the code's message and adds no points. */
    @Test
    public void pointsShareTask() throws Exception {
        IntegralManagementActivity a = open(IntegralManagementActivity.class, new android.content.Intent());
        android.widget.ListView list = a.findViewById(R.id.listView);
        TaskJobsTest.waitFor(() -> row(list, 3) != null);
        int points = server.state().accounts.get(DEMO).points;
        // the list's item click (its own touch handling), on the row laid out
        list.performItemClick(row(list, 3), 3, 0);
        android.app.Activity share = next(a);
        assertTrue(share instanceof IntegralShareAppActivity);
        TaskJobsTest.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(share, "shareData") != null);
        com.norreza.weike.android.model.ShareData data = org.robolectric.util.ReflectionHelpers.getField(share, "shareData");
        assertEquals("来平台接单赚钱", data.getTask_title());

        AppStart.tap(share.findViewById(R.id.share_btn));
        AppStart.idle(0);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.tap(popup.getContentView().findViewById(R.id.qq_btn));
        assertEquals("请安装QQ客户端", FeedbackTest.toastText());
        AppStart.idle(200);
        assertEquals(points, server.state().accounts.get(DEMO).points);
    }
    /** The points page's script opens the lottery; a shake plays its animation, then the draw costs points and its result shows. */
    @Test
    public void pointsLotteryByShaking() throws Exception {
        IntegralActivity page = open(IntegralActivity.class, new android.content.Intent());
        android.webkit.WebView web = page.findViewById(R.id.webview);
        // the phone's accelerometer, which the lottery screen listens to while it is in front
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) page.getSystemService(android.content.Context.SENSOR_SERVICE);
        org.robolectric.Shadows.shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("android");
        bridge.getClass().getMethod("enter_rock_wap").invoke(bridge);
        IntegralShakeActivity shake = (IntegralShakeActivity) next(page);
        server.state().accounts.get(DEMO).points = 100;

        org.robolectric.Shadows.shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{12f, 0f, 9.8f}).build());
        TaskJobsTest.waitFor(() -> shake.findViewById(R.id.award).getVisibility() == android.view.View.VISIBLE);
        assertEquals("很遗憾", ((android.widget.TextView) shake.findViewById(R.id.award_title)).getText().toString());
        assertEquals(90, server.state().accounts.get(DEMO).points);
    }
}
