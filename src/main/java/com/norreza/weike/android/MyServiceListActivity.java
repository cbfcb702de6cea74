/*
 * Shows the user's own services as a paged swipe-menu list, with delete and modify actions and a
 * button to publish a new service. Requests are told apart by tag: 1 loads a page, 2 deletes, and
 * 3 fetches the detail to edit. Swipe actions store the row in deletePosition or editPosition, so
 * the later reply acts on the same row. Publishing and editing both open ReleaseServiceActivity
 * with request code 66, and a result of 100 reloads the list from page 0.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.jsonencode.ServiceDetailDataJson;
import com.norreza.epwk_lib.model.ServiceDetailData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SwipeMenuCreatorUtile;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.norreza.weike.android.adapter.MyServiceListAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MyServiceListData;
import com.norreza.weike.android.parser.MyServiceParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

//我的服务列表页面
public class MyServiceListActivity extends BaseAsyncActivity implements SwipeMenuListView.OnMenuItemClickListener, WkListView.OnWkListViewListener, AdapterView.OnItemClickListener, WkRelativeLayout.OnReTryListener {

    /**
     * Index of the last page that loaded. Load-more asks for pageIndex + 1, and pageIndex only
     * advances when that page arrives, so a failed load-more requests the same page again.
     */
    private int pageIndex = 0;
    private ArrayList<MyServiceListData> serviceList;
    private WkRelativeLayout loadView;
    private SwipeMenuListView listView;

    private MyServiceListAdapter serviceAdapter;
    /**
     * Row chosen for deletion. It is read by the dialog's ok callback and by the tag 2 reply, and
     * set to -1 on cancel.
     */
    private int deletePosition;
    /**
     * Row chosen for editing. The tag 3 reply reads it again to pass that row's service_id.
     */
    private int editPosition;

    @Override
    protected int setContentView() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        serviceAdapter = new MyServiceListAdapter(this, true);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.tab_myservice));
        setR2BtnImage(R.drawable.release_service);
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        loadView.setOnReTryListener(this);

        listView = (SwipeMenuListView) findViewById(R.id.blue_list_view);
        listView.setAdapter(serviceAdapter);
        // Two swipe buttons: index 0 is delete in red and index 1 is modify in blue.
        // onMenuItemClick switches on that index.
        listView.setMenuCreator(SwipeMenuCreatorUtile.swipeStringMenu(this,
                new int[]{R.color.red_color_e5260f, R.color.blue_color_0083ff},
                new int[]{R.string.delete, R.string.modify},
                R.color.white_color, 87, 15));

        listView.setOnMenuItemClickListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);

        // First page, loaded with the full-page loading state.
        requestServiceList(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 66 returning with result 100 reloads from page 0. Other results leave the
        // list as it is.
        if (requestCode == 66 && resultCode == 100) {
            requestServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail page by service_id, using the list position minus one as the adapter
        // index.
        ServiceDetailActivity.start(this, "", serviceAdapter.getDataItem(position - 1).getService_id());
    }

    @Override
    public void onLoadMore() {
        requestServiceList(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0://删除
                // Stored because the dialog's ok callback and the delete reply both run later.
                deletePosition = position;
                //点击之后删除操作
                new EpDialog(MyServiceListActivity.this, getString(R.string.sure_delete_service), getString(R.string.lib_ok), new EpDialog.CommonDialogListener() {

                    @Override
                    public void ok() {
                        showLoadingProgressDialog();
                        // Tag 2. Its reply removes the row only on status 1.
                        ApiRequests.deleteService(serviceAdapter.getDataItem(deletePosition).getService_id(), 2, MyServiceListActivity.this.hashCode());
                    }

                    @Override
                    public void cancel(EpDialog dialog) {
                        deletePosition = -1;

                    }
                }).show();
                break;
            case 1://编辑
                MyServiceListData listData = serviceAdapter.getDataItem(position);
                // An editFlag of 0 shows an information dialog and sends no request.
                if (listData.getEditFlag() == 0) {
                    new EpDialog(MyServiceListActivity.this, getString(R.string.edit_hint),
                            getString(R.string.edit_service_hint), getString(R.string.know)).show();
                    return false;
                }
                editPosition = position;
                showLoadingProgressDialog();
                // Tag 3 fetches the full detail, which is then handed to the edit page.
                ApiRequests.editServiceDetail(serviceAdapter.getDataItem(editPosition).getService_id(), 3, hashCode());
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    protected void onR2BtnClick() {
        Intent intent = new Intent();
        intent.setClass(this, ReleaseServiceActivity.class);
        // is_change 0 marks a new service. The edit path sends 1.
        intent.putExtra("is_change", 0);
        startActivityForResult(intent, 66);
    }

    @Override
    public void onReTryClick() {
        // Retry always restarts from page 0.
        requestServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String failMsg) {
        switch (tag) {
            case 1:
                // For a list failure, the first load turns the whole page into the network error.
                // A failed load-more only stops the footer and shows a toast, so the rows already
                // loaded stay.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadView.loadNetError();
                } else {
                    listView.stopLoadMore();
                    WKToast.show(this, failMsg);
                }
                break;
            case 2:
                dissprogressDialog();
                WKToast.show(this, failMsg);
                break;
            case 3:
                dissprogressDialog();
                WKToast.show(this, failMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int tag, String result, String results, HttpResult.HttpResultLoadState loadState,
                                 String resultStatus) {
        // status and msg are read for every tag. For the list reply, msg is parsed as the
        // pageCount used for paging. For delete and edit, it is the text shown in the toast.
        int status = JsonUtil.getStatus(result);
        String page = JsonUtil.getMsg(result);
        switch (tag) {
            case 1:
                serviceList = MyServiceParser.parseMyServices(result);
                if ((status == 1) && serviceList != null && serviceList.size() > 0) {
                    int pageCount = -1;
                    try {
                        // If parsing throws NumberFormatException, pageCount stays -1 and is still
                        // passed to canLoadMore.
                        pageCount = TypeConversionUtil.stringToInteger(page);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        // A first load resets pageIndex to 0, replaces the rows and scrolls to the
                        // top. A load-more appends the rows and advances pageIndex, for example
                        // from 0 to 1 once page 1 has arrived.
                        pageIndex = 0;
                        loadView.loadSuccess();
                        serviceAdapter.replaceData(serviceList);
                        listView.setSelection(0);
                    } else {
                        serviceAdapter.appendData(serviceList);
                        pageIndex++;
                    }

                    listView.stopLoadMore();
                    // canLoadMore takes the adapter's total row count and pageCount, and its
                    // answer decides whether load-more stays enabled.
                    listView
                            .setLoadEnable(WKStringUtil
                                    .canLoadMore(serviceAdapter.getCount(), pageCount));
                } else {
                    // A bad status or an empty page on the first load shows the no-data state. On
                    // load-more, it shows msg when status is not 1, or the data-empty text when
                    // the page is simply empty.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadView.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        if (status != 1) {// 当请求的status非正常值时弹出msg
                            WKToast.show(this, page);
                        } else {
                            WKToast.show(this, getString(R.string.data_empty));
                        }
                    }
                }
                break;
            case 2:
                dissprogressDialog();
                WKToast.show(this, page);

                if (status == 1) {
                    // Removes the row saved when the swipe menu was used.
                    serviceAdapter.removeItem(deletePosition);
                }
                break;
            case 3:
                dissprogressDialog();
                WKToast.show(this, page);
                if (status == 1) {
                    // The parsed detail goes to ReleaseServiceActivity with is_change 1 and the
                    // row's service_id. When the detail is null, nothing opens.
                    ServiceDetailData data = ServiceDetailDataJson.editServiceDetailData(result);
                    if (data != null) {
                        Intent intent = new Intent();
                        intent.putExtra("is_change", 1);
                        intent.putExtra("serviceDetailData", data);
                        intent.putExtra("service_id",
                                serviceAdapter.getDataItem(editPosition).getService_id());
                        intent.setClass(this, ReleaseServiceActivity.class);
                        startActivityForResult(intent, 66);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.forceLogout(this, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the adapter's current data on return. No request is sent.
        serviceAdapter.notifyDataSetChanged();
    }

    private void requestServiceList(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        // Only a first load shows the full-page loading state. A load-more leaves the page as it
        // is.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
        }
        // Tag 1. loadState is sent with the request, and the handlers branch on the loadState they
        // receive.
        ApiRequests.getMyServiceList(pageIndex, 1, loadState, hashCode());
    }
}
