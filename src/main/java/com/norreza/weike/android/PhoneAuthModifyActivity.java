/*
 * Changes the account's phone number in two steps. The send button checks the new number and
 * requests a code for it as request type 100. On success the number field is locked, and the send
 * time, wait length and new number are saved before resumeCountDown starts the resend countdown,
 * which it also rebuilds on later visits. Submit sends the stored current phone, the code from the
 * intent, the new number and the SMS code as type 101. On success the stored phone is replaced,
 * the pending number in OtherManager is cleared and the screen closes with result 4.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthModifyActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    private EditText  phoneEdit,codeEdit;/*用于获取短信验证码*/
    private Button sendCodeButton,submitButton;
    //第一次发送
    private boolean firstSend = true;
    //发送验证码成功开始倒计时 是否进入计时
    private boolean isCounting = false;
    private MyCountDownTimer countDownTimer;
    private TimeCountManager timeCountManager;
    private SharedManager sharedManager;
    /**
     * phone is filled by validatePhone and reused by handleSendCodeResult and the type-101 reply;
     * code is the value passed in the intent.
     */
    private String phone,code;

    /**
     * Returns true when the number is invalid, so callers return on true; it also stores the
     * trimmed text in phone. Example: "1234567890" has ten characters and fails the length check,
     * while an eleven-character number must still pass WKStringUtil.checkPhone.
     */
    private boolean validatePhone() {
        phone = phoneEdit.getText().toString().trim();
        if(phone == null || phone.isEmpty()) {
            WKToast.show(this,getString(R.string.new_account_empty));
            return true;
        }
        if(phone.length() != 11) {
            WKToast.show(this, getString(R.string.new_account_pattern_error));
            return true;
        }
        if(!WKStringUtil.checkPhone(phone)) {
            WKToast.show(this, getString(R.string.new_account_pattern_error));
            return true;
        }
        return false;
    }


    /**
     * Rebuilds the resend countdown from the acc send time and wait length saved by
     * handleSendCodeResult. If that wait has not yet passed, a timer for the rest starts and the
     * button turns grey; otherwise any timer is cancelled and sending is allowed.
     */
    private void resumeCountDown() {
        long codeSendTime = timeCountManager.load_accCodeTime();
        long currTime = System.currentTimeMillis();
        long offTime = currTime - codeSendTime;
        long totalCountTime = timeCountManager.load_accTimeCount();
        if(offTime < totalCountTime) {
            if(countDownTimer == null) {
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                isCounting = true;
                countDownTimer = new MyCountDownTimer(totalCountTime - offTime,1000,this);
                countDownTimer.start();
            }
        } else {
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCounting = false;
        }
    }

    private void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(this,"");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pauth_modify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        // Read from the intent under "code" and sent unchanged with the change request.
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.phone_auth_modify));
        codeEdit = (EditText) findViewById(R.id.code_et);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        sendCodeButton = (Button) findViewById(R.id.sendcode_btn);
        submitButton = (Button) findViewById(R.id.submit_btn);
        // A number saved when a code was last sent, and not yet cleared by a successful change, is
        // put back so the change can be finished after reopening the screen.
        String phone = OtherManager.getInstance(this).get_phone();
        if(!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns once the text passes 11 characters; afterTextChanged then cuts it to 11,
                // and that setText runs the watcher again with 11, so no second warning appears.
                if(s.length() > 11) {
                    WKToast.show(PhoneAuthModifyActivity.this, getString(R.string.new_account_pattern_error));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 11) {
                    phoneEdit.setText(s.subSequence(0,11));
                    phoneEdit.setSelection(phoneEdit.length());
                }
            }
        });
        resumeCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendcode_btn:
                //计时器正在跑
                if(isCounting)
                    return;
                // Set before validation, so even a rejected tap makes onFinish show the resend
                // text.
                firstSend = false;
                //验证手机号码
                if(validatePhone())
                    return;
                showLoadingProgressDialog();
                // Request type 100 goes with the new number, and the other int argument 1 is
                // passed as is; the reply goes to handleSendCodeResult.
                ApiRequests.sendReauthCode(phone, 1, 100, hashCode());
                break;
            case R.id.submit_btn:
                // The number is checked again here because the field can still be edited until a
                // successful send disables it.
                if(validatePhone())
                    return;

                String smscode = codeEdit.getText().toString().trim();
                if(TextUtils.isEmpty(smscode)) {
                    WKToast.show(this,getString(R.string.phone_code_empty));
                    return;
                }
                if(smscode.length() < 6) {
                    WKToast.show(this, getString(R.string.code_error));
                    return;
                }
                showLoadingProgressDialog();
                // Type 101 carries the stored current phone, the intent's code, the new number and
                // the SMS code.
                ApiRequests.verifyChangePhone(sharedManager.get_phone(),code, phone, smscode,101, hashCode());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    /**
     * 计时器倒计时
     */
    @Override
    public void onTick(long millisUntilFinished) {
        String txt = millisUntilFinished / 1000+"";
        sendCodeButton.setText(getString(R.string.code_retry, txt));
    }
    /**
     * 倒计时结束，恢复发送按钮
     */
    @Override
    public void onFinish() {
        // firstSend stays true only when the countdown was restored and no send tap happened on
        // this screen instance.
        if (firstSend) {
            sendCodeButton.setText(R.string.send_code);
        } else {
            sendCodeButton.setText(getString(R.string.code_resend));
        }
        sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        countDownTimer = null;
        isCounting = false;
    }

    /**
     * 请求错误回调
     */
    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus errorCode, HttpResult.HttpResultLoadState loadState, String errorInfo) {
        dissprogressDialog();
        WKToast.show(this, errorInfo);
    }

    @Override
    public void onRequestSuccess(int requestType, String info, String loadingMoreUrl, HttpResult.HttpResultLoadState
            loadState,
                                 String obj) {
        dissprogressDialog();
        switch (requestType) {
            case 100:
                handleSendCodeResult(info);
                break;

            case 101:
                try {
                    JSONObject jObj = new JSONObject(info);
                    // optInt gives 0 when status is missing, so such a reply shows msg and the
                    // screen stays open; only malformed JSON reaches the catch, which shows
                    // nothing.
                    int status = jObj.optInt("status");
                    if (status == 1) {
                        WKToast.show(this, jObj.optString("msg"));
                        // Clears the pending number so initView no longer pre-fills it, then makes
                        // the new number the account phone and returns result code 4.
                        OtherManager.getInstance(this).set_phone("");
                        sharedManager.set_phone(phone);
                        setResult(4);
                        finish();
                    } else {
                        WKToast.show(this, jObj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    private void handleSendCodeResult(String info) {
        try {
            JSONObject obj = new JSONObject(info);
            int status = obj.getInt("status");
            WKToast.show(this, obj.getString("msg"));
            if (status == 1) {
                // Locks the number field, so the number saved and later submitted is the one the
                // code went to.
                phoneEdit.setEnabled(false);
                JSONObject jsonObject = obj.getJSONObject("data");
                int spaceTime = jsonObject.getInt("spacetime");
                // Saved before resumeCountDown reads them back; OtherManager keeps the number for
                // initView to restore.
                timeCountManager.save_accCodeTime(System.currentTimeMillis());
                timeCountManager.save_accTimeCount(spaceTime);
                timeCountManager.save_accPhone(phone);
                OtherManager.getInstance(this).set_phone(phone);
                resumeCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.request_fail_retry));
        }
    }

}
