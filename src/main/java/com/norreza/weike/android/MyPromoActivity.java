/*
 * Lists the users promoted by the current account. A single request with tag 10086 loads the whole
 * list. It is sent on start, on pull-to-refresh, and whenever a started activity returns, and
 * onRequestSuccess parses the reply into PromoteModel items for PromoAdapter. The load view and
 * the empty view show the loading, failure and no-data states.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.adapter.PromoAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.PromoteModel;
import com.norreza.weike.android.service.LoginService;

import java.util.List;

/**
 * 推广的用户页面
 */

public class MyPromoActivity extends BaseAsyncActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private PromoAdapter promoAdapter;
    private WkListView listView;
    private WkSwipeRefreshLayout refreshLayout;
    private WkRelativeLayout loadView;
    private View emptyView;
    private RelativeLayout actionLayout;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_promo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the first load. The reply arrives in onRequestSuccess.
        ApiRequests.getPromote(10086, hashCode());
    }

    @Override
    protected void initView() {
        setTitleText("我推广的用户");
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        loadView.loadState();
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        listView = (WkListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.noData_layout);
        findViewById(R.id.btn_l).setOnClickListener(this);
        findViewById(R.id.btn_r).setOnClickListener(this);
        // Load-more is turned off and hidden, because each reply carries the full list.
        listView.setLoadEnableAndHide(false);

        promoAdapter = new PromoAdapter(this);
        listView.setAdapter(promoAdapter);

        loadView.loadState();

        actionLayout = (RelativeLayout) findViewById(R.id.rl_promo_action);
        // This row, btn_l and btn_r all share onClick, which finishes the activity for any of
        // them.
        actionLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request or result code.
        ApiRequests.getPromote(10086, this.hashCode());
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        ApiRequests.getPromote(10086, this.hashCode());
    }

    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String failMsg) {
        // Any failure, including one from a pull-to-refresh, replaces the page with the fail
        // state. The refresh spinner is stopped on this path too.
        refreshLayout.setRefreshing(false);
        loadView.loadFail();
    }

    @Override
    public void onRequestSuccess(int tag, String result, String results, HttpResult.HttpResultLoadState loadState, String resultStatus) {
        // Replies with any other tag are ignored.
        if (tag == 10086) {
            PromoteModel model = PromoteModel.parseJson(result);
            // The spinner is stopped before either outcome is handled, so it does not stay on
            // after a reply.
            refreshLayout.setRefreshing(false);
            // A null model means the reply could not be parsed. A status other than 1 shows the
            // server's msg instead. Both paths end in the fail state.
            if (model == null) {
                WKToast.show(this, "解析异常");
                loadView.loadFail();
                return;
            }
            if (model.getStatus() != 1) {
                WKToast.show(this, model.getMsg());
                loadView.loadFail();
                return;
            }
            showPromoList(model.getDatas());
        }

    }

    @Override
    protected void singleLogin() {
        LoginService.forceLogout(this, "");
    }

    private void showPromoList(List<PromoteModel> list) {
        loadView.loadSuccess();
        // A non-empty list replaces the adapter contents and hides the empty view. A null or empty
        // list shows the empty view over the success state.
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            promoAdapter.replaceItems(list);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
