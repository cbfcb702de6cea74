/*
 * Lets the user pick a VIP plan, shows the plan's details and starts the purchase. Startup
 * requests the plan list under request code 1007, and onRequestSuccess routes every reply by its
 * request code. The parsed list goes to VipTypeAdapter, and binding the selected row calls
 * bindVipType, which refreshes the header, the price button and FeatureAdapter. The agreement
 * checkbox toggles the pay button, and a tap on it creates an order (code 7) whose order_id opens
 * PayOrderDetailActivity. Codes 1104/1105 chain a payment request (1101/1100) whose reply hands a
 * payload to PayLauncher, and onActivityResult treats result code 111 as success.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.BaseRecyclerAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.VipBuyType;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.CalendarHelper;
import com.norreza.weike.android.util.PayLauncher;
import com.norreza.weike.android.widget.ToolManagerPayDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipBuyActivity extends BaseAsyncActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    RecyclerView rvVipTypes;
    WkRelativeLayout loadLayout;
    private TextView tvVipTitle, tvShopName, tvExpireDate, tvSuitableDesc, tvVipDesc, tvPayLabel, tvBalance, btnPay;
    private CheckBox cbPlan1, cbPlan2, cbPlan3, cbAgree;
    private View layoutPlan1;
    private PopupWindow popupWindow;
    /**
     * Plan currently shown in the header. bindVipType sets it and createOrder reads its month
     * count from it.
     */
    private VipBuyType selectedType;
    private ItemAdapter itemAdapter;

    private VipTypeAdapter vipTypeAdapter;
    private ToolManagerPayDialog payDialog;

    /**
     * order_id taken from the order-creation reply (code 7) and passed to PayOrderDetailActivity.
     */
    private String payOrderId;

    /**
     * order_id taken from a 1104/1105 reply and sent with the follow-up payment request.
     */
    private String orderId;

    /**
     * 默认选中第三个，否则第一个
     */
    private void selectDefaultType(List<VipBuyType> types) {
        // A null or empty list returns without touching the adapter. For example, 4 plans select
        // index 2 and 2 plans select index 0. The choice is stored only as the item's select flag,
        // and the header fills when the adapter binds that flagged row.
        if (null != types && types.size() > 0) {
            if (types.size() >= 3) {
                selectedType = types.get(2);
                selectedType.setSelect(1);
            } else {
                selectedType = types.get(0);
                selectedType.setSelect(1);
            }

            vipTypeAdapter.replaceItems(types);
        }
    }

    private void requestVipTypes() {
        // The reply comes back through onRequestSuccess under code 1007 and is parsed by
        // parseVipTypes.
        ApiRequests.getBuyVipInfo("", 1007, hashCode());
    }

    private RecyclerView rvFeatures;
    private FeatureAdapter featureAdapter;

    private void initFeatureList() {
        rvFeatures = findViewById(R.id.rv_features);
        // Two columns, scrolling vertically.
        rvFeatures.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        featureAdapter = new FeatureAdapter(this);

        rvFeatures.setAdapter(featureAdapter);
    }


    /**
     * Handles the code 1100 reply. data.pay_mode picks the payment channel, data.info is that
     * channel's payload, and PayLauncher starts with request code 1100. A missing field throws
     * into the outer catch, which closes the progress dialog that placeOrder opened.
     */
    private void startPayment(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                try {
                    jsonObject.getJSONObject("data").getString("charge_id");//charge id
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Label passed to PayLauncher with the payment.
                String order_type = "订单支付";
                String middle = jsonObject.getJSONObject("data").getString("pay_mode");
                String json = jsonObject.getJSONObject("data").getString("info");
                PayLauncher.startPayByChannel(VipBuyActivity.this, middle, json, order_type, 1100);
            } else {
                WKToast.show(VipBuyActivity.this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }

    }

    /**
     * Needs selectedType to be set, because its month count is sent. The reply arrives as code 7
     * and goes to openOrderDetail, and the dialog shown here closes at the top of
     * onRequestSuccess.
     */
    private void createOrder() {
        showLoadingProgressDialog();
        ApiRequests.buyVipMonth("", selectedType.getMonth(), 7, hashCode());
    }

    @Override
    protected void initView() {
        setTitleText("V客优享购买");
        setR3BtnText("V客优享介绍");
        loadLayout = (WkRelativeLayout) findViewById(R.id.loadview);
        rvVipTypes = (RecyclerView) findViewById(R.id.rv_vip_types);
        rvVipTypes.setLayoutManager(new LinearLayoutManager(this));
        vipTypeAdapter = new VipTypeAdapter(this);
        rvVipTypes.setAdapter(vipTypeAdapter);

        tvVipTitle = (TextView) findViewById(R.id.tv_vip_level);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvExpireDate = (TextView) findViewById(R.id.tv_expire_date);
        tvSuitableDesc = (TextView) findViewById(R.id.tv_vip_suitable_people_desc);
        tvVipDesc = (TextView) findViewById(R.id.tv_vip_desc);

        tvPayLabel = (TextView) findViewById(R.id.tv_pay_label);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        btnPay = (TextView) findViewById(R.id.btn_pay);

        cbPlan1 = (CheckBox) findViewById(R.id.cb_plan1);
        cbPlan2 = (CheckBox) findViewById(R.id.cb_plan2);
        cbPlan3 = (CheckBox) findViewById(R.id.cb_plan3);
        cbAgree = (CheckBox) findViewById(R.id.cb_protocol);
        layoutPlan1 = findViewById(R.id.layout_plan1);

        // The balance is read once from the cache when the view is built and is shown between two
        // string resources. It is not refreshed afterwards.
        tvBalance.setText(getString(R.string.pay_surplus) + SharedManager.getInstance(this).getBalance() + getString(R.string.rmb_yuan));

        findViewById(R.id.layout_plan1).setOnClickListener(this);
        findViewById(R.id.layout_plan2).setOnClickListener(this);
        findViewById(R.id.layout_plan3).setOnClickListener(this);

        findViewById(R.id.btn_pay).setOnClickListener(this);
        // Shows the loading state until the 1007 reply switches it to success or failure.
        loadLayout.loadState();
        requestVipTypes();

        cbAgree.setOnCheckedChangeListener(this);


        initFeatureList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, and the request code is ignored. Result 111 opens the
        // result screen and finishes this one. Any other result, including a cancelled payment,
        // shows the failure toast.
        if (resultCode == 111) {
            showToast("支付成功");
            startActivity(new Intent(this, VipBuyResultActivity.class));
            finish();
        } else {
            showToast("支付失败");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_vip_buy;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The pay button's enabled state follows the agreement checkbox.
        if (isChecked) {
            btnPay.setEnabled(true);
        } else {
            btnPay.setEnabled(false);
        }

    }

    @Override
    protected void onR3BtnClick() {
        // Opens the intro page in RestrictionActivity, passing title, url and an isHtml flag of
        // "1" as extras.
        Intent intent = new Intent();
        intent.putExtra("title", getString(R.string.vibintro));
        intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
        intent.putExtra("isHtml", String.valueOf(1));
        intent.setClass(VipBuyActivity.this, RestrictionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each plan row unchecks all three boxes before checking its own, so a row tap leaves
            // exactly one box checked.
            case R.id.layout_plan1:
                clearPlanChecks();
                cbPlan1.setChecked(true);
                break;
            case R.id.layout_plan2:
                clearPlanChecks();
                cbPlan2.setChecked(true);
                break;
            case R.id.layout_plan3:
                clearPlanChecks();
                cbPlan3.setChecked(true);
                break;
            case R.id.btn_pay:
                createOrder();
                break;
            case R.id.tv_vip_level:
                PopupWindowUtil.showPopBottom(this.popupWindow, v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VipBuyType item = itemAdapter.getItem(position);

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpStatus, HttpResult.HttpResultLoadState loadState, String errorInfo) {
        // Any failed request, including order and payment calls, switches the load layout to its
        // failure view.
        loadLayout.loadFail();
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this,"");
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonData, String tag, HttpResult.HttpResultLoadState defaultValue, String alert) {
        // Closes the progress dialog shown by createOrder or placeOrder before any reply is
        // routed.
        dissprogressDialog();
        int status = JsonUtil.getStatus(jsonData);
        String msg = JsonUtil.getMsg(jsonData);
        switch (requestCode) {
            // The order-creation reply. openOrderDetail checks the status again.
            case 7:
                if (status == 1) {
                    openOrderDetail(jsonData);

                } else {
                    showToast(msg);
                }
                break;
            case 1002:
                if (status == 1) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                    Intent intent = new Intent(this, VipBuyResultActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 1003:
            // Both codes treat status 1 as a finished purchase and leave for the result screen.
            case 1006:
                if (status == 1) {
                    Intent intent = new Intent(this, VipBuyResultActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            // Both codes reply to an order creation. placeOrder uses this code to choose the
            // follow-up payment request.
            case 1104:
            case 1105:
                placeOrder(jsonData, requestCode);
                break;
            case 1007:
                if (status == 1) {
                    loadLayout.loadSuccess();
                    parseVipTypes(jsonData);
                } else {
                    loadLayout.loadFail();
                    showToast(msg);
                }
                break;

            // The channel-payment reply requested by placeOrder for code 1105.
            case 1100:
                if (status == 1) {
                    startPayment(jsonData);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            // The Alipay reply requested by placeOrder for code 1104.
            case 1101:
                if (status == 1) {
                    startPayForOrder(jsonData);
                } else {
                    WKToast.show(this, msg);
                }
                break;

        }
    }

    /**
     * Converts the data array with Gson into VipBuyType objects and passes them to
     * selectDefaultType. Malformed JSON is only logged, and the list stays as it was.
     */
    private void parseVipTypes(String result) {
        try {


            JSONObject jsonObject = new JSONObject(result);

            String data = jsonObject.optJSONArray("data").toString();
            Gson gson = new Gson();
            List<VipBuyType> vipTypeList = gson.fromJson(data, new TypeToken<List<VipBuyType>>() {
            }.getType());

            selectDefaultType(vipTypeList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the code 1101 reply. The whole data string is passed to PayLauncher.startAlipayPay
     * as the order payload. Empty data launches nothing and shows no message. Any exception closes
     * the progress dialog.
     */
    private void startPayForOrder(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                String middle = jsonObject.getString("msg");
                String json = jsonObject.getString("data");
                String order_type = "订单支付";
                if (!TextUtils.isEmpty(json)) {
                    PayLauncher.startAlipayPay(VipBuyActivity.this, json, order_type, 1101);
                }

            } else {
                WKToast.show(VipBuyActivity.this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Requires status 1. It then reads order_id from the data object, keeps it in payOrderId and
     * opens the order detail screen for it. optString gives an empty string when the key is
     * absent.
     */
    private void openOrderDetail(String jsonData) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(jsonData);
        String msg = JsonUtil.getMsg(jsonData);
        if (status != 1) {
            showToast(msg);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.getDataObjectJson(jsonData));
            payOrderId = jsonObject.optString("order_id");
            PayOrderDetailActivity.launch(this, payOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clearPlanChecks() {
        cbPlan1.setChecked(false);
        cbPlan2.setChecked(false);
        cbPlan3.setChecked(false);

    }

    /**
     * On status 1, stores data.order_id and sends the payment request that matches the original
     * code. 1104 goes to payVipByScan with reply code 1101, and 1105 goes to payVipByUnionPay with
     * reply code 1100. The progress dialog opens before that request and closes when its reply
     * arrives.
     */
    private void placeOrder(String result, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                showLoadingProgressDialog();
                orderId = jsonObject.optJSONObject("data").optString("order_id");
                switch (requestCode) {
                    case 1104:
                        ApiRequests.payVipByScan(orderId, 1101, hashCode());
                        break;
                    case 1105:
                        ApiRequests.payVipByUnionPay(orderId, 1100, hashCode());
                        break;
                }
            } else {
                WKToast.show(VipBuyActivity.this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the plans with a single selection, kept in each item's select flag (1 means selected,
     * 0 means not).
     */
    class VipTypeAdapter extends BaseRecyclerAdapter<VipBuyType> {
        public VipTypeAdapter(Context context) {
            super(context, R.layout.item_vip_buy_types);
        }

        /**
         * Clears every flag, sets the tapped row and redraws all rows. Rebinding the newly flagged
         * row calls bindVipType, which is how a tap updates the header and the price.
         */
        private void selectItem(int position) {
            for (VipBuyType type : mDatas) {
                type.setSelect(0);
            }
            mDatas.get(position).setSelect(1);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, VipBuyType type, final int position) {
            holder.setText(R.id.tv_label, type.getTitle());
            TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
            // Binding the selected row also refreshes the activity's header. If several rows carry
            // flag 1, the row bound last wins.
            if (type.getSelect() == 1) {
                bindVipType(type);
            }

            // The ImageSpan covers characters 0 and 1 of the text. The two leading spaces are that
            // placeholder, so the hot icon sits before the description.
            Drawable dra = getResources().getDrawable(R.mipmap.ic_hot_icon);
            dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
            ImageSpan imgSpan = new ImageSpan(dra, ImageSpan.ALIGN_BASELINE);
            SpannableString spanStr = new SpannableString("  " + type.getNew_desc());
            spanStr.setSpan(imgSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvDesc.setText(spanStr);

            TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
            // The price view's selected state mirrors the row's flag.
            tvPrice.setSelected(type.getSelect() == 1);
            // Rebound on every bind with this row's position, so a recycled view selects the row
            // it now shows.
            holder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });
        }
    }

    /**
     * Called from VipTypeAdapter.convert. It sets selectedType and fills the header, the expiry
     * line, the description, the pay button price and the feature grid from the given plan.
     */
    public void bindVipType(VipBuyType item) {
        this.selectedType = item;

        tvVipTitle.setText(this.selectedType.getTitle());
        // Falls back to the account name when no shop name is cached.
        tvShopName.setText(TextUtil.isEmpty(SharedManager.getInstance(this).getShopname()) ? SharedManager.getInstance(this).getUser_Account() : SharedManager.getInstance(this).getShopname());
        // vip_end_time is in seconds and is multiplied by 1000 for milliseconds: 1,000,000 s
        // becomes 1,000,000,000 ms. The long literal makes the multiplication use long arithmetic.
        tvExpireDate.setText(CalendarHelper.formatMillis(this.selectedType.getVip_end_time() * 1000L, "yyyy.MM.dd") + "到期");
        tvSuitableDesc.setText("适合初创工作室或公司，新手威客");
        tvVipDesc.setText(this.selectedType.getDesc());
        btnPay.setText("立即支付    ¥" + this.selectedType.getPrice());

        // An empty feature array clears the grid with an empty list.
        if (item.getFeatures().length <= 0) {
            featureAdapter.replaceItems(new ArrayList<String>());
        } else {
            featureAdapter.replaceItems(Arrays.asList(item.getFeatures()));
        }

    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public VipBuyType getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    /**
     * Each feature string fills one grid cell.
     */
    class FeatureAdapter extends BaseRecyclerAdapter<String> {
        public FeatureAdapter(Context context) {
            super(context, R.layout.item_vipbuy_features);
        }

        @Override
        protected void convert(ViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_feature_desc, item);
        }
    }

}
