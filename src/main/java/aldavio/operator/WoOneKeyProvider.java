/*
 * Obtains an operator access token through the UniAccountHelper login SDK and then passes it to
 * OperatorAuthManager for authentication. The flow mirrors the other provider: getAccessToken
 * drops a cached token whose SIM info has changed, and reuses a token with at least 30 seconds
 * left. Otherwise preGetAccessToken calls the SDK login and parses its JSON reply into a
 * WoAccessToken, which is stored in AuthState before requestAccessToken runs. The timeout here is
 * kept in milliseconds and passed to login unchanged.
 */
package aldavio.operator;

import android.text.TextUtils;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import java.util.HashMap;

import app.aldavio.core.common.callback.Callback2;
import app.aldavio.core.common.error.ErrorInfo;
import app.verify.core.AuthState;
import app.verify.core.SdkController;
import app.aldavio.core.entity.AccessToken;
import app.aldavio.core.entity.AuthResult;
import app.aldavio.core.entity.WoAccessToken;
import app.aldavio.core.log.Logger;
import app.aldavio.core.log.RequestContext;
import app.login.LoginSession;
import app.aldavio.core.provider.operator.auth.OperatorAuthManager;
import app.security.verify.LocalConfigStore;
import app.security.verify.NetworkUtil;
import app.security.verify.PrivacyPolicyUtils;
import app.aldavio.core.util.RequestTracker;
import app.security.verify.TimeoutMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class WoOneKeyProvider extends LoginSession {
    /**
     * The constructor is private, so the only object comes from getInstance; the default of 10000
     * is in milliseconds.
     */
    private WoOneKeyProvider() {
        //默认10秒的超时时间
        timeoutMs = 10000;
        Logger.getInstance().d("[AldaVio] ==>%s",
                "WoOneKeyImpl", "WoOneKeyImpl", "Initialize WoOneKeyImpl.");
    }

    private void requestAccessToken(final Callback2<AuthResult> callback) {
        // The tracker is prepared before the timeout check, so it is prepared even when the method
        // then returns early.
        RequestTracker.getInstance().prepare();

        TimeoutMonitor tm = SdkController.getInstance().getTimeoutMonitor();
        if (tm != null) {
            // After a timeout the method returns without calling the callback.
            if (tm.isTimeout()) {
                return;
            } else {
                Object obj = tm.getCallback();
                // Only a Callback2 held by the monitor triggers cancel; any other state leaves the
                // monitor alone.
                if (obj != null && obj instanceof Callback2) {
                    tm.cancel();
                }
            }
        }

        // Success and failure are forwarded unchanged; 2 is the operator argument this provider
        // sends.
        OperatorAuthManager.getInstance().requestAuth(context, 2, appId, appKey, new Callback2<AuthResult>() {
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

    /**
     * Lazy creation with a second null check under the lock; after the first call the same object
     * is always returned.
     */
    public static WoOneKeyProvider getInstance() {
        if (instance == null) {
            synchronized (CuccOneKeyProvider.class) {
                if (instance == null) {
                    instance = new WoOneKeyProvider();
                }
            }
        }

        return instance;
    }

    /**
     * 获取运营商AccessToken，没有可用缓存时先调用preGetAccessToken
     *
     * @param callback AccessToken回调接口
     */
    @Override
    public void getAccessToken(final Callback2<AuthResult> callback) {
        Logger.getInstance().d("[AldaVio] ==>%s",
                "WoOneKeyImpl", "getAccessToken", "Start getting operator token from wo");

        // The SIM comparison is skipped when the privacy status is 1 or more, or when "simserial"
        // is disabled.
        if ((PrivacyPolicyUtils.getPrivacyStatus() < 1) && (!AuthState.getInstance().getDisabledItems().contains("simserial"))) {
            if (TextUtils.isEmpty(LocalConfigStore.getSimInfo())) {
                LocalConfigStore.saveSimInfo(deviceInfo.getSimInfo());
            } else if (!TextUtils.isEmpty(LocalConfigStore.getSimInfo()) && !LocalConfigStore.getSimInfo().equals(deviceInfo.getSimInfo())) {
                //清空缓存管理的token
                AuthState.getInstance().setAccessToken((AccessToken) null);
                LocalConfigStore.saveSimInfo(deviceInfo.getSimInfo());
            }
        }

        final AccessToken token = AuthState.getInstance().getAccessToken();
        // Tokens within 30000 ms of expiry are refetched; a token with expireTime = now + 45000
        // passes, since 45000 - 30000 > 0.
        if (token != null && token.getExpireTime() - 30000L > System.currentTimeMillis()) {
            Logger.getInstance().d("[AldaVio] ==>%s",
                    "WoOneKeyImpl", "getAccessToken", "Use cached access token.");
            requestAccessToken(callback);
        } else {
            Logger.getInstance().d("[AldaVio] ==>%s",
                    "WoOneKeyImpl", "getAccessToken", "No cache, invoke preGetAccessToken firstly.");
            // The tracker is ended with null after a successful prefetch and with the ErrorInfo
            // after a failed one.
            RequestTracker.getInstance().start(RequestContext.VERIFY);

            preGetAccessToken(new Callback2<AccessToken>() {
                @Override
                public void onSuccess(AccessToken result) {
                    RequestTracker.getInstance().end(RequestContext.VERIFY, null);
                    // The token is cached before the auth request so later calls can skip the
                    // prefetch.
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

    /**
     * Debug模式开关
     *
     * @param enable true为开,false为关
     */
    @Override
    public void setDebugMode(boolean enable) {
        try {
            // Every throwable, including a missing SDK class, is caught and only logged.
            UniAccountHelper.getInstance().setLogEnable(enable);
        } catch (Throwable throwable) {
            Logger.getInstance().d("[AldaVio] ==>%s",
                    "Wo debug mode " + " error: " + throwable.getMessage());
        }
    }

    /**
     * 预取号，向运营商获取AccessToken
     *
     * @param callback AccessToken回调接口
     */
    @Override
    public void preGetAccessToken(final Callback2<AccessToken> callback) {

        TimeoutMonitor tm = SdkController.getInstance().getTimeoutMonitor();
        // A timed-out monitor ends the prefetch with no callback.
        if (tm != null && tm.isTimeout()) {
            return;
        }

        int t1 = AuthState.getInstance().getCustomTimeout();
        int t2 = AuthState.getInstance().getConfigTimeout();
        // The custom timeout wins over the config timeout; any positive value is taken as
        // milliseconds as is, and zero or negative values keep the previous timeoutMs.
        if (t1 > 0) {
            timeoutMs = t1;
        } else if (t2 > 0) {
            timeoutMs = t2;
        }

        UniAccountHelper.getInstance().login(timeoutMs, new ResultListener() {
            @Override
            public void onResult(String result) {
                // 将result解析
                // JSON 解析 ResultCode ResultMsg ResultData
                Logger.getInstance().d("[AldaVio][%s][%s] ==>%s",
                        "WoOneKeyImpl", "WO login response", result);
                try {
                    // optString returns "" for missing keys, so a reply with no resultCode goes to
                    // the failure branch.
                    JSONObject json = new JSONObject(result);
                    String resultCode = json.optString("resultCode");
                    String resultMsg = json.optString("resultMsg");
                    String resultData = json.optString("resultData");

                    if ("0".equals(resultCode)) {
                        // resultData is itself a JSON string; an empty or malformed value throws
                        // JSONException here and is reported through the catch below.
                        JSONObject jsonData = new JSONObject(resultData);
                        //返回结果成功
                        String accessCode = jsonData.optString("accessCode");
                        // optLong yields 0 when expires is absent.
                        long expires = jsonData.optLong("expires");
                        String mobile = jsonData.optString("mobile");
                        //使用自定义的AccessToken
                        AccessToken token = new WoAccessToken(accessCode, expires, mobile);
                        callback.onSuccess(token);
                    } else {
                        //返回结果失败
                        ErrorInfo error = new ErrorInfo(Integer.valueOf(resultCode), resultMsg);
                        callback.onFailure(error);
                    }
                } catch (JSONException e) {
                    //返回结果失败
                    ErrorInfo error = new ErrorInfo(e);
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void release() {
        // This only delegates to OperatorAuthManager; UniAccountHelper is not released here.
        OperatorAuthManager.getInstance().release();
    }

    /**
     * 初始化运营商SDK
     *
     * @param param 初始化运营商SDK的参数
     */
    public WoOneKeyProvider initOperatorSdk(HashMap param) {
        String paramInString = null;
        if (param != null) {
            // This is used only for the log line; the clientId and clientSecret entries are read
            // directly from the map below.
            paramInString = NetworkUtil.mapToString(param);
        }

        Logger.getInstance().d("[AldaVio] ==>%s",
                "WoOneKeyImpl", "initOperatorSDK", "Initialize operator sdk. params: " + paramInString);

        UniAccountHelper.getInstance().init(context, (String) param.get("clientId"), (String) param.get("clientSecret"));
        // This returns the singleton to allow chaining.
        return instance;
    }

   @Override
    public void initSdk() {
        OperatorAuthManager.getInstance().init();
    }

    /**
     * It is overwritten by preGetAccessToken when a positive custom or config timeout exists.
     */
    public int timeoutMs; //超时时间配置 单位毫秒;
    private static WoOneKeyProvider instance;
}
