/*
 * Shows a paged list of case categories fetched from the server, with a header row that opens
 * album editing, and lets the user add a category through a name dialog. Each request is sent with
 * one of the request-type codes below and this activity's hashCode, and both callbacks dispatch on
 * that code: category pages are merged into the adapter, while add, delete and rename replies go
 * to their own handlers. The page field and the list's load-more switch are updated only in the
 * success path, so paging state follows what has actually arrived. EventBus is registered in
 * initData and unregistered in onDestroy, and events with codes 3 to 9 reload the list from its
 * first page.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.norreza.weike.android.adapter.CateAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.CateData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import static com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState.FISTLOAD;
import static com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState.LOADMORE;

public class CateListActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener {

    /**
     * Request-type codes handed to ApiRequests and returned as reqType in onRequestSuccess and
     * onRequestFail, where they pick the handler for the response.
     */
    private static final int GETCATES = 0x1;
    private static final int ADDCATE = 0x2;
    private static final int DELETECATE = 0x3;
    private static final int RENAME = 0x4;
    private SwipeMenuListView cateListView;
    private CateAdapter adapter;
    /**
     * Adapter index that handleDeleteResponse removes when a delete succeeds.
     */
    private int position = 0;
    private WkRelativeLayout stateLayout;
    /**
     * Category built from the dialog input; it waits here until handleAddResponse fills in the
     * server id, and handleRenameResponse reads its name.
     */
    private CateData newCate;
    /**
     * Dismisses the progress dialog first. On status 1 it writes newCate's name into the row at
     * editPosition; otherwise it shows the server's msg. A parse error is only logged.
     */
    private void handleRenameResponse(String response){
        dissprogressDialog();
        try {
            JSONObject object=new JSONObject(response);
            if(object.optInt("status")==1){
                WKToast.show(this,getString(R.string.rename_success));
                adapter.renameCate(editPosition,newCate.getCate_name());
            }else{
                WKToast.show(this,object.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private int editPosition;
    /**
     * Zero-based index of the last page merged into the adapter. Load more asks for page + 1, and
     * the success handler increments page only after that page's data arrives, so a failed load
     * more asks for the same page again.
     */
    private int page = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        EventBusUtils.register(this);//注册EventBus
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.title_activity_cate));
        setR3BtnText("草稿箱");
        cateListView = (SwipeMenuListView) findViewById(R.id.cateListView);
        stateLayout = (WkRelativeLayout) findViewById(R.id.statelayout);
        stateLayout.setOnReTryListener(this);
        // Load more stays off until the first successful page decides it through canLoadMore.
        cateListView.setLoadEnable(false);
        // This header sits above the categories, which is one reason row clicks subtract header
        // rows from the position.
        addCreateCaseHeader();
        adapter = new CateAdapter(CateListActivity.this);
        cateListView.setAdapter(adapter);
        cateListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        cateListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                return false;
            }
        });
        cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the list's header rows
                int trueposition = position - 2;
                try {
                        Intent intent = new Intent(CateListActivity.this, CaseListActivity.class);
                        intent.putExtra("cate", adapter.getCate(trueposition));
                        intent.putExtra("catePosition", trueposition);
                        // Opens the case list for the tapped category with request code 4.
                        startActivityForResult(intent, 4);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
        cateListView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one merged.
                loadCates(page + 1, LOADMORE);
            }
        });
        // Initial fetch of page 0. loadCates also switches the state layout to its loading view.
        loadCates(0, FISTLOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    /**
     * Runs on the main thread, so it may touch views. Codes 3 through 9 all trigger the same full
     * reload through onReTryClick; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event){
        try {
            switch (event.getCode()){
                case 3:
                    onReTryClick();
                    break;
                case 4:
                    onReTryClick();
                    break;
                case 5:
                    onReTryClick();
                    break;
                case 6:
                    onReTryClick();
                    break;
                case 7:
                    onReTryClick();
                    break;
                case 8:
                    onReTryClick();
                    break;
                case 9:
                    onReTryClick();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onR2BtnClick() {
        // The ok callback returns on null input. It accepts names of 2 to 20 characters inclusive:
        // "ab" passes, while "a" or a 21-character name shows the error toast. Because
        // dialog.cancel runs only on the valid path, the dialog stays open after an error.
        EpDialog dialog = new EpDialog(this,"",getString(R.string.input_case_category),
                null,getString(R.string.case_category_error),new EpDialog.CommonEditDialogListener() {
            @Override
            public void ok(EpDialog dialog, String content) {
                if (content == null) return;
                if (content.length() > 20 || content.length() < 2){
                    WKToast.show(CateListActivity.this,getString(R.string.case_category_error));
                    return;
                }else {
                    dialog.cancel();
                    //申请添加案例分类
                    newCate = new CateData();
                    newCate.setCate_name(content);
                    requestAddCate(content);
                }
            }

            @Override
            public void cancel(EpDialog dialog) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onR3BtnClick() {
        // Opens the drafts screen from the R3 button, which is labelled as the draft box in
        // initView.
        Intent intent = new Intent(CateListActivity.this, CaseDraftActivity.class);
        UIHelperUtil.startActivity(CateListActivity.this,intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_cate;
    }

    @Override
    public void onReTryClick() {
        // Puts the layout back into its loading state, then reloads from page 0.
        stateLayout.loadState();
        loadCates(0, FISTLOAD);
    }

    @Override
    public void onRequestFail(int reqType, HttpResultStatus status, HttpResultLoadState loadstate, String msg) {
        // Any failed request dismisses the progress dialog and toasts the message. Only a failed
        // category load also stops the load-more footer, and only a failed first load switches to
        // the failure view, which offers retry.
        dissprogressDialog();
        WKToast.show(this, msg);
        if (reqType == GETCATES) {
            cateListView.stopLoadMore();
            if (loadstate == FISTLOAD){
                stateLayout.loadFail();
            }
        }
    }

    @Override
    public void onRequestSuccess(int reqType, String response, final String divisionId, final HttpResultLoadState loadstate, String error) {
        // Status and msg are read once for every request type. For category pages, msg carries the
        // total count that is parsed below.
        int status = JsonUtil.getStatus(response);
        String msg = JsonUtil.getMsg(response);
        switch (reqType) {
            case GETCATES:
                List<CateData> cates = GsonHelper.fromJsonObjectList(JsonUtil.getDataArrayJson(response), CateData.class);
                // With no usable data, a first load shows an empty list and disables load more. A
                // load more keeps the current items and tells the user why: the server msg when
                // status is not 1, otherwise the no-results string.
                if (status != 1 || cates == null || cates.size() <= 0) {
                    if (loadstate == FISTLOAD){
                        stateLayout.loadSuccess();
                        adapter.setCates(new ArrayList<CateData>());
                        cateListView.stopLoadMore();
                        cateListView.setLoadEnable(false);

                    }else{
                        cateListView.stopLoadMore();
                        if (status != 1) {
                            WKToast.show(this,msg);
                        } else {
                            WKToast.show(this, getString(R.string.load_no_result));
                        }
                    }

                } else {
                    // Total count parsed from msg. If parsing throws, it stays -1 and is passed to
                    // canLoadMore as is.
                    int maxcount = -1;
                    try {
                        maxcount = TypeConversionUtil.stringToInteger(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (loadstate == FISTLOAD) {
                        // A first load replaces all items and resets paging to page 0.
                        page = 0;
                        stateLayout.loadSuccess();
                        adapter.setCates(cates);
                    } else {
                        adapter.addCates(cates);
                        page++;
                    }
                    cateListView.stopLoadMore();
                    // Whether more pages remain is decided again after every successful page, from
                    // the adapter count and maxcount.
                    cateListView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(),maxcount));
                }
                break;
            case ADDCATE:
                handleAddResponse(response);
                break;
            case DELETECATE:
                handleDeleteResponse(response);
                break;
            case RENAME:
                handleRenameResponse(response);
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * A first load shows the loading view before the request. Every page is requested with type
     * GETCATES so onRequestSuccess can route it.
     */
    private void loadCates(int page, HttpResultLoadState state) {
        if (state == FISTLOAD){
            stateLayout.loadState();
        }
        ApiRequests.getCaseCategoryPaged(page,state,GETCATES,hashCode());
    }
    private void addCreateCaseHeader() {
        // Inflated without a parent. Tapping its layout opens album editing with request code 11.
        View headerView = LayoutInflater.from(this).inflate(R.layout.case_bottom_menu, null);
        LinearLayout hlayout = (LinearLayout) headerView.findViewById(R.id.bottom_hlayout);
        hlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(CateListActivity.this,CaseAlbumEditActivity.class);
                UIHelperUtil.startActivityForResult(CateListActivity.this,intent,11);
            }
        });
        cateListView.addHeaderView(headerView);
    }
    /**
     * Dismisses the progress dialog. On status 1 it takes cate_id from the data object, sets the
     * case count to 0, inserts newCate and switches the state layout to success, so the list shows
     * even if it was empty before. A missing data object throws inside the try and is only logged.
     */
    private void handleAddResponse(String response) {
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(response);
            if (object.optInt("status") == 1){
                JSONObject object1 = object.optJSONObject("data");
                int cate_id = object1.optInt("cate_id");
                newCate.setCate_id(cate_id);
                newCate.setCount_case(0);
                adapter.insertCate(newCate);
                stateLayout.loadSuccess();
            }else {
                WKToast.show(this,object.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 1 it removes the row at position and shows the no-data view once the adapter is
     * empty; otherwise it toasts the server's msg.
     */
    private void handleDeleteResponse(String response){
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(response);
            if (object.optInt("status") == 1){
                        adapter.removeCate(position);
                    if(adapter.getCount() == 0 ){
                        stateLayout.loadNoData();
                    }
            }else {
                WKToast.show(CateListActivity.this,object.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the progress dialog, which handleAddResponse or onRequestFail dismisses.
     */
    private void requestAddCate(String catename) {
        showLoadingProgressDialog();
        ApiRequests.addCate(catename,ADDCATE,hashCode());
    }

}
