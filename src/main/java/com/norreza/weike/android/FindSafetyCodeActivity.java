/*
 * Runs a two-step screen that resets the user's six-digit numeric security code after confirming
 * an SMS code sent to the stored phone number. The "type" intent extra picks the starting step. In
 * step 1 the send button requests an SMS (request code 3). The reply's interval is saved in
 * TimeCountManager, and restoreCountDown turns it into a per-second countdown that blocks
 * resending. The tick button then submits the typed code (request code 4); on success
 * handleCodeSentResponse swaps in the password layout. A second tick checks both password fields
 * and posts them with the step-1 code (request code 2), finishing on success.
 */
package com.norreza.weike.android;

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

public class FindSafetyCodeActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    /**
     * Supplies the phone number used for display and for every request body.
     */
    private SharedManager sharedManager;
    private MyCountDownTimer countDownTimer;
    /**
     * True while the resend countdown runs; onClick ignores the send button while it is set.
     */
    private boolean counting = false;
    /**
     * 1 means the SMS-code stage and any other value means the password stage;
     * handleCodeSentResponse moves it from 1 to 2.
     */
    private int step;
    /**
     * One flag shared by both eye icons, so a click on either toggles this same value: 0 means
     * masked, 1 means shown.
     */
    private int pwdVisible;
    private View phoneLayout;
    private View pwdLayout;
    private TextView phoneText;
    private EditText codeInput;
    private Button sendCodeButton;
    /**
     * Code captured in step 1 and sent again alongside the new password in step 2.
     */
    private String phoneCode;
    private EditText passwordInput;
    private EditText confirmInput;
    private ImageView confirmEyeIcon;
    private ImageView passwordEyeIcon;
    private String newPassword;
    /**
     * Persists the send time, interval and phone, so restoreCountDown can resume a countdown after
     * the activity is recreated.
     */
    private TimeCountManager timeCountManager;
    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        WkApplication.getInstance();
        timeCountManager = TimeCountManager.getInstance(this);
        // A missing extra yields 0, which takes the password-layout branch in initView.
        step = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void initView() {
        setR2BtnImage(R.drawable.btn_tick);
        passwordInput = (EditText)findViewById(R.id.set_pwd_password);
        confirmInput = (EditText)findViewById(R.id.set_pwd_confirm);
        confirmEyeIcon = (ImageView)findViewById(R.id.set_pwd_eye_2);
        passwordEyeIcon = (ImageView)findViewById(R.id.set_pwd_eye);
        confirmEyeIcon.setOnClickListener(this);
        passwordEyeIcon.setOnClickListener(this);
        phoneLayout = findViewById(R.id.find_pwd_step1);
        pwdLayout = findViewById(R.id.find_pwd_step2);
        phoneText = (TextView)findViewById(R.id.find_pwd_phone);
        sendCodeButton = (Button)findViewById(R.id.find_pwd_btn);
        codeInput = (EditText)findViewById(R.id.find_pwd_code);
        // In step 1, restoreCountDown resumes any countdown left from an earlier send whose
        // interval has not yet elapsed.
        if (step == 1){
            setTitleText(getString(R.string.find_pwd_str));
            phoneLayout.setVisibility(View.VISIBLE);
            phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
            sendCodeButton.setOnClickListener(this);
            restoreCountDown();
        }else{
            setTitleText(getString(R.string.set_pwd_str));
            pwdLayout.setVisibility(View.VISIBLE);
        }
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Truncates to six characters. The setText call fires this watcher again, but the
                // length is then 6, so it stops. Example: pasting "1234567" leaves "123456" with
                // the cursor at the end and shows the limit toast.
                if (s.length()> 6){
                    String s1 = s.subSequence(0,6).toString();
                    passwordInput.setText(s1);
                    passwordInput.setSelection(s1.length());
                    showToast(getString(R.string.pwd_input_limit));
                }
            }
        });

        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same six-character cap as the password field, applied to the confirmation field.
                if (s.length()> 6){
                    String s1 = s.subSequence(0,6).toString();
                    confirmInput.setText(s1);
                    confirmInput.setSelection(s1.length());
                    showToast(getString(R.string.pwd_input_limit));
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_find_security_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_pwd_eye_2:
                // The text is read before the input type changes so the cursor can be put back at
                // its end afterwards.
                String pwd2 = confirmInput.getText().toString();
                if (pwdVisible == 0){
                    pwdVisible = 1;
                    confirmEyeIcon.setImageResource(R.mipmap.pwd_visible);
                    // TYPE_CLASS_NUMBER alone shows the digits; adding
                    // TYPE_NUMBER_VARIATION_PASSWORD below masks them again.
                    confirmInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    pwdVisible = 0;
                    confirmEyeIcon.setImageResource(R.mipmap.pwd_invisible);
                    confirmInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                confirmInput.setSelection(pwd2.length());
                break;
            case R.id.set_pwd_eye:
                String pwd1 = passwordInput.getText().toString();
                if (pwdVisible == 0){
                    pwdVisible = 1;
                    passwordEyeIcon.setImageResource(R.mipmap.pwd_visible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    pwdVisible = 0;
                    passwordEyeIcon.setImageResource(R.mipmap.pwd_invisible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                passwordInput.setSelection(pwd1.length());
                break;
            case R.id.find_pwd_btn:
                // Blocks a second SMS request while the countdown is still running.
                if (counting)return;
                requestSafetyCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish are not delivered after the views are gone.
        cancelCountDown();
    }

    @Override
    public void onFinish() {
        sendCodeButton.setText(getString(R.string.registered_register_code));
        sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Clearing the timer lets a later restoreCountDown create a fresh one, since it only
        // starts a timer when this is null.
        countDownTimer = null;
        counting = false;
    }

    @Override
    public void onTick(long l) {
        // l is the remaining time in milliseconds; integer division gives whole seconds, e.g.
        // 59500 becomes 59.
        sendCodeButton.setText(getString(R.string.safetycode_getcode_check,l/1000+""));
    }

    private void requestSafetyCode(){
        showLoadingProgressDialog();
        // Request code 3 routes the reply to handleSafetyCodeResponse through onRequestSuccess.
        ApiRequests.sendSecurityCode(sharedManager.get_phone(),3,hashCode());
    }

    private void handleSafetyCodeResponse(String resultString){
        try {
            JSONObject object = new JSONObject(resultString);
            int status = object.getInt("status");
            // The server message is shown whatever the status; only status 1 starts the countdown.
            WKToast.show(this,object.getString("msg"));
            if (status == 1){
                JSONObject dataObject = object.getJSONObject("data");
                // restoreCountDown compares this stored value with an elapsed millisecond count,
                // so it is treated as milliseconds.
                int spacetime = dataObject.getInt("spacetime");
                long timeStamp = System.currentTimeMillis();
                timeCountManager.save_findPayPwdCodeTime(timeStamp);
                timeCountManager.save_findPayPwdTimeCount(spacetime);
                timeCountManager.save_accPhone(sharedManager.get_phone());
                restoreCountDown();
            }

        }catch (Exception e){
            // A malformed body or a missing key falls through to the generic failure toast.
            e.printStackTrace();
            WKToast.show(this,getString(R.string.get_info_fail));
        }
    }

    private void restoreCountDown(){
        long lastTime = timeCountManager.load_findPayPwdCodeTime();
        // Time elapsed since the last successful send. Example: sent at T with an interval of
        // 60000, and now T+15000, gives 15000 < 60000, so a 45000 ms timer ticks each second.
        long currentTime = System.currentTimeMillis() - lastTime;
        long spaceTime = timeCountManager.load_findPayPwdTimeCount();
        if (currentTime < spaceTime){
            // Starts only when no timer exists, so repeated calls never stack timers.
            if (countDownTimer == null){
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                counting = true;
                countDownTimer = new MyCountDownTimer(spaceTime - currentTime,1000,this);
                countDownTimer.start();
            }
        }else{
            // The interval has passed, so any running timer is stopped and sending is allowed
            // again.
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
            counting = false;
        }
    }

    private void cancelCountDown(){
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onR2BtnClick() {
        HashMap<String, String> data = new HashMap<>();
        if (step == 1){
            phoneCode = codeInput.getText().toString();
            if (phoneCode == null || phoneCode.isEmpty()){
                WKToast.show(this,getString(R.string.code_is_null));
                return;
            }

            // Codes shorter than six characters are rejected; longer ones pass this check.
            if (phoneCode.length() < 6){
                WKToast.show(this,getString(R.string.code_length_error));
                return;
            }
            showLoadingProgressDialog();
            data.put("phone",sharedManager.get_phone());
            data.put("phone_code",phoneCode);
            // Request code 4 routes the reply to handleCodeSentResponse.
            ApiRequests.checkTxtCode(data,4,hashCode());
        }else{
            newPassword = passwordInput.getText().toString();
            // Checks run in this order: confirmation empty, password empty, either shorter than
            // six, mismatch, then checkSafeCode on both. Each failure shows its own toast and
            // stops.
            if (confirmInput.getText() == null || confirmInput.getText().toString().isEmpty()){
                WKToast.show(this,getString(R.string.confirm_pwd_is_null));
                return;
            }
            if (newPassword == null || newPassword.isEmpty()){
                WKToast.show(this,getString(R.string.password_is_null));
                return;
            }
            // The watchers cap both fields at six characters, so passing this check means each
            // holds exactly six.
            if (newPassword.length() < 6 || confirmInput.getText().toString().length() < 6){
                WKToast.show(this,getString(R.string.pwd_input_limit));
                return;
            }

            if (!newPassword.equals(confirmInput.getText().toString())){
                WKToast.show(this,getString(R.string.two_pwd_diff));
                return;
            }
            if (!WKStringUtil.checkSafeCode(newPassword) || !WKStringUtil.checkSafeCode(confirmInput.getText().toString())){
                WKToast.show(this,getString(R.string.cannot_input_fanchar));
                return;
            }
            showLoadingProgressDialog();
            data.put("phone",sharedManager.get_phone());
            // Sends the code verified in step 1 as proof alongside the new password.
            data.put("phone_code",phoneCode);
            data.put("password",newPassword);
            ApiRequests.setSecurityCode(data,2,hashCode());
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        // Each failed request dismisses the loading dialog and shows the supplied message.
        dissprogressDialog();
        WKToast.show(this,message);
    }

    @Override
    public void onRequestSuccess(int requestCode, String resultString, String url, HttpResult.HttpResultLoadState httpResultLoadState, String id) {
        dissprogressDialog();
        // Codes other than 2, 3 and 4 only dismiss the dialog.
        switch (requestCode){
            case 2://设置安全码
                handleResetPasswordResponse(resultString);
                break;
            case 3://发送手机验证码
                handleSafetyCodeResponse(resultString);
                break;
            case 4://验证短信验证码
                handleCodeSentResponse(resultString);
                break;
        }
    }
    private void handleResetPasswordResponse(String resultString){
        try {
            JSONObject object = new JSONObject(resultString);
            int status = object.getInt("status");
            WKToast.show(this,object.getString("msg"));
            if (status == 1){
                // The screen closes only when the server reports status 1; otherwise the user
                // stays to retry.
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            WKToast.show(this,getString(R.string.get_info_fail));
        }

    }

    private void handleCodeSentResponse(String resultString){
        try {
            JSONObject object = new JSONObject(resultString);
            int status = object.getInt("status");
            // On success the layouts are swapped within this activity, and the message is shown
            // only on failure.
            if (status == 1){
                step = 2;
                setTitleText(getString(R.string.set_pwd_str));
                pwdLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
            }else{
                WKToast.show(this,object.getString("msg"));
            }
        }catch (Exception e){
            e.printStackTrace();
            WKToast.show(this,getString(R.string.get_info_fail));
        }
    }


    @Override
    protected void singleLogin() {
        // Forwards the single-login event to LoginService with an empty string argument.
        LoginService.handleSingleLogin(this, "");
    }

}
