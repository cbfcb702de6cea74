/*
 * Shows a paged list of the user's tools, or forwards straight to a purchase or honesty-service
 * screen when the intent names a source. loadData sends page requests, and onRequestSuccess either
 * replaces the adapter contents on a first load or appends on load-more. It then sets whether more
 * pages may be fetched from the adapter count and a total read from the reply's msg field. A retry
 * tap, a load-more gesture and an event-bus message with code 109 all go through loadData.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.ToolManagerAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.AppUpdateUtil;
import com.norreza.weike.android.parser.ApiResponseParser;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolManagerActivity extends BaseAsyncActivity {
    private WkListView listView;
    private WkRelativeLayout loadLayout;
    private ToolManagerAdapter adapter;
    private String from_source;
    /**
     * Zero-based index of the last page shown; it is reset by a successful first load and raised
     * only after a load-more that returned items.
     */
    private int page = 0;
    /**
     * Holds the last parsed page and is reassigned only when the reply status is 1.
     */
    private ArrayList<ToolManagerData> list;

    @Override
    protected int setContentView() {
        return R.layout.activity_tool_manager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new ToolManagerAdapter(this);
    }

    @Override
    protected void initView() {
        EventBusUtils.register(this);
        from_source = getIntent().getStringExtra("from");
        setTitleText(getString(R.string.tool_self_use));
        setR2BtnImage(R.drawable.btn_record);
        loadLayout = (WkRelativeLayout) findViewById(R.id.loadview);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadLayout.loadState();
                loadData(0, HttpResultLoadState.FISTLOAD);
            }
        });
        listView = (WkListView) findViewById(R.id.wk_listView);
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the current one, so page only moves forward once
                // onRequestSuccess confirms items came back.
                loadData(page + 1, HttpResultLoadState.LOADMORE);
            }
        });
        //初始化添加头布局
        View header = LayoutInflater.from(this).inflate(R.layout.listview_topinc, null);
        View vi = header.findViewById(R.id.titlepadding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Turns the header's spacer into a 10dp gap above the first row.
        params.height = AppUpdateUtil.dpToPx(this, 10.0F);
        vi.setLayoutParams(params);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        //跳转到具体的工具类的界面
        if (TextUtil.isEmpty(from_source)) {
            loadData(0, HttpResultLoadState.FISTLOAD);
        } else {
            if ("epws".equals(from_source)) {
                ToolManagerData toolManagerData = new ToolManagerData();
                // Type 2 tells ToolManagerBuyActivity which tool to show when coming from the epws
                // source.
                toolManagerData.setType(2);
                Intent intent = new Intent(ToolManagerActivity.this, ToolManagerBuyActivity.class);
                intent.putExtra("toolManagerDataBo", toolManagerData);
                startActivity(intent);
            } else if ("cxws".equals(from_source)) {//诚信服务
                Intent intent = new Intent(ToolManagerActivity.this, OpenHonestyActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so this screen stops receiving bus events once
        // destroyed.
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onR2BtnClick() {
        UIHelperUtil.startActivity(ToolManagerActivity.this, new Intent(ToolManagerActivity.this, ToolUsedRecordActivity.class));
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus httpResultStatus, HttpResultLoadState httpResultLoadState, String msg) {
        switch (requestCode) {
            case 1: {
                // A failed first load swaps the whole view for the error layout, whose retry
                // listener starts loading again; a failed load-more only shows a toast.
                if (httpResultLoadState == HttpResultLoadState.FISTLOAD) {
                    loadLayout.loadNetError();
                } else {
                    WKToast.show(this, msg);
                }
            }
            break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String status, HttpResultLoadState loadstate, String msg) {
        int status2 = JsonUtil.getStatus(json);
        String msg2 = JsonUtil.getMsg(json);
        switch (requestCode) {
            case 1:
                if (status2 == 1) {
                    list = ApiResponseParser.parseToolManagerList(json);
                }
                if (status2 == 1 && list != null && list.size() > 0) {
                    int total = -1;
                    try {
                        // The server puts the total item count in msg. If it cannot be parsed,
                        // total stays -1 and that value is passed to canLoadMore.
                        total = TypeConversionUtil.stringToInteger(msg2);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (loadstate == HttpResultLoadState.FISTLOAD) {
                        // A fresh first load starts again from page 0 and scrolls to the top,
                        // whether it came from a retry or event 109.
                        page = 0;
                        loadLayout.loadSuccess();
                        adapter.replaceItems(list);
                        listView.setSelection(0);
                    } else {
                        adapter.addItems(list);
                        page++;
                    }
                    listView.stopLoadMore();
                    // Compares the rows now held with the server total. For example, 20 rows
                    // against a total of 20 would disable further load-more.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
                } else {
                    // Reached on a non-1 status or an empty page: a first load shows the empty
                    // view, and a load-more shows the server message or a no-more-data toast.
                    if (loadstate == HttpResultLoadState.FISTLOAD) {
                        loadLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        if (status2 != 1) {
                            WKToast.show(this, msg2);
                        } else {
                            WKToast.show(this, getString(R.string.no_more_data));
                        }
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEventMsg(EventBusEvent event) {
        // Code 109 from elsewhere in the app reloads the list from the first page.
        if (event.getCode() == 109) {
            loadData(0, HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.login(this, "");
    }

    private void loadData(int page, HttpResultLoadState httpResultLoadState) {
        if (httpResultLoadState == HttpResultLoadState.FISTLOAD) {
            // Only a first load shows the loading view; load-more keeps the current rows visible.
            loadLayout.loadState();
        }
        ApiRequests.getToolsIndex(page, 1, httpResultLoadState, this.hashCode());
    }

}
