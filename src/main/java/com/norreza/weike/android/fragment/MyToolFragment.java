/*
 * Shows a vertical list of tool entries of one of two kinds, chosen by the integer "type" kept in
 * the fragment arguments: 1 maps to the "witkey" tool type and item layout, 2 to "tool_group", and
 * any other value leaves the tool type string empty. initData reads the type and registers the
 * repository as a lifecycle observer. initView then builds the matching adapter around the shared
 * data list and calls getData. getData fills that list from the repository and drives the load,
 * empty and failure states of the wrapping layout, while event bus messages and setScroll move a
 * type-1 list to an item by its item code.
 */
package com.norreza.weike.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.MyToolActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.ToolDetailsActivity;
import com.norreza.weike.android.adapter.WdgjCztcListAdapter;
import com.norreza.weike.android.adapter.WdgjListAdapter;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.WdgjListBean;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's tools as either "witkey" (type 1) or "tool_group" (type 2) items, chosen by the
 * constructor argument, which the arguments keep for a fragment the system restores. The list
 * reloads from the repository and shows load, empty and failure states.
 */
public class MyToolFragment extends BaseAsyncFragment implements View.OnClickListener {

    private RecyclerView recyclerview;
    private WdgjListAdapter wdgjListAdapter;
    private WdgjCztcListAdapter wdgjCztcListAdapter;

    /**
     * One list instance is shared with whichever adapter is built, and getData clears and refills
     * it in place, so the adapter and the scroll lookups read the same entries.
     */
    private ArrayList<WdgjListBean> data = new ArrayList<>();

    private WkRelativeLayout wkRelativeLayout;

    private MyRepository myRepository = new MyRepository();

    LinearLayoutManager linearLayoutManager1;

    /**
     * Sent to the repository as the tool type; it stays empty until initView maps type 1 or 2.
     */
    String toolType = "";

    int type;//1 witkey 2 tool_group

    public MyToolFragment() {
    }

    /**
     * The type goes into the arguments as well as the field because initData reads it back from
     * the arguments.
     */
    public MyToolFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_collect_dianpu, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs arguments holding "type", as set by the int constructor; a missing key yields 0,
        // which matches neither branch in initView.
        type = getArguments().getInt("type");
        // Binds the repository to this fragment's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(myRepository);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView(View view) {
        wkRelativeLayout = view.findViewById(R.id.wkRelativeLayout);
        // Starts in the loading state, and the retry listener repeats getData after a failure
        // view.
        wkRelativeLayout.loadState();
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager1);

        int layout = 0;

        // Example: type 2 gives layout recycler_item_wdg_cztc and toolType "tool_group"; type 3
        // leaves layout 0 and toolType empty, yet the else branch below still builds the group
        // adapter.
        if (type == 1) {
            toolType = "witkey";
            layout = R.layout.recycler_item_wdgj;
        } else if (type == 2) {
            layout = R.layout.recycler_item_wdg_cztc;
            toolType = "tool_group";
        }

        if (type == 1) {
            // For type 1, tapping an item opens HomeActivity with tabIndex 1 and finishes the host
            // activity.
            wdgjListAdapter = new WdgjListAdapter(layout, data, new WdgjListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(WdgjListBean bean) {
                    Intent in = new Intent(getActivity(), HomeActivity.class);
                    in.putExtra("tabIndex", 1);
                    startActivity(in);
                    getActivity().finish();
                }

                @Override
                public void onJxgm(WdgjListBean wdgjListBean) {
                    // The request goes through the interceptor, and the details screen opens only
                    // when every requested permission is granted, with a type-1 ToolManagerData,
                    // type "svc" and the item's product id.
                    XXPermissions.with(getActivity())
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .interceptor(new PermissionInterceptor())
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        ToolManagerData data = new ToolManagerData();
                                        data.setType(1);
                                        Intent intent = new Intent(getActivity(), ToolDetailsActivity.class);
                                        intent.putExtra("toolManagerDataBo", data);
                                        intent.putExtra("type", "svc");
                                        intent.putExtra("id", wdgjListBean.getProduct_id());
                                        startActivity(intent);
                                        return;
                                    }

                                    // Reached when only some permissions were granted; a toast is
                                    // shown and the details screen is not opened.
                                    showToast("获取权限成功，部分权限未正常授予");
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    // A permanent denial also sends the user to the app's
                                    // permission settings page, while an ordinary denial only
                                    // shows a toast.
                                    if (doNotAskAgain) {
                                        showToast("被永久拒绝授权，请手动授予存储权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    } else {
                                        showToast("获取存储权限失败");
                                    }
                                }
                            });

                }
            });
            recyclerview.setAdapter(wdgjListAdapter);
        } else {
            // Any type other than 1 uses the group adapter, whose click callbacks do nothing.
            wdgjCztcListAdapter = new WdgjCztcListAdapter(layout, data, new WdgjCztcListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(WdgjListBean wdgjListBean) {
                }

                @Override
                public void onJxgm(WdgjListBean wdgjListBean) {

                }
            });
            recyclerview.setAdapter(wdgjCztcListAdapter);
        }

        getData();
    }

    public void getData() {
        // Each call switches back to the loading state first, retries included.
        wkRelativeLayout.loadState();
        // The first lambda handles a response and the second a request error; both return null as
        // the callback result.
        myRepository.toolData(toolType, "", (result) -> {
            if (result.getStatus()) {
                wkRelativeLayout.loadSuccess();
                ArrayList<WdgjListBean> toolksList = result.getData();
                // Clearing and then adding keeps the list object the adapter holds, so the results
                // replace the old entries instead of being appended.
                data.clear();
                data.addAll(toolksList);

                // Example: a true status with zero tools still ends in the no-data state.
                if (data.size() < 1) {
                    wkRelativeLayout.loadNoData();
                } else {
                    wkRelativeLayout.loadSuccess();
                }

                if (type == 1) {
                    wdgjListAdapter.setList(data);
                } else {

                    // An empty group list also calls sethide on the host after casting it to
                    // MyToolActivity, so this path needs that activity as host.
                    if (data.size() < 1) {
                        ((MyToolActivity) getActivity()).sethide();
                    }

                    wdgjCztcListAdapter.setList(data);
                }
            } else {
                // A false status shows the no-data state and leaves the earlier list contents as
                // they were.
                wkRelativeLayout.loadNoData();
            }
            return null;
        }, (e) -> {
            // A request error shows its display message and switches to the failure state, from
            // which retry calls getData.
            ToastUtils.show(e.getDisplayMessage());
            wkRelativeLayout.loadFail();
            return null;
        });
    }

    @Override
    public void onRequestSuccess(int flag, String from, String result, HttpResult.HttpResultLoadState loadState, String text) {

    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }

    @Override
    public void onRequestFail(int flag, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String errorCode) {
        // The error code itself is shown as the toast text.
        WKToast.show(getContext(), errorCode);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

        }
    }

    /**
     * Puts the matching item at the top of the list; the loop does not stop at a match, so with
     * duplicate codes the last one wins, and with no match nothing scrolls. itemCode must be
     * non-null because equals is called on it.
     */
    public void setScroll(String itemCode) {
        if (type == 1) {
            for (int i = 0; i < data.size(); i++) {
                if (itemCode.equals(data.get(i).getItemCode())) {
                    linearLayoutManager1.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);

        switch (event.getCode()) {
            // For event code 101166 the string form of the event data is matched against item
            // codes; position stays 0 when nothing matches or the type isn't 1, so the list then
            // smooth-scrolls to the top.
            case 101166:

                String code = event.getData().toString();
                int position = 0;

                if (type == 1) {
                    for (int i = 0; i < data.size(); i++) {
                        if (code.equals(data.get(i).getItemCode())) {
                            position = i;
                        }
                    }
                }

                recyclerview.smoothScrollToPosition(position);

                break;
        }
    }


    @Override
    protected void singleLogin() {
        // On a single-login event the push alias is set to an empty string.
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData.
        getLifecycle().removeObserver(myRepository);
    }
}
