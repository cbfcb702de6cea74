/*
 * Runs the settings and about screen: initView fills in version, service phone and update status
 * and routes every row's click to onClick. From there each row either opens another screen, asks
 * for a runtime permission first, clears caches on a worker thread, or sends a request tagged with
 * a request type and this.hashCode(). Replies come back through onRequestSuccess and
 * onRequestFail, which switch on the same type: 1 is the version check, 2 is user info and 123 is
 * logout. initView reads sharedManager, so it relies on initData having set it first. The EventBus
 * registration made in initData is undone in onDestroy.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.UpdateUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;
import com.norreza.weike.android.util.AppUpdateUtil;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AboutActivity extends BaseAsyncActivity implements View.OnClickListener {

    private TextView versionText, updateStatusText, servicePhoneText;
    /**
     * Holds the reply of the version check (request type 1) for checkUpdate to read; it stays null
     * until that request succeeds.
     */
    private String updateUrl;
    private SharedManager sharedManager;
    /**
     * This row stays hidden while the stored employer-update value is empty; the same value is
     * what startGuzhuDownload passes to UpdateService.
     */
    private RelativeLayout guzhuUpdateLayout;

    /**
     * 清除缓存完成后关闭进度框并提示
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 1 is acted on, and only the cache-clear thread in onClick sends it. The
            // handler is built while the activity is created, so the dialog is dismissed on that
            // thread's looper, not on the worker. Returning false lets the default Handler
            // handling run as well.
            int status = msg.what;
            if (status == 1) {
                dissprogressDialog();
                WKToast.show(AboutActivity.this, getString(R.string.clear_cache_success));
            }
            return false;
        }
    });

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needed so onMessageEvent receives events; it is paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);

    }

    //隐藏退出
    private void hidelogout() {
        // An empty token is treated as not logged in, so there is nothing to log out of and the
        // logout row is removed.
        if (sharedManager.getUser_Access_Token().equals("")) {
            findViewById(R.id.tv_loginout).setVisibility(View.GONE);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.about_layout;
    }

    @Override
    protected void initView() {
        setTitleText(getString(com.norreza.epwk_lib.R.string.user_setting));
        versionText = (TextView) this.findViewById(R.id.aboutapp_version_content);
        updateStatusText = (TextView) this.findViewById(R.id.check_update_value);

        servicePhoneText = (TextView) this.findViewById(R.id.phone_num);
        // The number is read from OtherManager at this point; the customer-service click reads it
        // again rather than using this text.
        servicePhoneText.setText(OtherManager.getInstance(this).getServicePhoneNum());

        // For example, an app name "App" and version "1.2.3" show "App 1.2.3".
        versionText.setText(AppUtil.getAppName(this) + " " + AppUtil.getVersionName(this));

        findViewById(R.id.update_layout).setOnClickListener(this);
        findViewById(R.id.cacheclear_layout).setOnClickListener(this);
        findViewById(R.id.feedback_layout).setOnClickListener(this);
        findViewById(R.id.aboutapp_friend_layout).setOnClickListener(this);
        findViewById(R.id.yinsizhengce).setOnClickListener(this);
        findViewById(R.id.aboutapp_layout).setOnClickListener(this);
        findViewById(R.id.accept_push_id).setOnClickListener(this);
        findViewById(R.id.aboutapp_customer_service_layout).setOnClickListener(this);
        findViewById(R.id.tv_loginout).setOnClickListener(this);
        hidelogout();
        guzhuUpdateLayout = (RelativeLayout) findViewById(R.id.aboutapp_guzhu_layout);
        if (TextUtils.isEmpty(sharedManager.getIs_Update_GuZhu())) {
            guzhuUpdateLayout.setVisibility(View.GONE);
        }
        guzhuUpdateLayout.setOnClickListener(this);


        // The stored update flag picks the suffix: false gives "V1.2.3(已是最新)", and true uses the
        // need_update string in the parentheses.
        if (!sharedManager.getIs_Update()) {
            updateStatusText.setText("V" + AppUtil.getVersionName(this) + "(" + "已是最新" + ")");
        } else {
            updateStatusText.setText("V" + AppUtil.getVersionName(this) + "(" + getString(com.norreza.epwk_lib.R.string
                    .need_update) + ")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loginout://退出按钮
                this.showLoadingProgressDialog();
                // Request type 123 routes the reply to case 123 of onRequestSuccess, or to
                // onRequestFail. Both of those dismiss the progress dialog shown above.
                ApiRequests.logout(AboutActivity.this, sharedManager.getUser_Access_Token(), 123, this.hashCode());

                break;
            case R.id.update_layout://检查更新

                // The whole storage group must be granted before the version check runs. A partial
                // grant only shows a toast and never sends the request.
                XXPermissions requestupdate = XXPermissions.with(this);
                requestupdate.permission(Permission.Group.STORAGE);
                requestupdate.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> allPermission, boolean isAllGranted) {
                        if (isAllGranted) {
                            AboutActivity.this.showLoadingProgressDialog();
                            // Type 1 sends the reply to onRequestSuccess, which stores it in
                            // updateUrl and then runs checkUpdate.
                            ApiRequests.checkVersion(1, AboutActivity.this.hashCode());
                        } else {
                            AboutActivity.this.showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> refusePermission, boolean isHasDenied) {
                        // A true flag means the library reports a permanent denial, so the user is
                        // sent to the system permission page instead of being asked again.
                        if (isHasDenied) {
                            AboutActivity.this.showToast("被永久拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(AboutActivity.this, refusePermission);
                        } else {
                            AboutActivity.this.showToast("获取存储权限失败");
                        }
                    }
                });


                break;

            case R.id.cacheclear_layout://清除缓存

                showLoadingProgressDialog();
                // File deletion runs off the main thread; the dialog shown above stays up until
                // the handler gets what == 1 after all four clean-up calls return.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SDCardUtil.cleanFiles(AboutActivity.this);
                        SDCardUtil.cleanExternalCache(AboutActivity.this);
                        SDCardUtil.deleteFilesByDirectory(new File(SDCardPaths.FILEPATH));
                        SDCardUtil.deleteFilesByDirectory(new File(SDCardPaths.FOLDERNAME));
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);

                    }
                }).start();
                break;
            case R.id.aboutapp_friend_layout://账号管理
                // Without a token the user is routed to login through openAppSettings, and the
                // click stops here.
                if (!hasAccessToken()) {
                    try {
                        openAppSettings();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Cached user JSON goes straight to handleUserInfo. Only when the cache is empty
                // is it fetched with type 2, which reaches handleUserInfo through
                // onRequestSuccess.
                String userInfo = sharedManager.getUserInfoJson();
                if (!TextUtil.isEmpty(userInfo)) {
                    handleUserInfo(userInfo);
                } else {
                    requestData(2);
                }
                break;

            case R.id.feedback_layout://意见反馈
                // The same token check as account management: feedback opens only for a logged-in
                // user.
                if (!hasAccessToken()) {
                    try {
                        openAppSettings();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                FeedbackNewActivity.newInstance(this);

                break;

            case R.id.aboutapp_layout://关于应用
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            case R.id.accept_push_id://通知消息
                // The push settings screen opens only after READ_PHONE_STATE is granted; a partial
                // grant leaves the user here with a toast.
                XXPermissions accept_push_id_request = XXPermissions.with(this);
                accept_push_id_request.permission("android.permission.READ_PHONE_STATE");
                accept_push_id_request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> allPermission, boolean isAllGranted) {
                        if (isAllGranted) {
                            Intent intent = new Intent();
                            intent.setClass(AboutActivity.this, PushSettingActivity.class);
                            AboutActivity.this.startActivity(intent);
                        } else {
                            AboutActivity.this.showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> refusePermission, boolean isHasDenied) {
                        if (isHasDenied) {
                            AboutActivity.this.showToast("被永久拒绝授权，请手动授予设备信息权限");
                            XXPermissions.startPermissionActivity(AboutActivity.this, refusePermission);
                        } else {
                            AboutActivity.this.showToast("获取设备信息权限失败");
                        }
                    }
                });

                break;

            case R.id.aboutapp_guzhu_layout:
                // Storage must be granted before the download confirmation dialog is shown.
                XXPermissions guzhu_request = XXPermissions.with(this);
                guzhu_request.permission(Permission.Group.STORAGE);
                guzhu_request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> allPermission, boolean isAllGranted) {
                        if (isAllGranted) {
                            showGuzhuDownloadDialog();
                        } else {
                            AboutActivity.this.showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> refusePermission, boolean isHasDenied) {
                        if (isHasDenied) {
                            AboutActivity.this.showToast("被永久拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(AboutActivity.this, refusePermission);
                        } else {
                            AboutActivity.this.showToast("获取存储权限失败");
                        }
                    }
                });
                break;

            case R.id.aboutapp_customer_service_layout:
                // An empty service number skips the permission request and shows the "暂无客服电话"
                // toast instead.
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    XXPermissions sercive_phone = XXPermissions.with(this);
                    sercive_phone.permission("android.permission.CALL_PHONE");
                    sercive_phone.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> allPermission, boolean isAllGranted) {
                            if (isAllGranted) {
                                // The number is read once more at grant time, so it can differ
                                // from what servicePhoneText displays.
                                DeviceUtil.callphone(AboutActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                            } else {
                                AboutActivity.this.showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> refusePermission, boolean isHasDenied) {
                            if (isHasDenied) {
                                AboutActivity.this.showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(AboutActivity.this, refusePermission);
                            } else {
                                AboutActivity.this.showToast("获取拨打电话权限失败");
                            }
                        }
                    });

                } else {
                    showToast("暂无客服电话");
                }
                break;
            case R.id.yinsizhengce:
                RuleActivity.start(this, "隐私政策", "yinsixieyi");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the toast and the update dialog can
     * be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Code 117 is handled like DownAppCallback.onFail: the same toast is shown, then
        // checkUpdate runs again.
        if (event.getCode() == 117) {
            showToast("下载失败");
            checkUpdate();

        }
    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String msg) {
        // The dialog is dismissed for every request type before branching.
        dissprogressDialog();
        // A failed logout still logs out locally: it logs in again with an empty string, clears
        // shared data, logs out of chat and returns result 123 to the caller. Unlike the success
        // path, it does not ask for READ_PHONE_STATE.
        if (requestType == 123) {
            LoginService.login(this, "");
            sharedManager.clean();
            ChatManager.getInstance().logout2();
            setResult(123);
            finish();
        } else {
            WKToast.show(this, msg);
        }

    }

    @Override
    public void onRequestSuccess(int requestType, String results, String msg,
                                 HttpResult.HttpResultLoadState state, String code) {
        dissprogressDialog();
        // Dispatches on the type given when the request was sent: 1 from the update row, 2 from
        // requestData, 123 from the logout row.
        switch (requestType) {
            /**
             * 检查版本
             */
            case 1:
                // Stored before checkUpdate because checkUpdate reads the field, not an argument.
                updateUrl = results;
                checkUpdate();
                break;

            /**
             *用户信息
             */
            case 2:
                dissprogressDialog();
                handleUserInfo(results);
                break;
            case 123://退出ok
                // After a successful logout the only thing READ_PHONE_STATE changes is the login
                // argument: a full grant passes the IMEI, and a partial grant or denial passes "".
                // Every branch then runs the same order: login, clear shared data, chat logout2,
                // setResult(123), finish.
                XXPermissions readPhoneStatePermission = XXPermissions.with(this);
                readPhoneStatePermission.permission("android.permission.READ_PHONE_STATE");
                readPhoneStatePermission.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> allPermission, boolean isAllGranted) {
                        if (isAllGranted) {
                            LoginService.login(AboutActivity.this, DeviceUtil.getIMEI());

                        } else {
                            AboutActivity.this.showToast("获取权限成功，部分权限未正常授予");
                            LoginService.login(AboutActivity.this, "");
                        }
                        // Cleared only after LoginService.login has been called with the device
                        // id.
                        AboutActivity.this.sharedManager.clean();
                        ChatManager.getInstance().logout2();
                        setResult(123);
                        finish();
                    }

                    @Override
                    public void onDenied(List<String> refusePermission, boolean isHasDenied) {
                        if (isHasDenied) {
                            AboutActivity.this.showToast("被永久拒绝授权，请手动授予设备信息权限");
                            XXPermissions.startPermissionActivity(AboutActivity.this, refusePermission);
                        } else {
                            AboutActivity.this.showToast("获取设备信息权限失败");
                        }

                        LoginService.login(AboutActivity.this, "");

                        AboutActivity.this.sharedManager.clean();
                        ChatManager.getInstance().logout2();
                        setResult(123);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        //退出
        LoginService.login(this, "");
    }


    /**
     * Shared by the account and feedback rows to decide between routing to login and continuing.
     */
    private boolean hasAccessToken() {
        String token = sharedManager.getUser_Access_Token();
        return !token.isEmpty();
    }

    /**
     * The dialog shown here is dismissed in onRequestSuccess or onRequestFail; the type passed in
     * comes back as requestType there.
     */
    public void requestData(int type) {
        showLoadingProgressDialog();
        ApiRequests.getUserInfo(type, this.hashCode());
    }


    /**
     * A status of -10086 only dismisses the dialog and opens nothing. A status of 1 saves the
     * "data" object before opening account management. Any other status, or any JSON error, still
     * opens account management with request code 200. For example {"status":0} opens the screen
     * without saving, and {"status":1,"data":{...}} saves first.
     */
    private void handleUserInfo(String response) {
        Intent intent = new Intent();
        try {
            JSONObject data = new JSONObject(response);
            int status = data.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                JSONObject dataJobj = data.getJSONObject("data");
                UserProfileParser.saveUserInfo(this, dataJobj);
            }
            intent.setClass(this, AccountManageActivity.class);
            startActivityForResult(intent, 200);
        } catch (Exception e) {
            e.printStackTrace();
            intent.setClass(this, AccountManageActivity.class);
            startActivityForResult(intent, 200);
        }
    }


    /**
     * 下载雇主端 APK 包
     */
    private void startGuzhuDownload() {
        // A static flag in AppUtil blocks a second start while one is marked as running. It is set
        // before the service starts and is not cleared anywhere in this class.
        if (AppUtil.isDownLoadGuzhuApp) {
            showToast("应用已经在下载中");
            return;
        }
        AppUtil.isDownLoadGuzhuApp = true;
        // Starts the download service with a title, the stored employer-update value, an APK name,
        // the launcher icon and 0.
        UpdateService.newInstanceService(this, getString(R.string.lib_download)
                , sharedManager.getIs_Update_GuZhu(), getString(com.norreza.epwk_lib.R.string
                        .employer_apk), R.mipmap.ic_launcher_round, 0);
    }

    /**
     * 显示下载提示框
     */
    private void showGuzhuDownloadDialog() {
        // Confirming starts the download; cancelling only closes the dialog with no other action.
        EpDialog epDialog = new EpDialog(this, getString(R.string
                .lib_is_go_download), getString(R.string.lib_go_download), getString(com.norreza.epwk_lib.R
                .string.lib_ok), new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {
                startGuzhuDownload();
            }

            @Override
            public void cancel(EpDialog dialog) {

            }


        });
        epDialog.show();
    }

    /**
     * Despite the name, it goes to the login screen; the declared Exception is why both callers
     * wrap it in try/catch.
     */
    public void openAppSettings() throws Exception {
        ActivityRouter.jumpToLogin(this);

    }

    private void checkUpdate() {

        // The URL from the last version check is passed on. On confirm the APK is downloaded, and
        // a failed download shows a toast and calls checkUpdate again, so the user is offered the
        // update once more. A successful download does nothing here.
        AppUpdateUtil.checkAppUpdate(this, updateUrl, true, new AppUpdateUtil.UpdateConfirmListener() {
            @Override
            public void onUpdateConfirm(Activity activity, String updateUrl) {

                AppUpdateUtil.downloadApk(activity, updateUrl, new UpdateUtil.DownAppCallback() {
                    @Override
                    public void onFail() {
                        AboutActivity.this.showToast("下载失败");
                        AboutActivity.this.checkUpdate();


                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });
    }

}
