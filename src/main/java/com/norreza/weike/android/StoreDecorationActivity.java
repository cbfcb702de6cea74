/*
 * Lets the user reorder four fixed decoration sections and pick a new background image, then saves
 * both. decorationItems is one list shared by the tab grid adapter and the drag-enabled
 * RecyclerView adapter, so a change made through either shows in both once each is notified.
 * initView builds the adapters and then calls buildTabItems, which fills the list from the shop's
 * saved tab order. A new image comes from the camera or the album after permissions are granted,
 * and onActivityResult stores it in imagePath. The right title button joins the current order into
 * a comma string and sends it with imagePath as request action 1, whose reply onRequestSuccess
 * handles.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.widget.ExpandGridView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.adapter.StoreDecorationAdapter;
import com.norreza.weike.android.adapter.StoreDecorationGridAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.StoreDecorationData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.AppUpdateUtil;
import com.norreza.weike.android.widget.drag.DragCallback;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreDecorationActivity extends BaseAsyncActivity implements View.OnClickListener {

    private ExpandGridView tabGrid;
    private StoreDecorationAdapter tabAdapter;

    private RecyclerView decorationList;
    private StoreDecorationGridAdapter decorationAdapter;

    private ImageView backgroundImage;
    private String imagePath;
    private TextView uploadButton;

    private AuthShop authShop;

    /**
     * Single backing list for both tabAdapter and decorationAdapter; it is only changed in place
     * (cleared, filled, swapped) and never replaced, so both adapters keep reading the same data.
     */
    private List<StoreDecorationData> decorationItems = new ArrayList<>();

    /**
     * Swaps the item at from with a neighbour: position 0 swaps with 1, and any other position
     * swaps with the one before it, e.g. moveItem(2) exchanges items 2 and 1. from must be a valid
     * index, and at 0 the list needs at least two items. The RecyclerView gets a move notification
     * while the grid adapter is fully refreshed, since both read the same list.
     */
    public void moveItem(int from) {
        if (from == 0) {
            Collections.swap(decorationItems, from, from + 1);
            decorationAdapter.notifyItemMoved(from, from + 1);
        }else {
            Collections.swap(decorationItems, from, from - 1);
            decorationAdapter.notifyItemMoved(from, from - 1);
        }
        tabAdapter.notifyDataSetChanged();

        // The full rebind of the RecyclerView is posted 200 ms later so it follows the move
        // notification instead of replacing it; posting goes through uploadButton, so initView
        // must have run.
        uploadButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorationAdapter.notifyDataSetChanged();
            }
        }, 200);
    }

    @Override
    protected void initData(Bundle bundle) {
        SharedManager.getInstance(this);
        // May be null when the extra is missing; buildTabItems then does nothing and the list
        // stays empty.
        authShop = getIntent().getParcelableExtra("authShop");

    }

    @Override
    protected void initView() {
        setTitleText("商铺装修");
        setR2BtnImage(R.drawable.btn_tick);
        backgroundImage = findViewById(R.id.img_head);
        uploadButton = findViewById(R.id.tv_change);
        uploadButton.setOnClickListener(this);
        tabGrid = findViewById(R.id.wk_gridview);

        tabAdapter = new StoreDecorationAdapter(this, decorationItems);
        tabGrid.setAdapter(tabAdapter);



        decorationList = findViewById(R.id.wk_requestview);

        // Four columns over the same list the tab grid uses.
        decorationAdapter = new StoreDecorationGridAdapter(this, decorationItems);
        decorationList.setLayoutManager(new GridLayoutManager(this, 4));

        decorationList.setAdapter(decorationAdapter);
        // DragCallback drives drag gestures on decorationAdapter through the ItemTouchHelper
        // attached below.
        DragCallback dragCallback = new DragCallback(decorationAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);

        touchHelper.attachToRecyclerView(decorationList);

        // Runs last because it notifies both adapters created above.
        buildTabItems();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Camera result: OpenCamera saves the photo, the copy in the camera folder becomes the
            // shown background, and that copied path is what onR2BtnClick uploads.
            case 9999:
                String cameraPicPath = OpenCamera.getInstance().savePhoto(StoreDecorationActivity.this, resultCode, data);
                //处理返回的图片
                imagePath = AppUpdateUtil.copyToCameraFolder(cameraPicPath);
                GlideImageLoad.loadDefault(StoreDecorationActivity.this, imagePath, backgroundImage);
                break;
            // Album result from the request started in album(); resultCode 1 carries a "photo"
            // list, and only its first entry is used because the album was opened with size 1.
            case 100:
                if (resultCode == 1) {
                    List<String> picList = (List<String>) data.getSerializableExtra("photo");
                    imagePath = AppUpdateUtil.copyToCameraFolder(picList.get(0));
                    GlideImageLoad.loadDefault(StoreDecorationActivity.this, imagePath, backgroundImage);
                }
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.tv_change) {
            //图片处理
            XXPermissions permissionRequest = XXPermissions.with(this);
            permissionRequest.permission(Manifest.permission.CAMERA);
            permissionRequest.permission(Permission.Group.STORAGE);
            permissionRequest.request(new OnPermissionCallback() {

                @Override
                public void onDenied(List<String> permissionList, boolean Never) {
                    // Never is true when a permission was permanently denied, so the user is sent
                    // to the app's permission settings page instead of being asked again.
                    if (Never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        //引导用户到应用权限设置页面授权
                        XXPermissions.startPermissionActivity(StoreDecorationActivity.this, permissionList);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> givePermissionList, boolean isAllGranted) {
                    if (isAllGranted) {
                        // The popup anchors on the clicked view and routes either to the album
                        // (request code 100) or to the camera through OpenCamera.
                        new HeadPopWindow().initPopuWindow(view, StoreDecorationActivity.this, new HeadPopWindow.HeadPopCallBack() {

                            @Override
                            public void album() {
                                Intent intent = new Intent(StoreDecorationActivity.this, AlbumGridActivity.class);
                                intent.putExtra("size", 1);
                                startActivityForResult(intent, 100);
                            }

                            @Override
                            public void camera() {
                                OpenCamera.getInstance().openCamera(StoreDecorationActivity.this);
                            }
                        });
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

            });
        }
    }

    @Override
    protected void onR2BtnClick() {
        showLoadingProgressDialog();

        // Joins the indices in current list order with commas and no trailing separator, e.g.
        // sections ordered 3,1,4,2 give "3,1,4,2"; the comma is skipped for the first item because
        // index is still empty then. An empty list gives an empty string.
        String index = "";
        for (StoreDecorationData data : decorationItems) {
            if(!TextUtil.isEmpty(index)) {
                index += ",";
            }
            index += data.getIndex();
        }

        // Action 1 is the value onRequestSuccess checks; imagePath stays null unless a camera or
        // album result set it.
        ApiRequests.saveShopDecoration(1, hashCode(), index, imagePath);

    }

    @Override
    public void onRequestFail(int action, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    public void onRequestSuccess(int action, String data, String url, HttpResult.HttpResultLoadState httpResultLoadState, String successMsg) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);

        // Only the save request (action 1) is handled: status 1 toasts success and closes the
        // screen, any other status shows the server message and keeps the user here.
        if (action == 1) {
            if (status == 1) {
                WKToast.show(this, "修改成功");
                finish();
            }else {
                WKToast.show(this, msg);
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_store_decoration;
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Rebuilds decorationItems from authShop: the background is loaded when set, then the four
     * sections with indices 1 to 4 are placed in the order given by getTab_order. Does nothing
     * when authShop is null.
     */
    private void buildTabItems() {
        if (authShop != null) {
            //背景图
            if (!TextUtil.isEmpty(authShop.getBackground())) {
                GlideImageLoad.loadDefault(this, authShop.getBackground(), backgroundImage, R.mipmap.shop_title_bg, R.mipmap.shop_title_bg);
            }

            //装修项
            decorationItems.clear();

            StoreDecorationData storeInfo = new StoreDecorationData();
            storeInfo.setIndex(1);
            storeInfo.setIndex_name("商铺信息");
            StoreDecorationData storeService = new StoreDecorationData();
            storeService.setIndex(2);
            storeService.setIndex_name("服务出售");
            StoreDecorationData storeCase = new StoreDecorationData();
            storeCase.setIndex(3);
            storeCase.setIndex_name("案例展示");
            StoreDecorationData storeCredit = new StoreDecorationData();
            storeCredit.setIndex(4);
            storeCredit.setIndex_name("评价信用");

            try {
                // The saved order is used only when it contains a comma, so a single value such as
                // "2" or an empty string falls back to the default order 1,2,3,4.
                if (!TextUtil.isEmpty(authShop.getTab_order()) && authShop.getTab_order().contains(",")) {

                    String[] tabOrders = authShop.getTab_order().split(",");
                    for (String str : tabOrders) {
                        // Tokens are matched exactly: "3,1,4,2" adds sections 3, 1, 4, 2 in that
                        // order; unknown or space-padded tokens are skipped, and a repeated token
                        // adds the same object twice.
                        switch (str) {
                            case "1":
                                decorationItems.add(storeInfo);
                                break;

                            case "2":
                                decorationItems.add(storeService);
                                break;

                            case "3":
                                decorationItems.add(storeCase);
                                break;

                            case "4":
                                decorationItems.add(storeCredit);
                                break;
                        }
                    }
                }else {
                    decorationItems.add(storeInfo);
                    decorationItems.add(storeService);
                    decorationItems.add(storeCase);
                    decorationItems.add(storeCredit);
                }

            } catch (Exception e) {
                // Falls back to appending the default four sections if parsing throws.
                e.printStackTrace();
                decorationItems.add(storeInfo);
                decorationItems.add(storeService);
                decorationItems.add(storeCase);
                decorationItems.add(storeCredit);
            }

            // Both adapters share the list, so each needs its own refresh.
            tabAdapter.notifyDataSetChanged();
            decorationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Schedules the same delayed full rebind of the RecyclerView as moveItem, 200 ms after the
     * call.
     */
    public void refreshAdapter() {
        uploadButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorationAdapter.notifyDataSetChanged();
            }
        }, 200);
    }
}
