package auth.onekey.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.security.verify.TimeoutMonitor;
import app.verify.core.AuthState;
import app.verify.core.SdkController;
import app.verify.core.TokenCache;
import app.base.AppContext;
import app.sdk.model.AccessToken;
import app.sdk.model.AuthResult;
import app.sdk.model.CacheEntry;
import app.sdk.model.CachedAuthResult;
import app.sdk.error.ErrorInfo;
import app.sdk.callback.Callback2;
import app.sdk.log.Logger;

import app.common.util.StringUtil;

/**
 * SDK 统一管理类
 */
public class AldaVioManager {

    /**
     * -1 means no operator type has been set; setOperatorType is the only writer.
     */
    private int operatorType = -1;
    private boolean dialogEnabled = true;
    private boolean cancelable = true;
    private String clientId;
    private OneKeyLoginPage authPage;
    private TokenCache cache = new TokenCache();
    private String ssoConfigKey;
    private String token;
    /**
     * Runs when the login page is dismissed. Dropping authPage makes the next showAuthPage build a
     * fresh page instead of recreating the dismissed one, and the SDK session is reset with it.
     */
    private DismissListener dismissListener = new DismissListener() {
        @Override
        public void onDismiss() {
            authPage = null;
            SdkController.getInstance().resetSession();
        }
    };
    private static AldaVioManager instance;

    private AldaVioManager() {
    }

    /**
     * 获取 accessToken
     */
    private String fetchCtccToken() {
        String token = null;
        try {
            // Any Throwable, including a missing class or method, is logged and turns into a null
            // token.
            token = cn.com.chinatelecom.account.sdk.a.a.a().c();
        } catch (Throwable e) {
            Logger.getInstance().error(e, "[AldaVio] ==>%s", "WARNING: Maybe need to upgrade CT");
        }
        return token;
    }

    public static AldaVioManager getInstance() {
        // Double-checked lazy init. The field is not volatile, so the outer null check alone does
        // not guarantee a fully built instance is seen on every thread.
        if (instance == null) {
            synchronized (AldaVioManager.class) {
                if (instance == null) {
                    instance = new AldaVioManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从 ssoconfigs 中读取缓存的 securityphone 值
     */
    private String readCachedPhone() {
        String phone = null;
        try {
            // The preference key is looked up once and upper-cased, then cached in ssoConfigKey
            // for later calls.
            if (TextUtils.isEmpty(ssoConfigKey)) {
                ssoConfigKey = StringUtil.lookupKey("securityphone");
                ssoConfigKey = ssoConfigKey.toUpperCase();
            }
            Context context = AppContext.getContext();
            SharedPreferences sp = context.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
            // A missing entry gives an empty string, not null. Null is returned only when the
            // lookup or preference read throws.
            phone = sp.getString(ssoConfigKey, "");
        } catch (Throwable e) {
            Logger.getInstance().error(e, "[AldaVio] ==>%s");
        }
        return phone;
    }

    public String getClientId() {
        return clientId;
    }

    public String getToken() {
        return token;
    }


    public void pauseAuth() {
        if (authPage != null) {
            authPage.initTitleBar();
        }
    }

    public void resumeAuth() {
        if (authPage != null) {
            authPage.recreatePage();
        }
    }

    /**
     * Returns the cached phone value for CMCC and the telecom SDK token for CTCC. Any other
     * operator, or an exception, gives null.
     */
    public String getTokenForOperator() {
        String token = null;
        try {
            String mAuthOperator = AuthState.getInstance().getOperator();
            if ("CMCC".equals(mAuthOperator)) {
                token = readCachedPhone();
            } else if ("CTCC".equals(mAuthOperator)) {
                // 手机电信 返回 token
                token = fetchCtccToken();
            }
        } catch (Throwable e) {
            Logger.getInstance().error(e, "[AldaVio] ==>%s");
        }
        return token;
    }

    public boolean isDialogEnabled() {
        return dialogEnabled;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDialogEnabled(boolean dialogEnabled) {
        this.dialogEnabled = dialogEnabled;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 免密登录缓存判断
     */
    public void loadCachedToken(String timeout, final Callback2<AccessToken> callback) {
        // The callback gets a CachedAuthResult only when the cache entry is valid. That result is
        // also stored in AuthState, and its token is kept as this manager's token.
        cache.load(timeout, new Callback2<CacheEntry>() {
            @Override
            public void onSuccess(CacheEntry data) {
                Logger.getInstance().debug("[AldaVio] ==>%s", "req cache success. data: " + data.describe());
                if (data.valid) {
                    CachedAuthResult authResult = new CachedAuthResult(data);
                    AuthState.getInstance().saveCachedResult(authResult);
                    setToken(data.token);
                    callback.onSuccess(authResult);
                } else {
                    // A loaded but invalid entry is reported as an error with code 6119145, not as
                    // success.
                    callback.onError(new ErrorInfo(6119145, "No cache"));
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                Logger.getInstance().debug("[AldaVio] ==>%s", "req cache failed");
                callback.onError(error);
            }
        });
    }

    public void showAuthPage(Context context, final Callback2<AuthResult> uiCallback) {
        // If the timeout monitor has already fired, the page is not shown and uiCallback is never
        // called. Otherwise any pending target is released before showing.
        TimeoutMonitor timeoutMonitor = SdkController.getInstance().getTimeoutMonitor();
        if (timeoutMonitor != null) {
            boolean isTimedOut = timeoutMonitor.isTimedOut();
            if (isTimedOut) {
                return;
            } else if (timeoutMonitor.getTarget() != null) {
                timeoutMonitor.release();
            }
        }
        // Only one page exists at a time. A second call re-renders the live page and keeps the
        // first call's callback and dialog flags.
        if (authPage == null) {
            authPage = new OneKeyLoginPage(dialogEnabled, cancelable, uiCallback, dismissListener);
            authPage.show(context, null);
        } else {
            authPage.recreatePage();
        }

    }

    public interface DismissListener {
        void onDismiss();
    }



}
