/*
 * Shows a shop's card with avatar, name, level labels and a QR code for the shop URL, and lets the
 * user save or share that card as an image. The QR bitmap is built on a worker thread, stored in
 * qrBitmap, and handed to the main thread through qrHandler messages: 1 shows it, 0 reports
 * failure and closes the screen. Each of the three buttons first requests the storage permission
 * group; once it is fully granted, the scroll view container is captured with ScreenShot under a
 * fixed name and height and either kept as a saved file or passed to ShareSDK as an image share.
 * Both share buttons check that the target client is installed before capturing.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.ScreenShot;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.model.Shop_info;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;

public class StoreErweimaActivity extends BaseAsyncActivity implements View.OnClickListener {

    private ScrollView qrContainer;
    private ImageView shopAvatar;
    private TextView shopNameText;
    private TextView userTypeText;
    private TextView shopLevelText;
    private TextView workLevelText;
    private ImageView qrCodeImage;
    private ImageView wechatButton;
    private ImageView wechatMomentsButton;
    private ImageView saveButton;

    private Shop_info shopInfo;
    /**
     * Written by the QR worker thread before it sends message 1, and read by qrHandler on the main
     * thread only after that message arrives.
     */
    private Bitmap qrBitmap;

    /**
     * Height and name passed to every ScreenShot.shootScrollView call; both are set in initData.
     */
    private int screenshotHeight;
    private String screenshotName;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. Message 0 dismisses the dialog, toasts and finishes the activity;
     * message 1 shows qrBitmap; other values are ignored.
     */
    private Handler qrHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                default:
                    break;
                case 0:
                    dissprogressDialog();
                    WKToast.show(StoreErweimaActivity.this, "生成二维码失败");
                    finish();
                    break;
                case 1:
                    qrCodeImage.setImageBitmap(qrBitmap);
                    dissprogressDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initData(Bundle bundle) {
        shopInfo = getIntent().getParcelableExtra("shop_info");

        screenshotName = "storeQRcode";
        // 139 dp converted to pixels for the current screen density.
        screenshotHeight = DensityUtil.dp2px(this, 139.0F);
    }

    @Override
    protected void initView() {
        setTitleText("商铺二维码");

        qrContainer = findViewById(R.id.layout_container);
        shopAvatar = findViewById(R.id.img_sloder);
        shopNameText = findViewById(R.id.tv_shop_name);
        userTypeText = findViewById(R.id.store_level);
        shopLevelText = findViewById(R.id.grade);
        workLevelText = findViewById(R.id.order_count);

        qrCodeImage = findViewById(R.id.iv_qr_codes);
        wechatButton = findViewById(R.id.shareQQ);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton = findViewById(R.id.shareWeChat);
        wechatMomentsButton.setOnClickListener(this);
        saveButton = findViewById(R.id.img_save);
        saveButton.setOnClickListener(this);

        // Needs the views found above, since it fills them and starts the QR build.
        loadShopInfo();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // All three cases follow one pattern: request the storage group, and on a full grant
        // capture qrContainer; a denial with Never set opens the permission settings page, and a
        // partial grant only shows a toast.
        switch (view.getId()) {
            case R.id.img_save:
                //图片处理
                XXPermissions permissionRequest = XXPermissions.with(this);
                permissionRequest.permission(Permission.Group.STORAGE);
                permissionRequest.request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissionList, boolean Never) {
                        if (Never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            //引导用户到应用权限设置页面授权
                            XXPermissions.startPermissionActivity(StoreErweimaActivity.this, permissionList);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> givePermissionList, boolean isAllGranted) {
                        if (isAllGranted) {
                            try {
                                // The capture is saved under screenshotName; any exception from it
                                // is reported as a save failure rather than crashing the click.
                                ScreenShot.shootScrollView(StoreErweimaActivity.this, qrContainer, screenshotName, screenshotHeight);

                                WKToast.show(StoreErweimaActivity.this, "图片已保存至nimbus/文件夹");

                            } catch (Exception e) {
                                WKToast.show(StoreErweimaActivity.this, "保存失败");
                                e.printStackTrace();
                            }


                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                });
                break;

            case R.id.shareWeChat:
                //图片处理
                XXPermissions request = XXPermissions.with(this);
                request.permission(Permission.Group.STORAGE);
                request.request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissionList, boolean Never) {
                        if (Never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            //引导用户到应用权限设置页面授权
                            XXPermissions.startPermissionActivity(StoreErweimaActivity.this, permissionList);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> givePermissionList, boolean isAllGranted) {
                        if (isAllGranted) {
                            try {
                                // The client is checked through ShareSDK before capturing, so no
                                // screenshot is taken when the app is missing.
                                if(ShareSDK.getPlatform(WechatMoments.NAME).isClientValid()) {
                                    // The returned file path is what the share sends as an image.
                                    String path = ScreenShot.shootScrollView(StoreErweimaActivity.this, qrContainer, screenshotName, screenshotHeight);

                                    Platform.ShareParams params = new Platform.ShareParams();
                                    params.setImagePath(path);
                                    params.setShareType(Platform.SHARE_IMAGE);
                                    shareToPlatform(params, WechatMoments.NAME);
                                }else {
                                    WKToast.show(StoreErweimaActivity.this, "请安装微信客户端");
                                }


                            } catch (Exception e) {
                                WKToast.show(StoreErweimaActivity.this, "分享失败");
                                e.printStackTrace();
                            }


                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                });
                break;

            // The button with id shareQQ shares to Wechat.NAME, while the shareWeChat case above
            // shares to WechatMoments.NAME.
            case R.id.shareQQ:
                //图片处理
                XXPermissions wpermissionRequest = XXPermissions.with(this);
                wpermissionRequest.permission(Permission.Group.STORAGE);
                wpermissionRequest.request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissionList, boolean Never) {
                        if (Never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            //引导用户到应用权限设置页面授权
                            XXPermissions.startPermissionActivity(StoreErweimaActivity.this, permissionList);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> givePermissionList, boolean isAllGranted) {
                        if (isAllGranted) {
                            try {
                                if(ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                                    String path = ScreenShot.shootScrollView(StoreErweimaActivity.this, qrContainer, screenshotName, screenshotHeight);

                                    Platform.ShareParams params = new Platform.ShareParams();
                                    params.setImagePath(path);
                                    params.setShareType(Platform.SHARE_IMAGE);
                                    shareToPlatform(params, Wechat.NAME);
                                }else {
                                    WKToast.show(StoreErweimaActivity.this, "请安装微信客户端");
                                }


                            } catch (Exception e) {
                                WKToast.show(StoreErweimaActivity.this, "分享失败");
                                e.printStackTrace();
                            }


                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                });
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Closes the loading dialog that shareToPlatform leaves open, since its listener callbacks
        // only show toasts.
        super.onPause();
        dissprogressDialog();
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

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_store_erweima;
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Fills the card from shopInfo and starts building the QR code; with a null shopInfo nothing
     * is filled and no dialog appears.
     */
    private void loadShopInfo() {
        if (shopInfo != null) {
            // Adds a timestamp parameter so the avatar URL differs on each load: a URL already
            // holding "?" gets "&t=<millis>", otherwise "?t=<millis>" is appended, e.g. "a.jpg"
            // becomes "a.jpg?t=<millis>".
            if(!TextUtil.isEmpty(shopInfo.getPic()) && shopInfo.getPic().contains("?")) {
                GlideImageLoad.loadDefault(StoreErweimaActivity.this, shopInfo.getPic()+"&t=" + System.currentTimeMillis(), shopAvatar);
            }else {
                GlideImageLoad.loadDefault(StoreErweimaActivity.this, shopInfo.getPic()+"?t=" + System.currentTimeMillis(), shopAvatar);
            }
            shopNameText.setText(shopInfo.getShop_name());

            if (!TextUtil.isEmpty(shopInfo.getShop_leve_txt())) {
                shopLevelText.setVisibility(View.VISIBLE);
                shopLevelText.setText(shopInfo.getShop_leve_txt());
            } else {
                shopLevelText.setVisibility(View.GONE);
            }
            if (!TextUtil.isEmpty(shopInfo.getW_leve_txt())) {
                workLevelText.setVisibility(View.VISIBLE);
                workLevelText.setText(shopInfo.getW_leve_txt());
            } else {
                workLevelText.setVisibility(View.GONE);
            }
            // Comparing from the literal side keeps a null user type from throwing; values other
            // than "1", "2" or "3" hide the label.
            if ("1".equals(shopInfo.getUser_type())) {
                userTypeText.setVisibility(View.VISIBLE);
                userTypeText.setText("个人");
            } else if ("2".equals(shopInfo.getUser_type())) {
                userTypeText.setVisibility(View.VISIBLE);
                userTypeText.setText("工作室");
            } else if ("3".equals(shopInfo.getUser_type())) {
                userTypeText.setVisibility(View.VISIBLE);
                userTypeText.setText("企业");
            } else {
                userTypeText.setVisibility(View.GONE);
            }

            // Dismissed by qrHandler on either outcome of the worker thread.
            showLoadingProgressDialog();

            // QR encoding and logo decoding run off the main thread; the views are only touched
            // later from qrHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Encodes the shop URL into a 203 by 203 bitmap, then overlays the app
                        // logo on it; any exception in these steps sends message 0.
                        Bitmap temp = WKStringUtil.createCode(StoreErweimaActivity.this, shopInfo.getUrl(), 203, 203, true);

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_big);

                        qrBitmap = WKStringUtil.addLogo(temp, bitmap);

                        // Sent only after qrBitmap is assigned, so the handler reads the new
                        // bitmap.
                        qrHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        qrHandler.sendEmptyMessage(0);

                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * Attaches a listener that toasts on success, error or cancel, and sets it before share() is
     * called on the same platform object.
     */
    private void shareToPlatform(Platform.ShareParams params, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                WKToast.show(StoreErweimaActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                WKToast.show(StoreErweimaActivity.this, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                WKToast.show(StoreErweimaActivity.this, "分享取消");
            }
        });

        platform.share(params);

        // This dialog is not closed by the listener above; onPause dismisses it.
        showLoadingProgressDialog();
    }
}
