/*
 * Lets a signed-in user set a six-digit numeric payment password, confirmed by an SMS code sent to
 * the phone number held in SharedManager. Tapping send calls requestPhoneCode, and its reply
 * (request type 3) stores the send time and wait length in TimeCountManager and starts the
 * countdown that blocks resending. resumeCountDown rebuilds that countdown from the stored values
 * when the screen is opened again. Confirm checks the fields and sends the password with the code
 * as request type 2. onRequestSuccess routes each reply by that type, and a successful reply marks
 * the security code as set and returns RESULT_OK.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.service.LoginService;

import java.util.HashMap;

import org.json.JSONObject;

public class PayMentPassWordActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView phoneText;
    private EditText phoneCodeEdit;
    private Button sendCodeButton;
    private String phoneCode;
    private String password;
    private ImageView passwordEyeView;
    private ImageView confirmEyeView;
    /**
     * One flag serves both eye icons: 0 hides digits and 1 shows them, so tapping one icon also
     * changes which mode the other icon's next tap picks.
     */
    private int visibleMode;
    private MyCountDownTimer countDownTimer;
    /**
     * True while a resend countdown runs; onClick ignores the send button then, and onFinish
     * clears it.
     */
    private boolean isCounting = false;
    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;
    /**
     * Works out the time left from the saved send time and saved wait length, so a countdown
     * carries over when the screen is left and reopened. Example: a send saved at T with a count
     * of 60000 and now at T+15000 gives offTime 15000, so a timer for the remaining 45000 starts
     * and onTick shows 45, 44 and so on. The null check stops a second timer from starting while
     * one runs; once the time is up, any timer is cancelled and sending is allowed again.
     */
    private void resumeCountDown() {
        long codeSendTime = timeCountManager.load_setPayPasswordCodeTime();
        long currTime = System.currentTimeMillis();
        long offTime = currTime - codeSendTime;
        long totalCountTime = timeCountManager.load_setPayPasswordTimeCount();
        if (offTime < totalCountTime) {
            if(countDownTimer == null) {
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                isCounting = true;
                countDownTimer = new MyCountDownTimer(totalCountTime - offTime, 1000, this);
                countDownTimer.start();
            }
        } else {
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCounting = false;
        }
    }

    /**
     * Stops the running timer and drops it, so resumeCountDown can create a fresh one later.
     */
    private void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_set_paypassword;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // SharedManager supplies the phone number used by both requests and the security-code flag
        // set on success; TimeCountManager keeps the countdown values between visits.
        sharedManager = SharedManager.getInstance(this);
        WkApplication.getInstance();
        timeCountManager = TimeCountManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.set_paypwd));
        passwordEdit = (EditText) findViewById(R.id.setpassword_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_et);

        confirmEyeView = (ImageView) findViewById(R.id.confirm_eye_iv);
        passwordEyeView = (ImageView) findViewById(R.id.setpassword_eye_iv);

        confirmEyeView.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.notice_text);

        passwordEyeView.setOnClickListener(this);
        sendCodeButton = (Button) findViewById(R.id.sendcode_btn);
        sendCodeButton.setOnClickListener(this);
        phoneCodeEdit = (EditText) findViewById(R.id.phone_code_et);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        // Runs after sendCodeButton is found, because resumeCountDown may grey the button out at
        // once.
        resumeCountDown();

        // Shows the stored phone number as WKStringUtil.encryptPhoneNum formats it, so the user
        // sees where the code goes.
        phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at six characters: typing a seventh digit after "123456" gives
                // "1234567", which is cut back to "123456" with the cursor at the end. That
                // setText runs this watcher again with length 6, so it stops there.
                if(s.length() > 6) {
                    String text = s.subSequence(0,6).toString();
                    passwordEdit.setText(text);
                    passwordEdit.setSelection(text.length());
                    WKToast.show(PayMentPassWordActivity.this, getString(R.string.pay_pwd_lengthbig_error));

                }
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same six-character cap for the confirmation field.
                if(s.length() > 6) {
                    String text = s.subSequence(0,6).toString();
                    confirmPasswordEdit.setText(text);
                    confirmPasswordEdit.setSelection(text.length());
                    showToast(getString(R.string.pay_pwd_lengthbig_error));

                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_eye_iv:
                String confirmPassword = confirmPasswordEdit.getText().toString();
                // Both fields stay numeric; adding the password variation hides the digits, and
                // plain TYPE_CLASS_NUMBER shows them.
                if(visibleMode == 0) {
                    visibleMode = 1;
                    confirmEyeView.setImageResource(R.mipmap.pwd_visible);
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    visibleMode = 0;
                    confirmEyeView.setImageResource(R.mipmap.pwd_invisible);
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text read before the input type changed.
                confirmPasswordEdit.setSelection(confirmPassword.length());
                break;
            case R.id.setpassword_eye_iv:
                String password1 = passwordEdit.getText().toString();
                if(visibleMode == 0) {
                    visibleMode = 1;
                    passwordEyeView.setImageResource(R.mipmap.pwd_visible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    visibleMode = 0;
                    passwordEyeView.setImageResource(R.mipmap.pwd_invisible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                passwordEdit.setSelection(password1.length());
                break;
            case R.id.sendcode_btn:
                //计时器正在跑
                if(isCounting)
                    return;
                // Request type 3 sends the code to the stored phone number; the reply goes to
                // handleSendCodeResult.
                requestPhoneCode();
                break;
            case R.id.confirm_btn:
                password = passwordEdit.getText().toString();
                phoneCode = phoneCodeEdit.getText().toString();
                // Checks run in this order and only the first failure is shown: code empty, code
                // under six, confirmation empty, password empty, either password under six,
                // passwords different, then WKStringUtil.checkSafeCode on both. With the
                // six-character cap, a password that passes has exactly six characters.
                if(phoneCode == null || phoneCode.isEmpty()) {
                    WKToast.show(this, getString(R.string.phone_code_empty));
                } else if(phoneCode.length() < 6) {
                    WKToast.show(this, getString(R.string.phone_code_less));
                } else if(confirmPasswordEdit.getText() == null || confirmPasswordEdit.getText().toString().isEmpty()) {
                    WKToast.show(this, getString(R.string.pay_paw_confirm_empty));
                } else if(password == null || password.isEmpty()) {
                    WKToast.show(this, getString(R.string.pwd_empty));
                } else if(password.length() < 6 || confirmPasswordEdit.getText().toString().length() < 6) {
                    WKToast.show(this, getString(R.string.pay_pwd_lengthbig_error));
                } else if(!password.equals(confirmPasswordEdit.getText().toString())) {
                    WKToast.show(this, getString(R.string.pay_exist_inconformity));
                } else {
                    if(!WKStringUtil.checkSafeCode(password) || !WKStringUtil.checkSafeCode(confirmPasswordEdit.getText().toString())) {
                        WKToast.show(this, getString(R.string.pay_pwd_invalid));
                        // Leaves the switch without showing the loading dialog or sending the
                        // request.
                        break;
                    }
                    showLoadingProgressDialog();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("phone", sharedManager.get_phone());
                    map.put("phone_code", phoneCode);
                    map.put("password", password);
                    // Request type 2; its reply is handled by handleSetPasswordResult.
                    ApiRequests.setSecurityCode(map, 2, hashCode());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown along with the screen; the saved times stay in TimeCountManager for
        // resumeCountDown on the next visit.
        cancelCountDown();
    }
    /**
     * 计时器倒计时
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left, so 45999 remaining shows 45.
        sendCodeButton.setText(getString(R.string.code_retry, millisUntilFinished / 1000+""));
    }
    /**
     * 倒计时结束，恢复发送按钮
     */
    @Override
    public void onFinish() {
        sendCodeButton.setText(getString(R.string.send_code));
        sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Clearing the timer and the flag lets the send button work again and lets resumeCountDown
        // start a new timer.
        countDownTimer = null;
        isCounting = false;
    }
    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus errorCode, HttpResult.HttpResultLoadState loadState, String errorInfo) {
        // Any failed request closes the loading dialog and shows the error text as given.
        dissprogressDialog();
        WKToast.show(this, errorInfo);
    }
    @Override
    public void onRequestSuccess(int requestType, String info, String loadingMoreUrl, HttpResult.HttpResultLoadState
            loadState,
                                 String obj) {
        dissprogressDialog();
        // The cases match the types passed to ApiRequests: 2 for setting the password and 3 for
        // sending the code; any other type only closes the dialog.
        switch (requestType) {
            case 2:
                handleSetPasswordResult(info);
                break;
            case 3:
                handleSendCodeResult(info);
                break;
        }
    }
    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(this,"");
    }
    private void requestPhoneCode() {
        showLoadingProgressDialog();
        ApiRequests.sendSecurityCode(sharedManager.get_phone(), 3, hashCode());
    }

    /**
     * The reply's msg is shown whatever the status. On status 1 the current time and
     * data.spacetime are saved before resumeCountDown reads them back, which is what starts the
     * countdown. A parse error or a missing field lands in the catch and shows the retry message.
     */
    private void handleSendCodeResult(String info) {
        try {
            JSONObject obj = new JSONObject(info);
            int status = obj.getInt("status");
            WKToast.show(this, obj.getString("msg"));
            if (status == 1) {
                JSONObject jsonObject = obj.getJSONObject("data");
                int spaceTime = jsonObject.getInt("spacetime");
                timeCountManager.save_setPayPasswordCodeTime(System.currentTimeMillis());
                timeCountManager.save_setPayPasswordTimeCount(spaceTime);
                timeCountManager.save_accPhone(sharedManager.get_phone());
                resumeCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.request_fail_retry));
        }
    }
    private void handleSetPasswordResult(String info) {
        try {
            JSONObject obj = new JSONObject(info);
            int status = obj.getInt("status");
            WKToast.show(this, obj.getString("msg"));
            if (status == 1) {

                // Records in SharedManager that a payment password now exists, then returns
                // RESULT_OK to the calling screen and closes.
                sharedManager.setIs_security_code("1");
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.request_fail_retry));
        }
    }

}
