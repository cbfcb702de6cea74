/*
 * Links a third-party login to an account, using the login type, access token, uid, type name and
 * profile JSON from the starting intent. One path requests the phone-state permission and then
 * calls oauthRegister with the profile JSON and the device IMEI (request 10011). The other fetches
 * the server time, encodes the uid and token with it, and calls bindOauthAccount with the entered
 * account and code (request 10024). onRequestSuccess routes each reply by request code; a
 * successful reply is saved through UserProfileParser, an EventBusEvent with code 1 is posted, and
 * the activity ends with RESULT_OK. The progress dialog opened before each request is dismissed in
 * the failure, error and callback branches.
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
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;

import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.json.JSONObject;

public class BindAccountActivity extends BaseAsyncActivity implements View.OnClickListener {
    private EditText accountInput, codeInput;
    private Button submitButton;
    /**
     * A value of 1 selects the WeChat label in the title; any other value, including the default
     * 0, selects Weibo. The value is also sent with the bind request and forwarded to
     * ThirdPartyLoginActivity.
     */
    private int loginType;
    /**
     * jsonInfo and typeName go only to oauthRegister; userId and accessToken go only into the
     * encoded bind payload.
     */
    private String userId, accessToken, jsonInfo, typeName;
    private SharedManager sharedManager;
    @Override
    protected int setContentView() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        loginType = getIntent().getIntExtra("type", 0);
        accessToken = getIntent().getStringExtra("access_token");
        typeName = getIntent().getStringExtra("type_name");
        jsonInfo = getIntent().getStringExtra("jsonInfo");
        userId = getIntent().getStringExtra("uid");
    }

    @Override
    protected void initView() {
        setTitleText("登录绑定");
        findViewById(R.id.get_code_button).setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.bind_to_login);
        submitButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.bind_title)).setText(getString(R.string.bind_title, loginType == 1 ? "微信" : "微博"));
        accountInput = (EditText) findViewById(R.id.bind_username);
        codeInput = (EditText) findViewById(R.id.code_input);
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the submit button after every edit of either field.
                refreshSubmitState();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
                String str = s.toString();
                // Input longer than 20 characters loses its last character. That deletion edits
                // the Editable again and re-runs this watcher, so a pasted 23-character string is
                // cut one character per pass, with a toast each time, until 20 remain.
                if (str.length() > 20) {
                    WKToast.show(BindAccountActivity.this, getString(R.string.user_pass_too_long));
                    s.delete(str.length() - 1, str.length());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the launch with request 10023 closes this screen with
        // RESULT_OK; any other result leaves it open.
        if (requestCode == 10023 && resultCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_button:
                // READ_PHONE_STATE is required first because the request that follows sends
                // DeviceUtil.getIMEI().
                XXPermissions permissionRequest = XXPermissions.with(this);
                permissionRequest.permission("android.permission.READ_PHONE_STATE");
                permissionRequest.request(new OnPermissionCallback() {

                    @Override

                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the permission was denied permanently, so the app's
                        // permission settings page is opened instead of asking again.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予设备信息权限");

                            XXPermissions.startPermissionActivity(BindAccountActivity.this, permissions);
                        } else {
                            showToast("获取设备信息权限失败");
                        }

                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean boo) {
                        // boo reports whether every requested permission was granted; only then is
                        // the register request sent with code 10011.
                        if (boo) {
                            showLoadingProgressDialog();
                            ApiRequests.oauthRegister(jsonInfo, typeName, DeviceUtil.getIMEI(), 10011, BindAccountActivity.this.hashCode());
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            case R.id.bind_to_login:
                showLoadingProgressDialog();
                // The server time is fetched first because UCenter.encode takes it, together with
                // 60, to encode the uid and token JSON. If the time cannot be loaded, the dialog
                // closes and nothing is sent.
                BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
                    @Override
                    public void onSuccess(long time) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("usid", userId);
                            object.put("accessToken", accessToken);
                            ApiRequests.bindOauthAccount(accountInput.getText().toString(), codeInput.getText().toString(), loginType, UCenter.getInstance(BindAccountActivity.this).encode(object.toString(), 60, time), 10024, BindAccountActivity.this.hashCode());
                        } catch (Exception e) {
                            // If building or encoding the payload fails, the dialog is closed
                            // here, since no request is pending to close it later.
                            dissprogressDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile() {
                        dissprogressDialog();
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestFail(int requestcode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        // Failures for any request code close the dialog and show the error text.
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    public void onRequestSuccess(int requestcode, String result, final String apiUrl, final HttpResult.HttpResultLoadState loadState, String tag) {
        if (requestcode == 10024) {
            try {
                JSONObject object = new JSONObject(result);
                // getInt and getString throw when status or msg is missing; the catch below then
                // only closes the dialog.
                int status = object.getInt("status");
                final String msg = object.getString("msg");
                if (status == 1) {
                    final JSONObject data = object.getJSONObject("data");
                    // Finishing waits for the asynchronous save, which also receives submitButton
                    // along with the data.
                    UserProfileParser.saveUserInfoAsync(this, data, submitButton, new UserProfileParser.UserProfileCallback() {
                        @Override
                        public void onSuccess() {
                            EventBusUtils.sendEvent(new EventBusEvent(1));
                            // The credit toast and sound play only when credit_status is 1 and the
                            // stored mobile-auth flag is 1; credit_num fills the message.
                            int credit_status = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "credit_status"));
                            if (credit_status == 1 && sharedManager.get_Auth_mobile() == 1) {
                                WKToast.show(BindAccountActivity.this, getString(R.string.login_bind_tiaojian, JsonFormat.getJSONString(data, "credit_num")));
                                MediaPlayUtil.getInstance(BindAccountActivity.this).playAssetsMedia("epwk.mp3");
                            }
                            dissprogressDialog();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFail() {
                            dissprogressDialog();
                        }
                    });

                } else {
                    dissprogressDialog();
                    WKToast.show(this, msg);

                }


            } catch (Exception e) {
                dissprogressDialog();
                e.printStackTrace();
            }

        } else if (requestcode == 109) {
            // Replies with code 109 go to handleBindResult, which finishes the screen whatever
            // their status.
            dissprogressDialog();
            handleBindResult(result);

        } else if (requestcode == 10011) {
            try {
                int status = JsonUtil.getStatus(result);
                // A non-1 status shows the server message and keeps this screen open.
                if (status == 1) {
                    final JSONObject data = new JSONObject(result).getJSONObject("data");
                    UserProfileParser.saveUserInfoAsync(this, data, submitButton, new UserProfileParser.UserProfileCallback() {
                        @Override
                        public void onSuccess() {
                            EventBusUtils.sendEvent(new EventBusEvent(1));
                            dissprogressDialog();
                            Intent thirdLoginIntent = new Intent(BindAccountActivity.this, ThirdPartyLoginActivity.class);
                            thirdLoginIntent.putExtra("type", loginType);
                            // The result is set before ThirdPartyLoginActivity is started with the
                            // same login type and this screen finishes.
                            setResult(RESULT_OK);
                            startActivityForResult(thirdLoginIntent, 10023);
                            finish();
                        }

                        @Override
                        public void onFail() {
                            dissprogressDialog();
                        }
                    });

                } else {
                    dissprogressDialog();
                    WKToast.show(this, JsonUtil.getMsg(result));
                }

            } catch (Exception e) {
                dissprogressDialog();
                e.printStackTrace();
            }

        }


    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Sets RESULT_OK and finishes whatever the status, even when the JSON does not parse. A status
     * of 1 with mobile auth 1 also toasts the msg text and plays the sound.
     */
    private void handleBindResult(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            int redState = object.optInt("status");
            if (redState == 1) {
                if (sharedManager.get_Auth_mobile() == 1) {
                    WKToast.show(this, getString(R.string.login_bind_tiaojian, object.optString("msg")));
                    MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                }

            }
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Enables the submit button with the red background only when both the account and code fields
     * are non-empty; otherwise it is disabled and grey.
     */
    public void refreshSubmitState() {
        if (!TextUtil.isEmpty(accountInput.getText().toString()) && !TextUtil.isEmpty(codeInput.getText().toString())) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.color.gray);
        }
    }
}
