/*
 * Loads one order's details by its id, shows them in a nested list, and lets the user pay through
 * balance, AliPay, the two UnPay card channels or WXPay. Each server call is tagged with a request
 * code and the activity's hashCode. Results return through onRequestSuccess and onRequestFail,
 * which switch on that code: 11 for the detail, 12 for the payment, and 13 to 15 for checking a
 * charge after an external payment flow. handleOrderDetail fills payMoney, allowPayType and
 * wechatCanPay for the pay chooser, which in turn sets payChannel and bankCardType for requestPay
 * and handlePayResponse. External channels store chargeOrderId, which onActivityResult or an
 * EventBus message later checks before the screen closes.
 */
package com.norreza.weike.android.payrelated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.PayPasswordCheckUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EpPasswordInputDialog;
import com.norreza.epwk_lib.widget.EpPayChoseDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.AccountManageActivity;
import com.norreza.weike.android.FindSafetyCodeActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.adapter.BaseRecyclerAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.OrderDetData;
import com.norreza.weike.android.model.PayParamsEntity;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.AuthHelper;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.util.PayLauncher;
import com.norreza.weike.android.util.WxPayManager;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能: 收银台订单支付
 */
public class PayOrderDetailActivity extends BaseAsyncActivity implements View.OnClickListener {

    TextView tipView;
    WkRelativeLayout stateLayout;
    RecyclerView infoRecyclerView;
    TextView usernameView;
    TextView payMoneyView;
    /**
     * Built lazily on the first tap and then reused, so it keeps the allow type, WeChat flag,
     * amount and balance it was given when first opened.
     */
    EpPayChoseDialog payChoseDialog;
    /**
     * Null until handleOrderDetail receives a non-empty order list; it is then mapped from the
     * order's type code.
     */
    EpPayChoseDialog.AllowPayType allowPayType;
    private int wechatCanPay;

    private OrderInfoAdapter orderAdapter;

    /**
     * The order sum exactly as the server returns it; it is shown with a ¥ prefix and handed to
     * the pay chooser.
     */
    private String payMoney;
    /**
     * 1 balance, 2 AliPay, 3 either UnPay card, 4 WXPay. It is sent with payOrder, chooses the
     * branch in handlePayResponse and is passed on to PayLauncher.
     */
    private int payChannel;
    private String orderId;
    /**
     * Set from the payment response for channels 2 to 4 and read by every checkChargeId call (tags
     * 13, 14 and 15).
     */
    private String chargeOrderId;
    /**
     * Only channel 3 assigns it ("debit_card" or "credit_card"); until a card is picked, requests
     * send the empty string.
     */
    private String bankCardType = "";

    @Override
    protected void initView() {
        // Registered first so onMessageEvent can receive payment events; onDestroy unregisters it,
        // including when the id check below finishes the screen.
        EventBusUtils.register(this);
        setTitleText("订单信息");
        // Put in the intent by launch; a missing or empty id closes the screen before any view is
        // bound.
        orderId = getIntent().getStringExtra("order_id");
        if (TextUtil.isEmpty(orderId)) {
            showToast("订单信息异常");
            finish();
            return;
        }
        tipView = findViewById(R.id.tip_view);
        stateLayout = findViewById(R.id.loading_state_layout);
        infoRecyclerView = findViewById(R.id.order_recycler_view);
        payMoneyView = findViewById(R.id.pay_money_view);
        usernameView = findViewById(R.id.nickname_view);

        // The loading state stays until handleOrderDetail or the code 11 failure branch switches
        // it to success, failure or no data.
        stateLayout.loadState();

        infoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderInfoAdapter(this);
        infoRecyclerView.setAdapter(orderAdapter);

        findViewById(R.id.pay_view).setOnClickListener(this);

        tipView.setText("温馨提示：为了不影响您的交易信用请查阅您所选择的支付类型及该支付类型的限额、限次以及其他相关限制");

        // Uses tag 11, so the reply is handled by handleOrderDetail, or by the code 11 branch of
        // onRequestFail.
        loadOrderDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the result code nor the returned data is inspected; any return with request code
        // 2 or 3 triggers a charge check. Tags 13 and 14 share a single branch in
        // onRequestSuccess, so the two cases differ only in the tag sent.
        if (requestCode == 2) {
            showLoadingProgressDialog();
            ApiRequests.checkChargeId(chargeOrderId, 13, hashCode());
        } else if (requestCode == 3) {
            showLoadingProgressDialog();
            ApiRequests.checkChargeId(chargeOrderId, 14, hashCode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_view:
                showPayDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        int code = event.getCode();
        // Only event codes 111 and 112 start a check, using tag 15; every other code, including
        // the 109 this screen sends itself, is ignored here.
        if (code == 111 || code == 112) {
            showLoadingProgressDialog();
            ApiRequests.checkChargeId(chargeOrderId, 15, hashCode());
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String msg) {
        // The progress dialog is dismissed before any branch runs, so no failure path leaves it
        // showing.
        dissprogressDialog();
        switch (requestCode) {
            // A failed detail load keeps the screen open in its failure state, unlike a bad status
            // in handleOrderDetail, which closes it.
            case 11:
                showToast(msg);
                stateLayout.loadFail();
                break;
            case 12:
                // A failed payment whose message mentions the payment password offers two choices:
                // ok opens password recovery, and cancel reopens password entry. Any other message
                // is only toasted.
                if (msg.contains("支付密码")) {
                    EpDialog epDialog = new EpDialog(this, msg,
                            new EpDialog.CommonDialogListener() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent(
                                            PayOrderDetailActivity.this,
                                            FindSafetyCodeActivity.class);
                                    intent.putExtra("type", 1);//设置类型
                                    UIHelperUtil.startActivity(PayOrderDetailActivity.this,
                                            intent);
                                }

                                @Override
                                public void cancel(EpDialog dialog) {
                                    showPayPasswordDialog();
                                }
                            });
                    epDialog.setText(R.id.dialog_cancel, "重新输入").setText(R.id.dialog_ok,
                            "忘记密码").show();
                } else {
                    showToast(msg);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String info,
                                 HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        switch (requestCode) {
            case 11:
                handleOrderDetail(data);
                break;
            case 12:
                handlePayResponse(data);
                break;
            // Cases 13 and 14 fall through to 15, so all three charge checks share one outcome.
            case 13:

            case 14:

            case 15:
                // Status 1 sets result 111 for the launching activity and broadcasts event 109.
                // Any other status toasts the server message and opens PayOrderActivity. The
                // screen finishes in both cases.
                if (JsonUtil.getStatus(data) == 1) {
                    showToast("支付成功");
                    setResult(111);
                    EventBusUtils.sendEvent(new EventBusEvent(109));
                } else {
                    showToast(JsonUtil.getMsg(data));
                    UIHelperUtil.startActivity(this, PayOrderActivity.class);
                }
                finish();
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(this, "");
    }

    /**
     * Each row is one order: its id plus a nested list of that order's body lines.
     */
    class OrderInfoAdapter extends BaseRecyclerAdapter<OrderDetData.OrderInfoBean> {

        public OrderInfoAdapter(Context context) {
            super(context, R.layout.item_pay2_order_detail);
        }

        @Override
        protected void convert(ViewHolder holder, OrderDetData.OrderInfoBean order, int position) {
            holder.setText(R.id.order_id_view, order.getOrder_id());

            // A fresh layout manager and adapter are made on every bind, so a recycled row never
            // shows the previous order's body items.
            RecyclerView recyclerView = holder.getView(R.id.body_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            OrderBodyAdapter bodyAdapter = new OrderBodyAdapter(mContext);
            bodyAdapter.replaceItems(order.getBody());
            recyclerView.setAdapter(bodyAdapter);
        }
    }

    class OrderBodyAdapter extends BaseRecyclerAdapter<OrderDetData.OrderInfoBean.BodyBean> {

        public OrderBodyAdapter(Context context) {
            super(context, R.layout.item_pay2_order_detail_body);
        }

        @Override
        protected void convert(ViewHolder holder, OrderDetData.OrderInfoBean.BodyBean body,
                               int position) {
            // String.format with "%s" prints a null title as the text "null" instead of throwing.
            holder.setText(R.id.title_view, String.format("%s", body.getTitle()));
            // For example, a money value of "12.50" is shown as "¥12.50".
            holder.setText(R.id.money_view, String.format("¥%s", body.getMoney()));
        }
    }

    private void handleOrderDetail(String data) {
        // A non-1 status shows the failure state, toasts the server message and closes the screen.
        if (JsonUtil.getStatus(data) != 1) {
            stateLayout.loadFail();
            showToast(JsonUtil.getMsg(data));
            finish();
            return;
        }
        stateLayout.loadSuccess();
        OrderDetData detData = GsonHelper.fromJson2(JsonUtil.getDataObjectJson(data),
                OrderDetData.class);
        // Null data or an empty order list shows the no-data state and returns before payMoney,
        // allowPayType and wechatCanPay are set.
        if (detData == null || detData.getOrder_info() == null || detData.getOrder_info().size() <= 0) {
            stateLayout.loadNoData();
            return;
        }
        List<OrderDetData.OrderInfoBean> infoBeans = detData.getOrder_info();
        usernameView.setText(detData.getUsername());
        payMoney = detData.getSum();
        payMoneyView.setText(String.format("¥%s", payMoney));
        orderAdapter.replaceItems(infoBeans);
        int typeCode = detData.getType();
        // Type 1 allows only balance, type 2 allows everything but balance, and any other value
        // (for example 0) allows all channels.
        if (typeCode == 1) allowPayType = EpPayChoseDialog.AllowPayType.pay_type_only_banance;
        else if (typeCode == 2)
            allowPayType = EpPayChoseDialog.AllowPayType.pay_type_forbid_banance;
        else allowPayType = EpPayChoseDialog.AllowPayType.pay_type_all;
        wechatCanPay = detData.getIs_wx_pay();
    }

    private void loadOrderDetail() {
        ApiRequests.getShoppingOrder(orderId, 11, hashCode());
    }

    private void showPayDialog() {
        // The listener below captures the fields at this moment; later detail reloads do not reach
        // an existing dialog.
        if (payChoseDialog == null) {

            payChoseDialog = new EpPayChoseDialog(this).setAllowPayType(allowPayType)
                    .setWechatCanPay(wechatCanPay)
                    .setBalance(SharedManager.getInstance(BaseApplication.getContext()).getBalance())
                    .setPayMoney(payMoney)
                    .setPayChoseListener(new EpPayChoseDialog.PayChoseListener() {
                        @Override
                        public void onPay(EpPayChoseDialog.PayChannel code) {
                            switch (code) {
                                // Balance asks for the password first; the request is sent from
                                // passwordTrue in showPayPasswordDialog.
                                case Balance:
                                    payChannel = 1;
                                    showPayPasswordDialog();
                                    break;
                                // AliPay needs no password, so it requests at once with an empty
                                // one.
                                case AliPay:
                                    payChannel = 2;
                                    requestPay("");
                                    break;
                                // UnPayXinyong falls into UnPayChuxu. Both use channel 3, and only
                                // the card type depends on which constant was chosen.
                                case UnPayXinyong:

                                case UnPayChuxu:
                                    payChannel = 3;
                                    if (code == EpPayChoseDialog.PayChannel.UnPayChuxu) {
                                        bankCardType = "debit_card";
                                    } else {
                                        bankCardType = "credit_card";
                                    }
                                    // The card channels request payment only after the real-name
                                    // check succeeds.
                                    checkRealName();
                                    break;
                                case WXPay:
                                    payChannel = 4;
                                    // WXPay first checks that the WeChat client is installed.
                                    checkWechatAndPay();
                            }
                        }
                    });
        }
        payChoseDialog.show();
    }

    /**
     * 银联支付前需要进行实名认证
     */
    private void checkRealName() {
        // onSuccess sends the payment; onResult and onError only dismiss progress and toast, so no
        // request is made.
        AuthHelper.getInstance().checkAuth(this, new AuthHelper.AuthCallback() {
            @Override
            public void onSuccess() {
                showLoadingProgressDialog();
                requestPay("");
            }

            @Override
            public void onResult(Object extra) {
                dissprogressDialog();
                showToast("请先进行实名认证");
            }

            @Override
            public void onError(String msg) {
                dissprogressDialog();
                showToast(msg);
            }
        });
    }

    private void checkWechatAndPay() {
        // If ShareSDK reports no valid WeChat client, the user gets a toast and nothing is
        // requested.
        if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
            WKToast.show(this, "请安装微信客户端");
            return;
        }
        requestPay("");
    }

    private void requestPay(String password) {
        // Shown for every request and dismissed in onRequestSuccess or onRequestFail.
        showLoadingProgressDialog();
        // Sent with tag 12. The password is non-empty only when it comes from passwordTrue, that
        // is, for balance payments.
        ApiRequests.payOrder(orderId, payChannel, bankCardType, password, 12, hashCode());
    }

    private void handlePayResponse(String data) {
        // A bad status that mentions the payment password opens a dismissible dialog. When the
        // message also contains "不可", the retry button is hidden, leaving only password recovery.
        if (JsonUtil.getStatus(data) != 1) {
            String errMsg = JsonUtil.getMsg(data);
            if (errMsg.contains("支付密码")) {
                final EpDialog dialog = new EpDialog(this);
                dialog.setRootView(R.layout.common_dialog_tip);
                dialog.setOntsideCanclable(true);
                dialog.setText(R.id.dialog_title, errMsg);
                dialog.setText(R.id.dialog_ok, "重新输入");
                dialog.setViewVisiable(R.id.dialog_ok, !errMsg.contains("不可"));
                dialog.setText(R.id.dialog_cancel, "忘记密码");
                dialog.setOnClickListener(R.id.dialog_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPayPasswordDialog();
                    }
                });
                dialog.setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PayOrderDetailActivity.this,
                                FindSafetyCodeActivity.class);
                        intent.putExtra("type", 1);//设置类型
                        UIHelperUtil.startActivity(PayOrderDetailActivity.this, intent);
                    }
                });
                dialog.show();
            } else {
                showToast(JsonUtil.getMsg(data));
            }
            return;
        }
        switch (payChannel) {
            case 1:
                // Balance payments complete here with result 111 and event 109; no external app or
                // charge check is involved.
                showToast("支付成功");
                setResult(111);
                EventBusUtils.sendEvent(new EventBusEvent(109));
                finish();
                break;
            case 2:
                // For AliPay the charge id is read from the response's msg field, while
                // handleAlipayResponse uses its data field as the payment info.
                chargeOrderId = JsonUtil.getMsg(data);
                handleAlipayResponse(data);
                break;
            case 3:
                handleUnionPayResponse(data);
                break;
            case 4:
                // If the data cannot be parsed into PayParamsEntity, nothing is launched and the
                // progress dialog has already been dismissed.
                PayParamsEntity paramsEntity = GsonHelper.fromJson2(JsonUtil.getDataObjectJson
                        (data), PayParamsEntity.class);
                if (paramsEntity != null) {
                    chargeOrderId = paramsEntity.getOrderId();
                    WxPayManager.getInstance().sendPayRequest(this, paramsEntity);
                }
                break;
        }
    }

    private void handleAlipayResponse(String data) {
        try {
            // The full response is parsed again here. An empty data string skips the launch
            // silently, and a JSON error ends in the catch below.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("status") != 1) {
                WKToast.show(this, jsonObject.getString("msg"));
                return;
            }
            String payInfo = jsonObject.getString("data");
            if (!TextUtils.isEmpty(payInfo)) {
                PayLauncher.startAlipayPay(this, payInfo, "订单支付", payChannel);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void handleUnionPayResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("status") != 1) {
                WKToast.show(this, jsonObject.getString("msg"));
                return;
            }
            try {
                // The inner try means a missing charge_id keeps the previous chargeOrderId while
                // the launch is still attempted.
                chargeOrderId = jsonObject.getJSONObject("data").getString("charge_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // pay_mode and info are read from the data object; if either key is missing, the outer
            // catch only dismisses progress and logs.
            PayLauncher.startPayByChannel(this,
                    jsonObject.getJSONObject("data").getString("pay_mode"),
                    jsonObject.getJSONObject("data").getString("info"),
                    "订单支付",
                    payChannel);
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void showPayPasswordDialog() {
        // The flag is cached as a string and converted to an int. A value below 1 sends the user
        // to AccountManageActivity to set a password instead of asking for one.
        int sdcode = TypeConversionUtil.stringToInteger(SharedManager.getInstance(this)
                .getIs_security_code());
        if (sdcode < 1) {
            WKToast.show(this, getString(R.string.password_go_to_setpay));
            startActivity(new Intent(this, AccountManageActivity.class));
            dissprogressDialog();
            return;
        }
        // passwordTrue receives the entered password and sends it through requestPay;
        // passwordFalse only dismisses progress.
        PayPasswordCheckUtil.payPasswordCheck(this, payMoneyView,
                new PayPasswordCheckUtil.OnPayInputPasswordListener() {
                    @Override
                    public void onForget() {
                        dissprogressDialog();
                        Intent intent = new Intent(PayOrderDetailActivity.this, FindSafetyCodeActivity
                                .class);
                        intent.putExtra("type", 1);
                        UIHelperUtil.startActivity(PayOrderDetailActivity.this, intent);
                    }

                    @Override
                    public void onCancle(EpPasswordInputDialog dialog) {
                        // Cancelling the password input asks for confirmation instead of closing
                        // right away.
                        showExitConfirmDialog(dialog);

                    }

                    @Override
                    public void passwordFalse() {
                        dissprogressDialog();
                    }

                    @Override
                    public void passwordTrue(String output, String money) {
                        showLoadingProgressDialog();
                        requestPay(output);
                    }
                });
    }

    /**
     * 确认退出
     */
    private void showExitConfirmDialog(final EpPasswordInputDialog dialog) {
        final EpDialog exitDialog = new EpDialog(this);
        exitDialog.setRootView(R.layout.common_dialog_tip);
        exitDialog.setOntsideCanclable(true);
        exitDialog.setText(R.id.dialog_title, "您确定要退出吗？");
        exitDialog.setText(R.id.dialog_ok, "确认离开");
        exitDialog.setText(R.id.dialog_cancel, "继续支付");

        exitDialog.setOnClickListener(R.id.dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving closes both the password dialog and this one; continuing reopens input
                // on the same password dialog.
                dialog.dismiss();
                exitDialog.dismiss();
                // usernameView serves only as the view that KeyBoardUtil uses to hide the
                // keyboard.
                KeyBoardUtil.closeKeyBoard(PayOrderDetailActivity.this, usernameView);
            }
        });
        exitDialog.setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                dialog.openInput();
            }
        });
        exitDialog.show();
    }

    public static void launch(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PayOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        // Started for a result with request code 11; a successful payment through this screen sets
        // result code 111.
        activity.startActivityForResult(intent, 11);
    }

    /** Opens the newer cashier for this order, whose payment event (203) its callers wait for. */
    public static void newActivity(Activity activity, String orderId) {
        // Neither newActivity overload uses this activity; both only forward to PaymentActivity's
        // companion.
        com.norreza.weike.android.PaymentActivity.Companion.newActivity(activity, orderId);
    }

    /** Opens the newer cashier for this order, a recharge or not. */
    public static void newActivity(Activity activity, String orderId, boolean isRecharge) {
        com.norreza.weike.android.PaymentActivity.Companion.newActivity(activity, orderId, isRecharge);
    }

    /**
     * Left empty because initView already binds the views and starts the detail request.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int setContentView() {
        // The layout must contain every id that initView looks up, or findViewById returns null
        // there.
        return R.layout.activity_pay_order_detail;
    }

}
