/*
 * Shows a screen where the user enters a withdrawal security code before reaching the withdrawal
 * screen. initData fetches the shared preferences manager. initView wires the input, the
 * visibility toggle, the submit button and the two links, and picks which link to show from the
 * stored security-code flag. Typing enables the submit button through SafetyCodeWatcher, and
 * pressing it checks the length locally before sending the code with a loading dialog shown. Both
 * async callbacks close the dialog; a success reply whose JSON status is 1 opens
 * WithdrawMoneyActivity and finishes this screen, and any other reply shows the server message.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 交易-提现 输入提现安全码
 */
public class WithdrawMoneySafeActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Extra key under which TYPE_SAFETY_CODE is put into the intent for FindSafetyCodeActivity.
     */
    private static final String TYPE = "type";
    /**
     * The value 1 is used three ways: as the intent extra, as the second argument to
     * submitSecCode, and as the only requestCode that onRequestSuccess handles.
     */
    private static final int TYPE_SAFETY_CODE = 1;
    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private EditText passwordInput;
    private ImageView visibilityToggle;
    /**
     * 0 means the text is masked and 1 means it is shown; it starts masked and only the toggle in
     * onClick flips it.
     */
    private int passwordVisible = TYPE_ZERO;//密码是否可见
    private Button submitButton;
    private View forgotPasswordView;
    private View setPasswordView;
    /**
     * Set in onClick just before checkSafetyCode reads it, so it always holds the text that passed
     * the length check.
     */
    private String safetyCode;
    private SharedManager sharedManager;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, WithdrawMoneySafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView reads getIs_security_code from this manager, so it must be set before the view
        // is built.
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_withdraw_money_safe;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.withdraw_money));
        visibilityToggle = (ImageView) findViewById(R.id.iv_safe_ok);
        passwordInput = (EditText) findViewById(R.id.et_safe_password);
        passwordInput.addTextChangedListener(new SafetyCodeWatcher());
        submitButton = (Button) findViewById(R.id.btn_next);
        submitButton.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);
        forgotPasswordView = findViewById(R.id.tv_forgot_paypwd);
        forgotPasswordView.setOnClickListener(this);
        setPasswordView = findViewById(R.id.btn_paypwd);
        findViewById(R.id.tv_ok_forget).setOnClickListener(this);
        // 未设置安全码时显示设置入口
        if (sharedManager.getIs_security_code().equals("0")) {
            forgotPasswordView.setVisibility(View.VISIBLE);
            setPasswordView.setVisibility(View.GONE);
        } else {
            forgotPasswordView.setVisibility(View.GONE);
            setPasswordView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_safe_ok:
                // Switching inputType between plain text and text with the password variation
                // shows or masks the characters, and the icon is swapped to match.
                if (passwordVisible == TYPE_ZERO) {
                    passwordVisible = TYPE_ONE;
                    visibilityToggle.setBackgroundResource(R.mipmap.pwd_visible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordVisible = TYPE_ZERO;
                    visibilityToggle.setBackgroundResource(R.mipmap.pwd_invisible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btn_next:
                // 提交安全密码
                safetyCode = passwordInput.getText().toString();
                // Both bounds are inclusive: 5 characters are rejected with a toast, 6 and 20 are
                // accepted, and 21 are rejected; characters are not checked.
                if (safetyCode.length() < 6 || safetyCode.length() > 20) {
                    WKToast.show(this, getString(R.string.safetycode_lenth_error));
                } else {
                    checkSafetyCode();
                }
                break;
            case R.id.tv_forgot_paypwd:
                intent.setClass(this, PayMentPassWordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_ok_forget:
                // Tells FindSafetyCodeActivity that the type is 1.
                intent.putExtra(TYPE, TYPE_SAFETY_CODE);
                intent.setClass(this, FindSafetyCodeActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 验证安全码
    private void checkSafetyCode() {
        // The dialog shown here is closed in both onRequestFail and onRequestSuccess.
        showLoadingProgressDialog();
        // Sends the entered code, the type 1 and this activity's hashCode.
        ApiRequests.submitSecCode(safetyCode, TYPE_SAFETY_CODE, this.hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    public void onRequestSuccess(int requestCode, String message, String status, HttpResult.HttpResultLoadState state, String notice) {
        dissprogressDialog();
        // Only requestCode 1 is handled; any other success reply just closes the dialog.
        if (requestCode == TYPE_SAFETY_CODE) {
            handleVerifyResult(message);
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(this, "");
    }

    // 处理验证密码结果
    private void handleVerifyResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws JSONException when status is missing or not an integer; it is caught
            // below and nothing is shown. For example, {"status":1} opens the withdrawal screen,
            // while {"status":0,"msg":"x"} toasts "x".
            if (1 == jsonObject.getInt("status")) {
                WithdrawMoneyActivity.newInstance(this);
                // Finishing removes this screen, so going back from the withdrawal screen skips
                // it.
                finish();
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables submit only while the field is non-empty; the length rule is left to onClick.
     */
    class SafetyCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button only changes once the text changes, so its first state comes from the
            // layout.
            if (TextUtils.isEmpty(s)) {
                submitButton.setBackgroundResource(R.color.bg_btn_noclick);
                submitButton.setEnabled(false);
            } else {
                submitButton.setBackgroundResource(R.drawable.btn_red);
                submitButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
