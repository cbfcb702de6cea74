package com.norreza.weike.android.account;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import android.view.View;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.weike.android.AboutActivity;
import com.norreza.weike.android.AccountManageActivity;
import com.norreza.weike.android.BusCardSettingActivity;
import com.norreza.weike.android.BuyHideServiceActivity;
import com.norreza.weike.android.BusinessCardActivity;
import com.norreza.weike.android.CheckEmailActivity;
import com.norreza.weike.android.EmailActivationActivity;
import com.norreza.weike.android.EmailRegisterActivity;
import com.norreza.weike.android.EditUserCerActivity;
import com.norreza.weike.android.FindSafetyCodeActivity;
import com.norreza.weike.android.ModifAreaDetailActivity;
import com.norreza.weike.android.ModifDetailActivity;
import com.norreza.weike.android.ModifInfomationActivity;
import com.norreza.weike.android.ModifyAreaActivity;
import com.norreza.weike.android.LoginActivity;
import com.norreza.weike.android.MessageCheckActivity;
import com.norreza.weike.android.ModifiedNicknameActivity;
import com.norreza.weike.android.RealNameActivity;
import com.norreza.weike.android.RegisterActivity;
import com.norreza.weike.android.SkillLabelActivity;
import com.norreza.weike.android.RegisterSuccessActivity;
import com.norreza.weike.android.PhoneAuthModifyActivity;
import com.norreza.weike.android.PhoneAuthenticationActivity;
import com.norreza.weike.android.AppStart;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RuleActivity;
import com.norreza.weike.stubserver.State;
import com.norreza.weike.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: the screens as their callers start them, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Each test starts signed out, with no code countdown running. */
    @Before
    public void signedOut() {
        SignIn.freshPreferences();
    }

    private static ShadowWebView.LoadDataWithBaseURL waitForPage(WebView webView) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(50);
            AppStart.idle(50);
        }
        return shadowOf(webView).getLastLoadDataWithBaseURL();
    }

    private static RuleActivity openRule(String title, String type) {
        // as RuleActivity.start (login screens' agreement link, register screen) builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
    }

    /** From home's "my" tab to the login screen, SMS code from the server, logged in; the tab shows the user. */
    @Test
    public void loginWithSmsCodeFromMyTab() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        SignIn.withSmsCode(home, "13800000001");
        assertTrue(!SharedManager.getInstance(home).getUser_Access_Token().isEmpty());
        SignIn.backToFront(home);
        SignIn.waitFor(() -> SignIn.texts(home).contains("demo"));
        TextView nick = home.findViewById(R.id.user_center_nick_name);
        assertEquals("demo", nick.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.user_center_login_hint_icon).getVisibility());
    }

    /** Checks: an empty number is refused by the screen, a wrong code by the server, with their messages. */
    @Test
    public void emptyPhoneAndWrongCodeAreRefused() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        AppPhoneLoginActivity login = SignIn.openLogin(home);
        AppStart.tap(login.findViewById(R.id.tv_change_phone));
        AppStart.idle(100); // the phone form is laid out
        AppStart.tap(login.findViewById(R.id.tv_login));
        assertEquals("请输入手机号", SignIn.toast());
        SignIn.type(login, R.id.cet_phone, "13800000001");
        SignIn.smsCode("13800000001", () -> AppStart.tap(login.findViewById(R.id.tv_code)));
        SignIn.type(login, R.id.cet_code, "000000".equals(AppStart.server().lastCode("13800000001")) ? "111111" : "000000");
        AppStart.tap(login.findViewById(R.id.iv_check));
        AppStart.tap(login.findViewById(R.id.tv_login));
        assertEquals("验证码错误", SignIn.waitForToast("验证码错误"));
        assertTrue(SharedManager.getInstance(home).getUser_Access_Token().isEmpty());
        assertTrue(!login.isFinishing());
    }

    /** One-key login: without an operator network it fails and the user goes on with an SMS code. */
    @Test
    public void oneKeyLoginFailsOverToSmsLogin() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        AppPhoneLoginActivity login = SignIn.openLogin(home);
        assertTrue(login.findViewById(R.id.ll_akey_to_login).isShown());
        // the user grants the device-info and storage permissions the screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart.tap(login.findViewById(R.id.tv_akey_login));
        assertEquals("请同意《星桥服务协议》", SignIn.toast());
        AppStart.tap(login.findViewById(R.id.iv_akey_login_check));
        ShadowToast.reset();
        AppStart.tap(login.findViewById(R.id.tv_akey_login));
        assertEquals("未检测到运营商网络，请使用验证码登录", SignIn.waitForToast("未检测到运营商网络，请使用验证码登录"));
        AppStart.tap(login.findViewById(R.id.tv_change_phone));
        assertTrue(login.findViewById(R.id.ll_phone_login).isShown());
        assertEquals("手机验证码登录", ((TextView) login.findViewById(R.id.nav_title)).getText().toString());
    }

    /** Account + password; three wrong passwords bring the captcha, then password + captcha log in. */
    @Test
    public void passwordLoginWithCaptchaAfterFailures() throws Exception {
        AppStart.server().state().addAccount("pw_user", "13700000005", "secret12");
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        AppPhoneLoginActivity phoneLogin = SignIn.openLogin(home);
        AppStart.tap(phoneLogin.findViewById(R.id.tv_change_phone));
        AppStart.idle(100); // the phone form is laid out
        AppStart.tap(phoneLogin.findViewById(R.id.tv_username_login));
        AppLoginActivity login = SignIn.next(phoneLogin);
        AppStart.tap(login.findViewById(R.id.tv_login));
        assertEquals("请输入手机号/用户名/邮箱", SignIn.toast());
        SignIn.type(login, R.id.cet_username, "pw_user");
        SignIn.type(login, R.id.cet_password, "wrong123");
        AppStart.tap(login.findViewById(R.id.iv_check));
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            AppStart.tap(login.findViewById(R.id.tv_login));
            assertEquals("用户名或密码错误", SignIn.waitForToast("用户名或密码错误"));
        }
        SignIn.waitFor(() -> login.findViewById(R.id.ll_code).isShown());
        assertTrue(login.findViewById(R.id.ll_code).isShown());
        SignIn.type(login, R.id.cet_password, "secret12");
        AppStart.tap(login.findViewById(R.id.tv_login));
        assertEquals("请输入图形验证码", SignIn.toast());
        SignIn.type(login, R.id.cet_graphics_code, SignIn.captchaShown(login));
        AppStart.tap(login.findViewById(R.id.tv_login));
        SignIn.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("pw_user", SharedManager.getInstance(home).getUser_Account());
    }

    /** QQ / WeChat / Weibo on a device without them; an account without a phone binds one to log in. */
    @Test
    public void thirdPartyUnavailableAndPhoneBindOnLogin() throws Exception {
        AppStart.server().state().addAccount("bind_user", "", "bind1234");
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        AppPhoneLoginActivity phoneLogin = SignIn.openLogin(home);
        AppStart.tap(phoneLogin.findViewById(R.id.iv_akey_login_check));
        AppStart.tap(phoneLogin.findViewById(R.id.iv_qq));
        assertEquals("请安装QQ客户端", SignIn.toast());
        AppStart.tap(phoneLogin.findViewById(R.id.iv_wechat));
        assertEquals("请安装微信客户端", SignIn.toast());
        AppStart.tap(phoneLogin.findViewById(R.id.iv_weibo));
        String authError = home.getString(R.string.authorize_error);
        assertEquals(authError, SignIn.waitForToast(authError));

        AppStart.tap(phoneLogin.findViewById(R.id.tv_change_phone));
        AppStart.idle(100); // the phone form is laid out
        AppStart.tap(phoneLogin.findViewById(R.id.tv_username_login));
        AppLoginActivity login = SignIn.next(phoneLogin);
        SignIn.type(login, R.id.cet_username, "bind_user");
        SignIn.type(login, R.id.cet_password, "bind1234");
        AppStart.tap(login.findViewById(R.id.iv_check));
        AppStart.tap(login.findViewById(R.id.tv_login));
        AppPhoneBindActivity bind = SignIn.next(login);
        assertEquals("手机绑定", ((TextView) bind.findViewById(R.id.nav_title)).getText().toString());
        AppStart.tap(bind.findViewById(R.id.tv_bind));
        assertEquals("请输入手机号", SignIn.toast());
        SignIn.type(bind, R.id.cet_phone, "13700000006");
        String code = SignIn.smsCode("13700000006", () -> AppStart.tap(bind.findViewById(R.id.tv_code)));
        SignIn.type(bind, R.id.cet_code, code);
        AppStart.tap(bind.findViewById(R.id.tv_bind));
        SignIn.waitFor(bind::isFinishing);
        assertTrue(bind.isFinishing());
        assertEquals("13700000006", AppStart.server().state().findAccount("bind_user").mobile);
        assertEquals("bind_user", SharedManager.getInstance(home).getUser_Account());
        assertTrue(!SharedManager.getInstance(home).getUser_Access_Token().isEmpty());
    }

    /** Forgotten password reset with an SMS code; the form's own checks first. */
    @Test
    public void resetForgottenPassword() throws Exception {
        AppStart.server().state().addAccount("reset_user", "13700000007", "old12345");
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        AppPhoneLoginActivity phoneLogin = SignIn.openLogin(home);
        AppStart.tap(phoneLogin.findViewById(R.id.tv_change_phone));
        AppStart.idle(100); // the phone form is laid out
        AppStart.tap(phoneLogin.findViewById(R.id.tv_username_login));
        AppLoginActivity login = SignIn.next(phoneLogin);
        AppStart.tap(login.findViewById(R.id.tv_forget_password));
        AppForgetPasswordActivity reset = SignIn.next(login);
        AppStart.tap(reset.findViewById(R.id.tv_summit));
        assertEquals("请输入手机号", SignIn.toast());
        SignIn.type(reset, R.id.cet_phone, "13700000007");
        String code = SignIn.smsCode("13700000007", () -> AppStart.tap(reset.findViewById(R.id.tv_code)));
        SignIn.type(reset, R.id.cet_code, code);
        SignIn.type(reset, R.id.cet_password, "new12345");
        SignIn.type(reset, R.id.cet_password_again, "new12346");
        AppStart.tap(reset.findViewById(R.id.tv_summit));
        assertEquals("新密码两次输入不一致，请重新输入", SignIn.toast());
        SignIn.type(reset, R.id.cet_password_again, "new12345");
        AppStart.tap(reset.findViewById(R.id.tv_summit));
        assertEquals("密码修改成功", SignIn.waitForToast("密码修改成功"));
        assertTrue(reset.isFinishing());
        assertEquals("new12345", AppStart.server().state().findAccount("reset_user").password);
    }

    /** Log out from the settings screen; the server ends the session, home shows the login prompt and opens login. */
    @Test
    public void logoutFromSettings() throws Exception {
        StubServer server = AppStart.server();
        server.state().addAccount("out_user", "13700000011", "out12345");
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        SignIn.withSmsCode(home, "13700000011");
        SignIn.backToFront(home);
        assertNotNull(server.state().tokenOf(server.state().findAccount("out_user")));
        SignIn.waitFor(() -> home.findViewById(R.id.user_center_nick_name).isShown());
        assertEquals("out_user", ((TextView) home.findViewById(R.id.user_center_nick_name)).getText().toString());
        AppStart.tap(home.findViewById(R.id.user_center_about_us));
        AboutActivity settings = SignIn.next(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AppStart.tap(settings.findViewById(R.id.tv_loginout));
        SignIn.waitFor(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertNull(server.state().tokenOf(server.state().findAccount("out_user")));
        assertTrue(SharedManager.getInstance(home).getUser_Access_Token().isEmpty());
        shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        AppStart.idle(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_center_login_hint_icon).getVisibility());
        assertTrue(!home.findViewById(R.id.user_center_nick_name).isShown()); // the old name goes with the header
        assertTrue(SignIn.next(home) instanceof AppPhoneLoginActivity);
    }

    /** A login on another device ends this one: the next request brings the server's notice, re-login signs out here. */
    @Test
    public void signedOutByLoginElsewhere() throws Exception {
        StubServer server = AppStart.server();
        server.state().addAccount("kick_user", "13700000012", "kick1234");
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        SignIn.withSmsCode(home, "13700000012");
        SignIn.loginElsewhere("kick_user", "kick1234");
        SignIn.backToFront(home);
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录，请重新登录",
                ((TextView) dialog.findViewById(com.norreza.epwk_lib.R.id.tv_msg)).getText().toString());
        AppStart.tap(dialog.findViewById(com.norreza.epwk_lib.R.id.btn_relogin));
        AppStart.idle(100);
        assertTrue(SharedManager.getInstance(home).getUser_Access_Token().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_center_login_hint_icon).getVisibility());
        assertTrue(!home.findViewById(R.id.user_center_nick_name).isShown()); // the old name goes with the header
        assertTrue(SignIn.next(home) instanceof AppPhoneLoginActivity);
    }

    /** A new account with this phone, logged in from home's "my" tab by SMS code; home is in front again. */
    private static HomeActivity loggedIn(String username, String phone) throws Exception {
        AppStart.server().state().addAccount(username, phone, username + "pw1");
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        SignIn.withSmsCode(home, phone);
        SignIn.backToFront(home);
        // the "my" tab shows the user once its refresh is back
        SignIn.waitFor(() -> !SharedManager.getInstance(home).getUserInfoJson().isEmpty());
        return home;
    }

    /** The next screen the activity started, past the system's permission requests. */
    private static Intent nextScreen(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = shadowOf(a).getNextStartedActivity();
        return i;
    }

    /** The list's row at this position as the user sees it, scrolled to (as a swipe does) if it is off the screen; an empty row if there is none yet. */
    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        if (list.getAdapter() == null || position >= list.getAdapter().getItemCount()) return new View(list.getContext());
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            AppStart.idle(100);
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new View(list.getContext()) : holder.itemView;
    }

    /** The name on the skills grid's first category (the row after the header), or "" while there is none. */
    private static String firstCategory(androidx.recyclerview.widget.RecyclerView list) {
        TextView label = row(list, 1).findViewById(R.id.item_task_publish_imagetext_label);
        return label == null ? "" : label.getText().toString();
    }

    /** From the "my" tab's settings to the account and security centre. */
    private static AccountManageActivity openAccountCentre(HomeActivity home) throws Exception {
        AppStart.tap(home.findViewById(R.id.user_center_about_us));
        AboutActivity settings = SignIn.next(home);
        AppStart.tap(settings.findViewById(R.id.aboutapp_friend_layout));
        return SignIn.next(settings);
    }

    /** Edit the profile's nickname from the avatar (an empty one is refused; the account keeps its username), then the username, once. */
    @Test
    public void editNicknameFromProfile() throws Exception {
        HomeActivity home = loggedIn("nick_user", "13700000035");
        AppStart.tap(home.findViewById(R.id.user_center_avatar));
        ModifInfomationActivity profile = SignIn.next(home);
        SignIn.waitFor(() -> SignIn.texts(profile).contains("nick_user"));
        assertTrue(SignIn.texts(profile), SignIn.texts(profile).contains("nick_user"));
        AppStart.tap(profile.findViewById(R.id.iv_nick_name_arrow));
        Intent editIntent = shadowOf(profile).peekNextStartedActivity();
        ModifiedNicknameActivity edit = SignIn.next(profile);
        assertEquals("nick_user", ((TextView) edit.findViewById(R.id.nickname_edit)).getText().toString());
        SignIn.type(edit, R.id.nickname_edit, "");
        AppStart.tap(edit.findViewById(R.id.done));
        assertEquals("请输入昵称", SignIn.toast());
        SignIn.type(edit, R.id.nickname_edit, "星桥小李");
        AppStart.tap(edit.findViewById(R.id.done));
        assertEquals("修改成功", SignIn.waitForToast("修改成功"));
        assertTrue(edit.isFinishing());
        State.Account account = AppStart.server().state().findAccount("nick_user"); // the nickname leaves the username
        assertEquals("星桥小李", State.str(account.profile, "nickname"));
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        assertEquals("星桥小李", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());
        assertEquals("nick_user", ((TextView) profile.findViewById(R.id.account)).getText().toString());
        AppStart.tap(profile.findViewById(R.id.rl_weixin)); // the WeChat row opens its editor
        assertEquals(6, nextScreen(profile).getIntExtra("type", 0));
        // the phone row shows the verified number, masked; its editor says the phone is verified and can't be edited
        assertTrue(SignIn.allTexts(profile.findViewById(R.id.iv_phone_arrow)).contains("137****0035"));
        AppStart.cityDb(); // the editor reads the area database
        AppStart.tap(profile.findViewById(R.id.iv_phone_arrow));
        ModifDetailActivity phone = SignIn.next(profile);
        assertEquals("手机号已认证", ((TextView) phone.findViewById(R.id.email_status)).getText().toString());
        assertTrue(!phone.findViewById(R.id.other_edit).isEnabled());

        // a new avatar: the album's picture, cropped (as the crop app writes it), uploaded; the profile shows the server's copy
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart.tap(profile.findViewById(R.id.ll_album));
        AppStart.idle(100);
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = nextScreen(profile);
        assertEquals(com.norreza.epwk_lib.AlbumGridActivity.class.getName(), album.getComponent().getClassName());
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "avatar.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        java.nio.file.Files.write(picture.toPath(), png);
        java.util.ArrayList<String> photos = new java.util.ArrayList<>(java.util.List.of("file://" + picture.getAbsolutePath()));
        shadowOf(profile).receiveResult(album, 1, new Intent().putExtra("photo", photos));
        Intent crop = nextScreen(profile);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        android.net.Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(java.nio.file.Paths.get(cropped.getPath()), png);
        shadowOf(profile).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        SignIn.waitFor(() -> SharedManager.getInstance(profile).getUser_Icon().startsWith("http"));
        String icon = State.str(account.profile, "head_pic");
        assertTrue(icon, icon.startsWith(AppStart.server().baseUrl()));
        assertEquals(icon, SharedManager.getInstance(profile).getUser_Icon());

        // 账号: the username's editor and its refusals (empty, a digit first, another account's name); changed once, then the row locks
        AppStart.server().state().addAccount("taken_name", "13700000135", "taken_namepw1");
        AppStart.tap(profile.findViewById(R.id.ll_account));
        Intent nameIntent = shadowOf(profile).peekNextStartedActivity();
        ModifDetailActivity name = SignIn.next(profile);
        assertEquals("修改用户名", ((TextView) name.findViewById(R.id.nav_title)).getText().toString());
        assertEquals("请输入新用户名", ((TextView) name.findViewById(R.id.other_edit)).getHint().toString());
        String[][] tries = {{"", "请输入用户名"}, {"1xingqiao", "用户名不能以数字开头"}, {"taken_name", "该用户名已被使用"}, {"xingqiao_li", "修改成功"}};
        for (String[] t : tries) {
            SignIn.type(name, R.id.other_edit, t[0]);
            AppStart.tap(name.findViewById(R.id.nav_right2));
            assertEquals(t[1], SignIn.waitForToast(t[1]));
        }
        assertEquals("xingqiao_li", account.username);
        assertEquals("星桥小李", State.str(account.profile, "nickname"));
        shadowOf(profile).receiveResult(nameIntent, shadowOf(name).getResultCode(), null);
        assertEquals("xingqiao_li", ((TextView) profile.findViewById(R.id.account)).getText().toString());
        // the profile opened again, once the server's profile is back: the new name, and the row opens nothing
        AppStart.tap(home.findViewById(R.id.user_center_avatar));
        ModifInfomationActivity again = SignIn.next(home);
        SignIn.waitFor(() -> SignIn.find(again.findViewById(R.id.rv_cert), "+ 添加证书") != null);
        assertNotNull(SignIn.find(again.findViewById(R.id.rv_cert), "+ 添加证书"));
        assertEquals("xingqiao_li", ((TextView) again.findViewById(R.id.account)).getText().toString());
        assertTrue(!again.findViewById(R.id.iv_third).isShown());
        AppStart.tap(again.findViewById(R.id.ll_account));
        assertNull(nextScreen(again));
    }

    /** The account and security centre shows the account's bound phone, password and third-party states. */
    @Test
    public void accountCentreShowsTheAccount() throws Exception {
        HomeActivity home = loggedIn("centre_user", "13700000044");
        State.Account account = AppStart.server().state().findAccount("centre_user");
        account.profile.addProperty("is_bind_sina", "1"); // bound to Weibo before
        AccountManageActivity centre = openAccountCentre(home);
        SignIn.waitFor(() -> SignIn.texts(centre).contains("137****0044"));
        String shown = SignIn.texts(centre);
        assertTrue(shown, shown.contains("137****0044"));
        assertTrue(shown, shown.contains("未绑定"));
        assertTrue(shown, !shown.contains(centre.getString(R.string.uc_set_password)));
        // the bound row offers to unbind; 确定 unbinds it
        TextView weibo = centre.findViewById(R.id.uc_weibo_bind_tv);
        SignIn.waitFor(() -> "已绑定".equals(weibo.getText().toString()));
        assertEquals("已绑定", weibo.getText().toString());
        AppStart.tap(centre.findViewById(R.id.ucenter_weibo_layout));
        AppStart.idle(100); // the dialog opens
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定解除微博绑定吗？\n取消\n确定", SignIn.allTexts(ask.getWindow().getDecorView()).trim());
        AppStart.tap(SignIn.find(ask.getWindow().getDecorView(), "确定"));
        assertEquals("解绑成功", SignIn.waitForToast("解绑成功"));
        assertEquals("未绑定", weibo.getText().toString());
        assertEquals("0", State.str(account.profile, "is_bind_sina"));

        // 修改密码 (the account has a login password): its refusals speak of the old and the new password
        AppStart.cityDb(); // the change screen reads the area database
        AppStart.tap(centre.findViewById(R.id.uc_manage_password_line_rl));
        ModifDetailActivity change = SignIn.next(centre);
        assertTrue(change.findViewById(R.id.old_pwd).isShown());
        assertTrue(!change.findViewById(R.id.old_scode).isShown() && !change.findViewById(R.id.other_edit).isShown()
                && !change.findViewById(R.id.reg_password).isShown());
        assertEquals("请输入原密码", ((TextView) change.findViewById(R.id.old_pwd)).getHint().toString());
        AppStart.tap(change.findViewById(R.id.nav_right2));
        assertEquals("请输入原密码", SignIn.toast());
        SignIn.type(change, R.id.old_pwd, "centre_userpw1");
        AppStart.tap(change.findViewById(R.id.nav_right2));
        assertEquals("请输入新密码", SignIn.toast());
        SignIn.type(change, R.id.user_password, "centre_userpw1");
        AppStart.tap(change.findViewById(R.id.nav_right2));
        assertEquals("新密码不能与原密码相同", SignIn.toast());
        SignIn.type(change, R.id.old_pwd, "pw1");
        SignIn.type(change, R.id.user_password, "centre_new1");
        AppStart.tap(change.findViewById(R.id.nav_right2));
        assertEquals("原密码长度须为6-20位", SignIn.toast());
        // with the eye the new password shows as typed, and the change is made at the server
        SignIn.type(change, R.id.old_pwd, "centre_userpw1");
        SignIn.type(change, R.id.user_password, "centre2468");
        AppStart.tap(change.findViewById(R.id.show_password_action));
        assertEquals("centre2468", ((TextView) change.findViewById(R.id.user_password2)).getText().toString());
        assertTrue(change.findViewById(R.id.user_password2).isShown());
        AppStart.tap(change.findViewById(R.id.nav_right2));
        assertEquals("密码修改成功", SignIn.waitForToast("密码修改成功"));
        assertEquals("centre2468", account.password);
    }

    /** Set the security code from the account centre: SMS code checked by the server, then the new code twice. */
    @Test
    public void setSecurityCode() throws Exception {
        HomeActivity home = loggedIn("safe_user", "13700000045");
        AccountManageActivity centre = openAccountCentre(home);
        assertTrue(centre.findViewById(R.id.uc_manage_safe_code_unset_ll).isShown());
        AppStart.tap(centre.findViewById(R.id.uc_manage_safe_code_rl));
        FindSafetyCodeActivity safe = SignIn.next(centre);
        AppStart.tap(safe.findViewById(R.id.nav_right2));
        assertEquals("请输入验证码", SignIn.toast());
        String code = SignIn.smsCode("13700000045", () -> AppStart.tap(safe.findViewById(R.id.find_pwd_btn)));
        SignIn.type(safe, R.id.find_pwd_code, code);
        AppStart.tap(safe.findViewById(R.id.nav_right2));
        SignIn.waitFor(() -> safe.findViewById(R.id.find_pwd_step2).isShown());
        SignIn.type(safe, R.id.set_pwd_password, "135790");
        AppStart.tap(safe.findViewById(R.id.set_pwd_eye)); // the eye shows the digits typed
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, ((TextView) safe.findViewById(R.id.set_pwd_password)).getInputType());
        SignIn.type(safe, R.id.set_pwd_confirm, "135791");
        AppStart.tap(safe.findViewById(R.id.nav_right2));
        assertEquals("两次输入的密码不一致", SignIn.toast());
        SignIn.type(safe, R.id.set_pwd_confirm, "135790");
        AppStart.tap(safe.findViewById(R.id.nav_right2));
        assertEquals("安全码设置成功", SignIn.waitForToast("安全码设置成功"));
        assertTrue(safe.isFinishing());
        // the account centre opened again shows the code set (user[info]'s is_security_code)
        AccountManageActivity again = openAccountCentre(home);
        SignIn.waitFor(() -> again.findViewById(R.id.uc_manage_safe_code_set_ll).isShown());
        assertTrue(again.findViewById(R.id.uc_manage_safe_code_set_ll).isShown());

        // changed with the old one (the screen sends both as MD5); the new one then pays for the hide service
        AppStart.cityDb(); // the change screen reads the area database
        AppStart.tap(again.findViewById(R.id.uc_manage_mobile_line_rl));
        ModifDetailActivity change = SignIn.next(again);
        SignIn.type(change, R.id.old_scode, "135790");
        SignIn.type(change, R.id.new_scode, "258147");
        AppStart.tap(change.findViewById(R.id.show_scode_action)); // the new code shown as typed
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, ((TextView) change.findViewById(R.id.new_scode)).getInputType());
        AppStart.tap(change.findViewById(R.id.nav_right2));
        assertEquals("安全码修改成功", SignIn.waitForToast("安全码修改成功"));
        AppStart.server().state().findAccount("safe_user").balance = new java.math.BigDecimal("50");
        BuyHideServiceActivity buy = Robolectric.buildActivity(BuyHideServiceActivity.class, new Intent(home, BuyHideServiceActivity.class)).setup().get();
        SignIn.waitFor(() -> SignIn.texts(buy).contains("5"));
        AppStart.tap(buy.findViewById(R.id.hideservice_postBtn));
        AppStart.idle(0);
        android.app.Dialog password = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.norreza.epwk_lib.widget.EpPasswordInputDialog).reduce((x, y) -> y).get();
        ((android.widget.EditText) password.findViewById(R.id.et_input_psd)).setText("258147");
        SignIn.waitFor(buy::isFinishing);
        assertEquals("购买成功", SignIn.toast());
    }

    /** Change the bound phone: a code to the old number, then a code to the new one; the server moves the account. */
    @Test
    public void changeBoundPhone() throws Exception {
        HomeActivity home = loggedIn("phone_user", "13700000042");
        AccountManageActivity centre = openAccountCentre(home);
        AppStart.tap(centre.findViewById(R.id.uc_manage_phone_line_rl));
        PhoneAuthenticationActivity auth = SignIn.next(centre);
        assertTrue(auth.findViewById(R.id.bound_phone_layout).isShown());
        String oldCode = SignIn.smsCode("13700000042", () -> AppStart.tap(auth.findViewById(R.id.bound_code_button)));
        SignIn.type(auth, R.id.verification_code_input, oldCode);
        AppStart.tap(auth.findViewById(R.id.verify_button));
        PhoneAuthModifyActivity modify = SignIn.next(auth);
        // the code to the old number started the screens' shared 60 s resend countdown: the user waits it out
        TextView send = modify.findViewById(R.id.sendcode_btn);
        for (int i = 0; i < 700 && !send.getText().toString().equals(modify.getString(R.string.send_code)); i++) {
            Thread.sleep(5);
            AppStart.idle(100);
        }
        SignIn.type(modify, R.id.phone_et, "13700000142");
        String newCode = SignIn.smsCode("13700000142", () -> AppStart.tap(modify.findViewById(R.id.sendcode_btn)));
        AppStart.tap(modify.findViewById(R.id.submit_btn));
        assertEquals(modify.getString(R.string.phone_code_empty), SignIn.toast());
        SignIn.type(modify, R.id.code_et, newCode);
        AppStart.tap(modify.findViewById(R.id.submit_btn));
        SignIn.waitFor(modify::isFinishing);
        assertTrue(modify.isFinishing());
        assertEquals("13700000142", AppStart.server().state().findAccount("phone_user").mobile);
    }

    /** Bind a phone to an account without one: the password typed to send the code is not kept on the device. */
    @Test
    public void bindPhoneKeepsNoPassword() throws Exception {
        HomeActivity home = loggedIn("rebind_user", "13700000061");
        AppStart.server().state().findAccount("rebind_user").mobile = ""; // unbound since
        AccountManageActivity centre = openAccountCentre(home);
        SignIn.waitFor(() -> SharedManager.getInstance(centre).get_Auth_mobile() == 0);
        AppStart.tap(centre.findViewById(R.id.uc_manage_phone_line_rl));
        PhoneAuthenticationActivity auth = SignIn.next(centre);
        SignIn.type(auth, R.id.password_input, "rebind_userpw1");
        SignIn.type(auth, R.id.mobile_input, "13700000161");
        SignIn.smsCode("13700000161", () -> AppStart.tap(auth.findViewById(R.id.auth_code_button)));
        java.util.Map<String, ?> kept = auth.getSharedPreferences("weikeTime.info", 0).getAll();
        assertTrue(kept.containsValue("13700000161") && !kept.containsValue("rebind_userpw1"));
    }

    /** Register by phone from the older login screen: SMS code, password twice; the server opens and signs in the account. */
    @Test
    public void registerWithPhone() throws Exception {
        StubServer server = AppStart.server();
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        // as BuyHideServiceActivity opens the older login screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class)).setup().get();
        AppStart.tap(login.findViewById(R.id.nav_right3));
        RegisterActivity register = SignIn.next(login);
        AppStart.tap(register.findViewById(R.id.next_btn));
        assertEquals("请输入手机号", SignIn.toast());
        SignIn.type(register, R.id.et_phone, "13700000009");
        String code = SignIn.smsCode("13700000009", () -> AppStart.tap(register.findViewById(R.id.next_btn)));
        MessageCheckActivity check = SignIn.next(register);
        assertEquals("13700000009", ((TextView) check.findViewById(R.id.phone_text)).getText().toString());
        SignIn.type(check, R.id.et_code, code);
        SignIn.type(check, R.id.et_password, "reg12345");
        AppStart.tap(check.findViewById(R.id.password_toggle)); // the eye shows the password typed, and hides it again
        assertEquals("reg12345", ((TextView) check.findViewById(R.id.et_password_visible)).getText().toString());
        assertTrue(check.findViewById(R.id.et_password_visible).isShown());
        AppStart.tap(check.findViewById(R.id.password_toggle));
        SignIn.type(check, R.id.et_repeat_password, "reg12346");
        AppStart.tap(check.findViewById(R.id.submit_btn));
        assertEquals("两次输入的密码不一致", SignIn.toast());
        SignIn.type(check, R.id.et_password, "reg12345");
        SignIn.type(check, R.id.et_repeat_password, "reg12345");
        // the user allows the device-info permission registering asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AppStart.tap(check.findViewById(R.id.submit_btn));
        RegisterSuccessActivity done = SignIn.next(check);
        assertEquals("13700000009", ((TextView) done.findViewById(R.id.phone_text)).getText().toString());
        State.Account a = server.state().findByMobile("13700000009");
        assertNotNull(a);
        assertEquals("reg12345", a.password);
        assertEquals(server.state().tokenOf(a), SharedManager.getInstance(home).getUser_Access_Token());
    }

    /** Register by e-mail from the register screen; OK on the activation screen closes the sign-up screens back to login. */
    @Test
    public void registerWithEmail() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class)).setup().get();
        AppStart.tap(login.findViewById(R.id.nav_right3));
        RegisterActivity register = SignIn.next(login);
        AppStart.tap(register.findViewById(R.id.nav_right3));
        EmailRegisterActivity emailRegister = SignIn.next(register);
        SignIn.type(emailRegister, R.id.etEmail, "reg_mail@example.com");
        SignIn.type(emailRegister, R.id.etPassword, "mail1234");
        AppStart.tap(emailRegister.findViewById(R.id.btnSubmit));
        EmailActivationActivity activation = SignIn.next(emailRegister);
        assertEquals("reg_mail@example.com", AppStart.server().state().findAccount("reg_mail@example.com").email);
        AppStart.tap(activation.findViewById(R.id.tv_ok));
        assertTrue(activation.isFinishing());
        shadowOf(emailRegister).receiveResult(activation.getIntent(), shadowOf(activation).getResultCode(), null);
        assertTrue(emailRegister.isFinishing());
        shadowOf(register).receiveResult(emailRegister.getIntent(), shadowOf(emailRegister).getResultCode(), null);
        assertTrue(register.isFinishing());
        assertEquals(100, shadowOf(register).getResultCode());
    }

    /** The older login screen: its own checks, a wrong password refused by the server, then account + password log in. */
    @Test
    public void olderLoginScreenWithPassword() throws Exception {
        StubServer server = AppStart.server();
        server.state().addAccount("old_user", "13700000010", "old12345");
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        // as BuyHideServiceActivity opens it
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // the screen fills in the account last used on this device; the user clears it
        SignIn.type(login, R.id.login_account, "");
        AppStart.tap(login.findViewById(R.id.login_btn));
        assertEquals(login.getString(R.string.entrer_account), SignIn.toast());
        SignIn.type(login, R.id.login_account, "old_user");
        SignIn.type(login, R.id.login_password, "wrong123");
        AppStart.tap(login.findViewById(R.id.login_btn));
        assertEquals("用户名或密码错误", SignIn.waitForToast("用户名或密码错误"));
        SignIn.type(login, R.id.login_password, "old12345");
        AppStart.tap(login.findViewById(R.id.login_btn));
        SignIn.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(100, shadowOf(login).getResultCode());
        assertEquals(server.state().tokenOf(server.state().findAccount("old_user")), SharedManager.getInstance(home).getUser_Access_Token());
    }

    /** Give an e-mail address from the account centre; a malformed one is refused, the server sends the activation mail. */
    @Test
    public void submitEmailForVerification() throws Exception {
        HomeActivity home = loggedIn("mail_user", "13700000043");
        AccountManageActivity centre = openAccountCentre(home);
        AppStart.tap(centre.findViewById(R.id.uc_checkemail_btn));
        CheckEmailActivity check = SignIn.next(centre);
        SignIn.type(check, R.id.emailInput, "mail_user.example.com");
        AppStart.tap(check.findViewById(R.id.nextButton));
        assertEquals(check.getString(R.string.email_error), SignIn.toast());
        SignIn.type(check, R.id.emailInput, "mail_user@example.com");
        String code = SignIn.smsCode("mail_user@example.com", () -> AppStart.tap(check.findViewById(R.id.nextButton)));
        assertNotNull(code);
        EmailActivationActivity activation = SignIn.next(check);
        // the screen shows the address masked
        String masked = com.norreza.epwk_lib.util.WKStringUtil.encryptEmail("mail_user@example.com");
        assertTrue(SignIn.texts(activation), SignIn.texts(activation).contains(masked));
        assertEquals("mail_user@example.com", AppStart.server().state().findAccount("mail_user").email);
        assertEquals(2, SharedManager.getInstance(home).get_Auth_email());
    }

    /** Set the region and address from the profile: the location screen's place (Baidu stand-in), a street, saved by the server. */
    @Test
    public void setRegionFromLocation() throws Exception {
        HomeActivity home = loggedIn("area_user", "13700000036");
        AppStart.tap(home.findViewById(R.id.user_center_avatar));
        ModifInfomationActivity profile = SignIn.next(home);
        AppStart.tap(profile.findViewById(R.id.iv_residence_arrow));
        ModifAreaDetailActivity detail = SignIn.next(profile);
        AppStart.tap(detail.findViewById(R.id.nav_right2));
        assertEquals("请选择所在地区", SignIn.toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppStart.tap(detail.findViewById(R.id.location_button));
        ModifyAreaActivity place = SignIn.next(detail);
        android.widget.ListView places = place.findViewById(R.id.lv);
        SignIn.waitFor(() -> places.getChildAt(0) != null && places.getChildAt(0).isShown()); // the first place found, on the screen
        AppStart.tap(place.findViewById(R.id.nav_right3));
        assertTrue(place.isFinishing());
        shadowOf(detail).receiveResult(place.getIntent(), shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        String province = shadowOf(place).getResultIntent().getStringExtra("province");
        assertTrue(province != null && !province.isEmpty());
        SignIn.type(detail, R.id.title_detail_edit, "文三路90号");
        AppStart.tap(detail.findViewById(R.id.nav_right2));
        SignIn.waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        State.Account a = AppStart.server().state().findAccount("area_user");
        assertEquals(province, State.str(a.profile, "province"));
        assertEquals("文三路90号", State.str(a.profile, "address"));
    }

    /** Open the business card from the profile (the server creates it), choose to show the phone in full. */
    @Test
    public void businessCardSettings() throws Exception {
        HomeActivity home = loggedIn("card_user", "13700000038");
        AppStart.tap(home.findViewById(R.id.user_center_avatar));
        ModifInfomationActivity profile = SignIn.next(home);
        AppStart.tap(profile.findViewById(R.id.iv_busi_card_arrow));
        AppStart.idle(100); // the dialog opens
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还没有名片，是否去生成名片？\n确定\n取消", SignIn.allTexts(ask.getWindow().getDecorView()).trim());
        AppStart.tap(SignIn.find(ask.getWindow().getDecorView(), "确定"));
        Intent cardIntent = shadowOf(profile).peekNextStartedActivity();
        BusinessCardActivity card = SignIn.next(profile);
        TextView phone = card.findViewById(R.id.card_phone);
        assertEquals("137****0038", phone.getText().toString());
        State.Account account = AppStart.server().state().findAccount("card_user");
        SignIn.waitFor(() -> "1".equals(State.str(account.profile, "card_status")));
        AppStart.tap(card.findViewById(R.id.nav_right3));
        Intent settingsIntent = shadowOf(card).peekNextStartedActivity();
        BusCardSettingActivity settings = SignIn.next(card);
        AppStart.tap(settings.findViewById(R.id.phone_layout));
        AppStart.tap(settings.findViewById(R.id.nav_right3));
        assertEquals("名片设置已保存", SignIn.waitForToast("名片设置已保存"));
        assertTrue(settings.isFinishing());
        assertEquals("2", State.str(AppStart.server().state().findAccount("card_user").profile, "card_hide_phone"));
        shadowOf(card).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        assertEquals("13700000038", phone.getText().toString());
        assertNotNull(cardIntent);
    }

    /** Add a certificate from the profile's list: the name is required, the server keeps it, the list shows it; with three, it still offers to add one. */
    @Test
    public void addCertificateFromProfileList() throws Exception {
        HomeActivity home = loggedIn("cert_user", "13700000037");
        AppStart.tap(home.findViewById(R.id.user_center_avatar));
        ModifInfomationActivity profile = SignIn.next(home);
        androidx.recyclerview.widget.RecyclerView certs = profile.findViewById(R.id.rv_cert);
        SignIn.waitFor(() -> SignIn.find(certs, "+ 添加证书") != null);
        AppStart.tap((View) SignIn.find(certs, "+ 添加证书").getParent()); // the list's last row adds one
        Intent editIntent = shadowOf(profile).peekNextStartedActivity();
        EditUserCerActivity edit = SignIn.next(profile);
        StringBuilder hints = new StringBuilder(); // each field says what it takes
        for (int id : new int[]{R.id.cer_name, R.id.cer_company, R.id.cer_desc_edit, R.id.cert_time}) hints.append(((TextView) edit.findViewById(id)).getHint()).append(' ');
        assertEquals("证书名称 发证机构 证书描述 获证时间 ", hints.toString());
        AppStart.tap(edit.findViewById(R.id.cert_submit_button));
        assertEquals("请输入证书名称", SignIn.toast());
        SignIn.type(edit, R.id.cer_name, "系统架构设计师");
        SignIn.type(edit, R.id.cer_company, "人社部");
        // the certificate's picture: the add-picture tile, the album, a picture as the album hands it back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart.tap(edit.findViewById(R.id.cert_pic));
        AppStart.idle(100);
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        java.io.File picture = java.io.File.createTempFile("cert", ".png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(edit).receiveResult(nextScreen(edit), 1, new Intent().putExtra("photo", new java.util.ArrayList<>(java.util.List.of("file://" + picture.getAbsolutePath()))));
        AppStart.tap(edit.findViewById(R.id.cert_submit_button));
        assertEquals("保存成功", SignIn.waitForToast("保存成功"));
        assertTrue(edit.isFinishing());
        com.google.gson.JsonArray honors = AppStart.server().state().findAccount("cert_user").profile.getAsJsonArray("honor");
        assertEquals(1, honors.size());
        assertEquals("系统架构设计师", State.str(honors.get(0).getAsJsonObject(), "cert_name"));
        assertTrue(State.str(honors.get(0).getAsJsonObject(), "cert_pic").startsWith(AppStart.server().baseUrl()));
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        SignIn.waitFor(() -> SignIn.texts(profile).contains("系统架构设计师"));
        assertTrue(SignIn.texts(profile), SignIn.texts(profile).contains("系统架构设计师"));
        // two more (a name is all a certificate needs); with three, + 添加证书 is still laid out below them and opens the form
        for (String name : new String[]{"信息系统项目管理师", "网络工程师"}) addCertificate(profile, certs, name);
        AppStart.tap((View) SignIn.find(certs, "+ 添加证书").getParent());
        assertTrue(SignIn.next(profile) instanceof EditUserCerActivity);
    }

    /** The profile's + 添加证书, a certificate by its name alone, saved and handed back to the profile, which lists it. */
    private static void addCertificate(ModifInfomationActivity profile, androidx.recyclerview.widget.RecyclerView certs, String name) throws Exception {
        AppStart.tap((View) SignIn.find(certs, "+ 添加证书").getParent());
        Intent more = shadowOf(profile).peekNextStartedActivity();
        EditUserCerActivity next = SignIn.next(profile);
        SignIn.type(next, R.id.cer_name, name);
        AppStart.tap(next.findViewById(R.id.cert_submit_button));
        SignIn.waitFor(next::isFinishing); // saved
        assertTrue(next.isFinishing());
        shadowOf(profile).receiveResult(more, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        SignIn.waitFor(() -> SignIn.texts(profile).contains(name));
        assertTrue(SignIn.texts(profile), SignIn.texts(profile).contains(name));
    }

    /** A certificate just added stays listed when the profile comes back from saving another field (the QQ). */
    @Test
    public void addedCertificateStaysAfterAnotherEdit() throws Exception {
        HomeActivity home = loggedIn("cert_keep_user", "13700000047");
        AppStart.tap(home.findViewById(R.id.user_center_avatar));
        ModifInfomationActivity profile = SignIn.next(home);
        androidx.recyclerview.widget.RecyclerView certs = profile.findViewById(R.id.rv_cert);
        SignIn.waitFor(() -> SignIn.find(certs, "+ 添加证书") != null);
        addCertificate(profile, certs, "网络工程师");
        AppStart.cityDb(); // the editor reads the area database
        AppStart.tap(profile.findViewById(R.id.iv_qq_arrow));
        Intent qqIntent = shadowOf(profile).peekNextStartedActivity();
        ModifDetailActivity qq = SignIn.next(profile);
        SignIn.type(qq, R.id.other_edit, "12345678");
        AppStart.tap(qq.findViewById(R.id.nav_right2));
        SignIn.waitFor(qq::isFinishing);
        shadowOf(profile).receiveResult(qqIntent, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        SignIn.waitFor(() -> SignIn.find(certs, "+ 添加证书") != null); // the list is laid out again
        assertTrue(SignIn.texts(profile), SignIn.texts(profile).contains("网络工程师"));
    }

    /** Taps the row that opens a choice dialog; returns the dialog's list once its rows are laid out. */
    private static android.widget.ListView pickIn(android.app.Activity screen, int rowId) throws Exception {
        AppStart.tap(screen.findViewById(rowId));
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        SignIn.waitFor(() -> choices.getChildAt(1) != null);
        return choices;
    }

    /** An ID picture as the album picker returns it: the sample dialog's button, the album choice, result 1 with the "photo" paths. */
    private static void pickPhoto(android.app.Activity screen, int button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        AppStart.tap(screen.findViewById(button));
        AppStart.idle(100); // the sample dialog opens
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        AppStart.idle(100);
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(com.norreza.epwk_lib.R.id.btn_album));
        Intent album = shadowOf(screen).getNextStartedActivity();
        while (album != null && album.getComponent() == null) album = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.norreza.epwk_lib.AlbumGridActivity", album.getComponent().getClassName());
        java.io.File png = java.io.File.createTempFile("idpic", ".png");
        png.deleteOnExit();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        java.util.ArrayList<String> photos = new java.util.ArrayList<>(java.util.Collections.singletonList(png.getPath()));
        shadowOf(screen).receiveResult(album, 1, new Intent().putExtra("photo", photos));
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Real-name authentication from the account centre: the name check, then the filled form with its ID pictures passes the server's review; the centre opens the record read-only, verified. */
    @Test
    public void realNameFormFromAccountCentre() throws Exception {
        HomeActivity home = loggedIn("real_user", "13700000040");
        AccountManageActivity centre = openAccountCentre(home);
        AppStart.tap(centre.findViewById(R.id.uc_manage_realname_line_rl));
        RealNameActivity form = SignIn.next(centre);
        assertEquals(0, SharedManager.getInstance(home).get_Auth_realname());
        // the personal form shows its own fields and photo slots only; 认证类型 offers 个人 or 企业, and 企业 switches to the company's
        assertTrue(form.findViewById(R.id.real_name_content).isShown() && !form.findViewById(R.id.realname_company_name_content).isShown()
                && !form.findViewById(R.id.image_id_company).isShown());
        assertEquals("认证类型\n个人\n", SignIn.allTexts(form.findViewById(R.id.real_area_type)));
        android.widget.ListView kinds = pickIn(form, R.id.real_area_type);
        assertEquals("个人\n企业", SignIn.allTexts(kinds).trim());
        kinds.performItemClick(kinds.getChildAt(1), 1, 0); // a tap on the dialog's row reaches it as its item click
        AppStart.idle(100);
        assertEquals("企业", ((TextView) form.findViewById(R.id.real_type_content)).getText().toString());
        assertTrue(form.findViewById(R.id.realname_company_name_content).isShown() && form.findViewById(R.id.image_id_company).isShown()
                && !form.findViewById(R.id.real_name_content).isShown() && !form.findViewById(R.id.image_id1).isShown());
        kinds = pickIn(form, R.id.real_area_type);
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        AppStart.idle(100);
        assertTrue(form.findViewById(R.id.real_name_content).isShown() && !form.findViewById(R.id.realname_company_name_content).isShown());
        AppStart.tap(form.findViewById(R.id.nav_right2));
        assertEquals("姓名长度不正确", SignIn.toast());

        SignIn.type(form, R.id.real_name_content, "王小明");
        SignIn.type(form, R.id.realname_id_content, "11010119900101123X");
        AppStart.tap(form.findViewById(R.id.realname_personal_longterm));
        AppStart.tap(form.findViewById(R.id.nav_right2));
        assertEquals(form.getString(R.string.empty_front), SignIn.toast());
        pickPhoto(form, R.id.image_id1);
        pickPhoto(form, R.id.image_id2);
        pickPhoto(form, R.id.image_id_company_body);
        AppStart.tap(form.findViewById(R.id.nav_right2));
        assertEquals("实名认证成功", SignIn.waitForToast("实名认证成功"));
        assertTrue(form.isFinishing());
        com.google.gson.JsonObject rec = AppStart.server().state().findAccount("real_user").profile.getAsJsonObject("realauth");
        assertEquals("1", State.str(rec, "auth_status"));
        assertEquals("王小明", State.str(rec, "realname"));
        assertEquals("1", State.str(rec, "is_long"));
        for (String k : new String[]{"id_pic", "id_pic_back", "id_pic_hand"}) {
            assertTrue(k + "=" + State.str(rec, k), State.str(rec, k).startsWith(AppStart.server().baseUrl() + "files/"));
        }

        AppStart.tap(centre.findViewById(R.id.uc_manage_realname_line_rl));
        RealNameActivity record = SignIn.next(centre);
        android.widget.EditText name = record.findViewById(R.id.real_name_content);
        assertEquals(com.norreza.epwk_lib.util.WKStringUtil.encryptReanName("王小明"), name.getText().toString());
        assertTrue(!name.isEnabled());
        assertTrue(record.findViewById(R.id.realname_status_container).getVisibility() == View.VISIBLE);
        assertEquals(record.getString(R.string.authorized_auth), ((TextView) record.findViewById(R.id.realname_status_text)).getText().toString());

        // the centre opened again shows the approved name, and its 银行卡 opens the card form in that name
        AccountManageActivity after = openAccountCentre(home);
        TextView shownName = after.findViewById(R.id.uc_info_realname_tv);
        SignIn.waitFor(() -> name.getText().toString().contentEquals(shownName.getText()));
        assertEquals(name.getText().toString(), shownName.getText().toString());
        AppStart.cityDb(); // the card form reads the area database
        AppStart.tap(after.findViewById(R.id.uc_manage_bank_line_rl));
        com.norreza.weike.android.BankAuthenticationActivity card = SignIn.next(after);
        assertEquals(name.getText().toString(), ((TextView) card.findViewById(R.id.text_name)).getText().toString());
    }

    /**
     * Real name + bank card for an account on the newer verification: the "my" tab's finance page, withdraw,
     * and the combined form (it reads the city database): its empty-name message, then a filled submit the server
     * keeps under review, shown on the form.
     */
    @Test
    public void realNameAndBankFromWithdraw() throws Exception {
        // the seed's account of the newer kind
        HomeActivity home = (HomeActivity) AppStart.launchTo(HomeActivity.class);
        SignIn.withSmsCode(home, "13800000041");
        SignIn.backToFront(home);
        SignIn.waitFor(() -> !SharedManager.getInstance(home).getUserInfoJson().isEmpty());
        AppStart.cityDb();
        AppStart.tap(home.findViewById(R.id.user_center_general_tool));
        android.app.Activity finance = SignIn.next(home);
        AppStart.tap(finance.findViewById(R.id.btn_withdraw));
        com.norreza.weike.android.RealNameAndBankAuthActivity form = SignIn.next(finance);
        AppStart.tap(form.findViewById(R.id.nav_right3));
        assertEquals(form.getString(R.string.name_error), SignIn.toast());

        SignIn.type(form, R.id.realNameEdit, "李四");
        SignIn.type(form, R.id.bankNumEdit, "6222021234567890");
        SignIn.type(form, R.id.idCardEdit, "110101199001011234");
        SignIn.type(form, R.id.edit_code, "102");
        // the region picker exists once the city database's lists are read
        SignIn.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(form, "regionPicker") != null);
        AppStart.tap(form.findViewById(R.id.rl_region));
        AppStart.idle(100); // the picker opens
        android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.tap(withText(picker.getContentView(), "确定"));
        String region = ((TextView) form.findViewById(R.id.tv_region)).getText().toString();
        assertTrue(region, !region.isEmpty());
        pickPhoto(form, R.id.idFrontButton);
        pickPhoto(form, R.id.idBackButton);
        AppStart.tap(form.findViewById(R.id.nav_right3));
        assertEquals("提交成功，请等待审核", SignIn.waitForToast("提交成功，请等待审核"));
        com.google.gson.JsonObject rec = AppStart.server().state().findAccount("demo_new").profile.getAsJsonObject("realbank");
        assertEquals("2", State.str(rec, "auth_status"));
        assertEquals("6222021234567890", State.str(rec, "bank_num"));
        assertEquals(region.replace("-", ","), State.str(rec, "deposit_area").replaceAll(",$", ""));
        assertTrue(State.str(rec, "id_pic").startsWith(AppStart.server().baseUrl() + "files/"));
        SignIn.waitFor(() -> form.getString(R.string.realname_statsu_inwaiting).equals(((TextView) form.findViewById(R.id.statusText)).getText().toString()));
        assertEquals(form.getString(R.string.realname_statsu_inwaiting), ((TextView) form.findViewById(R.id.statusText)).getText().toString());
        assertEquals("李四", ((TextView) form.findViewById(R.id.realNameEdit)).getText().toString());
    }

    /**
     * Skills from the "my" tab: the server's limits show in the header; saving with no category chosen is
     * refused; a category and a skill from the picker are saved by the server and show when the screen opens again.
     */
    @Test
    public void skillsShowServerLimits() throws Exception {
        HomeActivity home = loggedIn("skill_user", "13700000039");
        AppStart.tap(home.findViewById(R.id.user_center_skill_setting));
        SkillLabelActivity first = SignIn.next(home);
        androidx.recyclerview.widget.RecyclerView firstList = first.findViewById(R.id.listview);
        String limit = first.getString(R.string.skill_text) + "10";
        SignIn.waitFor(() -> SignIn.texts(first).contains("可选行业数：3") && SignIn.texts(first).contains(limit));
        String shown = SignIn.texts(first);
        assertTrue(shown, shown.contains("可选行业数：3"));
        assertTrue(shown, shown.contains(limit));
        AppStart.tap(first.findViewById(R.id.nav_right2));
        assertEquals("请选择行业", SignIn.toast());

        // the categories the first visit fetches show when they arrive, and are kept on storage: back out and come
        // again, they show at once
        SignIn.waitFor(() -> !firstCategory(firstList).isEmpty());
        assertTrue(!firstCategory(firstList).isEmpty());
        first.finish();
        AppStart.tap(home.findViewById(R.id.user_center_skill_setting));
        SkillLabelActivity skills = SignIn.next(home);
        androidx.recyclerview.widget.RecyclerView list = skills.findViewById(R.id.listview);
        SignIn.waitFor(() -> !firstCategory(list).isEmpty());
        // the header above the three-column grid of categories and the footer under it each take the whole row
        assertEquals(list.getWidth(), row(list, 0).getWidth());
        assertEquals(list.getWidth() / 3, row(list, 1).getWidth(), 1);
        assertEquals(list.getWidth(), row(list, list.getAdapter().getItemCount() - 1).getWidth());
        // the first category, then a skill under it from the picker
        AppStart.tap(row(list, 1));
        AppStart.idle(100);
        // the add button under the grid, in the footer
        AppStart.tap(row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.industry_button));
        Intent pickIntent = shadowOf(skills).peekNextStartedActivity();
        com.norreza.weike.android.ChooseIndustryThirdActivity picker = SignIn.next(skills);
        android.widget.ExpandableListView groups = picker.findViewById(R.id.ex_list);
        // a tap on a row of the list reaches it as its item click (rows have no click listener of their own)
        SignIn.waitFor(() -> groups.getChildAt(0) != null);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        AppStart.idle(100); // the group opens on the screen
        View child = groups.getChildAt(1);
        String chosen = SignIn.allTexts(child).trim();
        groups.performItemClick(child, 1, 0);
        AppStart.tap(picker.findViewById(R.id.nav_right2));
        shadowOf(skills).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.tap(skills.findViewById(R.id.nav_right2));
        assertEquals("保存成功", SignIn.waitForToast("保存成功"));
        assertTrue(skills.isFinishing());
        com.google.gson.JsonObject profile = AppStart.server().state().findAccount("skill_user").profile;
        assertEquals(1, profile.getAsJsonArray("skill_select").size());
        com.google.gson.JsonArray saved = profile.getAsJsonArray("skill");
        assertEquals(1, saved.size());
        assertEquals(chosen, State.str(saved.get(0).getAsJsonObject(), "indus_name"));
        assertEquals("1", State.str(saved.get(0).getAsJsonObject(), "flag"));

        AppStart.tap(home.findViewById(R.id.user_center_skill_setting));
        SkillLabelActivity again = SignIn.next(home);
        androidx.recyclerview.widget.RecyclerView list2 = again.findViewById(R.id.listview);
        SignIn.waitFor(() -> SignIn.allTexts(list2).contains(chosen));
        assertTrue(SignIn.allTexts(list2), SignIn.allTexts(list2).contains(chosen));

        // tags (TagManagerActivity, which no menu opens): "+" opens the groups; a tag ticked in a group's popup and
        // saved is kept by the server and listed
        com.norreza.weike.android.TagManagerActivity tags = Robolectric.buildActivity(com.norreza.weike.android.TagManagerActivity.class).setup().get();
        SignIn.waitFor(() -> tags.findViewById(R.id.nav_right1).isShown());
        AppStart.tap(tags.findViewById(R.id.nav_right1));
        Intent addIntent = shadowOf(tags).peekNextStartedActivity();
        com.norreza.weike.android.TagAddManagerActivity add = SignIn.next(tags);
        SignIn.waitFor(() -> add.findViewById(R.id.nav_right1).isShown());
        android.widget.ListView groupRows = add.findViewById(R.id.skill_list);
        SignIn.waitFor(() -> groupRows.getChildAt(1) != null);
        groupRows.performItemClick(groupRows.getChildAt(1), 1, 0);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView tagList = popup.getContentView().findViewById(R.id.tagadd_list);
        SignIn.waitFor(() -> tagList.getChildAt(1) != null);
        TextView tag = tagList.getChildAt(0).findViewById(R.id.tagadd_popup_rb);
        AppStart.tap(tag);
        TextView kept = tagList.getChildAt(1).findViewById(R.id.tagadd_popup_rb);
        AppStart.tap(kept);
        AppStart.tap(popup.getContentView().findViewById(R.id.tagadd_ok));
        AppStart.tap(add.findViewById(R.id.nav_right1));
        assertEquals("保存成功", SignIn.waitForToast("保存成功"));
        SignIn.waitFor(add::isFinishing);
        shadowOf(tags).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        View tagRows = tags.findViewById(R.id.list_view);
        SignIn.waitFor(() -> SignIn.allTexts(tagRows).contains(tag.getText()));
        assertTrue(SignIn.allTexts(tagRows), SignIn.allTexts(tagRows).contains(tag.getText()));
        assertEquals(2, State.str(AppStart.server().state().findAccount("skill_user").profile, "tag_ids").split(",").length);
        // tapping a tag and confirming removes that tag (the list's first row is its header)
        android.widget.ListView rows = (android.widget.ListView) tagRows;
        int row = 1;
        while (!SignIn.allTexts(rows.getChildAt(row)).contains(tag.getText())) row++;
        rows.performItemClick(rows.getChildAt(row), row, 0);
        AppStart.idle(100);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) ask.findViewById(R.id.dialog_cancel)).getText().toString());
        AppStart.tap(ask.findViewById(R.id.dialog_cancel)); // 取消 keeps the tag
        assertTrue(!ask.isShowing() && SignIn.allTexts(tagRows).contains(tag.getText()));
        rows.performItemClick(rows.getChildAt(row), row, 0);
        AppStart.idle(100);
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        SignIn.waitFor(() -> !SignIn.allTexts(tagRows).contains(tag.getText()));
        assertTrue(SignIn.allTexts(tagRows), SignIn.allTexts(tagRows).contains(kept.getText()));
        assertEquals(1, State.str(AppStart.server().state().findAccount("skill_user").profile, "tag_ids").split(",").length);
    }

    /** The agreement the login and register screens link to shows the server's article. */
    @Test
    public void agreementShowsServerArticle() throws Exception {
        AppStart.server();
        RuleActivity a = openRule("星桥服务协议", "service");
        assertEquals("星桥服务协议", ((TextView) a.findViewById(R.id.nav_title)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = waitForPage((WebView) a.findViewById(R.id.web_view));
        String content = AppStart.server().state().seedObject("articles").getAsJsonObject("service").get("content").getAsString();
        assertTrue(page.data, page.data.contains(content));
    }

    /** Error path: an article the server does not have loads no page. */
    @Test
    public void unknownArticleLoadsNothing() throws Exception {
        AppStart.server();
        RuleActivity a = openRule("规则", "no_such_rule");
        assertNull(waitForPage((WebView) a.findViewById(R.id.web_view)));
    }
}
