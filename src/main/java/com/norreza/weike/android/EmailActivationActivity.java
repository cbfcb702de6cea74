/*
 * Shows the email-activation screen for an address that has just been registered or submitted.
 * From it the user can resend the mail, call customer service, open a web mailbox or move on. The
 * intent extras read in initData drive the rest, and a "from" value of 1 changes the title, the
 * close button's target and which resend request is sent. Resend requests pass this activity's
 * hashCode to ApiRequests, and both the success and failure callbacks dismiss the loading dialog
 * before showing a toast. onNewIntent reloads the address from SharedManager and rebuilds the
 * view, so a reused instance shows the newer unverified email.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class EmailActivationActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * The address to verify. It feeds the masked hint, both resend requests and the web-mailbox
     * lookup, and onNewIntent replaces it.
     */
    private String email;
    /**
     * May be null or empty; in activation mode the resend then falls back to the user id stored in
     * SharedManager.
     */
    private String uid;
    /**
     * Holds the "from" extra. Only the value 1 is treated differently; every other value,
     * including the default 0, takes the activation path.
     */
    private int source;
    private TextView closeButton;
    private TextView resendButton;
    private TextView hintText;

    @Override
    protected void initData(Bundle savedInstanceState) {
        email = getIntent().getStringExtra("email");
        getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");
        source = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void initView() {
        if (source == 1) {
            setTitleText(getString(R.string.eamil_ratify));
        } else {
            setTitleText(getString(R.string.email_activation));
        }
        closeButton = (TextView) findViewById(R.id.tv_ok);
        closeButton.setOnClickListener(this);
        resendButton = (TextView) findViewById(R.id.tv_resent_email);
        resendButton.setOnClickListener(this);
        TextView callButton = (TextView) findViewById(R.id.tv_call);
        // The label shows the service number cached by OtherManager; the click handler reads the
        // number from OtherManager again rather than from this text.
        callButton.setText(OtherManager.getInstance(this).getServicePhoneNum());
        callButton.setOnClickListener(this);
        findViewById(R.id.btnOpenEMail).setOnClickListener(this);
        ImageButton logoImage = (ImageButton) findViewById(R.id.im_logo);
        logoImage.setImageResource(R.mipmap.email_ratify_icon);
        hintText = (TextView) findViewById(R.id.tv_hint_email);
        // The address goes through WKStringUtil.encryptEmail and is wrapped in a red font tag,
        // which Html.fromHtml renders as colored text inside the activation_email_explain format
        // string.
        hintText.setText(Html.fromHtml(getString(R.string.activation_email_explain, "<font color=\"#f84e4e\">" + WKStringUtil.encryptEmail(this.email) + "</font>")));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_activation_email;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // In ratify mode (source 1) this opens CheckEmailActivity with type 2 under
                // request code 222, and onActivityResult closes this screen when it returns
                // RESULT_OK. Otherwise the caller receives result code 100, which
                // EmailRegisterActivity treats as a finished registration.
                if (source == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, CheckEmailActivity.class);
                    intent.putExtra("type", 2);
                    Intent data = new Intent(intent);
                    startActivityForResult(data, 222);
                } else {
                    this.setResult(100);
                    this.finish();
                }
                break;
            case R.id.tv_call:
                // The number is checked before CALL_PHONE is requested, so an empty number only
                // shows a toast and never triggers a permission prompt.
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    XXPermissions permissionRequest = XXPermissions.with(this);
                    permissionRequest.permission(Manifest.permission.CALL_PHONE);
                    permissionRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The call is placed only when every requested permission was granted;
                            // a partial grant just shows a toast.
                            if (all) {
                                DeviceUtil.callphone(EmailActivationActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A permanent denial can no longer be prompted for, so the user is
                            // sent to the permission settings page through XXPermissions to grant
                            // it by hand.
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(EmailActivationActivity.this, permissions);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }
                    });
                } else {
                    showToast("暂无客服电话");
                }
                break;
            case R.id.tv_resent_email:
                // Both onRequestSuccess and onRequestFail dismiss this dialog.
                showLoadingProgressDialog();
                // Ratify mode resubmits the address with the fixed argument 10011. Activation mode
                // re-registers it against uid, or against the stored user id when uid is null or
                // empty.
                if (source == 1) {
                    ApiRequests.submitEmail(email, 10011, this.hashCode());
                } else {
                    ApiRequests.registerEmail(email, TextUtil.isEmpty(uid) ? SharedManager.getInstance(this).getUser_Id() : uid, 1, this.hashCode());
                }
                break;
            case R.id.btnOpenEMail:
                // Open the web mailbox matching the address's domain
                String sss = this.email;
                String str = sss.substring(sss.indexOf("@"), sss.length());
                Uri uri;
                if (str.equals("@qq.com")) {
                    uri = Uri.parse("http://mail.qq.com");
                } else if (str.equals("@163.com")) {
                    uri = Uri.parse("http://mail.163.com");
                } else if (str.equals("@126.com")) {
                    uri = Uri.parse("http://mail.126.com");
                } else if (str.equals("@263.com")) {
                    uri = Uri.parse("http://mail.263.com");
                } else if (str.equals("@sina.com") || str.equals("@sina.cn")) {
                    uri = Uri.parse("http://mail.sina.com.cn");
                } else if (str.equals("@sohu.com")) {
                    uri = Uri.parse("http://mail.sohu.com");
                } else {
                    uri = Uri.parse("http://www.baidu.com");
                }
                // ACTION_VIEW hands the URL to whichever installed app handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String body, String result, HttpResult.HttpResultLoadState callbackWhere, String headers) {
        dissprogressDialog();
        JsonUtil.getStatus(body);
        // Whatever the status, the server's msg is shown as a toast, and the screen stays open
        // after a resend.
        String msg = JsonUtil.getMsg(body);
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState callbackWhere, String headers) {
        dissprogressDialog();
        WKToast.show(this, headers);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Picks up the unverified email last stored in SharedManager and reruns initView, which
        // refreshes the title and masked hint and registers the click listeners again.
        this.email = SharedManager.getInstance(this).getUnAuthEmail();
        this.initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the CheckEmailActivity flow closes this screen; other result codes
        // leave it in place.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens AccountManageActivity and finishes without setting a result, so a caller
        // waiting for code 100 does not receive it on this path.
        Intent intent = new Intent(EmailActivationActivity.this, AccountManageActivity.class);
        startActivity(intent);
        finish();
    }
}
