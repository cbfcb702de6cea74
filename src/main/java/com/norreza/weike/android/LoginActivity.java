/*
 * Signs a user in, either with an account and password or through Wechat or Weibo authorization,
 * then returns result code 100 to the caller and finishes. For a password login, onClick validates
 * the input, the server time is fetched, and the MD5 of the password is encoded with that time and
 * sent as request code 1. For a third-party login, ShareSDK authorizes the user; its callbacks are
 * routed through handleMessage into loginThirdParty, which sends request code 103. Server replies
 * come back to onRequestSuccess or onRequestFail, which dispatch by request code to handlers that
 * save the profile, post an event bus event and close the screen. The fields type, platformName,
 * platformDb and jsonInfo carry one third-party attempt from authorization through to a possible
 * account-binding screen.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.mob.tools.utils.UIHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Serves as its own click listener, ShareSDK action listener and Handler.Callback, so
 * authorization outcomes come back into handleMessage on this same instance.
 */
public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    private CheckBox wechatCheck;
    private CheckBox weiboCheck;


    private ImageButton clearAccountButton;
    private ImageButton clearPasswordButton;//清除密码按钮
    private Button loginButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Shared by both text watchers; the login button turns red only when both this flag and
     * passwordEmpty are false.
     */
    public boolean accountEmpty = true;//账号是否为空值，true为空
    public boolean passwordEmpty = true;//密码是否为空值，true为空
    private TextView forgetPwdText;//忘记密码按钮
    private CheckBox rememberCheck;//记住密码
    private View rememberLayout;
    /**
     * Kept in a field because handleLoginData runs after the asynchronous reply and then saves
     * this value through SharedManager.
     */
    private String password;//密码，在登录时赋值
    private String platformName;
    /**
     * The encoded third-party payload built in loginThirdParty; it is forwarded to
     * BindAccountActivity when the server answers with status 2.
     */
    private String jsonInfo;
    /**
     * Also used as msg.what in onComplete, so a successful authorization arrives in handleMessage
     * as case 1 or case 2.
     */
    private int type = 0;//区分第三方登录，type=1,微信登录，type2：weibo
    /**
     * Holds the authorized platform's uid and token; they are read again if the server asks for
     * account binding.
     */
    private PlatformDb platformDb;
    /**
     * Blocks a second authorization while one is pending; it is set on click and reset in
     * handleMessage and onResume.
     */
    private boolean loading_progress = false;

    @Override
    public boolean handleMessage(Message msg) {
        // Every authorization outcome ends the pending state, so either button can start a new
        // attempt afterwards.
        loading_progress = false;
        dissprogressDialog();
        switch (msg.what) {
            // Cases 1 and 2 run the same path; only the platformName set at click time tells
            // Wechat and Weibo apart in the request.
            case 1: {// 成功
                platformDb = (PlatformDb) msg.obj;
                loginThirdParty(platformDb.getUserId(), platformDb.getToken(), platformName, 103, hashCode());
            }
            break;
            case 2: {// 成功
                platformDb = (PlatformDb) msg.obj;
                loginThirdParty(platformDb.getUserId(), platformDb.getToken(), platformName, 103, hashCode());

            }
            break;
            case 105: {// 失败
                WKToast.show(this, getString(R.string.try_later));
            }
            break;
            case 106: {// 取消
                WKToast.show(this, "授权取消");
            }
            break;
        }
        return false;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.login));
        setR3BtnText(getString(R.string.regist));
        setBackBtnImage(R.drawable.ic_nav_back);

        wechatCheck = (CheckBox) findViewById(R.id.login_wechat);
        weiboCheck = (CheckBox) findViewById(R.id.login_weibo);
        // ThrottledClickListener drops clicks that come within three seconds of the last accepted
        // one, so only spaced taps reach this body.
        wechatCheck.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                Platform wechatPlat = ShareSDK.getPlatform(Wechat.NAME);
                // When the Wechat client is absent, authorization is not started and
                // loading_progress stays false, so a later tap can try again.
                boolean installed = wechatPlat.isClientValid();
                if (!installed) {
                    showToast("请安装微信客户端");
                    return;
                }
                if (!loading_progress) {
                    showLoadingProgressDialog();
                    loading_progress = true;
                    type = 1;
                    platformName = "weixin";
                    Platform plat = new Wechat();
                    plat.SSOSetting(false); //true不使用SSO授权，false使用SSO授权
                    plat.setPlatformActionListener(LoginActivity.this);
                    plat.authorize();
                }
            }
        });
        weiboCheck.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (!loading_progress) {
                    showLoadingProgressDialog();
                    loading_progress = true;
                    type = 2;
                    platformName = "weibo";
                    Platform plat = new SinaWeibo();
                    plat.SSOSetting(false); //true不使用SSO授权，false使用SSO授权
                    plat.removeAccount(true);
                    plat.setPlatformActionListener(LoginActivity.this);
                    plat.authorize();
                }
            }
        });

        accountEdit = (EditText) findViewById(R.id.login_account);//账号输入框
        accountEdit.addTextChangedListener(new AccountTextWatcher());


        findViewById(R.id.login_regist).setOnClickListener(this);//注册按钮

        passwordEdit = (EditText) findViewById(R.id.login_password);//密码输入框
        passwordEdit.addTextChangedListener(new PasswordTextWatcher());


        forgetPwdText = (TextView) findViewById(R.id.forget_pwd);//忘记密码按钮
        forgetPwdText.setOnClickListener(this);

        rememberLayout = findViewById(R.id.rememberpwdLayout);
        rememberCheck = (CheckBox) findViewById(R.id.rememberpwd);//记住密码
        loginButton = (Button) findViewById(R.id.login_btn);//登录按钮

        clearPasswordButton = (ImageButton) findViewById(R.id.login_clear_password);
        clearAccountButton = (ImageButton) findViewById(R.id.login_clear_account);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        // The account is always refilled from storage; the password and the checkbox are restored
        // only when remember is on.
        boolean isremember = SharedManager.getInstance(this).getRemember();
        accountEdit.setText(SharedManager.getInstance(this).getUser_Account());
        if (isremember) {
            passwordEdit.setText(SharedManager.getInstance(this).getUser_PWD());
            rememberCheck.setChecked(true);
        }


        bindClickListeners();

    }


    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        rememberLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_clear_account://清除账号
                if (!TextUtils.isEmpty(accountEdit.getText().toString())) {
                    accountEdit.setText("");
                }
                break;
            case R.id.login_clear_password://清除密码
                if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    passwordEdit.setText("");
                }
                break;
            case R.id.login_btn://登录按钮
                // The checks run in order and stop at the first failure, each with its own toast:
                // empty account, account under 2 chars, validateAccount, empty password, password
                // under 6 chars. For example, account "abc" with password "12345" passes the
                // account checks and stops on password_has_to.
                String account = accountEdit.getText().toString();
                password = passwordEdit.getText().toString();

                if(account==null||account.isEmpty()){
                    WKToast.show(LoginActivity.this, getString(R.string.entrer_account));
                    return;
                }
                if (account.length() < 2) {
                    WKToast.show(LoginActivity.this, getString(R.string.in_len));
                    return;
                }
                if (!validateAccount(account)) {
                    return;
                }
                if(password==null || password.isEmpty()) {
                    WKToast.show(LoginActivity.this, getString(R.string.input_password));
                    return;
                }
                if (password.length() < 6) {
                    WKToast.show(LoginActivity.this, getString(R.string.password_has_to));
                    return;
                }
                loginWithPassword(account, password);
                break;
            case R.id.forget_pwd://忘记密码
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                // The request codes used here and below (100 register, 101 forgot password, 102
                // dynamic password, 104 bind account) are matched in onActivityResult.
                startActivityForResult(intent, 101);
                break;
            case R.id.login_regist://注册
                Intent intent_regist = new Intent();
                intent_regist.setClass(LoginActivity.this, DynamicPassWordActivity.class);
                startActivityForResult(intent_regist, 102);
                break;
            case R.id.rememberpwdLayout://记住密码
                // The preference is written as soon as the box is toggled; after a successful
                // password login, handleLoginData writes it again from the checkbox.
                if (rememberCheck.isChecked()) {
                    rememberCheck.setChecked(false);
                    SharedManager.getInstance(LoginActivity.this).setRemember(false);
                } else {
                    rememberCheck.setChecked(true);
                    SharedManager.getInstance(LoginActivity.this).setRemember(true);
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onR3BtnClick() {
        startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 100);
    }


    /**
     * 接收返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each child screen reports a finished login with its own code: register 100, forgot
        // password 101, dynamic password 100, binding RESULT_OK. Every one of these is passed on
        // to this screen's caller as 100; any other result leaves the login screen open.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 100:
                        setResult(100);
                        finish();
                        break;

                    default:
                        break;
                }
                break;
            case 101:
                switch (resultCode) {
                    case 101:
                        setResult(100);
                        finish();
                        break;

                    default:
                        break;
                }
                break;
            case 102:
                if (resultCode == 100) {
                    setResult(100, null);
                    finish();
                } else if (resultCode == 102) {
                    this.startActivityForResult(new Intent(this, RegisterActivity.class), 100);
                }
                break;
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(100);
                    finish();

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only packages the platform database with the current type; all UI work waits until
        // handleMessage.
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = platform.getDb();
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

        // The Throwable is not passed on; handleMessage shows a generic try-later toast for 105.
        Message msg = Message.obtain();
        msg.what = 105;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = Message.obtain();
        msg.what = 106;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    protected void onDestroy() {
        // Clears the registration phone held by OtherManager whenever this screen is destroyed.
        OtherManager.getInstance(this).saveRegistPhone("");
        super.onDestroy();
    }

    /**
     * Static, so each button's instance keeps its own lastClickTime and holds no reference to the
     * activity.
     */
    private abstract static class ThrottledClickListener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            long nowTime = calendar.getTimeInMillis();
            // Example: taps at 0 ms, 2000 ms and 3500 ms fire only the first and the third. The
            // dropped tap does not move lastClickTime, so 3500 - 0 > 3000 passes.
            if (nowTime - lastClickTime > 3 * 1000) {
                lastClickTime = nowTime;
                onThrottledClick(v);
            }
        }

        /**
         * Subclasses override this; the base body is empty, so their super call does nothing.
         */
        public void onThrottledClick(View v) {
        }
    }

    class AccountTextWatcher implements TextWatcher {


        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Emptying the account always greys the button, whatever the password field holds.
            if (TextUtils.isEmpty(s)) {
                clearAccountButton.setVisibility(View.GONE);
                accountEmpty = true;
                loginButton.setBackgroundResource(R.drawable.btn_bg_corners);
            } else {
                accountEmpty = false;
                // accountEmpty was set false just above, so in effect this tests only
                // passwordEmpty.
                if (!accountEmpty && !passwordEmpty) {
                    loginButton.setBackgroundResource(R.drawable.btn_red);
                }
                clearAccountButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Mirrors the account watcher: an empty password greys the button, and a non-empty one
            // turns it red only if the account is also filled.
            if (TextUtils.isEmpty(s)) {
                passwordEmpty = true;
                loginButton.setBackgroundResource(R.drawable.btn_bg_corners);
                clearPasswordButton.setVisibility(View.GONE);
            } else {
                passwordEmpty = false;
                if (!accountEmpty && !passwordEmpty) {
                    loginButton.setBackgroundResource(R.drawable.btn_red);
                }
                clearPasswordButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen while an authorization is marked pending clears the flag and the
        // dialog, so the Wechat and Weibo buttons are not left blocked.
        if (loading_progress) {
            loading_progress = false;
            dissprogressDialog();
        }
    }

    /**
     * 数据提交成功
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String order_id, HttpResult.HttpResultLoadState resultResource, String where_api) {
        // Request codes: 1 is a password login, 103 a third-party login, 109 a single-login reply;
        // any other code is ignored.
        switch (requestCode) {
            case 1:
                handlePasswordLoginResult(result);
                break;
            case 103:
                handleThirdPartyLoginResult(result);
                break;
            case 109:
                handleSingleLoginResult(result);
                break;
        }
    }

    /**
     * 数据提交失败
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState resultResource, String msg) {
        // The dialog is dismissed for every failure; a failed 109 still closes the screen with
        // 100, just as handleSingleLoginResult does.
        dissprogressDialog();
        switch (requestCode) {

            case 103://提交数据失败
                WKToast.show(LoginActivity.this, msg);
                break;
            case 1:
                WKToast.show(LoginActivity.this, getString(R.string.errorPwd));
                break;
            case 109:
                setResult(100, null);
                finish();

                break;
        }
    }

    /**
     * 处理第三方登录返回结果
     */
    private void handleThirdPartyLoginResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt and getString throw when a key is missing; the catch then only dismisses the
            // dialog.
            final int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            // Status 1 means logged in, 2 means the third-party account must be bound first, and
            // any other value shows the server's msg.
            if (status == 1) {
                final JSONObject data = jsonObject.getJSONObject("data");
                UserProfileParser.saveUserInfoAsync(this, data, loginButton, new UserProfileParser.UserProfileCallback() {

                    @Override
                    public void onSuccess() {
                        EventBusUtils.sendEvent(new EventBusEvent<>(1));
                        // The credit toast and sound appear only when credit_status is 1 and the
                        // stored mobile auth flag is 1; a credit_num of "5", for example, is
                        // formatted into deposit_pay_success2.
                        if (TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "credit_status")) == 1 && SharedManager.getInstance(LoginActivity.this).get_Auth_mobile() == 1) {
                            WKToast.show(LoginActivity.this, getString(
                                    R.string.deposit_pay_success2,
                                    JsonFormat.getJSONString(data, "credit_num")));
                            MediaPlayUtil.getInstance(LoginActivity.this).playAssetsMedia("epwk.mp3");
                        }
                        dissprogressDialog();
                        setResult(100, null);
                        finish();
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });
            } else if (status == 2) {
                dissprogressDialog();
                // Passes the binding screen everything it needs to repeat the third-party login;
                // its RESULT_OK comes back as request 104.
                Intent intent = new Intent(LoginActivity.this, BindAccountActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("type_name", platformName);
                intent.putExtra("uid", platformDb.getUserId());
                intent.putExtra("jsonInfo", jsonInfo);
                intent.putExtra("access_token", platformDb.getToken());
                startActivityForResult(intent, 104);
            } else {
                dissprogressDialog();
                WKToast.show(LoginActivity.this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * 处理普通密码登录返回结果
     */
    private void handlePasswordLoginResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            final String msg = jsonObject.getString("msg");

            if (status == 1) {
                final JSONObject data = jsonObject.getJSONObject("data");
                // On success, handleLoginData saves the password and the remember flag and closes
                // the screen; on failure, only the dialog is dismissed and the user stays here.
                UserProfileParser.saveUserInfoAsync(this, data, loginButton, new UserProfileParser.UserProfileCallback() {
                    @Override
                    public void onSuccess() {
                        EventBusUtils.sendEvent(new EventBusEvent<>(1));
                        handleLoginData(data);
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });
            } else {
                dissprogressDialog();
                WKToast.show(LoginActivity.this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * 处理单点登录返回
     */
    private void handleSingleLoginResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // optInt and optString do not throw on missing keys: a missing status yields 0, so no
            // toast is shown, yet the screen still closes with 100. Even a parse failure closes
            // it.
            int status = object.optInt("status");
            String msg = object.optString("msg");
            if (status == 1) {
                if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
                    // Here msg is used as the amount inserted into deposit_pay_success2.
                    WKToast.show(this, getString(R.string.deposit_pay_success2, msg));
                    MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                }
            }
            dissprogressDialog();
            setResult(100, null);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            dissprogressDialog();
            setResult(100, null);
            finish();
        }
    }

    /**
     * 处理登录返回数据
     */
    private void handleLoginData(JSONObject data) {
        // Runs only after saveUserInfoAsync has reported success.
        SharedManager.getInstance(LoginActivity.this).setUser_PWD(password);
        if (rememberCheck.isChecked()) {
            SharedManager.getInstance(this).setRemember(true);
        } else {
            SharedManager.getInstance(this).setRemember(false);
        }

        if (TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "credit_status")) == 1 && SharedManager.getInstance(LoginActivity.this).get_Auth_mobile() == 1) {
            WKToast.show(LoginActivity.this, getString(
                    R.string.deposit_pay_success2,
                    JsonFormat.getJSONString(data, "credit_num")));
            MediaPlayUtil.getInstance(LoginActivity.this).playAssetsMedia("epwk.mp3");
        }
        dissprogressDialog();
        setResult(100, null);
        finish();
    }

    /**
     * 验证账号
     */
    private boolean validateAccount(String account) {
        // Precondition: account is non-empty, since onClick has already rejected lengths under 2.
        // Only the first character is tested against [0-9]*.
        String head = account.substring(0, 1);
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(head);
        if (isNum.matches() && account.length() == 11 && !account.contains("@")) {
            if (WKStringUtil.checkPhone(account)) {
                return true;
            } else {
                WKToast.show(this, getString(R.string.phone_error));
            }
        } else {
            if (account.contains("@") && account.contains(".")) {
                if (WKStringUtil.checkEmail(account)) {
                    return true;
                } else {
                    WKToast.show(this, getString(R.string.account_error));
                }
            } else {
                if (account.length() < 2 || account.length() > 16) {
                    WKToast.show(this, getString(R.string.account_error_length));
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 执行密码登录
     */
    private void loginWithPassword(final String account, final String password) {
        // The dialog stays up until the reply arrives or a failed server-time load dismisses it.
        showLoadingProgressDialog();
        // The server time is fetched first because UCenter encodes the hashed password with it and
        // 60; the request is sent only from onSuccess.
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onSuccess(long s_time) {
                HashMap<String, String> info_params = new HashMap<>();
                info_params.put("txt_account", account);
                String pwd = Md5Util.MD5(password);
                try {
                    info_params.put("pwd_password", UCenter.getInstance(LoginActivity.this).encode(pwd, 60, s_time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Request code 1 and this activity's hashCode route the reply to
                // handlePasswordLoginResult.
                ApiRequests.loginWithPhoneState(LoginActivity.this, info_params, 1, LoginActivity.this.hashCode());
            }

            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(LoginActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * 执行第三方登录
     */
    private void loginThirdParty(final String uid, final String accessToken, final String typeName, final int requestCode, final int tag) {
        showLoadingProgressDialog();
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onSuccess(long s_time) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("usid", uid);
                    jsonObject.put("accessToken", accessToken);
                    String params = jsonObject.toString();
                    // Stored in the field as well as sent, because a status 2 reply forwards this
                    // same string to BindAccountActivity.
                    jsonInfo = UCenter.getInstance(LoginActivity.this).encode(params, 60, s_time);
                    ApiRequests.oauthLogin(jsonInfo, typeName, requestCode, tag);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFaile() {
                // Only dismisses the dialog; unlike the password login, no toast is shown.
                dissprogressDialog();
            }
        });

    }


    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        // Result 1 is distinct from the 100 that every successful path returns.
        setResult(1);
        finish();
    }

    @Override
    protected void singleLogin() {
        // Hands single-login handling to LoginService with an empty string.
        LoginService.onSingleLogin(this, "");
    }
}
