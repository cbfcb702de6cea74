/*
 * Drives the phone-registration step where the user enters an SMS verification code and a password
 * typed twice, then submits them with the phone number shown on screen. initView wires the
 * widgets, takes the phone number from the launching intent and, if a remaining wait time is
 * passed in, resumes the resend countdown. The send-code button requests a code (request id 2) and
 * the submit button validates and sends the registration (request id 1); answers come back through
 * onRequestSuccess, which routes on that id. Three invalid flags, updated by text watchers, decide
 * whether submit is enabled. Each password has a masked and a plain-text field, and the visible
 * one holds the current value.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for its buttons and toggles, and as the listener for its own
 * countdown timer.
 */
public class MessageCheckActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener{

    private EditText codeInput;
    private EditText passwordInput;
    /**
     * Plain-text twin of passwordInput; only one of the pair is visible at a time, and getPassword
     * reads the visible one.
     */
    private EditText passwordVisibleInput;
    private EditText repeatPasswordInput;
    private EditText repeatPasswordVisibleInput;
    private Button sendCodeButton;
    private Button submitButton;
    private ImageView passwordToggle;
    private ImageView repeatPasswordToggle;
    private TextView phoneText;
    /**
     * Non-null only while a countdown is active; startCountDown will not create a second timer
     * while this is set.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * These three values are refreshed by the watchers and by validateInput; submitRegister sends
     * whatever validateInput last stored.
     */
    private String verifyCode;
    private String password;
    private String repeatPassword;
    private String phone;
    /**
     * While true, taps on the send-code button are ignored.
     */
    private boolean timerRunning = false;
    private boolean passwordVisible = false;
    private boolean repeatPasswordVisible = false;
    /**
     * All three flags start true, so submit stays disabled until each watcher has seen valid
     * input.
     */
    public boolean codeInvalid = true;
    public boolean passwordInvalid = true;
    public boolean repeatPasswordInvalid = true;

    @Override
    protected void initView() {
        setTitleText(getString(R.string.register_title_readmail));
        phoneText = (TextView)findViewById(R.id.phone_text);
        codeInput = (EditText)findViewById(R.id.et_code);
        passwordInput = (EditText)findViewById(R.id.et_password);
        passwordVisibleInput = (EditText)findViewById(R.id.et_password_visible);
        repeatPasswordInput = (EditText)findViewById(R.id.et_repeat_password);
        repeatPasswordVisibleInput = (EditText)findViewById(R.id.et_repeat_password_visible);
        sendCodeButton = (Button)findViewById(R.id.send_code_btn);
        submitButton = (Button)findViewById(R.id.submit_btn);
        passwordToggle = (ImageView)findViewById(R.id.password_toggle);
        repeatPasswordToggle = (ImageView)findViewById(R.id.repeat_password_toggle);
        sendCodeButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        repeatPasswordToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new CodeWatcher());
        passwordInput.addTextChangedListener(new PasswordWatcher());
        passwordVisibleInput.addTextChangedListener(new PasswordWatcher());
        repeatPasswordInput.addTextChangedListener(new RepeatPasswordWatcher());
        repeatPasswordVisibleInput.addTextChangedListener(new RepeatPasswordWatcher());
        // The phone number is only displayed; later requests read it back from phoneText.
        phone = getIntent().getStringExtra("phone");
        if(phone != null && !phone.isEmpty()){
            phoneText.setText(phone);
        }
        // The extra is treated as milliseconds still to wait, since onTick divides by 1000; for
        // example "45000" resumes a 45 s countdown, while zero or an unparsable value leaves the
        // button ready to send.
        long spacetime = TypeConversionUtil.stringToLong(getIntent().getStringExtra("spacetime"));
        if(spacetime>0){
            startCountDown(spacetime);
        }else{
            sendCodeButton.setText(getString(R.string.register_get_code));
            sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
            sendCodeButton.setEnabled(true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_regist_message_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code_btn:
                // A running countdown blocks a new code request.
                if(!timerRunning) {
                    sendVerifyCode();
                }
                break;
            case R.id.submit_btn:
                // Submit only goes out once every field check in validateInput passes.
                if(validateInput()) {
                    submitRegister();
                }
                break;
            case R.id.password_toggle:
                // Flips the flag first, so the icon and the field swap follow the new state.
                if(!passwordVisible){
                    passwordVisible = true;
                    passwordToggle.setImageResource(R.mipmap.pwd_visible);
                    togglePasswordVisibility(passwordVisible);
                }else{
                    passwordVisible = false;
                    passwordToggle.setImageResource(R.mipmap.pwd_invisible);
                    togglePasswordVisibility(passwordVisible);
                }
                break;
            case R.id.repeat_password_toggle:
                String pwd = repeatPasswordInput.getText().toString();
                if(!repeatPasswordVisible){
                    repeatPasswordVisible = true;
                    repeatPasswordToggle.setImageResource(R.mipmap.pwd_visible);
                    toggleRepeatPasswordVisibility(repeatPasswordVisible);
                }else{
                    repeatPasswordVisible = false;
                    repeatPasswordToggle.setImageResource(R.mipmap.pwd_invisible);
                    toggleRepeatPasswordVisibility(repeatPasswordVisible);
                }
                break;
            default:break;
        }

    }

    /**
     * The request is tagged 2, so its answer reaches handleSendCodeResponse through
     * onRequestSuccess; the loading dialog stays up until that handler or onRequestFail dismisses
     * it.
     */
    private void sendVerifyCode() {
        showLoadingProgressDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("mobile",phoneText.getText().toString());
        ApiRequests.sendRegisterCode(param, 2, hashCode());
    }

    /**
     * Runs the checks in a fixed order, and the first failure shows a toast and returns false. For
     * example, code "12345" fails the length check, a password "abc 123" fails the space check,
     * and "abc12" fails the six-character minimum. A mismatch clears all four password fields. It
     * also stores verifyCode and password for submitRegister.
     */
    private boolean validateInput() {
        verifyCode = codeInput.getText().toString().trim();
        password = getPassword();
        repeatPassword = getRepeatPassword();
        if(verifyCode == null || verifyCode.isEmpty()) {
            WKToast.show(MessageCheckActivity.this, getString(R.string.register_input_hint_code));
            return false;
        }else if(verifyCode.length() != 6){
            WKToast.show(MessageCheckActivity.this, getString(R.string.register_input_hint_code));
            return false;
        }else if(password == null || password.isEmpty()) {
            WKToast.show(MessageCheckActivity.this, getString(R.string.register_input_hint_pwd));
            return false;
        }else if(password.contains(" ")){
            WKToast.show(MessageCheckActivity.this, getString(R.string.regist_input_pwd_str1));
            return false;
        }else if(password.length() < 6){
            WKToast.show(MessageCheckActivity.this, getString(R.string.register_input_hint_pwd_less));
            return false;
        }else if(repeatPassword == null || repeatPassword.isEmpty()) {
            WKToast.show(MessageCheckActivity.this, getString(R.string.register_input_hint_pwd_repeat));
            return false;
        }else if(repeatPassword.contains(" ")){
            WKToast.show(MessageCheckActivity.this, getString(R.string.regist_input_pwd_str1));
            return false;
        }else if(repeatPassword.length() < 6){
            WKToast.show(MessageCheckActivity.this, getString(R.string.register_input_hint_pwd_repeat_less));
            return false;
        }else if(!password.equals(repeatPassword)) {
            WKToast.show(MessageCheckActivity.this, getString(R.string.register_input_hint_pwd_mismatch));
            passwordInput.setText("");
            passwordVisibleInput.setText("");
            repeatPasswordInput.setText("");
            repeatPasswordVisibleInput.setText("");
            return false;
        }else if (!WKStringUtil.checkSafeCode(password) || !WKStringUtil.checkSafeCode(repeatPassword)) {
            WKToast.show(MessageCheckActivity.this, getString(R.string.register_input_hint_pwd_str));
            return false;
        }
        return true;
    }

    /**
     * Depends on validateInput having just filled password and verifyCode; the request is tagged 1
     * so the answer reaches handleRegisterResponse.
     */
    private void submitRegister() {
        showLoadingProgressDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("mobile",phoneText.getText().toString());
        param.put("password",password);
        param.put("code",verifyCode);
        ApiRequests.registerWithPhoneState(this, param, 1, hashCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no further ticks reach the views of a destroyed activity.
        cancelCountDown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RegisterSuccessActivity is started with request code 100; when it returns result 100,
        // that result is passed on to this activity's caller and this screen closes too.
        if(requestCode == 100 && resultCode == 100){
            setResult(100);
            finish();
        }
    }

    @Override
    public void onRequestSuccess(int method, String data, String hint, HttpResult.HttpResultLoadState loadState, String str_ext) {
        // The method value is the id given when the request was sent: 1 for registration, 2 for
        // sending a code, 3 for the verify-code handler.
        switch (method) {
            case 1:
                handleRegisterResponse(data);
                break;
            case 2:
                handleSendCodeResponse(data);
                break;
            case 3:
                handleVerifyCodeResponse(data);
                break;
        }
    }

    @Override
    public void onRequestFail(int method, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String str_erro) {
        // Closes the dialog opened by the send or submit step before showing the error text.
        dissprogressDialog();
        WKToast.show(MessageCheckActivity.this, str_erro);
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(MessageCheckActivity.this,"");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division turns milliseconds into whole seconds; 59400 ms shows as 59.
        sendCodeButton.setText(getString(R.string.register_resend, "" + millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        sendCodeButton.setText(getString(R.string.register_get_code));
        sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Clearing the timer lets a later startCountDown create a new one.
        countDownTimer = null;
        timerRunning = false;
    }

    private void cancelCountDown() {
        // Nulling the field after cancel lets startCountDown create a new timer.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void handleSendCodeResponse(String data) {
        // The dialog is dismissed before parsing, so a malformed reply only prints its stack trace
        // and leaves no dialog behind.
        dissprogressDialog();
        try {
            JSONObject obj = new JSONObject(data);
            int status = obj.optInt("status");
            if(status == 1) {
                // On status 1 the send time is stored in OtherManager and a 60 s countdown starts;
                // any other status cancels a running timer and shows the server's message.
                OtherManager.getInstance(this).saveRegistTime(System.currentTimeMillis());
                startCountDown(60000);
            }else{
                cancelCountDown();
                WKToast.show(MessageCheckActivity.this, obj.optString("msg"));
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 1 the returned data object is saved through UserProfileParser, and the loading
     * dialog stays up until its callback runs. getString("msg") throws if the key is absent, which
     * the catch handles by closing the dialog.
     */
    private void handleVerifyCodeResponse(String data) {
        try {
            JSONObject jObject = new JSONObject(data);
            int status = jObject.optInt("status");
            String msg = jObject.getString("msg");
            if(status == 1){
                UserProfileParser.saveUserInfoAsync(MessageCheckActivity.this, jObject.getJSONObject("data"), submitButton, new UserProfileParser.UserProfileCallback() {
                    @Override
                    public void onSuccess() {
                        // On a saved profile, event 1 is posted, then RegisterSuccessActivity
                        // opens with the phone number, using request code 100 that
                        // onActivityResult checks.
                        EventBusUtils.sendEvent(new EventBusEvent<>(1));
                        dissprogressDialog();
                        Intent intent = new Intent(MessageCheckActivity.this, RegisterSuccessActivity.class);
                        intent.putExtra("phone", phoneText.getText().toString().trim());
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });
            }else{
                dissprogressDialog();
                WKToast.show(MessageCheckActivity.this, msg);
            }

        }catch (Exception e){
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Works like handleVerifyCodeResponse, but on success first resets the stored registration
     * time to 0 and the stored phone to an empty string in OtherManager before saving the profile.
     */
    private void handleRegisterResponse(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            int status = obj.optInt("status");
            if(status == 1) {
                OtherManager.getInstance(this).saveRegistTime(0);
                OtherManager.getInstance(this).saveRegistPhone("");
                UserProfileParser.saveUserInfoAsync(MessageCheckActivity.this, obj.getJSONObject("data"), submitButton, new UserProfileParser.UserProfileCallback() {
                    @Override
                    public void onSuccess() {
                        EventBusUtils.sendEvent(new EventBusEvent<>(1));
                        dissprogressDialog();
                        Intent intent = new Intent(MessageCheckActivity.this, RegisterSuccessActivity.class);
                        intent.putExtra("phone", phoneText.getText().toString().trim());
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });
            }else{
                dissprogressDialog();
                WKToast.show(MessageCheckActivity.this, obj.optString("msg"));
            }

        }catch (Exception e){
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    // Swaps between the masked and the plain-text field, carrying the entered text over
    private void togglePasswordVisibility(boolean visible){
        String passwordText;
        if(visible){
            // Visibility changes before the text is copied, so the watcher that fires on setText
            // reads the field being filled through getPassword.
            passwordInput.setVisibility(View.GONE);
            passwordVisibleInput.setVisibility(View.VISIBLE);
            passwordVisibleInput.requestFocus();
            passwordText = passwordInput.getText().toString();
            passwordVisibleInput.setText(passwordText);
        }else{
            passwordInput.setVisibility(View.VISIBLE);
            passwordVisibleInput.setVisibility(View.GONE);
            passwordInput.requestFocus();
            passwordText = passwordVisibleInput.getText().toString();
            passwordInput.setText(passwordText);
        }
        // Both fields get the cursor at the end, since either one may be shown next.
        passwordVisibleInput.setSelection(passwordText.length());
        passwordInput.setSelection(passwordText.length());
    }

    /**
     * Same swap as togglePasswordVisibility, applied to the repeat-password pair.
     */
    private void toggleRepeatPasswordVisibility(boolean visible){
        String passwordText;
        if(visible){
            repeatPasswordInput.setVisibility(View.GONE);
            repeatPasswordVisibleInput.setVisibility(View.VISIBLE);
            repeatPasswordVisibleInput.requestFocus();
            passwordText = repeatPasswordInput.getText().toString();
            repeatPasswordVisibleInput.setText(passwordText);
        }else{
            repeatPasswordInput.setVisibility(View.VISIBLE);
            repeatPasswordVisibleInput.setVisibility(View.GONE);
            repeatPasswordInput.requestFocus();
            passwordText = repeatPasswordVisibleInput.getText().toString();
            repeatPasswordInput.setText(passwordText);
        }
        repeatPasswordVisibleInput.setSelection(passwordText.length());
        repeatPasswordInput.setSelection(passwordText.length());
    }

    /**
     * time1 is fixed at 0, so any positive time2 starts a countdown of time2 ms with 1 s ticks,
     * and zero or less cancels any running timer. While a timer exists, a new call changes
     * nothing, so an existing countdown is not restarted.
     */
    private void startCountDown(long time2) {
        long time1 = 0;
        if(time1 < time2){
            if(countDownTimer == null) {
                // The gray background marks the button as waiting while timerRunning blocks
                // clicks.
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                timerRunning = true;
                countDownTimer = new MyCountDownTimer(time2 - time1, 1000, this);
                countDownTimer.start();
            }
        }else{
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            timerRunning = false;
        }
    }

    /**
     * Reads whichever field of the pair is currently shown.
     */
    private String getPassword(){
        if(passwordInput.getVisibility() == View.VISIBLE){
            return passwordInput.getText().toString();
        }else{
            return passwordVisibleInput.getText().toString();
        }
    }

    /**
     * Same rule as getPassword, for the repeat-password pair.
     */
    private String getRepeatPassword(){
        if(repeatPasswordInput.getVisibility() == View.VISIBLE){
            return repeatPasswordInput.getText().toString();
        }else{
            return repeatPasswordVisibleInput.getText().toString();
        }
    }

    /**
     * Treats the code as valid only when it has exactly six characters after trimming. An empty or
     * wrong-length code disables submit at once. A valid code enables submit only if both password
     * flags are already clear.
     */
    private class CodeWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s so leading and trailing spaces are trimmed first.
            verifyCode = codeInput.getText().toString().trim();
            if(verifyCode == null || verifyCode.isEmpty()) {
                codeInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.color_red_light));
                submitButton.setEnabled(false);
            }else{
                if(verifyCode.length() == 6){
                    codeInvalid = false;
                    if(!codeInvalid && !passwordInvalid && !repeatPasswordInvalid){
                        submitButton.setBackgroundResource(R.drawable.btn_red);
                        submitButton.setEnabled(true);
                    }
                }else{
                    codeInvalid = true;
                    submitButton.setBackgroundColor(getResources().getColor(R.color.color_red_light));
                    submitButton.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * One instance is attached to each field of the password pair, and both read the value through
     * getPassword. Six or more characters clear passwordInvalid, and submit turns on only when all
     * three flags are clear; anything shorter disables submit.
     */
    private class PasswordWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            password = getPassword();
            if(password == null || password.isEmpty()) {
                passwordInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.color_red_light));
                submitButton.setEnabled(false);
            }else{
                if(password.length()<6){
                    passwordInvalid = true;
                    submitButton.setBackgroundColor(getResources().getColor(R.color.color_red_light));
                    submitButton.setEnabled(false);
                }else{
                    passwordInvalid = false;
                    if(!codeInvalid && !passwordInvalid && !repeatPasswordInvalid){
                        submitButton.setBackgroundResource(R.drawable.btn_red);
                        submitButton.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Caps the password at 20 characters in both fields and puts the cursor at the end;
            // for example, pasting 25 characters keeps the first 20. The setText calls run the
            // watcher again, but the text is then exactly 20 long, so this branch does not repeat.
            if(s.length() > 20){
                String textStr = s.subSequence(0, 20).toString();
                passwordInput.setText(textStr);
                passwordInput.setSelection(textStr.length());
                passwordVisibleInput.setText(textStr);
                passwordVisibleInput.setSelection(textStr.length());
                WKToast.show(MessageCheckActivity.this,getString(R.string.register_input_hint_pwd_less));
            }
        }
    }

    /**
     * Mirrors PasswordWatcher for the repeat-password pair and controls repeatPasswordInvalid.
     */
    private class RepeatPasswordWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            repeatPassword = getRepeatPassword();
            if(repeatPassword == null || repeatPassword.isEmpty()) {
                repeatPasswordInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.color_red_light));
                submitButton.setEnabled(false);
            }else{
                if(repeatPassword.length()<6){
                    repeatPasswordInvalid = true;
                    submitButton.setBackgroundColor(getResources().getColor(R.color.color_red_light));
                    submitButton.setEnabled(false);
                }else{
                    repeatPasswordInvalid = false;
                    if(!codeInvalid && !passwordInvalid && !repeatPasswordInvalid){
                        submitButton.setBackgroundResource(R.drawable.btn_red);
                        submitButton.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same 20-character cap as for the first password, applied to both repeat fields.
            if(s.length() > 20){
                String textStr = s.subSequence(0, 20).toString();
                repeatPasswordInput.setText(textStr);
                repeatPasswordInput.setSelection(textStr.length());
                repeatPasswordVisibleInput.setText(textStr);
                repeatPasswordVisibleInput.setSelection(textStr.length());
                WKToast.show(MessageCheckActivity.this,getString(R.string.register_input_hint_pwd_less));
            }
        }
    }

}
