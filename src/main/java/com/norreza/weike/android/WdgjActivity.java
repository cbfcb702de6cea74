/*
 * Lists the user's tools. initView sets up a vertical RecyclerView backed by the shared data list
 * and calls getData, which loads entries through MyRepository.gettoolleft and switches the
 * WkRelativeLayout between loading, success, empty and failed states. Tapping an item opens
 * HomeActivity on tab 1 and closes this screen. The onJxgm action first asks for the all-files
 * storage permission and only then opens ToolDetailsActivity for that product. An event bus
 * message with code 203 reloads the list.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.adapter.WdgjListAdapter;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.WdgjListBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WdgjActivity extends BaseAsyncActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter; getData clears and refills it, and the same instance is handed
     * to setList.
     */
    ArrayList<WdgjListBean> data = new ArrayList<>();
    WdgjListAdapter wdgjListAdapter;
    private WkRelativeLayout wkRelativeLayout;


    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository myRepository = new MyRepository();

    @Override
    protected int setContentView() {
        return R.layout.layout_lib_wdgj;
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        getLifecycle().addObserver(myRepository);
    }

    @Override
    protected void initView() {
        setTitleText("我的工具");
        findViewById(R.id.nav_b_line).setVisibility(View.GONE);
        wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WdgjActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
         // The adapter receives the list and both item callbacks here, before getData fills the
         // list.
         wdgjListAdapter = new WdgjListAdapter(R.layout.recycler_item_wdgj, data, new WdgjListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WdgjListBean bean) {
                // Each item tap opens HomeActivity with tabIndex 1 and then finishes this screen.
                Intent intent = new Intent(WdgjActivity.this, HomeActivity.class);
                intent.putExtra("tabIndex", 1);
                startActivity(intent);
                finish();
            }

            @Override
            public void onJxgm(WdgjListBean wdgjListBean) {
                // The permission is requested by its string name, with PermissionInterceptor
                // attached; the detail screen opens only when the callback reports that all
                // requested permissions were granted.
                XXPermissions.with(WdgjActivity.this).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                if (all) {
                                    //在这里跳转即是已经开启了该权限
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    // The detail screen receives a ToolManagerData of type 1, the
                                    // type extra "svc" and the tapped tool's product id.
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(WdgjActivity.this, ToolDetailsActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("type", "svc");
                                    intent.putExtra("id", wdgjListBean.getProduct_id());
                                    startActivity(intent);
                                } else {
                                    // A partial grant only shows a toast and opens nothing.
                                    showToast("获取权限成功，部分权限未正常授予");
                                }

                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                // On a permanent denial, XXPermissions opens the permission
                                // settings page for the denied list so the user can grant it by
                                // hand; otherwise only a toast appears.
                                if (never) {
                                    showToast("被永久拒绝授权，请手动授予存储权限");
                                    XXPermissions.startPermissionActivity(WdgjActivity.this, permissions);
                                } else {
                                    showToast("获取存储权限失败");
                                }
                            }
                        });
            }
        });
        recyclerView.setAdapter(wdgjListAdapter);
        getData();

    }

    public void getData() {
        // Shows the loading state before the request; each callback below replaces it.
        wkRelativeLayout.loadState();
        myRepository.gettoolleft("witkey", new Function1<BaseBean<ArrayList<WdgjListBean>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ArrayList<WdgjListBean>> arrayListBaseBean) {
                // With a true status, loadSuccess runs first and is followed by loadNoData when
                // the data is null or empty, so an empty result ends in the no-data state.
                if (arrayListBaseBean.getStatus()) {
                    wkRelativeLayout.loadSuccess();
                    data.clear();
                    if (arrayListBaseBean.getData() == null) {
                        wkRelativeLayout.loadNoData();
                    } else if (arrayListBaseBean.getData().size() < 1) {
                        wkRelativeLayout.loadNoData();
                    }
                    data.clear();
                    // A null payload leaves the list empty instead of failing in addAll.
                    if (arrayListBaseBean.getData() != null) {
                        data.addAll(arrayListBaseBean.getData());
                    }
                    // The list is handed over after every successful load, even an empty one, so
                    // rows from an earlier load are replaced.
                    wdgjListAdapter.setList(data);
                } else {
                    // A false status is shown as no data, without a message.
                    wkRelativeLayout.loadNoData();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Request errors show the failed state together with the exception's display
                // message.
                wkRelativeLayout.loadFail();
                showToast(e.getDisplayMessage());
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Here super.onDestroy runs before the observer is removed.
        super.onDestroy();
        getLifecycle().removeObserver(myRepository);
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onRequestSuccess(int requestCode, String method, String json, HttpResult.HttpResultLoadState loadState, String succDesc) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState errorState, String method) {

    }

    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        // Code 203 triggers a full reload through getData; any other code gets only the base class
        // handling called above.
        switch (eventBusEvent.getCode()) {
            case 203:
                 getData();
                break;
        }
    }
}
