/*
 * Confirmation screen opened after a VIP purchase succeeds. Its contact button reads the service
 * phone number from OtherManager, requests CALL_PHONE through XXPermissions and dials only when
 * the permission is granted. Pressing back sets result code 123 before closing. The request
 * callbacks are empty.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 购买VIP成功
 */
public class VipBuyResultActivity extends BaseAsyncActivity implements View.OnClickListener {

    private WkRelativeLayout loadLayout;

    @Override
    protected void initView() {
        setTitleText("V客优享购买");
        loadLayout = (WkRelativeLayout) findViewById(R.id.loadview);
        // Switches straight to the success state, since this screen loads nothing.
        loadLayout.loadSuccess();
        findViewById(R.id.btn_contact_service).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so the launching activity receives it when this one
        // finishes.
        setResult(123);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // The contact button is the only view given this listener, so no id check is needed. An
        // empty number shows a toast and requests no permission.
        if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
            XXPermissions permissionRequest = XXPermissions.with(this);
            permissionRequest.permission(Manifest.permission.CALL_PHONE);
            permissionRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is true when every requested permission was granted. With the
                            // single permission requested here, that means dialling can go ahead.
                            if (all) {
                                DeviceUtil.callphone(VipBuyResultActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean all) {
                            // When the flag is true the permission was denied for good, so another
                            // request shows no dialog. Instead the app's permission settings page
                            // opens.
                            if (all) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(VipBuyResultActivity.this, permissions);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }
                    });
        } else {
            showToast("暂无客服电话");
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonData, String tag, HttpResult.HttpResultLoadState defaultValue, String alert) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpStatus, HttpResult.HttpResultLoadState loadState, String errorInfo) {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_vip_result;
    }
}
