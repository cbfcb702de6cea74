/*
 * Shows a paged list of payment orders for one mode, fetching pages with ApiRequests.getOrderList
 * and rendering them through the inner adapter. Every server reply comes back through
 * onRequestSuccess or onRequestFail, keyed by request code: 111 for the order list, 112 for Alipay
 * pay parameters, 113 and 115 for charge checks, and 114 for pay mode data. A row tap either
 * requests Alipay parameters or opens the order detail screen. The launched payment returns
 * through onActivityResult, which checks the charge for the stored orderId. The shared field
 * pageIndex is set to 0 on first load or refresh, raised on load more, and lowered again when a
 * later page fails.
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
import com.norreza.weike.android.adapter.BaseViewHolder;
import com.norreza.weike.android.adapter.WKBaseAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.UnPayOrderEntity;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.CalendarHelper;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.util.PayLauncher;

import java.util.List;

import org.json.JSONObject;

/**
 * 待支付 & 已支付fragment
 */

public class UnPayOrderFragment extends BaseAsyncFragment implements SwipeRefreshLayout.OnRefreshListener, WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener{

    WkListView listView;

    WkRelativeLayout loadLayout;
    WkSwipeRefreshLayout refreshLayout;
    private UnPayOrderAdapter adapter;

    /**
     * Zero-based index of the page last requested; showOrders uses it to choose between replacing
     * and appending rows.
     */
    int pageIndex;
    /**
     * Sent to getOrderList and compared with PayOrderActivity.typeSecond to decide what a row tap
     * does.
     */
    int mode;

    /**
     * Set when a row's button is tapped; later read by checkChargeId in onActivityResult and by
     * the detail launch in reply 112.
     */
    private String orderId;

    @Override
    protected void initData(Bundle bundle) {
    }

    /**
     * Arguments are attached before setMode so that the mode is written into the bundle, where
     * initView reads it back.
     */
    public static UnPayOrderFragment newInstance(int mode) {
        UnPayOrderFragment fragment = new UnPayOrderFragment();
        fragment.setArguments(new Bundle());
        fragment.setMode(mode);
        return fragment;
    }

    /**
     * The mode is copied into the arguments only when they exist; otherwise only the field holds
     * it.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (getArguments() != null) {
            getArguments().putInt("mode", mode);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_unpayorder, container, false);
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            // Restores the mode from the arguments, keeping the current field value when the key
            // is absent.
            mode = getArguments().getInt("mode", mode);
        }
        listView = view.findViewById(R.id.orderListView);
        listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.remind_date_view_line_for_ios)));

        adapter = new UnPayOrderAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnWkListViewListener(this);
        // Load more starts enabled; showOrders turns it off once a page comes back short or empty.
        listView.setLoadEnable(true);
        loadLayout = view.findViewById(R.id.layout_load);
        loadLayout.setOnReTryListener(this);

        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);

        loadData(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is shown for every result code; the replies in onRequestSuccess or
        // onRequestFail dismiss it.
        showLoadingProgressDialog();

        switch (requestCode) {

            // Result code 111 means payment succeeded; either way the first page is reloaded to
            // pick up the new order state.
            case 11:
                if (resultCode == 111) {
                    WKToast.show(getContext(), "支付成功");
                } else {
                    dissprogressDialog();
                }
                loadData(HttpResult.HttpResultLoadState.FISTLOAD);
                break;

            // Return from the Alipay launch started with 112; the charge is verified as request
            // 113.
            case 112:
                ApiRequests.checkChargeId(orderId, 113, hashCode());
                break;

            // Return from the channel payment started with 114; the check goes out as request 115.
            case 114:
                ApiRequests.checkChargeId(orderId, 115, hashCode());
                break;
        }

    }

    @Override
    public void onLoadMore() {
        loadData(HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        loadData(HttpResult.HttpResultLoadState.FISTLOAD);
    }


    @Override
    public void onRefresh() {
        loadData(HttpResult.HttpResultLoadState.REFRESH);
    }

    /**
     * Any failure clears the dialog, the refresh spinner and shows the message; list failures also
     * roll back paging.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String failMsg) {
        dissprogressDialog();
        refreshLayout.setRefreshing(false);
        WKToast.show(mContext, failMsg);

        switch (requestCode) {
            case 111:
                // Undoes the load-more increment. For example, if loading page 3 fails, pageIndex
                // goes back to 2 and the list stays. On page 0 the fail layout appears, and its
                // retry calls onReTryClick.
                if (pageIndex > 0) {
                    pageIndex--;
                    loadLayout.loadSuccess();
                } else {
                    loadLayout.loadFail();
                }
                break;
        }

    }

    @Override
    public void onRequestSuccess(int requestCode, String status, String msg, HttpResult.HttpResultLoadState loadState, String data) {
        dissprogressDialog();
        // The status argument carries the whole reply JSON; its status code and message are parsed
        // from it here.
        int Status = JsonUtil.getStatus(status);
        String Msg = JsonUtil.getMsg(status);

        refreshLayout.setRefreshing(false);
        switch (requestCode) {

            case 111: //订单列表返回数据
                if (Status == 1) {
                    // Assumes the host activity is PayOrderActivity; the list message is passed to
                    // it as a pending tip.
                    PayOrderActivity parent = (PayOrderActivity) getActivity();
                    parent.showPendingTip(Msg);
                    showOrders(status);
                } else {
                    WKToast.show(mContext, Msg);
                    if (pageIndex > 0) {
                        pageIndex--;
                        loadLayout.loadSuccess();
                    } else {
                        loadLayout.loadFail();
                    }
                }
                break;
            case 112: //发起支付宝支付
                // An empty data field means there are no pay parameters, so the detail screen
                // opens instead. A parse error falls through to handlePayData, which reports it.
                try {
                    JSONObject j = new JSONObject(status);
                    String checkDate = j.getString("data");
                    if(TextUtil.isEmpty(checkDate)) {
                        PayOrderDetailActivity.launch(getActivity(),orderId);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                handlePayData(status);

                break;

            case 113: //支付宝支付完成
            case 115: //在线支付完成
                // A confirmed charge sends EventBusEvent 109 and reloads the list from page 0.
                if (JsonUtil.getStatus(status) == 1) {
                    WKToast.show(mContext, "支付成功");
                    EventBusUtils.sendEvent(new EventBusEvent(109));
                    loadData(HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(mContext, JsonUtil.getMsg(status));
                }
                break;

            case 114://获取支付方式
                handlePayModeData(status);
                break;
        }

    }

    @Override
    protected void singleLogin(){
        LoginService.handleSingleLogin(getActivity(), "");
    }

    /**
     * FISTLOAD resets the page and shows the loading layout. REFRESH resets it without that
     * layout, because the swipe spinner is already showing. LOADMORE asks for the next page: with
     * pages 0 and 1 loaded, it requests page 2.
     */
    private void loadData(HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            pageIndex = 0;
            loadLayout.loadState();
        } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
            pageIndex = 0;
        } else {
            // pageIndex is raised before the request; a failed load-more lowers it again.
            pageIndex++;
        }

        ApiRequests.getOrderList(pageIndex, mode, 111, hashCode());
    }

    //解析支付宝支付参数，调起支付宝支付
    private void handlePayData(String json) {

        // Pay parameters are used only when status is 1 and data is non-empty. They go to
        // startAlipayPay with request code 112, so the result lands in case 112 of
        // onActivityResult. A missing key throws into the catch, which dismisses the dialog.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("status") == 1) {
                if (TextUtil.isEmpty(jsonObject.getString("data"))) {
                    WKToast.show(mContext, "支付参数异常");
                    return;
                }
                String data = jsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    PayLauncher.startAlipayPay(getActivity(), data, "订单支付",112);
                }
            } else {
                WKToast.show(mContext, jsonObject.getString("msg"));
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    //在线支付，获取支付渠道后，调起支付sdk
    private void handlePayModeData(String json) {
        // Reads data.pay_mode and data.info and launches that channel with code 114.
        // onActivityResult then checks the charge as request 115.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("status") == 1) {
                String pay_mode = jsonObject.getJSONObject("data").getString("pay_mode");
                String info = jsonObject.getJSONObject("data").getString("info");


                PayLauncher.startPayByChannel(getActivity(), pay_mode, info,"订单支付",114);
            } else {
                WKToast.show(mContext, jsonObject.getString("msg"));
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }

    }

    /**
     * Page 0 replaces the rows and later pages append. A page of 10 keeps load more on, while a
     * page of 7 turns it off. An empty page 0 shows the no-data layout, but an empty later page
     * keeps the rows already loaded.
     */
    private void showOrders(String status) {
        List<UnPayOrderEntity> beanlist = GsonHelper.fromJsonObjectList(JsonUtil.getDataArrayJson(status), UnPayOrderEntity.class);
        if (beanlist != null && beanlist.size() > 0) {
            loadLayout.loadSuccess();
            if (pageIndex > 0) {
                adapter.addItems(beanlist);
            } else {
                adapter.replaceItems(beanlist);
            }
            if (beanlist.size() < 10) {
                listView.setLoadEnable(false);
            } else {
                listView.setLoadEnable(true);
            }
        } else {
            //没有数据了
            listView.setLoadEnable(false);
            if (pageIndex < 1) {
                loadLayout.loadNoData();
            } else {
                loadLayout.loadSuccess();
            }
        }
    }

    /**
     * Binds UnPayOrderEntity rows to item_payorder views and wires each row's pay button.
     */
    class UnPayOrderAdapter extends WKBaseAdapter<UnPayOrderEntity> {

        public UnPayOrderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UnPayOrderEntity order = getItem(position);
            OrderViewHolder viewHolder;
            // New rows inflate a fresh holder, and recycled rows reuse the one stored in the
            // view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_payorder, null);
                viewHolder = new OrderViewHolder(convertView);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind so that it captures this row's order, not
            // the recycled view's old one. Only typeSecond mode with an alipay order asks the
            // server for pay parameters; all other cases open the detail screen.
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mode == PayOrderActivity.typeSecond) {
                        showLoadingProgressDialog();
                        orderId = order.getOrder_id();
                        //判断订单支付类型，如果是支付宝支付，直接请求后台
                        if("alipay".equals(order.getOrder_pay_type())) {
                            ApiRequests.payRecharge(order.getOrder_id(),112,UnPayOrderFragment.this.hashCode());
                        } else {
                            PayOrderDetailActivity.launch(getActivity(),order.getOrder_id());
                        }
                    } else {
                        PayOrderDetailActivity.launch(getActivity(),order.getOrder_id());
                    }
                }
            });

            String tid = order.getTask_title();
            // The task line is hidden when the task title is empty and filled only when it is
            // present.
            viewHolder.taskText.setVisibility(TextUtil.isEmpty(tid) ? View.GONE : View.VISIBLE);

            if (!TextUtil.isEmpty(tid)) {
                viewHolder.taskText.setText(String.format("相关任务：#%s(%s)", order.getTask_id(), order.getTask_title()));
            }
            viewHolder.setText2(R.id.orderCodeText, String.format("交易号：%s", order.getOrder_id()));
            // order_time is in seconds; the 1000L factor works in long, so 1700000000 becomes
            // 1700000000000 ms without int overflow.
            viewHolder.setText2(R.id.timeText, CalendarHelper.formatMillis(order.getOrder_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));

            viewHolder.bodyText.setText(order.getBody());

            viewHolder.statusText.setText(order.getStatus());

            // The type row is hidden when the type is empty, yet its text still falls back to
            // "---".
            viewHolder.typeText.setVisibility(TextUtil.isEmpty(order.getType()) ? View.GONE : View.VISIBLE);
            viewHolder.typeText.setText(String.format("付款类型：%s", TextUtils.isEmpty(order.getType()) ? "---" : order.getType()));

            viewHolder.moneyText.setText(String.format("¥%s", order.getMoney()));

            return convertView;
        }

        //待支付列表
        class OrderViewHolder extends BaseViewHolder{
            TextView actionButton;
            TextView taskText;
            TextView bodyText;
            TextView statusText;
            TextView typeText;
            TextView moneyText;
            public OrderViewHolder(View view) {
                super(view);

                actionButton = (TextView) view.findViewById(R.id.payButton);
                // orderCodeText and timeText are looked up but not kept; getView fills them by id
                // through setText2.
                findView(R.id.orderCodeText);
                statusText = (TextView) findView(R.id.statusText);
                bodyText = (TextView) findView(R.id.titleText);
                moneyText = (TextView) findView(R.id.moneyText);
                typeText = (TextView) findView(R.id.payTypeText);
                findView(R.id.timeText);

                taskText = (TextView) findView(R.id.titleText_desc);
            }
        }
    }
}
