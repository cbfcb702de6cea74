/*
 * Lets a user sign in with a phone number and a one-time SMS code, using two panels on one screen.
 * On the phone panel, a text watcher enables the next button only for a valid 11-character number.
 * Sending the code (task 1) switches to the code panel and starts a countdown; filling every code
 * cell posts a login (task 2). Both replies come back through onRequestSuccess and are dispatched
 * by task id. The send time and wait length are written to TimeCountManager and read back by
 * restoreCountdown, while isCounting and countDownTimer track whether a resend is currently
 * blocked.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.HashMap;

import org.json.JSONObject;

public class DynamicPassWordActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    private ImageButton clearPhoneButton;
    private View phoneInputLayout;//输入手机号界面
    private GridPasswordView codeInput;//验证码输入框
    private View codeInputLayout;//输入验证码界面
    private Button countDownButton;
    private Button getCodeButton;//下一步按钮
    private TextView closeText;
    private MyCountDownTimer countDownTimer;
    private EditText phoneEdit;
    private TextView tipText;


    /**
     * True while a countdown runs; clicks on the resend button are ignored until onFinish sets it
     * back to false.
     */
    private boolean isCounting = false;
    /**
     * Holds the time the code was last sent and the wait length; handleSendResult writes both and
     * restoreCountdown reads them.
     */
    private TimeCountManager timeCountManager;

    @Override
    protected void initData(Bundle bundle) {
        timeCountManager = TimeCountManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.tv_dynamic_pass_word_activity_title));
        setR3BtnText(getString(R.string.jump_over));
        phoneInputLayout = findViewById(R.id.phone_login_input_phone_layout);
        countDownButton = findViewById(R.id.phone_code_but);
        tipText = findViewById(R.id.tv_tip);
        countDownButton.setOnClickListener(this);
        codeInputLayout = findViewById(R.id.phone_login_input_code_layout);
        clearPhoneButton = (ImageButton) findViewById(R.id.login_clear_number);
        clearPhoneButton.setOnClickListener(this);
        phoneEdit = findViewById(R.id.phone);
        // The watcher uses getCodeButton, which is assigned further down in initView; this works
        // only because the watcher fires on later edits, so that assignment must stay inside
        // initView.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    clearPhoneButton.setVisibility(View.GONE);
                    //----设置下一步按钮的背景和Enabled状态----
                    getCodeButton.setBackgroundResource(R.color.color_dddddd);
                    getCodeButton.setEnabled(false);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                    // Only exactly 11 characters that also pass checkPhone enable the button. For
                    // example, a 7-character entry, or an 11-character one that fails checkPhone,
                    // leaves it gray and disabled.
                    if (s.length() == 11) {
                        if (!WKStringUtil.checkPhone(s.toString())) {
                            getCodeButton.setBackgroundResource(R.color.color_dddddd);
                            getCodeButton.setEnabled(false);
                        } else {
                            getCodeButton.setBackgroundResource(R.drawable.btn_red);
                            getCodeButton.setEnabled(true);
                        }
                    } else {
                        getCodeButton.setBackgroundResource(R.color.color_dddddd);
                        getCodeButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput = findViewById(R.id.grid_view_pass);
        codeInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onMaxLength(String psw) {
                showLoadingProgressDialog();
                //请求登录
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phoneEdit.getText().toString());
                params.put("phone_code", psw);
                ApiRequests.loginMobile(DynamicPassWordActivity.this, params, 2, DynamicPassWordActivity.this.hashCode());
            }
        });
        codeInput.togglePasswordVisibility();
        getCodeButton = findViewById(R.id.login_but);
        // Starts disabled because the phone field begins empty and the watcher has not run yet.
        getCodeButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        closeText = findViewById(R.id.close);
        closeText.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // On the code panel, back returns to the phone panel instead of leaving. The typed code is
        // cleared and the phone field, locked after a successful send, becomes editable again. The
        // countdown is not cancelled here, so it keeps running.
        if (codeInputLayout.getVisibility() == View.VISIBLE) {
            codeInputLayout.setVisibility(View.GONE);
            phoneInputLayout.setVisibility(View.VISIBLE);
            codeInput.setPassword("");
            phoneEdit.setEnabled(true);
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_code_but:
                // The resend button does nothing while a countdown runs, which blocks repeated
                // sends during the wait.
                if (!isCounting) {
                    sendCode();
                }
                break;
            case R.id.close:
                finish();
                break;
            // The next button sends the code; the phone watcher enables it only for a valid
            // number.
            case R.id.login_but:
                //发送验证码
                sendCode();
                break;
            case R.id.login_clear_number:
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setText("");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown when the screen is destroyed.
        cancelTimer();
    }

    @Override
    public void onFinish() {
        countDownButton.setText(getString(R.string.rgister_again_get));
        countDownButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Dropping the reference lets restoreCountdown build a fresh timer on the next send, since
        // it only creates one when this field is null.
        countDownTimer = null;
        isCounting = false;
    }

    @Override
    protected void onR3BtnClick() {
        // Result 102 tells the caller the user skipped sign-in; a successful login returns 100
        // instead.
        setResult(102);
        finish();
    }

    @Override
    public void onRequestFail(int taskId, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    public void onRequestSuccess(int taskId, String result, String url, HttpResult.HttpResultLoadState loadState, String cache) {
        switch (taskId) {

            // Task 1 is the code send, and its dialog is closed here. Task 2 is the login, whose
            // dialog is closed inside handleVerifyResult on every path, including after the
            // asynchronous profile save.
            case 1:
                dissprogressDialog();
                handleSendResult(result);
                break;
            case 2:
                handleVerifyResult(result);
                break;

        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows the whole seconds left; for example, 49,800 ms remaining shows 49.
        countDownButton.setText(getString(R.string.rgister_send_getagin, millisUntilFinished / 1000 + ""));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_dynamic_pass_word;
    }

    @Override
    protected void singleLogin() {
        LoginService.start(this, "");
    }

    /**
     * 校验验证码结果
     */
    private void handleVerifyResult(String result) {
        try {
            JSONObject resultObject = new JSONObject(result);
            int status = resultObject.getInt("status");
            final String msg = resultObject.getString("msg");
            switch (status) {
                case 1:
                    // Status 1 means the login was accepted. The user data is saved
                    // asynchronously, and only after that save succeeds are event 1 posted, the
                    // message shown and result 100returned.
                    UserProfileParser.saveUserInfoAsync(this, resultObject.getJSONObject("data"), getCodeButton, new UserProfileParser.UserProfileCallback() {
                        @Override
                        public void onSuccess() {
                            EventBusUtils.sendEvent(new EventBusEvent<>(1));
                            dissprogressDialog();
                            WKToast.show(DynamicPassWordActivity.this, msg);
                            setResult(100);
                            finish();
                        }

                        @Override
                        public void onFail() {
                            dissprogressDialog();
                        }
                    });
                    break;
                // Any other status shows the server message and clears the grid so a new code can
                // be typed.
                default:
                    dissprogressDialog();
                    WKToast.show(this, msg);
                    codeInput.clearPassword();
                    break;
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
            WKToast.show(this, getString(R.string.data_exception));
        }
    }


    /**
     * 发送验证码
     */
    private void sendCode() {
        showLoadingProgressDialog();
        // Task id 1 routes the reply to handleSendResult.
        ApiRequests.sendLoginCode(phoneEdit.getText().toString(), 1, hashCode());
    }


    /**
     * 处理发送结果
     */
    private void handleSendResult(String result) {
        try {
            JSONObject resultObject = new JSONObject(result);
            int status = resultObject.getInt("status");
            String msg = resultObject.getString("msg");
            WKToast.show(this, msg);
            // Only status 1 moves on; any other status shows the server message and stays on the
            // phone panel.
            switch (status) {
                case 1:

                    // Locks the number so the code is verified against the same phone it was sent
                    // to.
                    phoneEdit.setEnabled(false);
                    tipText.setText(getString(R.string.rgister_set_ps) + WKStringUtil.encryptPhoneNum(phoneEdit.getText().toString()));
                    JSONObject dataObject = resultObject.getJSONObject("data");
                    int spaceTime = dataObject.getInt("spacetime");
                    // The send time is stored before restoreCountdown runs, so the elapsed time it
                    // computes is near zero and it starts a full-length countdown.
                    timeCountManager.save_phonePasswordCodeTime(System.currentTimeMillis());
                    timeCountManager.save_phonePasswordTimeCount(spaceTime);
                    restoreCountdown();
                    phoneInputLayout.setVisibility(View.GONE);
                    codeInputLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.data_exception));
        }

    }

    /**
     * 恢复更新倒计时数据
     */
    private void restoreCountdown() {
        long time = timeCountManager.load_phonePasswordCodeTime();
        // The remaining wait is timeCount minus the elapsed milliseconds. For example, a code sent
        // 10,000 ms ago with a stored count of 60,000 starts a 50,000 ms timer that ticks every
        // 1000 ms.
        long delTime = (System.currentTimeMillis() - time);
        long timeCount = timeCountManager.load_phonePasswordTimeCount();

        if (delTime < timeCount) {
            //如果存在倒计时
            if (countDownTimer == null) {
                countDownButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                isCounting = true;
                countDownTimer = new MyCountDownTimer(timeCount - delTime, 1000, this);
                countDownTimer.start();
            }
        } else {
            // Once the wait has passed nothing is counting, so the resend button becomes usable
            // again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCounting = false;
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


}
