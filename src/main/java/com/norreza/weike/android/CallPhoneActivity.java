/*
 * Dials a task's contact number through a privacy-call channel and reports the call's start and
 * end times. A chain of requests, told apart by their code, drives the flow: 120 fetches the
 * channel, 121 fetches the call info for the task id and token, 122 reports the call times, and
 * 123 logs out after the user confirms the dialog shown for a status-and-username reply. A
 * CallStateListener, registered in initData, records the off-hook and idle moments; its idle
 * handler sends the 122 report, and that reply closes the screen. When no token is stored, the
 * screen opens the login page and resumes from an EventBus event, or closes in onResume. onStart
 * closes the screen when it returns after being stopped with no call off-hook.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CallPhoneActivity extends BaseAsyncActivity {

    /**
     * taskId and taskToken come from the launching intent. bindId is filled from the 121 reply and
     * sent back with the call times.
     */
    private String taskId, taskToken, bindId;
    private String phoneNumber;

    /**
     * Only passed on unchanged to TaskDetailActivity for inner tasks.
     */
    private int scanCode;
    /**
     * Set by onStop and never cleared, so once the screen has been stopped, every later onStart
     * applies the close-unless-calling rule.
     */
    private boolean leftForeground;
    /**
     * True while the task info still has to be loaded. A login event uses it to choose between
     * requesting the task and closing.
     */
    private boolean taskLoadPending;
    /**
     * The data string from the 120 reply; it is sent with both the call info request and the call
     * time report.
     */
    private String privacyChannel;

    private SharedManager sharedManager;

    /**
     * Epoch seconds as strings, set by CallStateListener. Both stay null until a call goes
     * off-hook and then idle.
     */
    private String callStartTime, callEndTime;
    private boolean callInProgress, callEnded;

    private CallStateListener mPhoneStateListener;

    /**
     * Set by openLoginScreen and consumed once by onResume.
     */
    private boolean awaitingLoginReturn = false;

    @Override
    protected int setContentView() {
        return R.layout.call_phone;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered before the task flow starts so login events reach onMessageEvent; onDestroy
        // unregisters it.
        EventBusUtils.register(this);
        taskId = getIntent().getStringExtra("taskid");
        taskToken = getIntent().getStringExtra("task_token");
        scanCode = getIntent().getIntExtra("scan_code", 0);
        sharedManager = SharedManager.getInstance(this);

        // The listener is registered before any request is made, so it sees the off-hook state of
        // the call this screen places.
        registerPhoneStateListener();
    }

    @Override
    protected void initView() {
        startTaskFlow();
    }

    /**
     * Closes the screen when the user comes back from the login page still logged out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingLoginReturn) {
            // The flag is cleared before the check so that later resumes, such as the return from
            // the dialer, skip it.
            awaitingLoginReturn = false;
            //After returning from the login page, login status needs to be confirmed again
            if (!isLoggedIn()) {
                finish();

            }
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        // While a call is off-hook the screen stays open, and it closes later through the 122
        // reply sent on idle.
        if (leftForeground) {
            if (!callInProgress) {
                finish();//Back in front without an ongoing call
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        leftForeground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listening is switched off with LISTEN_NONE so that the inner listener, which refers to
        // this activity, receives no more call states.
        EventBusUtils.unregister(this);
        if (mPhoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Needs a task token; asks for login first when no access token is stored.
     */
    private void startTaskFlow() {
        if (!TextUtil.isEmpty(taskToken)) {
            // The flag is set before the login check, so a login finished while this screen is
            // alive makes onMessageEvent request the task instead of closing.
            taskLoadPending = true;
            if (!isLoggedIn()) {
                showToast("请先登录");
                openLoginScreen();
            } else {
                requestTaskInfo();
            }
        } else {
            finish();
        }
    }

    /**
     * Whether an access token is stored.
     */
    private boolean isLoggedIn() {
        // Login is judged only by a non-empty access token in SharedManager, not by asking the
        // server.
        return !TextUtil.isEmpty(sharedManager.getUser_Access_Token());
    }

    /**
     * Reports the call start and end times.
     */
    private void reportCallEnd() {
        // The reply to code 122 closes the screen whether it succeeds or fails.
        ApiRequests.getStatistics(privacyChannel, bindId, callStartTime, callEndTime, 122, hashCode());
    }

    /**
     * Requests the call info for the task.
     */
    private void requestCallInfo() {
        // Needs privacyChannel from the 120 reply, so it is only called after that reply has been
        // parsed.
        ApiRequests.privacyPhoneCall(privacyChannel, taskId, taskToken, 121, hashCode());
    }

    /**
     * Receive the login state change, determine how to handle the task
     *
     * @param event Event Change
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            // Code 1 is the only event handled. A login with a pending load restarts the chain at
            // request 120; every other outcome closes the screen.
            case 1:
                if (isLoggedIn()) {
                    if (taskLoadPending) {
                        requestTaskInfo();
                    }else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.start(this, "");
    }

    /**
     * Requests the privacy call channel; the call info is requested after it.
     */
    private void requestTaskInfo() {
        // The dialog stays up across requests 120 and 121 and is dismissed by whichever branch
        // ends the chain.
        showLoadingProgressDialog();
        ApiRequests.getPrivacyPhoneChannel(120, hashCode());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition on every exit, since every exit
        // path calls finish.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestSuccess(int what, String response, String Msg, HttpResult.HttpResultLoadState loadState, String Error) {
        try {
            // An exception thrown while a reply is being handled, including inside handleCallInfo,
            // reaches the outer catch, which dismisses the dialog and closes the screen.
            int status = JsonUtil.getStatus(response);
            String msg = JsonUtil.getMsg(response);
            switch (what) {
                case 120://Obtain the capabilities of the phone anonymous link.
                    if (status == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when data is missing; the inner catch then
                            // dismisses the dialog and no 121 request is sent.
                            privacyChannel = jsonObject.getString("data");
                            requestCallInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dissprogressDialog();
                        }
                    } else {
                        dissprogressDialog();
                        showToast(msg);
                    }
                    break;
                case 121://Get the answer information
                    if (status == 1) {
                        handleCallInfo(response);
                    } else {
                        dissprogressDialog();
                        showToast(msg);
                        finish();
                    }
                    break;
                // The status is ignored; reaching this reply is enough to close the screen.
                case 122://Update the call record.
                    dissprogressDialog();
                    finish();
                    break;
                case 123://Session ended, log in again
                    dissprogressDialog();
                    // Whatever the logout status, the READ_PHONE_STATE result only decides whether
                    // LoginService starts with the IMEI or with an empty string. Both callbacks
                    // then clear the cache, log out of chat, open the login page and close this
                    // screen.
                    XXPermissions phoneStateRequest = XXPermissions.with(this);
                    phoneStateRequest.permission(Manifest.permission.READ_PHONE_STATE);
                    phoneStateRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean permanent) {
                            if (permanent) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(CallPhoneActivity.this, deniedPermissions);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                            LoginService.start(CallPhoneActivity.this, "");
                            sharedManager.clean();
                            ChatManager.getInstance().logout2();
                            taskLoadPending = true;
                            openLoginScreen();
                            finish();
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            if (allGranted) {
                                LoginService.start(CallPhoneActivity.this, DeviceUtil.getIMEI());

                            } else {
                                showToast("获取权限成功，部分权限未正常授予");

                                LoginService.start(CallPhoneActivity.this, "");
                            }
                            sharedManager.clean();
                            ChatManager.getInstance().logout2();
                            taskLoadPending = true;
                            openLoginScreen();
                            finish();
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissprogressDialog();
            finish();
        }
    }

    /**
     * Parse phone info from server response and initiate the call.
     */
    private void handleCallInfo(String response) throws Exception {
        dissprogressDialog();
        // Cleared first, so a later login event closes the screen instead of reloading a task that
        // is already loaded.
        taskLoadPending = false;

        JSONObject jsonobject = new JSONObject(response);
        // A missing data object makes data.has throw below, which ends in the outer catch of
        // onRequestSuccess.
        JSONObject data = jsonobject.optJSONObject("data");
        String realName = "";
        // Three outcomes follow. A phone in data is dialed, a status with a username shows the
        // dialog, and anything else shows the server message and closes.
        if (data.has("phone")) {
            phoneNumber = data.optString("phone");
            bindId = data.optString("bind_id");
            //真实的手机号码
            if (data.optInt("is_inner_task") == 1) {
                //如果是微工作 直接进入详情
                Intent intent = new Intent(this, TaskDetailActivity.class);
                // Inner tasks skip dialing: the raw 121 reply is passed along with the channel and
                // scan code, and the return stops the dial branch below from running.
                intent.putExtra("taskid", taskId);
                intent.putExtra("task_token", taskToken);
                intent.putExtra("task_token_uncoderdata", response);
                intent.putExtra("privacyChannel", privacyChannel);
                intent.putExtra("scan_code", scanCode);
                startActivity(intent);
                finish();
                return;
            }
        } else if (data.has("status")) {//如果返回用户信息异常,先拿status，再拿username
            // optInt falls back to 1 when status is absent or not a number, so only an explicit 0
            // reads the username. Status 2, for example, leaves realName empty and leads to the
            // final toast.
            int status = data.optInt("status", 1);
            if (status == 0) {
                realName = JsonFormat.getJSONString(data, "username");
            } else {
                realName = "";
            }
        }
        // phoneNumber is set only in the phone branch above, so a reply without a phone reaches
        // the dialog or the toast.
        if (!TextUtil.isEmpty(phoneNumber)) {//If there is a phone number, proceed directly to the phone call.
            XXPermissions permissionRequest = XXPermissions.with(this);
            permissionRequest.permission(Manifest.permission.CALL_PHONE);
            permissionRequest.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> deniedPermissions, boolean permanent) {
                    if (permanent) {
                        showToast("被永久拒绝授权，请手动授予拨打电话权限");
                        XXPermissions.startPermissionActivity(CallPhoneActivity.this, deniedPermissions);
                    } else {
                        showToast("获取拨打电话权限失败");
                    }
                    finish();
                }

                @Override
                public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                    if (allGranted) {
                        // Placing the call moves the dialer to the front, so onStop runs and the
                        // listener's off-hook and idle states lead to the 122 report.
                        DeviceUtil.callphone(CallPhoneActivity.this, null, phoneNumber);
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                        // With only part of the permissions granted, the times are reported only
                        // if both are already known; otherwise the screen closes.
                        if (!TextUtils.isEmpty(callStartTime) && !TextUtils.isEmpty(callEndTime)) {//Call times are known: report them
                            reportCallEnd();
                        } else {//Nothing to report
                            finish();
                        }
                    }
                }
            });
        } else if (!TextUtil.isEmpty(realName)) {//If not, it might be other reasons.
            // Cancel closes the screen; OK starts the logout, which continues at code 123.
            EpDialog loginErrorDialog = new EpDialog(this);
            loginErrorDialog.setRootView(R.layout.wxfolderdialog)
                    .setText(R.id.tite, "登录信息异常")
                    .setText(R.id.content, getString(R.string.relogin_by_other, realName))
                    .setOnButtonsClickListener(R.id.cancel, R.id.sure, new EpDialog.CommonDialogListener1() {
                        @Override
                        public void cancel() {
                            finish();
                        }

                        @Override
                        public void ok() {
                            requestPhoneAccess();
                        }
                    }).show();
        } else {
            // The message is read from the top level of the reply, not from data.
            showToast(jsonobject.optString("msg"));//Other error reasons, the server returns me a prompt message.
            finish();
        }
    }

    /**
     * Tracks when a call starts and ends and reports the times.
     */
    class CallStateListener extends PhoneStateListener {

        public CallStateListener(Context context) {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // callInProgress makes only an idle state that follows an off-hook count, so an idle
            // report with no off-hook before it sends nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // Hang up
                    if (callInProgress) {
                        callInProgress = false;
                        callEnded = true;
                        // Example: 125999 ms becomes "125". Dividing before formatting gives whole
                        // seconds, matching callStartTime.
                        callEndTime = String.valueOf(System.currentTimeMillis() / 1000);//Call end time in seconds
                        reportCallEnd();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // Incoming call
                    callEnded = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // Answered
                    callInProgress = true;
                    // Each off-hook state overwrites the start time, so the last one before idle
                    // is the one reported.
                    callStartTime = String.valueOf(System.currentTimeMillis() / 1000);//Obtain the call time, starting now
                    break;

            }

        }
    }

    /**
     * Listens for call state changes.
     */
    private void registerPhoneStateListener() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is created once and reused, so calling this method again registers the same
        // instance.
        if (null == mPhoneStateListener) {
            mPhoneStateListener = new CallStateListener(this);
        }
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void requestPhoneAccess() {//Ends the current session; the permission request follows.
        showLoadingProgressDialog();
        // The stored access token is sent. A successful reply is handled under code 123; a failed
        // one closes the screen through onRequestFail.
        ApiRequests.logout(this, sharedManager.getUser_Access_Token(), 123, hashCode());
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState loadState, String error) {
        // Every failed request, whatever its code and including the 122 report, dismisses the
        // dialog, shows the error and closes the screen.
        try {
            dissprogressDialog();
            WKToast.show(this, error);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    public void openLoginScreen() {
        //需要登录,那么进入登录
        ActivityRouter.jumpToLogin(this);
        // The flag is set once the login page has been opened, so onResume can close the screen on
        // the way back if no token was stored.
        awaitingLoginReturn = true;
    }

}
