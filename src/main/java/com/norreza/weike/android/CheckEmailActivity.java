/*
 * Drives an email verification screen whose mode comes from the intent's "type" extra: type 1
 * shows the current address masked with an option to change it, and any other value shows an input
 * field. In input mode the next button is enabled only while the field has text, and tapping it
 * checks the address format before submitting it. A status-1 reply stores the address as the
 * unauthenticated email, sets the auth-email value to 2, and opens the activation screen while
 * this one finishes. Choosing to change the address relaunches this screen with type 2, which is
 * input mode with a different button label.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

public class CheckEmailActivity extends BaseAsyncActivity implements View.OnClickListener {

    private EditText emailInput;
    private Button nextButton;
    /**
     * Screen mode. 1 means the masked existing address, 2 means change-address input, and any
     * other value means plain input. The -1 default is replaced in initData by the extra, or by 0
     * when the extra is absent.
     */
    private int type = -1;
    private String email;

    /**
     * Enables the button with the red background when the field has text, and disables it with the
     * faded background when it is empty. It uses emailInput and nextButton, which are only bound
     * in input mode, and it is called after every text change.
     */
    public void updateButtonState() {
        if (!TextUtil.isEmpty(emailInput.getText().toString())) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.btn_red30);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        // Read only for type 1, where it is shown masked.
        email = getIntent().getStringExtra("email");
    }

    @Override
    protected void initView() {
        this.setTitleText("邮箱认证");
        if (type == 1) {
            findViewById(R.id.authmail_layout).setVisibility(View.VISIBLE);
            TextView hintemail = (TextView) findViewById(R.id.hintemail);
            hintemail.setText(WKStringUtil.encryptEmail(email));
            findViewById(R.id.exchangemail).setOnClickListener(this);
        } else {
            findViewById(R.id.inputmail_layout).setVisibility(View.VISIBLE);
            emailInput = (EditText) findViewById(R.id.emailInput);
            nextButton = (Button) findViewById(R.id.nextButton);
            nextButton.setOnClickListener(this);
            if (type == 2) {
                nextButton.setText("修改认证邮箱");
            }
            emailInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    CheckEmailActivity.this.updateButtonState();
                }
            });
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_check_email;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.exchangemail:

                // Relaunches this screen in type 2 mode and finishes the current one, so it is
                // removed from the back stack.
                Intent intent1 = new Intent();
                intent1.setClass(this, CheckEmailActivity.class);
                intent1.putExtra("type", 2);
                startActivity((new Intent(intent1)));
                finish();
                break;
            case R.id.nextButton:
                String email = emailInput.getText().toString();
                // Format check before any network call; an invalid address only shows the error
                // toast.
                if (WKStringUtil.checkEmail(email)) {
                    showLoadingProgressDialog();
                    // 10086 is passed as the request type. onRequestSuccess does not check
                    // reqType, so every success reply goes through the same handling.
                    ApiRequests.submitEmail(email, 10086, hashCode());
                } else {
                    WKToast.show(this, getString(R.string.email_error));
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int reqType, HttpResultStatus status,
                              HttpResultLoadState loadstate, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int reqType, String response,
                                 String divisionId, HttpResultLoadState loadstate, String error) {
        // Reads the address from the input field again; requests are sent only from input mode,
        // where that field is bound.
        dissprogressDialog();
        int status = JsonUtil.getStatus(response);
        if (status == 1) {
            Intent intent = new Intent(this, EmailActivationActivity.class);
            intent.putExtra("email", emailInput.getText().toString());
            SharedManager.getInstance(this).setUnAuthEmail(emailInput.getText()
                    .toString());
            SharedManager.getInstance(this).set_Auth_email(2);
            intent.putExtra("from", 1);
            startActivity(intent);
            finish();
        } else {
            WKToast.show(this, JsonUtil.getMsg(response));
        }

    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }
}
