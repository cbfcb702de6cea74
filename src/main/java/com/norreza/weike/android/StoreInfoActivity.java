/*
 * Screen for editing a shop's logo, name and description. The shop passed in the intent is shown
 * in the fields at startup. Picking a new logo asks for camera and storage permissions, then takes
 * a photo from the album or camera, crops it, and uploads it right away with flag 1. The title-bar
 * tick button checks the name and description and saves them with flag 2. Both replies arrive in
 * onRequestSuccess and are told apart by that flag. cropPath is shared by the crop step, the
 * upload, the upload reply and the cleanup in onDestroy.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.Shop_info;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.TextHelper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.Permission;

import java.util.List;

import org.json.JSONObject;

public class StoreInfoActivity extends BaseAsyncActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText descEdit;
    private ImageView shopImage;
    private RelativeLayout avatarLayout;
    private SharedManager sharedManager;
    /**
     * Path of the photo picked from the album or saved from the camera, before cropping.
     */
    private String photoPath;
    /**
     * Path of the cropped logo file. It is cleared to an empty string once the upload succeeds, so
     * onDestroy only deletes a file still left over.
     */
    private String cropPath;
    /**
     * Shop data from the "shop_info" extra. It may be null, in which case the fields start empty.
     */
    private Shop_info shopInfo;
    /**
     * Name held from validation until the save reply, so it can be stored in SharedManager only
     * after the server accepts it.
     */
    private String inputName;

    @Override
    protected int setContentView() {
        return R.layout.activity_store_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        // Must run before showShopInfo reads shopInfo.
        shopInfo = getIntent().getParcelableExtra("shop_info");
    }

    @Override
    protected void initView() {
        setTitleText("商铺信息");
        setR2BtnImage(R.drawable.btn_tick);
        avatarLayout = (RelativeLayout) findViewById(R.id.relative_shop_avatar);
        avatarLayout.setOnClickListener(this);
        shopImage = (ImageView) findViewById(R.id.head_img);
        nameEdit = (EditText) findViewById(R.id.edit_shop_name);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // Deleting from s calls this watcher again. So pasted text longer than 40
                    // characters loses one trailing character per call until it is exactly 40; for
                    // example, 43 characters takes three calls.
                    if (editable.length() > 40) {
                        WKToast.show(StoreInfoActivity.this, "商铺名称限制4-40个字");
                        String newStr = editable.substring(0, editable.length() - 1);
                        s.delete(newStr.length(), editable.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        descEdit = (EditText) findViewById(R.id.edit_shop_desc);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // Same step-by-step trimming as the name field, with a 500-character cap.
                    if (editable.length() > 500) {
                        WKToast.show(StoreInfoActivity.this, "商铺简介限制20-500个字");
                        String newStr = editable.substring(0, editable.length() - 1);
                        s.delete(newStr.length(), editable.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        showShopInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera photo is saved first and only cropped if saving returned a path, so a
            // cancelled capture skips the crop.
            case 9999:
                photoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                if (photoPath != null) {
                    cropPath = OpenCamera.getInstance().cropPhoto(photoPath, this, 200);
                }
                break;
            case 100:
                // Result code 1 carries the album selection. Because the picker was opened with
                // "size" 1, only the first path is used.
                if (resultCode != 0) {
                    if (resultCode == 1) {
                        List<String> photoList = (List<String>) data.getSerializableExtra("photo");
                        photoPath = photoList.get(0);
                        cropPath = OpenCamera.getInstance().cropPhoto(photoList.get(0), this, 200);
                    }
                }
                break;
            // Request code 9998 is handled as the crop result. The logo is uploaded only when the
            // result is RESULT_OK, and the local file is shown at once, before the server replies.
            case 9998:
                if(resultCode == Activity.RESULT_OK){
                    cropPath = OpenCamera.getInstance().cropPhoto(cropPath);
                    showLoadingProgressDialog();
                    // Flag 1 marks this upload when its reply reaches onRequestSuccess or
                    // onRequestFail.
                    ApiRequests.uploadShopLogo(cropPath, 1, hashCode());
                    GlideImageLoad.loadInHead(this,"file://" + cropPath, shopImage);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_shop_avatar:
                // Camera and storage permissions are both requested. The source popup opens only
                // when every one is granted.
                XXPermissions permissionRequest = XXPermissions.with(this);
                permissionRequest.permission(Manifest.permission.CAMERA);
                permissionRequest.permission(Permission.Group.STORAGE);
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean isAllGranted) {
                        if (isAllGranted) {
                            new HeadPopWindow().initPopuWindow(view, StoreInfoActivity.this,
                                    new HeadPopWindow.HeadPopCallBack() {
                                        @Override
                                        public void album() {
                                            // Opens the album picker with request code 100, which
                                            // onActivityResult reads as the album result.
                                            Intent intent = new Intent(StoreInfoActivity.this, AlbumGridActivity.class);
                                            intent.putExtra("size", 1);
                                            startActivityForResult(intent, 100);
                                        }

                                        @Override
                                        public void camera() {
                                            OpenCamera.getInstance().openCamera(StoreInfoActivity.this);
                                        }
                                    });

                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean isNeverAsk) {
                        // When the user chose never to be asked again, the permission settings
                        // page is opened for the denied permissions, because a new request would
                        // not show a prompt.
                        if (isNeverAsk) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            XXPermissions.startPermissionActivity(StoreInfoActivity.this, permissions);
                        } else {
                            showToast("获取拍照存储权限失败");
                        }

                    }

                });

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any failure while deleting the leftover crop file is only logged, so teardown still
        // completes.
        try {
            SDCardUtil.deleteFile(cropPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onR2BtnClick() {
        inputName = nameEdit.getText().toString();
        if (TextUtil.isEmpty(inputName) || inputName.length() < 4 || inputName.length() > 40) {
            WKToast.show(this, "商铺名称限制4-40个字");
            return;
        }
        if(!TextHelper.isNotBrandName(inputName)){
            WKToast.show(this, "商铺名称违规，请修改商铺名称");
            return;
        }

        String desc = descEdit.getText().toString();
        if (TextUtil.isEmpty(desc) || desc.length() < 20 || desc.length() > 500) {
            WKToast.show(this, "商铺简介限制20-500个字");
            return;
        }
        showLoadingProgressDialog();
        // Flag 2 marks this save in onRequestSuccess. The progress dialog shown above is dismissed
        // in both reply callbacks.
        ApiRequests.saveShopEdit(2, hashCode(), inputName, desc);
    }

    @Override
    public void onRequestFail(int flag, HttpResult.HttpResultStatus status,HttpResult.HttpResultLoadState loadState, String error) {
        // Either request can fail. The dialog is closed and the server's error text is shown.
        dissprogressDialog();
        WKToast.show(this, error);
    }

    @Override
    public void onRequestSuccess(int flag, String response, String source, HttpResult.HttpResultLoadState loadState, String origin) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(response);
        String msg = JsonUtil.getMsg(response);
        switch (flag) {
            case 1:
                // The upload reply is acted on only while cropPath still points to a cropped file.
                // The temp file is deleted and the path cleared before saveShopData runs, which
                // checks the status itself.
                if (!TextUtil.isEmpty(cropPath) && cropPath.contains("crop.")) {
                    WKToast.show(this, msg);
                    SDCardUtil.deleteFile(cropPath);
                    cropPath = "";
                    saveShopData(response);
                }
                break;
            case 2:
                // On success, the new name is stored locally. Users whose VIP value in
                // SharedManager is 1 only see a confirmation. Everyone else is also sent on to
                // ShopAuthActivity. The screen closes in both cases.
                if (status == 1) {
                    sharedManager.set_Shopname(inputName);
                    if(sharedManager.getIs_Vip() == 1){
                        WKToast.show(this, "商铺信息修改成功");
                    }else{
                        WKToast.show(this, "信息提交成功");
                        startActivity(new Intent(StoreInfoActivity.this, ShopAuthActivity.class));
                    }
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Parses the upload reply and hands its "data" object to UserProfileParser only when "status"
     * is 1. Malformed JSON is logged and ignored.
     */
    private void saveShopData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            if (status == 1) {
                JSONObject data = object.getJSONObject("data");
                UserProfileParser.saveUserIcon(this, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShopInfo() {
        if (shopInfo != null) {
            // A timestamp is added to the picture URL so the image loader fetches the current logo
            // instead of a cached one. "&t=" is used when the URL already has a query string
            // ("a.png?v=2" becomes "a.png?v=2&t=123"); otherwise "?t=" is used ("a.png" becomes
            // "a.png?t=123").
            if (!TextUtil.isEmpty(shopInfo.getPic()) && shopInfo.getPic().contains("?")) {
                GlideImageLoad.loadInHead(this, shopInfo.getPic() + "&t=" + System.currentTimeMillis(), shopImage);
            } else {
                GlideImageLoad.loadInHead(this, shopInfo.getPic() + "?t=" + System.currentTimeMillis(), shopImage);
            }
            nameEdit.setText(shopInfo.getShop_name());
            // Places the cursor after the prefilled name.
            nameEdit.setSelection(nameEdit.length());
            descEdit.setText(shopInfo.getShop_desc());
        }
    }

}
