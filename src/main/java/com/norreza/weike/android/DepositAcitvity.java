/*
 * Deposit screen: loads the recharge configuration, takes an amount and the terms checkbox,
 * submits a charge order and opens the payment detail screen for the returned order. initView
 * starts loadConfig with request code 6, and onRequestSuccess routes code 6 to storing config and
 * code 1 to openPayOrder. The submit button's enabled state depends on both amountValid, set by
 * onTextChanged, and the agree checkbox, so both listeners recompute it. The submit click also
 * rejects amounts under the configured minimum. The Alipay callbacks and onActivityResult close
 * the screen after a reported success.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AlipayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ConfigData;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */
public class DepositAcitvity extends BaseAsyncActivity implements
        TextWatcher, AlipayUtil.OnAlipayListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText amountEdit;
    private CheckBox agreeCheckBox;
    private TextView submitButton;
    private WkRelativeLayout loadingLayout;
    /**
     * True only when the current text parses to a number above zero; kept so the checkbox listener
     * can decide the button state without parsing again.
     */
    private boolean amountValid;
    /**
     * Null until a config response with status 1 maps to ConfigData; while it is null, submit
     * clicks do nothing.
     */
    private ConfigData config;
    /**
     * Order id from the last successful charge response, handed to the payment detail screen.
     */
    private String orderId;

    @Override
    protected int setContentView() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.deposit));
        loadingLayout = (WkRelativeLayout) findViewById(R.id.load_rl);
        // Retrying from the failure state reissues the same config request.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadConfig();
            }
        });
        submitButton = (TextView) findViewById(R.id.submit_bt);
        submitButton.setOnClickListener(this);
        amountEdit = (EditText) findViewById(R.id.deposit_money_et);
        agreeCheckBox = (CheckBox) findViewById(R.id.deposit_agree_cb);
        agreeCheckBox.setOnCheckedChangeListener(this);
        amountEdit.addTextChangedListener(this);
        findViewById(R.id.deposit_charter_tv).setOnClickListener(this);
        findViewById(R.id.deposit_question_tv).setOnClickListener(this);
        loadConfig();
    }

    private void loadConfig() {
        // Shows the loading state, then sends the config request tagged with code 6 and this
        // activity's hash code; the answer arrives in onRequestSuccess or onRequestFail.
        loadingLayout.loadState();
        ApiRequests.getConfig(6, hashCode());
    }

    @Override
    public void onRequestSuccess(int reqcode, String responseBody, String response,
                                 HttpResult.HttpResultLoadState loadState, String msg) {
        // Status and message are read from the raw body before branching, so the config branch can
        // show the server message when status is not 1.
        int status = JsonUtil.getStatus(responseBody);
        msg = JsonUtil.getMsg(responseBody);
        dissprogressDialog();
        switch (reqcode) {
            case 1:
                // 充值下单
                openPayOrder(responseBody);
                break;
            case 6:
                // 获取充值配置
                if (status == 1) {
                    // Narrows the body to its data object before mapping; a null mapping result
                    // shows the no-data state instead of success.
                    responseBody = JsonUtil.getDataObjectJson(responseBody);
                    config = GsonHelper.fromJson2(responseBody, ConfigData.class);
                    if (config != null) {
                        loadingLayout.loadSuccess();
                        amountEdit.setHint(getString(R.string.deposit_amount) + "，最小金额为" + config.getRecharge_min() + "元");
                    } else {
                        loadingLayout.loadNoData();
                    }
                } else {
                    showToast(msg);
                    loadingLayout.loadNoData();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int reqcode, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
        // Only a failed config load switches the layout to its retry state; a failed charge
        // request just shows the message.
        if (reqcode == 6) {
            loadingLayout.loadFail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 10, a missing Intent is ignored, success toasts and closes the screen,
        // and failure only toasts so the user can try again.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
            String pay_result = data.getExtras().getString("pay_result");
            if (pay_result.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    WKToast.show(this, getString(R.string.pay_success));
                    finish();
                } else {
                    WKToast.show(this, getString(R.string.pay_success));
                    finish();
                }
            } else if (pay_result.equalsIgnoreCase("fail")) {
                WKToast.show(this, getString(R.string.pay_faile));
            } else if (pay_result.equalsIgnoreCase("onForget")) {
                WKToast.show(this, "");
            }
        }
    }

    @Override
    public void paySuccess() {
        // Success closes the screen, failure keeps it open, and waiting only dismisses the
        // progress dialog.
        dissprogressDialog();
        WKToast.show(this, getString(R.string.pay_success));
        finish();
    }

    @Override
    public void payFaile() {
        dissprogressDialog();
        WKToast.show(this, getString(R.string.pay_faile));
    }

    @Override
    public void payWait() {
        dissprogressDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Resets validity first so every early exit leaves the amount invalid; empty text disables
        // submit at once.
        amountValid = false;
        if (TextUtils.isEmpty(s)) {
            submitButton.setEnabled(false);
            return;
        }
        // Trimming may rewrite the field, and setText re-enters this watcher with the shortened
        // text.
        formatAmount(s.toString());
        try {
            // Any positive value counts as valid here, so 0 or 0.00 stays invalid; the configured
            // minimum is checked only on submit.
            double a = TypeConversionUtil.stringToDouble(s.toString());
            if (a > 0)
                amountValid = true;
            else
                amountValid = false;

        } catch (NumberFormatException e) {
            amountValid = false;
        }
        if (amountValid && agreeCheckBox.isChecked())
            submitButton.setEnabled(true);
        else
            submitButton.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void check(boolean success) {

    }

    @Override
    public void onClick(View view) {
        // Clicks before the config loads are ignored. Both values go through stringToDouble, and
        // an amount under the minimum, e.g. 5 against 10, only shows a toast.
        if (R.id.submit_bt == view.getId() && config != null) {
            double min = TypeConversionUtil.stringToDouble(config.getRecharge_min());
            double amount = TypeConversionUtil.stringToDouble(amountEdit.getText().toString().trim());
            if (amount < min) {
                showToast("最小充值金额为" + config.getRecharge_min() + "元");
                return;
            }
            showLoadingProgressDialog();
            // The charge request uses code 1, which onRequestSuccess passes to openPayOrder.
            ApiRequests.userCharge(amountEdit.getText().toString().trim(), 1, hashCode());
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(this, "");
    }

    /**
     * 金额最多保留两位小数
     *
     * @param amount 输入的金额
     */
    private void formatAmount(String amount) {
        // Cuts the fraction to two digits: 12.345 splits into 12 and 345, so the text becomes its
        // first 2 + 3 characters, 12.34. A bare trailing point such as 12. splits into one piece
        // and stays as typed.
        if (amount.contains(".")) {
            String[] splits = amount.split("\\.");
            if (splits.length > 1 && splits[1].length() > 2) {
                amountEdit.setText(amount.substring(0, splits[0].length() + 3));
                // Puts the cursor back at the end after the text is replaced.
                amountEdit.setSelection(amountEdit.getText().length());
            }
        }
    }

    private void openPayOrder(String response) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(response);
        String msg = JsonUtil.getMsg(response);
        // A status other than 1 shows the server message and opens nothing.
        if (status != 1) {
            showToast(msg);
            return;
        }
        try {
            // Reads order_id from the data object; if that object cannot be parsed, the error is
            // only printed and no screen opens.
            orderId = new JSONObject(JsonUtil.getDataObjectJson(response)).optString("order_id");
            PayOrderDetailActivity.launch(this, orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors the text watcher: submit needs both a checked box and a valid amount.
        if (isChecked && amountValid)
            submitButton.setEnabled(true);
        else
            submitButton.setEnabled(false);
    }
}
