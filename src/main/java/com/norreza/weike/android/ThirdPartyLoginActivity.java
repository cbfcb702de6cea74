/*
 * Lets a user link a phone number after a third-party login, or skip that step. Tapping send posts
 * the number under request code 100. A successful reply stores the send time and a wait length in
 * TimeCountManager, and currentCountTime runs a countdown from them that blocks another send until
 * onFinish. Submitting posts the number and code under request code 101. On success bindData saves
 * the phone and its verified flag, returns result 100 and closes; skipping returns 222 instead.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    private int loginType;//0：QQ登录，1：新浪微博登录，2：微信登录
    //标头
    private int[] iconImages = {R.drawable.login_icon_qq, R.drawable.login_icon_sina_weibo, R.drawable.login_icon_weixin};

    private ImageView headIv;
    private TextView skipBtn;
    private TextView textPrompt;
    private EditText editTextPhone;
    private EditText editTextVerifyCode;
    private Button btnSendVerifyCode;
    private Button btnSubmit;

    private String phoneNumber;
    private String verifyCode;

    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;
    /**
     * While true, taps on the send button are ignored; it is cleared only in onFinish or when the
     * saved wait has run out.
     */
    private boolean countDown = false;//是否正在倒计时
    private MyCountDownTimer countDownTimer;

    /**
     * 发送获取验证码
     */
    private void sendPhone(String phone, int requestTag, int flags) {
        showLoadingProgressDialog();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("phone", phone);
        // The reply is handled by onRequestSuccess under the requestTag passed in, which is 100
        // from onClick.
        hashMap.put("type", "2");
        ApiRequests.rebindPhone(hashMap, requestTag, flags);
    }

    /**
     * 发送验证码回调处理
     */
    private void sendSMSReturnData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            String msg = object.getString("msg");
            // The server message is shown whatever the status, so a failed send still tells the
            // user why.
            WKToast.show(this, msg);
            if (status == 1) {
                JSONObject obj = object.getJSONObject("data");
                int spacetime = obj.getInt("spacetime");
                // The send time and wait are saved before the countdown starts, because
                // currentCountTime reads both back from the store rather than taking them as
                // arguments.
                timeCountManager.save_accCodeTime(System.currentTimeMillis());
                timeCountManager.save_accTimeCount(spacetime);
                currentCountTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.wk_http_abnormal));
        }
    }

    /**
     * 计时处理
     */
    private void currentCountTime() {
        long currentTime = System.currentTimeMillis();
        long countTime = timeCountManager.load_accCodeTime();
        // The stored wait is compared directly with elapsed milliseconds. For example, a wait of
        // 60000 checked 15000 ms after the send gives a timer of 45000 ms.
        long distance = currentTime - countTime;
        long timeCount = timeCountManager.load_accTimeCount();
        if ((distance >= timeCount)) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            countDown = false;
        } else {
            // An existing timer is left running, so a second call during a countdown does not
            // restart it.
            if (null == countDownTimer) {
                btnSendVerifyCode.setBackgroundResource(R.drawable.btn_gray_pressed);
                countDown = true;
                countDownTimer = new MyCountDownTimer((timeCount - distance), 1000, ThirdPartyLoginActivity.this);
                countDownTimer.start();
            }
        }

    }

    /**
     * 取消计时
     */
    private void timeCancel() {
        if (countDownTimer != null) {
            // Nulling the field lets a later currentCountTime build a new timer.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }



    @Override
    protected void initData(Bundle bundle) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        loginType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        setTitleText("绑定手机操作");
        skipBtn = (TextView) findViewById(R.id.tv_skip);
        textPrompt = (TextView) findViewById(R.id.textPrompt);
        String str = getString(R.string.verify2_str2) + "<font color='#099fde'>站内信</font>中,";
        textPrompt.setText(Html.fromHtml(str));
        editTextPhone = (EditText) findViewById(R.id.et_phone);
        editTextVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btnSendVerifyCode = (Button) findViewById(R.id.btn_send_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        headIv = (ImageView) findViewById(R.id.img_sign_head);
        // Shows the icon for the login type passed in the intent; a missing extra defaults to 0.
        headIv.setImageResource(iconImages[loginType]);
        btnSendVerifyCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Result 222 tells the caller that binding was skipped, and bindData uses 100 for
                // success.
                setResult(222);
                finish();
                break;
            case R.id.btn_submit:    //确定按钮
                phoneNumber = editTextPhone.getText().toString().trim();
                // Both fields are only checked for being empty after trimming, so the server is
                // left to reject a badly formed number or code.
                if (TextUtils.isEmpty(phoneNumber)) {
                    WKToast.show(this, getString(R.string.please_input_phone));
                    return;
                }
                verifyCode = editTextVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    WKToast.show(this, getString(R.string.please_input_code));
                    return;
                }
                bindPhone();
                break;
            case R.id.btn_send_code://发送验证码
                if (countDown) {
                    return;
                }
                phoneNumber = editTextPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    WKToast.show(this, getString(R.string.please_input_phone));
                    return;
                }
                sendPhone(phoneNumber, 100, this.hashCode());
                break;
        }
    }

    @Override
    public void onFinish() {
        // Resetting the field lets the next currentCountTime create a fresh timer, and clearing
        // countDown unlocks the send button.
        countDown = false;
        countDownTimer = null;
        btnSendVerifyCode.setBackgroundResource(R.drawable.btn_red_normal);
        btnSendVerifyCode.setText(getString(R.string.send_code));
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String status, HttpResult.HttpResultLoadState loadState, String msg) {
        // The progress dialog is dismissed for every reply before dispatching, because both
        // request paths open it.
        dissprogressDialog();
        switch (requestCode) {
            case 100://确定获取验证码
                sendSMSReturnData(json);
                break;
            case 101:
                bindData(json);
                break;
        }
    }

    @Override
    public void onTick(long l) {
        // Integer division truncates, so 45999 ms left shows as 45.
        btnSendVerifyCode.setText(getString(R.string.wk_count_time, l / 1000 + ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onTick and onFinish no longer touch the views after the screen
        // is gone.
        timeCancel();
    }

    @Override
    protected void singleLogin() {
        LoginService.login(this, "");
    }

    /**
     * 绑定回调处理
     */
    private void bindData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optInt returns 0 when status is missing, which falls to the else branch and shows
            // whatever msg holds.
            int status = object.optInt("status");
            if (status == 1) {
                if (sharedManager != null) {
                    // Stores the number kept in the field when submit was tapped, not the current
                    // text of the box.
                    sharedManager.set_phone(phoneNumber);
                    sharedManager.set_Auth_mobile(1);
                }
                WKToast.show(this, getString(R.string.auth_ok));
                setResult(100);
                finish();
            } else {
                String msg = object.optString("msg");
                WKToast.show(this, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证手机号
     */
    private void bindPhone() {
        showLoadingProgressDialog();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("phone_code", verifyCode);
        hashMap.put("phone", phoneNumber);
        ApiRequests.verifyPhone(hashMap, 101, this.hashCode());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_identify_phone2;
    }
}
