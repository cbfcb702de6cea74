/*
 * Shows a paged list of unpaid orders for one data type, with pull-to-refresh, retry and
 * load-more, and starts payment for a chosen order. Each request goes out through SendRequest
 * under a request code and comes back to onRequestSuccess or onRequestFail, which switch on that
 * code. The shared page counter is set before every list request, rolled back when a later page
 * fails, and read by parseUnPayList to choose between appending and replacing rows. For an alipay
 * order the pay button fetches pay info, opens the payment app under the ALIPAY code, and
 * onActivityResult then asks the server to check the order stored in mPayChargeId; a confirmed
 * payment posts event 109 and reloads the list from page 0.
 */
package com.norreza.weike.android.payrelated;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.R;
import com.norreza.weike.android.adapter.WKBaseAdapter;
import com.norreza.weike.android.adapter.WKBaseViewHolder;
import com.norreza.weike.android.model.UnPayOrderEntity;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.GsonUtil;
import com.norreza.weike.android.util.PayUtil;
import com.norreza.weike.android.util.TimeUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 订单支付列表
 */
public class PayOrderFragment extends BaseAsyncFragment implements SwipeRefreshLayout.OnRefreshListener,
        WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener {
    /**
     * Switches between the loading, failed, no-data and success states, and calls onReTryClick
     * when the user retries.
     */
    WkRelativeLayout loadLayout;
    WkListView listview;
    WkSwipeRefreshLayout refreshView;
    private PayOrderAdapter mAdapter;

    /**
     * Used as the list request's code and matched again in both response callbacks.
     */
    private static final int UNPAY_LIST = 111;

    /**
     * Zero-based index of the last requested page: reset to 0 by a first load or refresh, raised
     * by load-more, and lowered again when a later page fails, so it only stays above 0 for pages
     * that were actually appended.
     */
    int page;

    /**
     * Sent with every list request and compared with PayOrderActivity.typeFirst in the pay button
     * handler; it is set only through setDataType, which newInstance calls.
     */
    int dataType;

    public void setDataType(int type) {
        this.dataType = type;
    }

    public static PayOrderFragment newInstance(int dataType) {
        PayOrderFragment fragment = new PayOrderFragment();
        fragment.setDataType(dataType);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pay_order, container, false);
    }

    /**
     * Nothing to prepare here; the first load starts at the end of initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Trace: the first load sets page to 0, load-more moves it to 1, and a failed response moves
     * it back to 0. Only FISTLOAD switches the layout to its loading state, because a refresh
     * already shows the swipe indicator.
     */
    private void getDatas(final HttpResult.HttpResultLoadState httpResultLoadState) {
        if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            page = 0;
            loadLayout.loadState();
        } else if (httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
            page = 0;
        } else {
            page++;
        }
        // Every request in this class passes the fragment's hashCode as its last argument.
        SendRequest.requestUnPayList(page, dataType, UNPAY_LIST, hashCode());
    }

    @Override
    protected void initView(View rootView) {
        listview = (WkListView) rootView.findViewById(R.id.listview);
        // The list divider is a drawable resource decoded into a bitmap.
        listview.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.shape_list_divider)));
        mAdapter = new PayOrderAdapter(mContext);
        listview.setAdapter(mAdapter);
        listview.setOnWkListViewListener(this);
        // Load-more starts enabled; parseUnPayList turns it off once a page brings back fewer than
        // ten items.
        listview.setLoadEnable(true);
        loadLayout = (WkRelativeLayout) rootView.findViewById(R.id.load_layout);
        loadLayout.setOnReTryListener(this);
        refreshView = (WkSwipeRefreshLayout) rootView.findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(this);
        // This first request needs the view fields above to be assigned already, because getDatas
        // and the response callbacks use them.
        getDatas(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonString, String tag,
                                 HttpResult.HttpResultLoadState httpResultLoadState, String action) {
        // Every response dismisses the progress dialog and stops the refresh spinner before the
        // request code is checked.
        dissprogressDialog();
        int status = JsonUtil.getStatus(jsonString);
        String msg = JsonUtil.getMsg(jsonString);
        refreshView.setRefreshing(false);
        switch (requestCode) {
            case UNPAY_LIST:
                // A status of 1 means success; the message goes to the host activity's pending
                // tip, so the host must be a PayOrderActivity or this cast throws.
                if (status == 1) {
                    ((PayOrderActivity)getActivity()).showPendingTip(msg);
                    parseUnPayList(jsonString);
                } else {
                    // On failure, page above 0 means a load-more failed, so the counter is rolled
                    // back and the rows already shown stay; a failed first page shows the fail
                    // state with retry.
                    WKToast.show(mContext, msg);
                    //翻页失败
                    if (page > 0) {
                        page--;
                        loadLayout.loadSuccess();
                    } else {
                        loadLayout.loadFail();
                    }
                }

                break;
            // If the response has an empty data field, the order's detail screen opens instead of
            // payment. A parse error is only printed, and control falls through to payAli.
            case ALIPAY:
                try {
                    JSONObject json = new JSONObject(jsonString);
                    String data = json.getString("data");
                    if(TextUtil.isEmpty(data)){
                        PayOrderDetailActivity.newActivity(getActivity(),mPayChargeId);
                        return;
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
                payAli(jsonString);
                break;
            case UPPAY:
                payUnPay(jsonString);
                break;
            // This case and CHECK_ALIPAY do the same thing: on status 1 they toast, post event 109
            // and reload from page 0; otherwise they toast the server message.
            case CHECK_UN_PAY:
                int statu  = JsonUtil.getStatus(jsonString);
                if(statu==1){
                    WKToast.show(mContext,"支付成功");
                    EventBusUtils.sendEvent(new EventBusEvent<>(109));
                    getDatas(HttpResult.HttpResultLoadState.FISTLOAD);
                }else{
                    WKToast.show(mContext,JsonUtil.getMsg(jsonString));
                }

                break;
            case CHECK_ALIPAY:
                int aStatu = JsonUtil.getStatus(jsonString);
                if(aStatu==1){
                    WKToast.show(mContext,"支付成功");
                    EventBusUtils.sendEvent(new EventBusEvent<>(109));
                    getDatas(HttpResult.HttpResultLoadState.FISTLOAD);
                }else{
                    WKToast.show(mContext,JsonUtil.getMsg(jsonString));
                }

                break;
        }
    }

    /**
     * ALIPAY and UPPAY serve both as network request codes and as activity request codes, so
     * payment results return to onActivityResult under the same values.
     */
    private static final int ALIPAY =112;
    private static final int CHECK_ALIPAY = 113;
    private static final int UPPAY = 114;
    private static final int CHECK_UN_PAY = 115;
    /**
     * Order id of the order being paid. Only the alipay branch of the pay button sets it, and both
     * the empty-data fallback and the payment check in onActivityResult read it.
     */
    private String mPayChargeId;
    /**
     * With status 1 and a non-empty data string, that string is passed to openAlipay under the
     * ALIPAY code. Any JSON error only dismisses the dialog and prints the stack trace.
     */
    private void payAli(String result) {
        try {
            //获取后台返回的订单信息，并调用支付宝支付方法
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 1) {
                String data = json.getString("data");
                if(TextUtil.isEmpty(data)){
                    WKToast.show(mContext,"支付参数异常");
                    return;
                }
                String discription = json.getString("data");
                if(!TextUtils.isEmpty(discription)){
                    PayUtil.openAlipay(getActivity(),discription,"订单支付",ALIPAY);
                }
            } else {
                WKToast.show(mContext, json.getString("msg"));
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();

        }
    }
    /**
     * 解析快捷支付信息
     * @param result   快捷支付的sdk信息
     */
    private void payUnPay(String result) {
        try {
            // The data object must hold pay_mode and info; both go to openQuickPay under the UPPAY
            // code. A missing field throws and lands in the catch block, which only dismisses the
            // dialog.
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 1) {
                JSONObject info = json.getJSONObject("data");
                String payMode = info.getString("pay_mode");
                String tn = info.getString("info");
                PayUtil.openQuickPay(getActivity(), payMode, tn,"订单支付",UPPAY);
            } else {
                WKToast.show(mContext, json.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * 解析未支付订单列表信息
     *
     * @param result 请求得到的数据
     */
    private void parseUnPayList(String result) {
        // Trace: page 0 with 10 items replaces the rows and keeps load-more enabled; page 2 with 4
        // items appends them and disables it; an empty page 0 shows the no-data state; an empty
        // later page keeps the current rows and disables load-more.
        List<UnPayOrderEntity> list = GsonUtil.getListFromGson(JsonUtil.getDataArrayJson(result), UnPayOrderEntity.class);
        if (list != null && list.size() > 0) {
            loadLayout.loadSuccess();
            if (page > 0) {
                mAdapter.addItems(list);
            } else {

                mAdapter.replaceItems(list);
            }
            listview.setLoadEnable(list.size() >= 10);
        } else {
            listview.setLoadEnable(false);
            if (page < 1) {
                loadLayout.loadNoData();
            } else {
                loadLayout.loadSuccess();
            }
        }
    }

    /**
     * Only the list request rolls back its page here; a failure under any other request code is
     * just a toast.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        dissprogressDialog();
        WKToast.show(mContext, msg);
        refreshView.setRefreshing(false);
        switch (requestCode) {
            case UNPAY_LIST:
                //翻页失败
                if (page > 0) {
                    page--;
                    loadLayout.loadSuccess();
                } else {

                    loadLayout.loadFail();
                }
                break;
        }
    }

    /**
     * Binds each unpaid order to a row holding its number, time, content, state, pay type, price
     * and an optional related-task line.
     */
    class PayOrderAdapter extends WKBaseAdapter<UnPayOrderEntity> {

        public PayOrderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UnPayOrderEntity unPayOrderEntity = getItem(position);
            ViewHolder holder;
            // A new row inflates the layout and builds a holder; a recycled row reuses the holder
            // taken from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_unsure_order_item, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is bound again on every call so that a recycled row acts on its current
            // order, not on the one it showed before.
            holder.tvBtnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isRecharge = unPayOrderEntity.getBody().equals("在线充值");
                    // Only for typeFirst does an alipay order request pay info directly; every
                    // other order opens the detail screen, along with whether its body marks it as
                    // a recharge.
                    if (dataType == PayOrderActivity.typeFirst) {
                        mPayChargeId = unPayOrderEntity.getOrder_id();
                        if("alipay".equals(unPayOrderEntity.getOrder_pay_type())){
                            showLoadingProgressDialog();
                            SendRequest.requestUnPayAliaInfo(unPayOrderEntity.getOrder_id(), ALIPAY, PayOrderFragment.this.hashCode());
                        }else{
                            PayOrderDetailActivity.newActivity(getActivity(), unPayOrderEntity.getOrder_id(), isRecharge);
                        }

                    } else {
                        PayOrderDetailActivity.newActivity(getActivity(), unPayOrderEntity.getOrder_id(), isRecharge);
                    }

                }
            });

            String taskTitle = unPayOrderEntity.getTask_title();
            // The related-task line is hidden when the task title is empty, and its text is set
            // only when it is visible.
            holder.tvRelativeTask.setVisibility(TextUtil.isEmpty(taskTitle) ? View.GONE : View.VISIBLE);

            if (!TextUtil.isEmpty(taskTitle)) {
                holder.tvRelativeTask.setText(String.format("相关任务：#%s(%s)", unPayOrderEntity.getTask_id(), unPayOrderEntity.getTask_title()));
            }

            holder.setViewText(R.id.tv_order_no, String.format("交易号：%s", unPayOrderEntity.getOrder_id()));
            // The order time is in seconds; multiplying by 1000L gives milliseconds as a long,
            // because a value such as 2,000,000,000 times 1000 would overflow an int.
            holder.setViewText(R.id.tv_order_time, TimeUtils.stamp2Time(unPayOrderEntity.getOrder_time()*1000L,"yyyy-MM-dd HH:mm:ss"));
            holder.tvOrderContent.setText(unPayOrderEntity.getBody());
            holder.tvOrderState.setText(unPayOrderEntity.getStatus());
            // The row is hidden when the type is empty, so the "---" fallback text only ever goes
            // into a hidden view.
            holder.tvPayType.setVisibility(TextUtil.isEmpty(unPayOrderEntity.getType()) ? View.GONE : View.VISIBLE);
            holder.tvPayType.setText(String.format("付款类型：%s", TextUtils.isEmpty(unPayOrderEntity.getType()) ? "---" : unPayOrderEntity.getType()));
            holder.tvPrice.setText(String.format("¥%s", unPayOrderEntity.getMoney()));
            return convertView;
        }

        class ViewHolder extends WKBaseViewHolder {
            TextView tvOrderNo, tvOrderState, tvOrderContent, tvPayType, tvPrice, tvOrderCreatDate,tvBtnPay, tvRelativeTask;

            public ViewHolder(View view) {
                super(view);
                tvBtnPay = (TextView) view.findViewById(R.id.tv_btn_pay);
                tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
                tvOrderState = (TextView) findViewById(R.id.tv_order_state);
                tvOrderContent = (TextView) findViewById(R.id.tv_order_content);
                tvPrice = (TextView) findViewById(R.id.tv_price);
                tvPayType = (TextView) findViewById(R.id.tv_pay_type);
                tvOrderCreatDate = (TextView) findViewById(R.id.tv_order_time);
                tvRelativeTask = (TextView) findViewById(R.id.tv_relative_task);
            }
        }
    }

    /**
     * The loading dialog is shown first. For request code 11 the list always reloads; with result
     * 111 the dialog stays until the list response dismisses it. For ALIPAY or UPPAY the server
     * checks mPayChargeId whatever the result code was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLoadingProgressDialog();
        if(requestCode==11){
            if (resultCode==111) {
                WKToast.show(getContext(),"支付成功");
            } else {
                dissprogressDialog();
            }
            getDatas(HttpResult.HttpResultLoadState.FISTLOAD);
        } else{
            switch (requestCode) {
                //支付宝支付
                case ALIPAY :
                    SendRequest.checkPayResult(mPayChargeId, CHECK_ALIPAY,hashCode());
                    break;
                case UPPAY:
                    SendRequest.checkPayResult(mPayChargeId,CHECK_UN_PAY,hashCode());
                    break;

            }

        }

    }

    @Override
    public void onRefresh() {
        // A refresh keeps the current rows on screen while page 0 is fetched again.
        getDatas(HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onReTryClick() {
        // A retry goes through the full first-load path, including the loading state.
        getDatas(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onLoadMore() {
        getDatas(HttpResult.HttpResultLoadState.LOADMORE);
    }
}
