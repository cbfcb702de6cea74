/*
 * Loads a hidden-service purchase offer and places a paid order for it, routing every server reply
 * through onRequestSuccess or onRequestFail by request code. initView first checks the stored
 * access token: if it is empty it opens login for result 1003, otherwise it loads the offer with
 * request 1. A button click picks a path from the pay choice: 103 or 102 submit the order
 * directly, while balance payment first verifies a password with request 109 and then submits with
 * request 2. Replies to 102 and 103 open a payment page through PayLauncher. payPassword is shared
 * state, set by the password callback and read by submitOrder.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.broadcastreceiver.WkReLoginReceiver;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AlipayUtil;
import com.norreza.epwk_lib.util.PayPasswordCheckUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.model.HideServiceBodyData;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.parser.HideServiceDataParser;
import com.norreza.weike.android.util.PayLauncher;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.HideServiceBodyView;

import org.json.JSONObject;

/**
 * Every request sent from here passes this.hashCode() as its last argument, together with a
 * request code that selects the case handling its reply.
 */
public class BuyHideServiceActivity extends BaseAsyncActivity implements View.OnClickListener,
        AlipayUtil.OnAlipayListener, WkRelativeLayout.OnReTryListener {

    private WkRelativeLayout loadView;
    private HideServiceBodyView bodyView;
    private Button postButton;

    /**
     * Holds the offer parsed by request 1. It stays null until a successful load, and only its
     * isVip flag is read in this class.
     */
    private HideServiceBodyData bodyData;

    /**
     * Cleared on each click and set only in passwordTrue. Orders for pay choices 0 and 1 therefore
     * send "", and balance orders send the plain password after the server has checked its md5.
     */
    private String payPassword = "";

    @Override
    protected int setContentView() {
        return R.layout.layout_hideservice;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.hideservice_title));
        loadView = (WkRelativeLayout) findViewById(R.id.loadView);
        bodyView = (HideServiceBodyView) findViewById(R.id.hideservice_body);
        postButton = (Button) findViewById(R.id.hideservice_postBtn);
        postButton.setOnClickListener(this);
        // An empty token means nobody is logged in. Code 1003 must match the branch in
        // onActivityResult that reloads the offer or closes the activity.
        if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
            loadView.loadState();
            WKToast.show(this, getString(R.string.login_now));
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1003);
        } else {
            loadData();
        }
    }

    private void loadData() {
        // Code 1 routes the reply to case 1, which either fills bodyView or marks the load failed.
        // That failed state is what exposes onReTryClick.
        loadView.loadState();
        SendRequest.load_buyhideservice(1, this.hashCode());
    }

    /**
     * The mode comes from getModeValue: 0 gives "times", 1 "month", 2 "year", and any other value
     * leaves it "". requestCode decides which reply case handles the order: 103, 102, or 2 after
     * the password check.
     */
    private void submitOrder(int requestCode) {
        String mode = "";
        switch (bodyView.getModeValue()) {
            case 0:
                mode = "times";
                break;
            case 1:
                mode = "month";
                break;
            case 2:
                mode = "year";
                break;
        }

        // The pay code picks SendRequest's endpoint: pay choice 0 UnionPay -> "3" unionpay, 1 Alipay -> "2"
        // scanpay, 2 balance -> "1" pay. It defaults to "2", so an unexpected choice is sent as scanpay
        // rather than as an empty code.
        String payCode = "2";
        switch (bodyView.getPayChange()) {
            case 0:
                payCode = "3";
                break;
            case 1:
                payCode = "2";
                break;
            case 2:
                payCode = "1";
                break;
        }

        // Example: mode value 1 with pay choice 2, called with requestCode 2, sends "month" and
        // "1" together with the times count, the amount and the stored password.
        SendRequest.load_buyhideservicePay(0, mode, payCode, String.valueOf(bodyView.getTimes()), bodyView.getPayMoney(),
                payPassword, requestCode, this.hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String decode_data, String main_data, HttpResult.HttpResultLoadState loadState, String headers) {
        // Status and msg are read once before the switch, and every case below relies on them.
        int status = JsonUtil.getStatus(decode_data);
        String msg = JsonUtil.getMsg(decode_data);
        switch (requestCode) {
            case 1:
                if (status == 1){
                    bodyData = HideServiceDataParser.parse(decode_data);
                    if (bodyData == null){
                        loadView.loadFail();
                        return;
                    }

                    bodyView.setData(bodyData);
                    loadView.loadSuccess();

                    // A VIP user cannot buy again. The button listener is dropped so no order can
                    // be started, and the activity closes after 4000 ms so the toast stays visible
                    // first.
                    if (bodyData.getIsVip() == 1){
                        postButton.setOnClickListener(null);
                        WKToast.show(BuyHideServiceActivity.this, getString(R.string.hideservice_vip));
                        loadView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 4000);
                    }
                } else {
                    // For status -10084 the message is shown, then after 4000 ms the app goes to
                    // the home activity and broadcasts the re-login action.
                    if (status == -10084) {
                        WKToast.show(this, msg);
                        loadView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WkApplication.getInstance().goToHomeActivity();
                                Intent intent = new Intent();
                                intent.setAction(WkReLoginReceiver.reLoginAction);
                                sendBroadcast(intent);
                            }
                        }, 4000);
                    } else {
                        loadView.loadFail();
                    }
                }
                break;
            case 2:
                // The toast runs after finish() as well, so msg is shown whether the order
                // succeeded or not. Only status 1 closes the activity.
                dissprogressDialog();
                if (status == 1)
                    finish();
                WKToast.show(BuyHideServiceActivity.this, msg);
                break;

            case 102: //第三方在线支付
                if (status == 1) {
                    dissprogressDialog();
                    startOrderPay(decode_data);
                } else {
                    dissprogressDialog();
                    WKToast.show(BuyHideServiceActivity.this, msg);
                }
                break;
            case 103:
                //惠付通、易宝支付渠道
                if (status == 1) {
                    dissprogressDialog();
                    startChannelPay(decode_data);
                } else {
                    dissprogressDialog();
                    WKToast.show(BuyHideServiceActivity.this, msg);
                }
                break;
            // The server accepted the password, so the order is now sent as request 2. The loading
            // dialog stays up until that reply arrives.
            case 109:
                if (status == 1){
                    submitOrder(2);
                } else {
                    dissprogressDialog();
                    WKToast.show(BuyHideServiceActivity.this, msg);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String headers) {
        // The dialog is dismissed for every failed code. Order failures show the headers string as
        // the toast text.
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                loadView.loadFail();
                break;
            case 2:
            case 102:
            case 103:
            case 109:
                WKToast.show(this, headers);
                break;
        }
    }

    /**
     * Parses the reply again and checks its status a second time. On status 1 its "data" string is
     * the trade number passed to the pay page with code 102. Bad JSON or a missing key only
     * dismisses the dialog and prints the trace.
     */
    private void startOrderPay(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") != 1) {
                WKToast.show(BuyHideServiceActivity.this, jsonObject.getString("msg"));
            } else {
                String out_trade_no = jsonObject.getString("data");
                PayLauncher.startPayActivity(BuyHideServiceActivity.this, out_trade_no, "订单支付", "aaaa", 102);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void startChannelPay(String result) {
        try {
            JSONObject js = new JSONObject(result);
            if (js.getInt("status") != 1) {
                WKToast.show(BuyHideServiceActivity.this, js.getString("msg"));
            } else {
                // pay_mode chooses the page type. "yop" opens a URL page and "huifu" an HTML page,
                // both with code 103, while any other mode opens nothing.
                String payMode = js.getJSONObject("data").getString("pay_mode");
                String signData = js.getJSONObject("data").getString("info");

                if ("yop".equals(payMode)) {
                    //易宝
                    PayLauncher.startPayUrlPage(BuyHideServiceActivity.this, signData, "订单支付", 103);
                } else if ("huifu".equals(payMode)) {
                    //惠付通
                    PayLauncher.startHtmlPayPage(BuyHideServiceActivity.this, signData, "订单支付", 103);
                }
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onReTryClick() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hideservice_postBtn:
                // Each path below ends by dismissing this dialog, either in a reply callback or in
                // a password-check callback.
                showLoadingProgressDialog();
                payPassword = "";

                // Only pay choices 0 to 2 submit anything. For any other value the loading dialog
                // opened above stays up, because no request or callback will dismiss it.
                switch (bodyView.getPayChange()){
                    case 0:
                        submitOrder(103);
                        break;
                    case 1:
                        submitOrder(102);
                        break;
                    case 2:
                        // Balance payment asks for the pay password first. passwordTrue keeps the
                        // plain password for submitOrder and sends its md5 as request 109, while a
                        // wrong password or the forget option only dismisses the dialog.
                        PayPasswordCheckUtil.payPasswordCheck(this, bodyView.getPayMoney(), getString(R.string.buy_hideservice_title), new PayPasswordCheckUtil.OnPayPasswordCheckListener() {
                            @Override
                            public void passwordTrue(String payPass_md5, String payPass) {
                                payPassword = payPass;
                                SendRequest.sec_code(payPass_md5, 109, BuyHideServiceActivity.this.hashCode());
                            }

                            @Override
                            public void passwordFalse() {
                                dissprogressDialog();
                            }

                            @Override
                            public void onForget() {
                                dissprogressDialog();
                            }
                        });
                        break;
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            // The token is read again after login returns. If it is still empty the user did not
            // log in, so the activity closes instead of loading.
            if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                finish();
            } else {
                loadData();
            }
        }

        // Reads the pay_result extra when data is not null. "success" shows a toast and closes
        // whether or not result_data is present, while "fail" and "cancel" only show a toast and
        // leave the activity open.
        if (requestCode == 10) {
            if (data != null) {
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    if (data.hasExtra("result_data")) {
                        String result = data.getExtras().getString("result_data");
                        WKToast.show(BuyHideServiceActivity.this, getString(R.string.pay_success));
                        finish();
                    } else {
                        WKToast.show(BuyHideServiceActivity.this, getString(R.string.pay_success));
                        finish();
                    }
                } else if (str.equalsIgnoreCase("fail")) {
                    WKToast.show(BuyHideServiceActivity.this, getString(R.string.pay_error));
                } else if (str.equalsIgnoreCase("cancel")) {
                    WKToast.show(BuyHideServiceActivity.this, "用户取消了支付");
                }
            }
        }

    }

    /**
     * Of these payment callbacks only paySuccess closes the activity. The other three just dismiss
     * the dialog.
     */
    @Override
    public void paySuccess() {
        dissprogressDialog();
        finish();
    }

    @Override
    public void payWait() {
        dissprogressDialog();
    }

    @Override
    public void payFaile() {
        dissprogressDialog();
    }

    @Override
    public void check(boolean flag) {
        dissprogressDialog();
    }
}
