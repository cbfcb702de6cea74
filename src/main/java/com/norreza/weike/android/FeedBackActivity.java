/*
 * Collects feedback text and an optional contact number and sends them through
 * ApiRequests.submitReview, together with the device brand, model and OS release string. A label
 * counts down from 150 as the user types. A response with status 1 closes the screen after its
 * message is shown.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.WKToast;

import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseAsyncActivity implements View.OnClickListener {

    private EditText contentInput;
    private EditText phoneInput;
    private TextView remainCountView;

    /**
     * Used only for the remaining-count label; longer text is still accepted and submitted.
     */
    private int maxLength = 150;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.setting_fankui));
        findViewById(R.id.btnFeedbackSubmit).setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.etContent);
        phoneInput = (EditText) findViewById(R.id.etContact);
        remainCountView = (TextView) findViewById(R.id.tvLength);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 20 typed characters show 130.
                remainCountView.setText(String.valueOf(maxLength - s.length()));
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnFeedbackSubmit) {
            String content = contentInput.getText().toString();
            String contact = phoneInput.getText().toString();
            HashMap<String, String> params = new HashMap<>();
            // Empty content shows a hint and returns before the loading dialog appears or any
            // request is sent.
            if (content == null || content.isEmpty()) {
                WKToast.show(this, getString(R.string.feed_back_tips));
                return;
            }

            showLoadingProgressDialog();
            params.put("content", content);
            if (contact != null) {
                // The contact is sent as "phone", even as an empty string when the field is blank.
                params.put("phone", contact);
            }
            // Brand and model are joined with no separator between them.
            String deviceType = DeviceUtil.getDeviceBrand() + DeviceUtil.getDeviceModel();
            params.put("phone_type", deviceType);
            params.put("app_ver", DeviceUtil.getOsBuildVersionRelease());
            // Request code 1; the base class calls back through onRequestSuccess or onRequestFail.
            ApiRequests.submitReview(params, 1, hashCode());
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState callbackWhere, String headers) {
        dissprogressDialog();
        WKToast.show(this, headers);
    }

    @Override
    public void onRequestSuccess(int requestCode, String body, String result, HttpResult.HttpResultLoadState callbackWhere, String headers) {
        dissprogressDialog();
        handleResult(body);
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    private void handleResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A body that fails to parse is only logged, and the screen stays open.
            int status = json.getInt("status");
            WKToast.show(this, json.getString("msg"));
            // Any status other than 1 leaves the screen open after showing msg, so the user can
            // edit and resend.
            if (status == 1) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
