/*
 * Checks a phone number, then either asks the server for a registration code or reuses one sent
 * within the last minute, and opens the code screen. The send time and phone are stored in
 * OtherManager only after the server accepts the request. The stored phone also pre-fills the
 * field when the screen opens. Both follow-on screens are started for a result, and
 * onActivityResult closes this screen with result 100 when either reports success.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.HashMap;

/**
 * 手机注册第一步：填手机号，发注册验证码（sendcode register_mobile），再到 MessageCheckActivity 填验证码和密码。
 * 同一号码 60 秒内再点下一步时不再发码，直接带剩余时间进入下一步。右上角进入邮箱注册。
 * 注册完成（下一步或邮箱注册返回）后以结果 100 关闭，调用方（登录页）随之关闭。
 */
public class RegisterActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * The resend interval in milliseconds; it is also the countdown handed to the code screen
     * after a fresh send.
     */
    private static final long CODE_SPACE_TIME = 60000;

    private EditText phoneInput;
    private String phone;

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.register_phone_title));
        setR3BtnText("邮箱注册");
        phoneInput = (EditText) findViewById(R.id.et_phone);
        Button nextButton = (Button) findViewById(R.id.next_btn);
        TextView agreementText = (TextView) findViewById(R.id.tv_agreement);
        nextButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        String registPhone = OtherManager.getInstance(this).getRegistPhone();
        if (!TextUtils.isEmpty(registPhone)) {
            phoneInput.setText(registPhone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                WKToast.show(this, getString(R.string.phone_null));
                return;
            }
            if (!WKStringUtil.checkPhone(phone)) {
                WKToast.show(this, getString(R.string.phone_fail));
                return;
            }
            OtherManager otherManager = OtherManager.getInstance(this);
            // Example: a code was sent 45000 ms ago to the same number. spent is 45000, which is
            // under 60000, so the next screen opens with 15000 ms left and no request is made.
            long spent = System.currentTimeMillis() - otherManager.getRegistTime();
            // A different number always sends a new code, even within the minute.
            if (phone.equals(otherManager.getRegistPhone()) && spent < CODE_SPACE_TIME) {
                openMessageCheck(CODE_SPACE_TIME - spent);
                return;
            }
            showLoadingProgressDialog();
            HashMap<String, String> param = new HashMap<>();
            param.put("mobile", phone);
            // Request code 1 is the only one onRequestSuccess acts on.
            ApiRequests.sendRegisterCode(param, 1, hashCode());
        } else if (v.getId() == R.id.tv_agreement) {
            RuleActivity.start(this, "星桥服务协议", "service");
        }
    }

    private void openMessageCheck(long spacetime) {
        Intent intent = new Intent(this, MessageCheckActivity.class);
        intent.putExtra("phone", phone);
        // The remaining time is passed as a string of milliseconds, not as a long.
        intent.putExtra("spacetime", String.valueOf(spacetime));
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onR3BtnClick() {
        startActivityForResult(new Intent(this, EmailRegisterActivity.class), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code has its own success result: 100 from the code screen and 3333 from
        // email registration. Any other combination, such as a cancel, keeps this screen open.
        if ((requestCode == 100 && resultCode == 100) || (requestCode == 200 && resultCode == 3333)) {
            setResult(100);
            finish();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String body, String hint, HttpResult.HttpResultLoadState state, String ext) {
        dissprogressDialog();
        if (requestCode == 1) {
            if (JsonUtil.getStatus(body) == 1) {
                // The time and phone are recorded only on success, so a refused send does not
                // start the 60-second wait.
                OtherManager.getInstance(this).saveRegistTime(System.currentTimeMillis());
                OtherManager.getInstance(this).saveRegistPhone(phone);
                openMessageCheck(CODE_SPACE_TIME);
            } else {
                WKToast.show(this, JsonUtil.getMsg(body));
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String error) {
        dissprogressDialog();
        WKToast.show(this, error);
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(this, "");
    }
}
