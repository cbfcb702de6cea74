/*
 * Collects an email, an optional display name and a password, checks them locally and sends a
 * password registration through ApiRequests. Three text watchers work together. They keep the
 * submit button enabled only while email and password are both non-empty, filter the name to
 * letters, digits, underscores and common Chinese characters, and cap the password at 20
 * characters. A response with status 1 opens EmailActivationActivity with the returned uid. When
 * that screen ends with code 100, this one returns 3333 to its own caller. The right-hand title
 * button instead returns 1111.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisterActivity extends BaseAsyncActivity implements View.OnClickListener {

    private EditText emailInput;
    private EditText nameInput;
    private EditText passwordInput;
    private Button submitButton;
    private TextView agreementView;
    private ImageButton passwordToggle;
    /**
     * emailText, name and password are snapshots taken on submit; emailText and name are then
     * forwarded to the activation screen.
     */
    private String emailText;
    private String name;
    private String password;
    /**
     * True while the password is shown in plain text; the field starts masked.
     */
    private boolean passwordVisible = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // No initialization needed
    }

    /**
     * Enables submit and shows the red drawable only when both email and password are non-empty;
     * the name field never affects it. All three watchers call this, so the button follows every
     * edit.
     */
    public void updateButtonState() {
        if (!TextUtil.isEmpty(emailInput.getText().toString()) && !TextUtil.isEmpty(passwordInput.getText().toString())) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.color.email_register_un_bg);
        }
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.using_email_register));
        setR3BtnText(getString(R.string.use_phone_register));
        passwordToggle = (ImageButton) findViewById(R.id.ibShowPwd);
        passwordToggle.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        emailInput = (EditText) findViewById(R.id.etEmail);
        nameInput = (EditText) findViewById(R.id.etName);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Drop the last typed character unless it is an underscore, digit, letter or Chinese character
                try {
                    // Runs first so the button state is refreshed even when the method returns
                    // early for an allowed character.
                    updateButtonState();
                    String str = editable.toString();
                    // Only the final character is examined, one per edit. On an empty field, such
                    // as after deleting the last character, substring throws and the empty catch
                    // ends the pass, after updateButtonState has already run.
                    String lastChar = str.substring(str.length() - 1, str.length());
                    if (lastChar.equals("_")) {
                        return;
                    }
                    // Against a single character, "[0-9]*" matches exactly one digit.
                    Pattern digitPattern = Pattern.compile("[0-9]*");
                    Matcher digitMatcher = digitPattern.matcher(lastChar);
                    if (digitMatcher.matches()) {
                        return;
                    }

                    Pattern letterPattern = Pattern.compile("[a-zA-Z]");
                    Matcher letterMatcher = letterPattern.matcher(lastChar);
                    if (letterMatcher.matches()) {
                        return;
                    }

                    // The range runs from U+4E00 to U+9FA5, the common CJK unified ideographs.
                    Pattern chinesePattern = Pattern.compile("[一-龥]");
                    Matcher chineseMatcher = chinesePattern.matcher(lastChar);
                    if (chineseMatcher.matches()) {
                        return;
                    }

                    // For example, typing "ab-" ends in "-", which matches none of the checks and
                    // is removed, leaving "ab". That delete fires this watcher again with "ab",
                    // whose last character passes.
                    editable.delete(str.length() - 1, str.length());
                    updateButtonState();
                } catch (Exception e) {
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
                String content = editable.toString();
                // At 21 characters a toast appears and the last character is removed. The delete
                // re-enters this watcher, so a 25-character paste is trimmed one character per
                // nested call until 20 remain.
                if (content.length() > 20) {
                    WKToast.show(EmailRegisterActivity.this, getString(R.string.upLimit_20));
                    editable.delete(content.length() - 1, content.length());
                }
            }
        });
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        agreementView.setOnClickListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_email_register;
    }

    @Override
    protected void onR3BtnClick() {
        // Result code 1111 is returned when the user picks the phone-registration button.
        this.setResult(1111);
        this.finish();
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String body, String result, HttpResult.HttpResultLoadState callbackWhere, String headers) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(body);
        String msg = JsonUtil.getMsg(body);
        // Only request code 1, the one onClick passes to registerByPassword, is handled.
        if (requestCode == 1) {
            if (status == 1) {
                JSONObject jsonObject;
                try {
                    // The uid is read from the "data" object. A malformed body or a missing uid is
                    // only logged, and no navigation happens.
                    jsonObject = new JSONObject(body).getJSONObject("data");
                    Intent intent = new Intent();
                    intent.setClass(this, EmailActivationActivity.class);
                    intent.putExtra("email", emailText);
                    intent.putExtra("name", name);
                    intent.putExtra("uid", jsonObject.getString("uid"));
                    // Request code 100 matches the check in onActivityResult.
                    this.startActivityForResult(intent, 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                WKToast.show(EmailRegisterActivity.this, msg);
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState callbackWhere, String headers) {
        dissprogressDialog();
        WKToast.show(this, headers);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                emailText = emailInput.getText().toString();
                name = nameInput.getText().toString();
                password = passwordInput.getText().toString();
                // Checks run in a fixed order: empty email, empty password, email format, a space
                // in the password, then a length outside 6 to 20. The first failure shows its
                // toast and returns before any request is sent. The name is not checked and may be
                // empty.
                if (TextUtil.isEmpty(emailText)) {
                    WKToast.show(this, getString(R.string.input_email));
                    return;
                }
                if (TextUtil.isEmpty(password)) {
                    WKToast.show(this, getString(R.string.input_password));
                    return;
                }
                if (!WKStringUtil.checkEmail(emailText)) {
                    WKToast.show(this, getString(R.string.err_r_error));
                    return;
                }
                if (password.contains(" ")) {
                    WKToast.show(this, getString(R.string.password_cannot_contain_space));
                    return;
                }
                if (password.length() < 6 || password.length() > 20) {
                    WKToast.show(this, getString(R.string.password_length_error));
                    return;
                }

                showLoadingProgressDialog();
                // The name is sent as typed, even when empty.
                ApiRequests.registerByPassword(emailText, name, password, 1, this.hashCode());
                break;
            case R.id.ibShowPwd:
                // Swaps between masked (PasswordTransformationMethod) and plain
                // (HideReturnsTransformationMethod) display and the matching icon, then flips the
                // flag.
                if (passwordVisible) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
                }
                passwordVisible = !passwordVisible;
                passwordInput.postInvalidate();
                // Puts the cursor back at the end of the text after the display mode changes.
                Editable etext = passwordInput.getText();
                if (etext instanceof Spannable) {
                    Selection.setSelection(etext, etext.length());
                }
                break;
            case R.id.tv_agreement:
                // Opens RuleActivity with a title and the "service" key.
                RuleActivity.start(this, "青禾服务协议", "service");
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 100 from the activation screen, sent by its close button in activation mode,
        // ends registration and returns 3333. Any other result leaves this screen open.
        if (requestCode == 100) {
            if (resultCode == 100) {
                this.setResult(3333);
                this.finish();
            }
        }
    }
}
