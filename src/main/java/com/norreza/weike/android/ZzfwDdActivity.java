/*
 * Shows a paged list of enterprise service orders that the user can filter by type, product and
 * time. getType first loads the service types through MyRepository.svcitem, builds the three popup
 * option lists from the first type, and then calls getData. getData requests a page through
 * svclist using the shared fields lxType, cpId, page, timeType and status, and writes the result
 * into data, which backs the RecyclerView adapter. Pull-to-refresh resets page to 1 and load-more
 * increments it. The SortHelper tab callbacks open one popup and close the others. The popup click
 * handlers (inner classes) update the filter fields, reset page and reload, and dismiss hides the
 * dimmed background again.
 */
package com.norreza.weike.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.FinanceSearchPopWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.FinanceLinearView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.norreza.weike.android.adapter.StickyListAdapter;
import com.norreza.weike.android.adapter.ZyfwListAdapter;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.SortHelper;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.Finance;
import com.milanix.networklib.bean.ZyfwItemBean;
import com.milanix.networklib.bean.ZyfwListBean;
import com.milanix.networklib.bean.ZzfwListBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ZzfwDdActivity extends BaseAsyncActivity implements StickyListHeadersListView.OnHeaderClickListener,
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnLoadingMoreLinstener, WkRelativeLayout
                .OnReTryListener, View.OnClickListener, SortHelper.OnItemCheckedListener, FinanceSearchPopWindow
                .OnDismissListener {

    private static final int GETFINANCE = 1;
    private static final int GETIN = 2;
    private static final int GETOUT = 3;
    private static final int GETRECHARGE = 4;

    private View sort_line;
    private View popup_window_bg;
    private CheckBox tv_first, tv_second, tv_third, checkall;
    private SortHelper sortHelper;
    private LayoutInflater inflater;
    private StickyListHeadersListView mFinanceList;
    private StickyListAdapter mAdapter;
    private ArrayList<Finance> mList = new ArrayList<>();
    private RelativeLayout moredata;
    private TextView stateText_tv;
    private View progressBarView;
    /**
     * 1-based page sent to svclist as a string. In the success callback, page 1 replaces the
     * contents of data and any higher page appends to it.
     */
    private int page = 1;
    /**
     * Stops OnLoadingMore from starting a second request while one is running. Only getData's
     * success callback sets it back to false.
     */
    private boolean isLoading = false;
    private SmartRefreshLayout refresh;
    /**
     * Observes the activity lifecycle from initData until onDestroy removes it.
     */
    private MyRepository myRepository = new MyRepository();
    private WkRelativeLayout wkRelativeLayout;

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_lib_zyfw;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
        // The three popups start empty. getType's success callback gives them their option lists
        // and click handlers.
        lxPop = new FinanceSearchPopWindow();
        cpPop = new FinanceSearchPopWindow();
        timePop = new FinanceSearchPopWindow();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        setTitleText("企业服务");
        findViewById(R.id.nav_b_line).setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        // Inflated with a null parent. OnLoadingMore and getData's success callback toggle its
        // progress bar and tip text.
        moredata = (RelativeLayout) inflater.inflate(R.layout.layout_common_listview_footer, null);
        popup_window_bg = findViewById(R.id.popup_window_bg);
        // The three labels also serve as the "nothing selected" markers. onCheckedItem and
        // onDuplicCheckedItem compare each tab's current text with them to choose grey or red
        // arrows and the checked state.
        sortHelper = new SortHelper(this).setCheckType(SortHelper.CheckType.Up_Red_Dowm_Red).setDatas("类型", "产品", "时间")
                .setItemListener(this);
        tv_first = (CheckBox) findViewById(R.id.tv_first);
        tv_second = (CheckBox) findViewById(R.id.tv_second);
        sort_line = findViewById(R.id.sort_line);
        tv_third = (CheckBox) findViewById(R.id.tv_third);
        recyclerView = findViewById(R.id.recyclerview);

        // The adapter receives the same data list that getData clears and fills. setList is called
        // after every successful response.
        zyfwListAdapter = new ZyfwListAdapter(R.layout.recycler_item_qyfw, data, new ZyfwListAdapter.OnItemClickListener() {
            @Override
            public void delete(ZzfwListBean.ListDTO listDTO) {

            }

            @Override
            public void onTip(ZzfwListBean.ListDTO listDTO) {

            }

            @Override
            public void onItemClick(ZzfwListBean.ListDTO listDTO) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(zyfwListAdapter);

        progressBarView = moredata.findViewById(R.id.wk_footer_progress);
        stateText_tv = (TextView) moredata.findViewById(R.id.wk_footer_tip);
        stateText_tv.setText(getString(R.string.lib_loading));
        wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the success callback clear data before adding the new
                // rows.
                page = 1;
                getData(false);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is increased before the request. For example, going from 1 to 2 makes the
                // callback append the rows instead of replacing them.
                page++;
                getData(false);
            }
        });
        wkRelativeLayout.setOnReTryListener(this);
        // Starts the load chain. The first list request is made only after the types arrive.
        getType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(myRepository);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the list size falls just past the last item, so it is ignored
        // instead of indexing out of range.
        if (mList.size() == position) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, FinanceDetailActivity.class);
        intent.putExtra("type", "detail");
        intent.putExtra("id", mList.get(position).getFina_id());
        startActivity(intent);
    }

    @Override
    public void OnLoadingMore() {
        progressBarView.setVisibility(View.VISIBLE);
        stateText_tv.setVisibility(View.VISIBLE);
        // Keeps a second scroll-triggered request from starting while one is in flight. The footer
        // is still shown either way.
        if (!isLoading) {
            isLoading = true;
            getData(true);
        }
    }

    @Override
    public void onReTryClick() {
        // Retry loads the service types again if they never arrived. Otherwise it shows the
        // loading state again and repeats the list request with the current filters and page.
        if (lxList == null) {
            getType();
        } else {
            wkRelativeLayout.loadState();
            getData(true);
        }
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean
            currentlySticky) {

    }

    /**
     * Empty until getType's success callback sets it to the first type's product. After that,
     * inClick changes it.
     */
    private String lxType = "";
    private RecyclerView recyclerView;
    ZyfwListAdapter zyfwListAdapter;
    /**
     * Rows currently shown by zyfwListAdapter.
     */
    ArrayList<ZyfwListBean.ListDTO> data = new ArrayList<>();
    /**
     * All service types in server order. lxList is built in the same order, so a position chosen
     * in lxPop indexes the same type here, and inClick relies on that.
     */
    ArrayList<ZyfwItemBean> itemData = new ArrayList<>();

    // Loads the service types and fills the three filter popups from the first type
    private void getType() {
        // Shows the full-page loading state. Both the status-false branch and the failure callback
        // replace it with the fail state, and from there onReTryClick calls getType again.
        wkRelativeLayout.loadState();
        myRepository.svcitem(new Function1<BaseBean<ArrayList<ZyfwItemBean>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ArrayList<ZyfwItemBean>> baseBean) {
                // When the status is false the popups are never built. That and the failure
                // callback show the fail state so the user can retry.
                if(baseBean.getStatus()) {
                    itemData.addAll(baseBean.getData());
                    lxList = new ArrayList<>();
                    for (int i = 0; i < baseBean.getData().size(); i++) {
                        Finance_Search search = new Finance_Search();
                        // Appending "" turns the product value into the String that Finance_Search
                        // stores as its id.
                        search.setFinance_id(baseBean.getData().get(i).getProduct()+"");
                        search.setFinance_name(baseBean.getData().get(i).getName());
                        lxList.add(search);
                    }
                    // The first type becomes the default filter. The response must contain at
                    // least one type, because get(0) is read here and below.
                    lxType = itemData.get(0).getProduct();

                    // The product options come from the first type's items, each using its
                    // industry id and name.
                    cpList = new ArrayList<>();
                    for (int i = 0; i < baseBean.getData().get(0).getItems().size(); i++) {
                        Finance_Search search = new Finance_Search();
                        search.setFinance_id(baseBean.getData().get(0).getItems().get(i).getIndusId());
                        search.setFinance_name(baseBean.getData().get(0).getItems().get(i).getIndusName());
                        cpList.add(search);
                    }

                    timeList = new ArrayList<>();
                    // Each key of the first type's timetype map becomes an option id and its value
                    // the option's label. The option order follows the map's iteration order.
                    Map<String,String> map = baseBean.getData().get(0).getTimetype();
                    for (String key : map.keySet()) {
                        Finance_Search search = new Finance_Search();
                        search.setFinance_id(key);
                        search.setFinance_name(map.get(key).toString());
                        timeList.add(search);
                    }

                    // Each popup gets its own handler: lxPop uses inClick, cpPop uses
                    // rechargeClick and timePop uses outClick. The activity is registered as the
                    // dismiss listener for all three, so dismiss() runs whenever any of them
                    // closes.
                    lxPop.initPopuWindow(ZzfwDdActivity.this, DeviceUtil.getWindowWidth(ZzfwDdActivity.this), lxList,
                            new inClick(), ZzfwDdActivity.this);
                    lxPop.setOnDismissListener(ZzfwDdActivity.this);

                    cpPop.initPopuWindow(ZzfwDdActivity.this, DeviceUtil.getWindowWidth(ZzfwDdActivity.this), cpList,
                            new rechargeClick(), ZzfwDdActivity.this);
                    cpPop.setOnDismissListener(ZzfwDdActivity.this);
                    // Marks the first product option as selected, which matches cpId starting at
                    // "all".
                    cpPop.checkItem(0);

                    timePop.initPopuWindow(ZzfwDdActivity.this, DeviceUtil.getWindowWidth(ZzfwDdActivity.this), timeList,
                            new outClick(), ZzfwDdActivity.this);
                    timePop.setOnDismissListener(ZzfwDdActivity.this);
                    timePop.checkItem(0);

                    // The first list request, made now that lxType holds the first type's product.
                    getData(false);

                    lxPop.checkItem(0);
                } else {
                    wkRelativeLayout.loadFail();
                }


                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                wkRelativeLayout.loadFail();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }
        });

    }
    /**
     * isGone true first switches wkRelativeLayout to its loading state. That is the path for
     * filter changes and retry. Pull-to-refresh, load-more and the first load pass false.
     */
    private void getData(boolean isGone) {
        if(isGone) {
            wkRelativeLayout.loadState();
        }

        myRepository.svclist(lxType, cpId,page+"",timeType,status,new Function1<BaseBean<ZyfwListBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ZyfwListBean> baseBean) {
                // Clears the loading flag, hides the footer and stops both refresh animations
                // whichever one started this request. This runs before the status is checked, so
                // it also happens when the status is false.
                isLoading = false;
                progressBarView.setVisibility(View.GONE);
                stateText_tv.setVisibility(View.GONE);
                stateText_tv.setText(getString(R.string.lib_loading));
                refresh.finishRefresh();
                refresh.finishLoadMore();
                if(baseBean.getStatus()) {
                    wkRelativeLayout.loadSuccess();
                    // On page 1, a null list still calls loadSuccess first and then loadNoData, so
                    // the no-data state is the one left showing.
                    if(page==1) {
                        data.clear();
                        if(baseBean.getData().getList()==null) {
                            wkRelativeLayout.loadNoData();
                        }
                    } else {
                        // On a later page, a null list means there are no more rows.
                        // finishLoadMoreWithNoMoreData ends the current load, and
                        // setNoMoreData(false) lets the user trigger load-more again.
                        if(baseBean.getData().getList()==null) {
                            refresh.finishLoadMoreWithNoMoreData();
                            refresh.setNoMoreData(false);
                        }
                    }

                    if(baseBean.getData().getList()!=null) {
                        data.addAll(baseBean.getData().getList());
                    }
                    // Hands the whole list back to the adapter on every success, so appended pages
                    // and cleared lists both show up.
                    zyfwListAdapter.setList(data);
                } else {
                    wkRelativeLayout.loadFail();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // The failure path only stops the refresh animations and shows the fail state.
                // data and page stay as they were.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                wkRelativeLayout.loadFail();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }
        });
    }

    /**
     * Filter defaults. Of these, only cpId, timeType and status are sent by getData, together with
     * lxType and page.
     */
    private String type = "all";
    private String direction = "all";
    private String startime = "";
    private String endtime = "";
    private String keyword = "";
    private String cpId = "all";
    private String timeType = "all";
    private String status = "all";
    private String type_in;
    private String type_out;
    private String type_recharge;

    /**
     * Filled by getType's success callback. Its null check in onReTryClick tells whether the types
     * ever loaded.
     */
    private ArrayList<Finance_Search> lxList ;
    private ArrayList<Finance_Search> mLxList;
    /**
     * The same list objects are later cleared and refilled in place by inClick. changeTwo and
     * changeThree refuse to open their popup while the list is null or empty.
     */
    private ArrayList<Finance_Search> cpList;
    private ArrayList<Finance_Search> timeList;
    private FinanceSearchPopWindow lxPop;
    private FinanceSearchPopWindow cpPop;
    private FinanceSearchPopWindow timePop;
    private ArrayList<Finance_Search> mTypeList;
    private ArrayList<Finance_Search> mTimeList;
    /**
     * Tab index from the latest onCheckedItem call. Each popup handler copies it into mCurCheckPos
     * when an option is chosen.
     */
    private int temp_check_pos;
    private int mCurCheckPos;

    @Override
    public void onClick(View v) {
        // Closes every popup, then passes -1 to onDuplicCheckedItem so each tab's checked state
        // and arrows are set again from its current label.
        timePop.dismiss();
        lxPop.dismiss();
        cpPop.dismiss();
        onDuplicCheckedItem(-1);
    }

    @Override
    public void onRequestSuccess(int requestCode, String url, String tag,
                                 HttpResult.HttpResultLoadState loadState, String resultJson) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState loadState, String tag) {
    }

    private void dismissPops() {
        timePop.dismiss();
        cpPop.dismiss();
        lxPop.dismiss();
    }


    @Override
    public void onCheckedItem(int position, boolean showPop) {
        temp_check_pos = position;
        switch (position) {
            case 0:
                if (tv_second.getText().toString().equals("产品")) {
                    tv_second.setText("产品");
                    tv_second.setChecked(false);
                    sortHelper.setUp_Red_Down_Grag(1, false);
                } else {
                    tv_second.setChecked(true);
                    sortHelper.setUp_Red_Down_Red(1, false);
                }
                if (tv_third.getText().toString().equals("时间")) {
                    tv_third.setText("时间");
                    tv_third.setChecked(false);
                    sortHelper.setUp_Red_Down_Grag(2, false);
                } else {
                    tv_third.setChecked(true);
                    sortHelper.setUp_Red_Down_Red(2, false);
                }
                timePop.dismiss();
                cpPop.dismiss();
                changeOne(showPop);
                break;
            case 1:
                if (tv_first.getText().toString().equals("类型")) {
                    tv_first.setText("类型");
                    tv_first.setChecked(false);
                    sortHelper.setUp_Red_Down_Grag(0, false);
                } else {
                    tv_first.setChecked(true);
                    sortHelper.setUp_Red_Down_Red(0, false);
                }
                if (tv_third.getText().toString().equals("时间")) {
                    tv_third.setText("时间");
                    tv_third.setChecked(false);
                    sortHelper.setUp_Red_Down_Grag(2, false);
                } else {
                    tv_third.setChecked(true);
                    sortHelper.setUp_Red_Down_Red(2, false);
                }
                timePop.dismiss();
                lxPop.dismiss();
                chanegTwo(showPop);
                break;
            case 2:
                if (tv_second.getText().toString().equals("产品")) {
                    tv_second.setText("产品");
                    tv_second.setChecked(false);
                    sortHelper.setUp_Red_Down_Grag(1, false);
                } else {
                    tv_second.setChecked(true);
                    sortHelper.setUp_Red_Down_Red(1, false);
                }
                if (tv_first.getText().toString().equals("类型")) {
                    tv_first.setText("类型");
                    tv_first.setChecked(false);
                    sortHelper.setUp_Red_Down_Grag(0, false);
                } else {
                    tv_first.setChecked(true);
                    sortHelper.setUp_Red_Down_Red(0, false);
                }
                cpPop.dismiss();
                lxPop.dismiss();
                changeThree(showPop);
                break;
        }
    }

    /**
     * Handles a choice in the type popup. It also rebuilds the product and time options for the
     * chosen type.
     */
    class inClick implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int position) {
            mCurCheckPos = temp_check_pos;
            sortHelper.setCheckItem(0);
            cleanPops();
            // The label and lxType are taken from itemData at the same index as the chosen lxList
            // row.
            tv_first.setText(itemData.get(position).getName());
            lxType = itemData.get(position).getProduct();
            // Products belong to a type, so choosing a new type resets the product and time
            // filters to "all". The product and time lists are then rebuilt from that type.
            cpId = "all";
            timeType = "all";
            // Choosing the first type shows the default "类型" label again, but lxType still holds
            // that first type's product and is sent as the filter.
            if (position == 0) {
                sortHelper.resetCheckItem(0);
                tv_first.setText("类型");
                tv_first.setChecked(false);
            } else {
                tv_first.setChecked(true);
            }
            page = 1;
            // The product popup only receives the rebuilt list when the new type has products.
            // With none, cpList stays empty, so changeTwo will not open it.
            cpList.clear();
            for (int i = 0; i < itemData.get(position).getItems().size(); i++) {
                Finance_Search search = new Finance_Search();
                search.setFinance_id(itemData.get(position).getItems().get(i).getIndusId());
                search.setFinance_name(itemData.get(position).getItems().get(i).getIndusName());
                cpList.add(search);
            }
            if (cpList.size() > 0) {
                cpPop.setData(cpList);
                cpPop.checkItem(0);
            }

            // Rebuilt from the chosen type's timetype map in the same way getType builds it for
            // the first type.
            timeList.clear();
            Map<String,String> map = itemData.get(position).getTimetype();
            for (String key : map.keySet()) {
                Finance_Search search = new Finance_Search();
                search.setFinance_id(key);
                search.setFinance_name(map.get(key).toString());
                timeList.add(search);
            }
            if (timeList.size() > 0) {
                timePop.setData(timeList);
                timePop.checkItem(0);
            }
            // Reloads page 1 with the full-page loading state. cleanPops and the line above have
            // already set page back to 1.
            getData(true);

        }
    }

    /**
     * Handles a choice in the product popup. The option id becomes cpId.
     */
    class rechargeClick implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int position) {
            mCurCheckPos = temp_check_pos;
            sortHelper.setCheckItem(1);
            cleanPops();
            cpId = String.valueOf(cpList.get(position).getFinance_id());
            tv_second.setText(cpList.get(position).getFinance_name());
            // Position 0 restores the "产品" label, so tab checks that compare against the default
            // see the product tab as unselected, while cpId still takes the first option's id.
            if (position == 0) {
                sortHelper.resetCheckItem(1);
                tv_second.setText("产品");
                tv_second.setChecked(false);
            } else {
                tv_second.setChecked(true);
            }
            page = 1;
            getData(true);


        }
    }

    /**
     * Handles a choice in the time popup. The option id becomes timeType.
     */
    class outClick implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int position) {
            mCurCheckPos = temp_check_pos;
            sortHelper.setCheckItem(2);
            cleanPops();
            timeType = String.valueOf(timeList.get(position).getFinance_id());
            tv_third.setText(timeList.get(position).getFinance_name());
            // Position 0 shows "时间" again and unchecks the tab. timeType still takes the first
            // option's id.
            if (position == 0) {
                sortHelper.resetCheckItem(2);
                tv_third.setText("时间");
                tv_third.setChecked(false);
            } else {
                tv_third.setChecked(true);
            }
            page = 1;
            getData(true);

        }
    }

    /**
     * Does nothing until lxList holds options. With showPop true it toggles lxPop below sort_line,
     * and with false it only closes it.
     */
    public void changeOne(boolean showPop) {
        if (lxList != null && lxList.size() > 0) {
            if (showPop) {
                if (lxPop.isShowing()) {
                    lxPop.dismiss();
                } else {
                    lxPop.show(sort_line);
                    // The dimmed background is hidden again in dismiss() when the popup closes.
                    popup_window_bg.setVisibility(View.VISIBLE);
                }
            } else {
                lxPop.dismiss();
            }
        }
    }

    /**
     * Same toggle as changeOne, for the product popup.
     */
    public void chanegTwo(boolean showPop) {
        if (cpList != null && cpList.size() > 0) {
            if (showPop) {
                if (cpPop.isShowing()) {
                    cpPop.dismiss();
                } else {
                    cpPop.show(sort_line);
                    popup_window_bg.setVisibility(View.VISIBLE);
                }
            } else {
                cpPop.dismiss();
            }
        }
    }

    /**
     * Same toggle as changeOne, for the time popup.
     */
    public void changeThree(boolean showPop) {
        if (timeList != null && timeList.size() > 0) {
            if (showPop) {
                if (timePop.isShowing()) {
                    timePop.dismiss();
                } else {
                    timePop.show(sort_line);
                    popup_window_bg.setVisibility(View.VISIBLE);
                }
            } else {
                timePop.dismiss();
            }
        }
    }

    @Override
    public void onDuplicCheckedItem(int position) {
        dismissPops();
        switch (position) {
            case -1:
                if (tv_first.getText().toString().equals("类型")) {
                    sortHelper.resetCheckItem(0);
                    tv_first.setText("类型");
                    tv_first.setChecked(false);
                } else {
                    sortHelper.setCheckItem(0);
                }
                if (tv_second.getText().toString().equals("产品")) {
                    sortHelper.resetCheckItem(1);
                    tv_second.setText("产品");
                    tv_second.setChecked(false);
                } else {
                    sortHelper.setCheckItem(1);
                }
                if (tv_third.getText().toString().equals("时间")) {
                    sortHelper.resetCheckItem(2);
                    tv_third.setText("时间");
                    tv_third.setChecked(false);
                } else {
                    sortHelper.setCheckItem(2);
                }
                break;
            case 0:
                if (tv_first.getText().toString().equals("类型")) {
                    sortHelper.setUp_Red_Down_Grag(0, false);
                    tv_first.setText("类型");
                    tv_first.setChecked(false);
                } else {
                    sortHelper.setUp_Red_Down_Red(0, false);
                    tv_first.setChecked(true);
                }
                break;
            case 1:
                if (tv_second.getText().toString().equals("产品")) {
                    sortHelper.setUp_Red_Down_Grag(1, false);
                    tv_second.setText("产品");
                    tv_second.setChecked(false);
                } else {
                    sortHelper.setUp_Red_Down_Red(1, false);
                    tv_second.setChecked(true);
                }
                break;
            case 2:
                if (tv_third.getText().toString().equals("时间")) {
                    sortHelper.setUp_Red_Down_Grag(2, false);
                    tv_third.setText("时间");
                    tv_third.setChecked(false);
                } else {
                    sortHelper.setUp_Red_Down_Red(2, false);
                    tv_third.setChecked(true);
                }
                break;
        }
    }

    /**
     * Every popup handler calls this before changing filters, so page is 1 and all popups are
     * closed before getData runs.
     */
    private void cleanPops() {
        page = 1;
        timePop.dismiss();
        cpPop.dismiss();
        lxPop.dismiss();
    }

    @Override
    public void dismiss() {
        popup_window_bg.setVisibility(View.GONE);
        sortHelper.setLastCheckId(-1);
    }
}
