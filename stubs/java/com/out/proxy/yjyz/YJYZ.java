// Stand-in for the one-key login SDK's entry point (operator sign-in service). There is no
// operator network here: pre-login and login always fail with a YJYZException, so the app falls
// back to its SMS login.
package com.out.proxy.yjyz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.out.proxy.yjyz.callback.LoginResultCallback;
import com.out.proxy.yjyz.callback.ResultCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;
import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback;
import com.out.proxy.yjyz.entity.UiConfig;
import com.out.proxy.yjyz.exception.YJYZException;

public class YJYZ {
    static final String NO_OPERATOR = "未检测到运营商网络，请使用验证码登录";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx, String appId, String signKey) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static Context getContext() {
        return context;
    }

    public static PreLogin preLogin() {
        return new PreLogin();
    }

    public static Login login() {
        return new Login();
    }

    public static class PreLogin {
        public PreLogin defaultImpl() {
            return this;
        }

        public PreLogin setDebug(boolean debug) {
            return this;
        }

        public PreLogin disableOperator(boolean cmcc, boolean cucc, boolean ctcc) {
            return this;
        }

        public void getToken(ResultCallback<Void> resultCallback) {
            final Callback<Void> callback = new Callback<>();
            resultCallback.register(callback);
            MAIN.post(() -> callback.error(new YJYZException(-1, NO_OPERATOR)));
        }
    }

    public static class Login {
        private UiConfig uiConfig;

        public Login defaultImpl() {
            return this;
        }

        public Login setUiConfig(UiConfig portrait, UiConfig landscape) {
            this.uiConfig = portrait;
            return this;
        }

        public void openAuth(LoginResultCallback resultCallback) {
            final LoginCallCallback callback = new LoginCallCallback();
            resultCallback.register(callback);
            MAIN.post(() -> callback.error(new YJYZException(-1, NO_OPERATOR)));
        }
    }
}
