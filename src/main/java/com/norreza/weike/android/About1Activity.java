/*
 * Settings screen that sends each tapped row to a login check, a permission request, a network
 * call or another activity, and handles the asynchronous results in one place. ApiRequests calls
 * carry a request code: 2 for user info, 1 for the version check and 123 for logout.
 * onRequestSuccess and onRequestFail switch on that code, while account cancellation uses
 * MyRepository and CommonRepository callbacks instead. sharedManager is only assigned in initData,
 * so every handler that reads it relies on initData having run first. Cache clearing runs on a
 * worker thread and reports back through handler, and failed update downloads restart the update
 * flow through checkAndDownloadUpdate.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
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
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.dialog.ZxSmsCodeDialog;
import com.norreza.weike.android.dialog.YsDialog;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.util.LoginHelper;
import com.norreza.weike.android.util.AppUpdateUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @类说明: 设置
 */
public class About1Activity extends BaseAsyncActivity implements View.OnClickListener  {
    /**
     * Assigned in initData and read for the access token, phone number, cached profile JSON and
     * update URL. Every logout path clears it.
     */
    private SharedManager sharedManager;
    /**
     * Raw response of the version check (request code 1). It is kept so checkAndDownloadUpdate can
     * be run again after a download failure without a new request.
     */
    private String updateInfo;
    /**
     * Serves the cancellation check and the final cancellation call. It is removed as a lifecycle
     * observer in onDestroy.
     */
    private MyRepository myRepository = new MyRepository();
    /**
     * Used here only to request the SMS code during cancellation. It is also removed as a
     * lifecycle observer in onDestroy.
     */
    private CommonRepository commonRepository = new CommonRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_about1;
    }

    @Override
    protected void initView() {
        // Every row and the logout button go to the single onClick below, which dispatches on the
        // view id.
        findViewById(R.id.rl_account).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);
        findViewById(R.id.rl_push).setOnClickListener(this);
        findViewById(R.id.rl_cancellation).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_cleancache).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_callPhone).setOnClickListener(this);
        findViewById(R.id.rl_search_guzhu).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    /**
     * The progress dialog shown here is dismissed in onRequestSuccess or onRequestFail. onClick
     * calls this with 2, which matches case 2 in onRequestSuccess, and that case hands the
     * response to handleAccountInfo.
     */
    public void requestData(int type) {
        showLoadingProgressDialog();
        ApiRequests.getUserInfo(type, hashCode());
    }

    /**
     * Declared to throw, so each caller wraps it in try/catch and only prints the stack trace.
     */
    public void goToLogin() throws Exception {
        LoginHelper.startLogin(this);
    }

    @Override
    public void onClick(View v) {
        // Branches that need a logged-in user start the login flow and return early, so nothing
        // else runs for that tap.
        int id = v.getId();
        if (id == R.id.rl_account) {
            if (!isLoggedIn()) {
                try {
                    goToLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // A cached profile JSON saves a network round trip. Only when it is empty is the
            // profile fetched, and the response reaches handleAccountInfo through onRequestSuccess
            // case 2.
            String accountInfoJson = sharedManager.getUserInfoJson();
            if (!TextUtil.isEmpty(accountInfoJson)) {
                handleAccountInfo(accountInfoJson);
            } else {
                requestData(2);
            }
        } else if (id == R.id.rl_privacy) {
            RuleActivity.start(About1Activity.this, "隐私政策", "yinsixieyi");
        } else if (id == R.id.rl_push) {
            // 消息推送前，先确保有获取设备信息的权限
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The push settings screen opens only when every requested permission
                            // is granted. A partial grant shows a toast instead.
                            if (all) {
                                // 权限申请成功
                                Intent intent = new Intent();
                                intent.setClass(About1Activity.this, PushSettingActivity.class);
                                startActivity(intent);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never means the permission is permanently denied, so the system
                            // permission page is opened for a manual grant. An ordinary denial
                            // only shows a toast.
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予设备信息权限");
                                XXPermissions.startPermissionActivity(About1Activity.this, permissions);
                            } else {
                                showToast("获取设备信息权限失败");
                            }
                        }
                    });
        } else if (id == R.id.rl_cancellation) {
            // Cancellation runs in stages: a server check, a confirmation dialog, an SMS code
            // request, then the cancellation call with the typed code. Each stage starts only from
            // the previous stage's callback.
            showLoadingProgressDialog();
            myRepository.cancellationVerify(
                    response -> {
                        dissprogressDialog();
                        // On a false status the progress dialog is already gone and nothing more
                        // is shown.
                        if (response.getStatus()) {
                            YsDialog ysDialog = new YsDialog(About1Activity.this);
                            ysDialog.setOnConfirmBtnClickListener(new YsDialog.IOnConfirmBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    ysDialog.dismiss();
                                }

                                @Override
                                public void onConfirm(String s) {
                                    ysDialog.dismiss();
                                    // 弹出验证码弹窗
                                    ZxSmsCodeDialog dialog = new ZxSmsCodeDialog(About1Activity.this, sharedManager.get_phone());
                                    dialog.setOnGetCodeBtnClickListener(new ZxSmsCodeDialog.IOnGetCodeClickListener() {
                                        @Override
                                        public void onGetCode(String phone) {
                                            commonRepository.checkVerifyCode("cancell_verify_mobile", sharedManager.get_phone(), "", "",
                                                    response -> {
                                                        // Only a true status gives feedback, a toast
                                                        // followed by dialog.yzm(). The error callback
                                                        // returns null without doing anything.
                                                        if (response.getStatus()) {
                                                            WKToast.show(About1Activity.this, "验证码发送成功");
                                                            dialog.yzm();
                                                        }
                                                        // Each repository callback returns null because its
                                                        // functional type expects a return value.
                                                        return null;
                                                    },
                                                    error -> null);
                                        }
                                    });
                                    dialog.setOnConfirmBtnClickListener(new ZxSmsCodeDialog.IOnConfirmBtnClickListener() {
                                        @Override
                                        public void onConfirm(String verifyCode) {
                                            showLoadingProgressDialog();
                                            // On success or a false status the code dialog is
                                            // dismissed. On error it stays open and the message is
                                            // shown, so the user can enter a code again.
                                            myRepository.zhuxiao(sharedManager.get_phone(), verifyCode,
                                                    response -> {
                                                        dissprogressDialog();
                                                        dialog.dismiss();
                                                        // A false status closes the dialog without a
                                                        // message; only success shows the server's message.
                                                        if (response.getStatus()) {
                                                            showToast(response.getMsg());
                                                        }
                                                        return null;
                                                    },
                                                    error -> {
                                                        dissprogressDialog();
                                                        showToast(error.errorMessage());
                                                        return null;
                                                    });
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                            ysDialog.show();
                        }

                        return null;
                    },
                    error -> {
                        dissprogressDialog();
                        showToast(error.errorMessage());
                        return null;
                    }
            );

        } else if (id == R.id.rl_about) {
            Intent intent = new Intent();
            intent.setClass(About1Activity.this, AboutAppActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_cleancache) {
            showLoadingProgressDialog();
            // File deletion runs off the main thread. Dismissing the dialog and showing the toast
            // must happen on the main thread, so the worker posts what = 1 to handler when done.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SDCardUtil.cleanFiles(About1Activity.this);
                    SDCardUtil.cleanExternalCache(About1Activity.this);
                    // Besides the app's own internal and external caches, the two SDCardPaths
                    // directories are emptied as well.
                    SDCardUtil.deleteFilesByDirectory(new File(SDCardPaths.FILEPATH));
                    SDCardUtil.deleteFilesByDirectory(new File(SDCardPaths.FOLDERNAME));
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).start();

        }else if(id == R.id.btn_logout){
            // Logout uses request code 123. Both onRequestSuccess and onRequestFail end this
            // request with the same local sign-out.
            showLoadingProgressDialog();
            ApiRequests.logout(
                    About1Activity.this,
                    sharedManager.getUser_Access_Token(),
                    123,
                    hashCode()
            );
        }else if(id == R.id.rl_feedback){
            if (!isLoggedIn()) {
                try {
                    goToLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            FeedbackNewActivity.newInstance(About1Activity.this);
        } else if(id == R.id.rl_callPhone){
            // An empty service number stops the flow before any permission prompt. The number is
            // read again inside onGranted, not captured here.
            if (TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                showToast("暂无客服电话");
                return;
            }

            XXPermissions.with(this)
                    .permission(Manifest.permission.CALL_PHONE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // 权限申请成功
                                DeviceUtil.callphone(About1Activity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(About1Activity.this, permissions);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }
                    });

        }else if(id == R.id.rl_search_guzhu){
            // The media read permissions go through PermissionInterceptor. Only a full grant leads
            // to the confirmation dialog, and from there to the download.
            XXPermissions builder = XXPermissions.with(this);
            builder.permission(Manifest.permission.READ_MEDIA_IMAGES);
            builder.permission(Manifest.permission.READ_MEDIA_VIDEO);
            builder.permission(Manifest.permission.READ_MEDIA_AUDIO);
            builder.interceptor(new PermissionInterceptor());
            builder.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        // 权限申请成功
                        showDownloadConfirmDialog();
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予存储权限");
                        XXPermissions.startPermissionActivity(About1Activity.this, permissions);
                    } else {
                        showToast("获取存储权限失败");
                    }
                }
            });
        }else if(id == R.id.rl_update){
            // The version check needs both storage management and notification permissions. When
            // both are granted, the request is sent with code 1 and its result goes to
            // onRequestSuccess case 1.
            XXPermissions builder = XXPermissions.with(this);
            builder.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            builder.permission(Manifest.permission.POST_NOTIFICATIONS);
            builder.interceptor(new PermissionInterceptor());
            builder.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        // 权限申请成功
                        showLoadingProgressDialog();
                        ApiRequests.checkVersion(1, About1Activity.this.hashCode());
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予存储权限");
                        XXPermissions.startPermissionActivity(About1Activity.this, permissions);
                    } else {
                        showToast("获取存储权限失败");
                    }
                }
            });

        }
    }

    /**
     * Parses a status envelope. Status -10086 dismisses the progress dialog and opens nothing.
     * Status 1 first stores the data object through UserProfileParser. Any other status, for
     * example {"status":0}, opens AccountManageActivity without saving. A parse error, such as a
     * missing status key, also opens it with request code 200, so bad JSON never blocks the
     * screen.
     */
    private void handleAccountInfo(String data) {
        Intent intent = new Intent();
        try {
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                JSONObject userJson = jsonObject.getJSONObject("data");
                UserProfileParser.saveUserInfo(this, userJson);
            }
            intent.setClass(this, AccountManageActivity.class);
            startActivityForResult(intent, 200);
        } catch (Exception e) {
            e.printStackTrace();
            intent.setClass(this, AccountManageActivity.class);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and detaches both repositories before the base class teardown
        // runs.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(commonRepository);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Event code 117 shows a download failure
     * toast and restarts the update flow with the stored updateInfo. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "设置 bus");
        if(event.getCode() == 117){
            showToast("下载失败");
            checkAndDownloadUpdate();
        }
    }

    // ====================== 工具方法 ======================

    private boolean isLoggedIn() {
        // Logged in means a non-empty access token, so an empty token string counts as logged out.
        return !sharedManager.getUser_Access_Token().isEmpty();
    }

    /**
     * Works from updateInfo saved by the last version check. onFail shows a toast and calls this
     * method again, so each failed download restarts the flow from the same update information.
     */
    private void checkAndDownloadUpdate() {
        AppUpdateUtil.checkAppUpdate(About1Activity.this, updateInfo, true, new AppUpdateUtil.UpdateConfirmListener() {
            @Override
            public void onUpdateConfirm(Activity activity, String url) {
                AppUpdateUtil.downloadApk(activity, url, new UpdateUtil.DownAppCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        showToast("下载失败");
                        checkAndDownloadUpdate();
                    }
                });
            }
        });
    }

    /**
     * Only ok starts the download; cancel leaves the dialog's default dismissal as the only
     * effect.
     */
    private void showDownloadConfirmDialog() {
        new EpDialog(
                About1Activity.this,
                getString(R.string.introduction),
                getString(R.string.integralshake_history),
                getString(R.string.lib_ok),
                new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        downloadGuzhuApp();
                    }

                    @Override
                    public void cancel(EpDialog dialog) {
                    }
                }).show();
    }

    /**
     * AppUtil.isDownLoadGuzhuApp is a static flag. It is set before UpdateService starts, so any
     * further tap is refused with a toast while the flag stays true.
     */
    private void downloadGuzhuApp() {
        if (AppUtil.isDownLoadGuzhuApp) {
            showToast("应用已经在下载中");
            return;
        }

        AppUtil.isDownLoadGuzhuApp = true;
        UpdateService.newInstanceService(
                About1Activity.this,
                getString(R.string.ji),
                sharedManager.getIs_Update_GuZhu(),
                getString(R.string.employer_apk),
                R.mipmap.hide_gaojian_icon,
                0
        );
    }

    @Override
    protected void singleLogin() {
        // Override of the base class hook. It starts LoginService with an empty string as the
        // second argument.
        LoginService.start(this, "");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        // A failed logout request still signs the user out locally. It restarts LoginService,
        // clears stored data, logs out of ChatManager and finishes with result 123 for the calling
        // screen. Failures of other requests only show the message.
        if (requestCode == 123) {
            LoginService.start(this, "");
            sharedManager.clean();
            ChatManager.getInstance().logout2();
            setResult(123);
            finish();
        } else {
            WKToast.show(this, message);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String message, HttpResult.HttpResultLoadState loadState, String extra) {
        dissprogressDialog();
        switch (requestCode) {
            case 123: // 退出登录
                // After a successful logout, READ_PHONE_STATE decides only the LoginService
                // argument: the IMEI on a full grant, and an empty string on a partial grant or a
                // denial. Every path then clears data, logs out of chat, sets result 123 and
                // finishes.
                XXPermissions builder = XXPermissions.with(this);
                builder.permission(Manifest.permission.READ_PHONE_STATE);
                builder.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            LoginService.start(About1Activity.this, DeviceUtil.getIMEI());
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                            LoginService.start(About1Activity.this, "");
                        }
                        sharedManager.clean();
                        ChatManager.getInstance().logout2();
                        setResult(123);
                        finish();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予设备信息权限");
                            XXPermissions.startPermissionActivity(About1Activity.this, permissions);
                        } else {
                            showToast("获取设备信息权限失败");
                        }
                        LoginService.start(About1Activity.this, "");
                        sharedManager.clean();
                        ChatManager.getInstance().logout2();
                        setResult(123);
                        finish();
                    }
                });
                break;
            case 1: // 检查更新
                // Saved so later retries, from onFail or event 117, reuse the same response.
                updateInfo = data;
                checkAndDownloadUpdate();
                break;
            case 2: // 用户信息
                dissprogressDialog();
                // Passes the fresh server response through the same parsing as the cached JSON in
                // onClick.
                handleAccountInfo(data);
                break;
        }
    }

    // ====================== Handler（清理缓存） ======================
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what = 1, sent by the cache-clearing thread, is handled. Returning false lets
            // Handler also run its own handleMessage afterwards.
            if (msg.what == 1) {
                dissprogressDialog();
                WKToast.show(About1Activity.this, getString(R.string.comments_send_hint_null));
            }
            return false;
        }
    });


}
