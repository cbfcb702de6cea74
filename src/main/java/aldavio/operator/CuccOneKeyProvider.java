/*
 * Obtains an operator access token through the vendor one-key login SDK and then runs operator
 * authentication through OperatorAuthManager. getAccessToken is the entry point: it drops the
 * cached token when the SIM info has changed. It reuses the cached token if that token is valid
 * for at least 30 more seconds, and otherwise runs preGetAccessToken first. The new token is saved
 * in AuthState before requestAccessToken starts the auth request. The login timeout is held in
 * seconds in the shared timeout field, and initOperatorSdk has to run before any login so the
 * vendor SDK has its clientId and clientSecret.
 */
package aldavio.operator;

import android.text.TextUtils;

import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;

import java.util.HashMap;

import app.aldavio.core.common.callback.Callback2;
import app.aldavio.core.common.error.ErrorCode;
import app.aldavio.core.common.error.ErrorInfo;
import app.verify.core.AuthState;
import app.verify.core.SdkController;
import app.aldavio.core.entity.AccessToken;
import app.aldavio.core.entity.AuthResult;
import app.aldavio.core.entity.CuccAccessToken;
import app.aldavio.core.log.Logger;
import app.aldavio.core.log.RequestContext;
import app.login.LoginSession;
import app.aldavio.core.provider.operator.auth.OperatorAuthManager;
import app.security.verify.LocalConfigStore;
import app.security.verify.NetworkUtil;
import app.security.verify.PrivacyPolicyUtils;
import app.aldavio.core.util.RequestTracker;
import app.security.verify.TimeoutMonitor;

public class CuccOneKeyProvider extends LoginSession {

    /**
     * The constructor is private, so getInstance is the only way to get an object; the default of
     * 10 is in seconds, matching how preGetAccessToken divides millisecond settings by 1000.
     */
    private CuccOneKeyProvider() {
        //默认10秒的超时时间
        timeout = 10;
        Logger.getInstance().d("[AldaVio][%s][%s] ==>%s",
                "CuccOneKeyImpl", "CuccOneKeyImpl", "Initialize CuccOneKeyImpl.");
    }

    /**
     * Double-checked lazy creation under the class lock: only the first caller builds the object,
     * and every later call returns that same object.
     */
    public static CuccOneKeyProvider getInstance() {
        if (instance == null) {
            synchronized (CuccOneKeyProvider.class) {
                if (instance == null) {
                    instance = new CuccOneKeyProvider();
                }
            }
        }

        return instance;
    }

    @Override
    public void setDebugMode(final boolean enable) {
        // Only missing-class and missing-method linkage errors are swallowed, so a missing or
        // mismatched vendor SDK does not crash the caller; other throwables still propagate.
        try {
            SDKManager.setDebug(enable);
        } catch (NoClassDefFoundError exception) {
            //ignore
        } catch (NoSuchMethodError error) {
            //ignore
        }
    }

    /**
     * 获取运营商AccessToken，没有可用缓存时先调用preGetAccessToken
     *
     * @param callback AccessToken回调接口
     */
    @Override
    public void getAccessToken(final Callback2<AuthResult> callback) {
        Logger.getInstance().d("[AldaVio][%s][%s] ==>%s",
                "CuccOneKeyImpl", "getAccessToken", "Start getting operator token");

        // The SIM comparison only runs while the privacy status is below 1 and "simserial" is not
        // among the disabled items; otherwise any cached token is judged on its expiry alone.
        if ((PrivacyPolicyUtils.getPrivacyStatus() < 1) && (!AuthState.getInstance().getDisabledItems().contains("simserial"))) {
            if (TextUtils.isEmpty(LocalConfigStore.getSimInfo())) {
                LocalConfigStore.saveSimInfo(deviceInfo.getSimInfo());
            } else if (!TextUtils.isEmpty(LocalConfigStore.getSimInfo()) && !LocalConfigStore.getSimInfo().equals(deviceInfo.getSimInfo())) {
                // The stored SIM info differs from the device's, so the token is cleared and the
                // expiry check below falls through to a fresh prefetch; the new SIM info is saved
                // so the next call matches.
                AuthState.getInstance().setAccessToken((AccessToken) null);
                LocalConfigStore.saveSimInfo(deviceInfo.getSimInfo());
            }
        }

        final AccessToken token = AuthState.getInstance().getAccessToken();
        // A 30000 ms margin applies: a token with expireTime = now + 20000 gives 20000 - 30000 <
        // 0, so it counts as absent and a new one is fetched.
        if (token != null && token.getExpireTime() - 30000L > System.currentTimeMillis()) {
            Logger.getInstance().d("[AldaVio][%s][%s] ==>%s",
                    "CuccOneKeyImpl", "getAccessToken", "Use cached access token.");
            requestAccessToken(callback);
        } else {
            Logger.getInstance().d("[AldaVio][%s][%s] ==>%s",
                    "CuccOneKeyImpl", "getAccessToken",
                    "No cache, invoke preGetAccessToken firstly.");
            // The tracker brackets only the prefetch; it is ended with null on success and with
            // the ErrorInfo on failure.
            RequestTracker.getInstance().start(RequestContext.VERIFY);
            preGetAccessToken(new Callback2<AccessToken>() {
                @Override
                public void onSuccess(AccessToken result) {
                    RequestTracker.getInstance().end(RequestContext.VERIFY, null);
                    // The token is stored before the auth request so the next getAccessToken call
                    // can take the cached branch.
                    AuthState.getInstance().setAccessToken(result);
                    requestAccessToken(callback);
                }

                @Override
                public void onFailure(ErrorInfo info) {
                    callback.onFailure(info);
                    RequestTracker.getInstance().end(RequestContext.VERIFY, info);
                }
            });
        }
    }

    private void requestAccessToken(final Callback2<AuthResult> callback) {
        // If the monitor has already timed out, the method returns without invoking the callback
        // at all.
        TimeoutMonitor tm = SdkController.getInstance().getTimeoutMonitor();
        if (tm != null) {
            if (tm.isTimeout()) {
                return;
            } else {
                Object obj = tm.getCallback();
                // A pending Callback2 on the monitor is cancelled before the auth request starts;
                // a monitor holding no callback, or a callback of another type, is left running.
                if (obj != null && obj instanceof Callback2) {
                    tm.cancel();
                }
            }
        }

        RequestTracker.getInstance().prepare();

        // The results are passed straight through to the caller's callback; the fixed value 1 is
        // the operator argument this provider sends.
        OperatorAuthManager.getInstance().requestAuth(context, 1, appId, appKey, new Callback2<AuthResult>() {
            @Override
            public void onSuccess(AuthResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ErrorInfo info) {
                callback.onFailure(info);
            }
        });
    }

    @Override
    public void preGetAccessToken(final Callback2<AccessToken> callback) {
        TimeoutMonitor tm = SdkController.getInstance().getTimeoutMonitor();
        // A timed-out monitor ends the prefetch silently, so neither callback branch runs.
        if (tm != null && tm.isTimeout()) {
            return;
        }
        int t1 = AuthState.getInstance().getCustomTimeout();

        int t2 = AuthState.getInstance().getConfigTimeout();

        // A millisecond setting is used only if it is at least 1000, and the custom value is tried
        // before the config value. For example, 2500 becomes 2 seconds. Values below 1000 leave
        // the previous timeout in place, because the field keeps its value across calls.
        if (t1 >= 1000) {
            timeout = t1 / 1000;
        } else if (t2 >= 1000) {
            timeout = t2 / 1000;
        }

        // Called on every prefetch, just before login, together with the setUseCache(false) call
        // in initOperatorSdk.
        ToolUtils.clearCache(context);
        try {
            UiOauthManager.getInstance(
                    context).login(timeout, new CallBack<Object>() {
                @Override
                public void onFailed(int flag, int flowId, String msg,
                                     String appId) {
                    // The connection is released first; the CuccAccessToken is built only to turn
                    // flag, msg, flowId and appId into a message. Any throwable raised along the
                    // way is still reported with the same error code, so the caller receives a
                    // failure either way.
                    try {
                        SDKManager.releaseConnect(context);
                        AccessToken token = new CuccAccessToken(flag, msg, flowId,
                                null, appId);
                        ErrorInfo ei = new ErrorInfo(
                                ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR,
                                new Throwable(token.getMessage()));
                        callback.onFailure(ei);
                    } catch (Throwable throwable) {
                        ErrorInfo ei = new ErrorInfo(
                                ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR,
                                throwable);
                        callback.onFailure(ei);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String accessCode,
                                      int expires, Object mobile, String obj) {
                    try {
                        final AccessToken token = new CuccAccessToken(statusCode, accessCode, expires, mobile, obj);
                        SDKManager.releaseConnect(context);
                        // A status code of 0 is the only success; any other code arrives in
                        // onSuccess but is reported as a failure carrying the token's message.
                        if (statusCode == 0) {
                            callback.onSuccess(token);
                        } else {
                            final ErrorInfo ei = new ErrorInfo(
                                    ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR,
                                    new Throwable(token.getMessage()));
                            callback.onFailure(ei);
                        }
                    } catch (Throwable throwable) {
                        final ErrorInfo ei = new ErrorInfo(
                                ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR,
                                throwable);
                        callback.onFailure(ei);
                    }
                }
            }
            );
        } catch (Throwable throwable) {
            // If login throws, the error is logged and reported to the callback as a failure.
            Logger.getInstance().d("[AldaVio] ==>%s",
                    "CU login error " + throwable.getMessage());
            callback.onFailure(new ErrorInfo(
                    ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR,
                    throwable));
        }
    }

    @Override
    public void release() {
        // This delegates to OperatorAuthManager; the vendor SDK connection is released separately
        // in each login callback.
        OperatorAuthManager.getInstance().release();
    }

    /**
     * 初始化运营商SDK
     *
     * @param param 初始化运营商SDK的参数
     * @return 当前实例
     */
    public CuccOneKeyProvider initOperatorSdk(HashMap param) {
        // The map is only stringified for the log line below.
        String paramInString = null;
        if (param != null) {
            paramInString = NetworkUtil.mapToString(param);
        }

        Logger.getInstance().d("[AldaVio][%s][%s] ==>%s",
                "CuccOneKeyImpl", "initOperatorSDK",
                "Initialize operator sdk. params: " + paramInString);
        SDKManager.setUseCache(false);
        // The clientId and clientSecret entries are cast to String, so they must be strings or
        // null.
        SDKManager.init(context, (String) param.get("clientId"), (String) param.get("clientSecret"));
        // This returns the singleton so calls can be chained.
        return instance;
    }

   @Override
    public void initSdk() {
        OperatorAuthManager.getInstance().init();
    }

    /**
     * The login timeout in seconds; it is overwritten by preGetAccessToken whenever a custom or
     * config timeout of at least 1000 ms exists.
     */
    public int timeout;

    private static CuccOneKeyProvider instance;
}
