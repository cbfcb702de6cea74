package app.ui.notice;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.out.proxy.yjyz.ProxyActivity;

import java.util.ArrayList;
import java.util.List;

import app.login.LoadingController;
import app.login.LoginListener;
import app.security.verify.LocalConfigStore;
import app.security.verify.NetworkUtil;
import app.security.verify.PrivacyPolicyUtils;
import app.security.verify.SdkUtils;
import app.security.verify.UiHelper;
import app.verify.core.AuthState;
import app.verify.core.SdkController;
import app.sdk.EventReporter;
import app.sdk.PageCallbacks;
import app.sdk.ctcc.CtccConfig;
import app.sdk.model.AuthResult;
import app.sdk.model.CtccResponse;
import app.sdk.model.CtccResponseImpl;
import app.sdk.error.ErrorCode;
import app.sdk.error.ErrorInfo;
import app.sdk.callback.Callback2;
import app.sdk.log.Logger;
import aldavio.operator.CtLoginFactory;
import app.common.util.ResourceUtil;
import app.common.view.AuthView;
import app.common.view.ViewCleaner;

/**
 * Process-wide controller that hooks the telecom SDK's AuthActivity through lifecycle callbacks.
 * It swaps the SDK layout for AuthView and drives the SDK's own hidden buttons by performClick.
 */
public class AuthUiController implements Application.ActivityLifecycleCallbacks, View.OnClickListener, LoginListener {

    private static AuthUiController instance;
    private Context appContext = null;
    private ComponentCallbacks componentCallbacks = null;
    private Callback2<AuthResult> resultCallback;
    private String fakeNumber;
    private UiConfig verifyManager;
    private ViewGroup contentContainer;
    private AuthView authView;
    private Activity authActivity;
    private Activity resumedActivity;
    private boolean firstResume = true;
    private boolean privacyChecked = false;
    // 电信UI对象
    private LinearLayout loginButton;
    private CheckBox privacyCheckBox;
    private ImageView backButton;
    private TextView otherLoginButton;
    private TextView phoneNumberView;
    private PageCallbacks.PageCallbackSet dialogConfig;

    private AuthUiController(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * 实现监听一键登录完成
     */
    private void registerCtccListener() {
        // Reinitialises the telecom SDK and installs a result listener. A successful response
        // with a non-empty app id reaches resultCallback as success, anything else as an error.
        if(CtLoginFactory.getInstance().isEnabled()){
            Logger.getInstance().debug("[AldaVio] ==>%s", "ctcc generate a resultlistener");
            cn.com.chinatelecom.account.sdk.a.a.a().a(appContext,false, CtccConfig.instance.getInitParam());
            cn.com.chinatelecom.account.sdk.a.a.a().a(new ResultListener() {
                @Override
                public void onResult(String result) {
                    CtccResponse response = new CtccResponseImpl(result);
                    String appId = LocalConfigStore.getAppId();

                    if (response.isSuccess() && !TextUtils.isEmpty(appId)) {
                        if (resultCallback != null) {
                            AuthResult loginResp = new AuthResult(response.getToken(), appId, "CTCC");
                            resultCallback.onSuccess(loginResp);
                        }
                    } else if (resultCallback != null) {
                        resultCallback.onError(new ErrorInfo(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR, new Throwable(result)));
                    }
                }
            });
        }
    }

    /**
     * 取消一键登录
     */
    @Override
    public void cancelLogin() {
        if (backButton != null) {
            backButton.performClick();
        }
        // The back click alone may not close the SDK screen, so the activity is finished
        // explicitly as well.
        CtAuth.getInstance().finishAuthActivity();
    }

    /**
     * 勾选隐私框并点击登录
     */
    @Override
    public void customizeLogin() {
        // The order matters here. The hidden SDK checkbox must be ticked before its login button
        // is clicked, because the SDK may refuse to log in while the privacy box is unchecked.
        SdkUtils.getInstance().resetState();
        if (privacyCheckBox != null) {
            privacyCheckBox.setChecked(true);
        }
        if (loginButton != null) {
            loginButton.performClick();
        }
        registerCtccListener();
        if (dialogConfig != null) {
            PageCallbacks.CustomizeHandler customizeHandler = dialogConfig.customizeHandler;
            if (customizeHandler != null) {
                customizeHandler.handle();
            }
        }
    }

    /**
     * 使用其他登录方式
     */
    @Override
    public void doOtherLogin() {
        if (otherLoginButton != null) {
            otherLoginButton.performClick();
        }
    }

    @Override
    public Callback2<AuthResult> getCallback() {
        return CtLoginFactory.getInstance().getCallback();
    }

    @Override
    public String getFakeNumber() {
        return TextUtils.isEmpty(fakeNumber) ? "" : fakeNumber;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // Logging is wrapped separately so that a missing SDK class only loses the log line
            // and never skips the setup below.
            if (activity instanceof ProxyActivity || activity instanceof AuthActivity || activity instanceof LoginAuthActivity) {
                Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "CtccLifeCycleCallback", "onActivityCreated", activity.getClass().getSimpleName() + " onActivityCreated.");
            }
        } catch (Throwable e) {
        }

        try {
            if (!(activity instanceof AuthActivity)) {
                return;
            }
            // A recreated AuthActivity is closed straight away rather than rebuilt from saved
            // state, because the view fields here belong to the earlier instance.
            if (savedInstanceState != null) {
                activity.finish();
                return;
            }
            PrivacyPolicyUtils.checkPrivacyPolicy();
            prepareAuthPage();
            resultCallback = getCallback();
            UiHelper.resetUi();
            registerConfigListener(activity);
            UiHelper.setupActivity(activity);
            verifyManager = UiHelper.createVerifyManager(activity.getResources().getConfiguration().orientation);
            UiHelper.applyLayout(activity, verifyManager);
            UiHelper.applyConfig(activity, verifyManager);
            UiHelper.applyWindowFlags(activity);
            // For CTCC the loading overlay is hidden and the error handler is cleared while the
            // SDK page is up.
            if (NetworkUtil.getOperatorType().equals("CTCC")) {    // 针对电信：
                LoadingController.getInstance().setLoadingVisible(false);
                SdkUtils.getInstance().setErrorHandler((ErrorInfo) null);
            }
        } catch (NoClassDefFoundError e) {
            AuthState.getInstance().setPageOpen(false);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        try {
            if (activity instanceof ProxyActivity || activity instanceof AuthActivity || activity instanceof LoginAuthActivity) {
                Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "CtccLifeCycleCallback", "onActivityDestroyed", activity.getClass().getSimpleName() + " onActivityStopped.");
            }
        } catch (Throwable e) {
        }

        // Any destroyed activity clears resumedActivity, not only AuthActivity.
        resumedActivity = null;
        // 针对电信：
        try {
            // Releases every reference to the SDK page so the activity can be garbage-collected.
            // The state is also reset so that the next AuthActivity runs first-resume setup again.
            if (activity instanceof AuthActivity) {
                authActivity = null;
                if (componentCallbacks != null) {
                    activity.getApplication().unregisterComponentCallbacks(componentCallbacks);
                    componentCallbacks = null;
                }
                if (dialogConfig != null && dialogConfig.dismissHandler != null) {
                    dialogConfig.dismissHandler.handle();
                }
                ViewCleaner.clear();
                if (authView != null && authView.getController() != null) {
                    authView.getController().release();
                }
                loginButton = null;
                privacyCheckBox = null;
                backButton = null;
                otherLoginButton = null;
                phoneNumberView = null;
                contentContainer = null;
                authView = null;
                dialogConfig = null;
                firstResume = true;
                AuthState.getInstance().setAuthFinished(true);
                AuthState.getInstance().setPageOpen(false);
                // Sets the counter back to 1 and shows the loading overlay again, ready for the
                // next attempt.
                AuthState.getInstance().getCounter().set(1);
                LoadingController.getInstance().setLoadingVisible(true);
            }
        } catch (NoClassDefFoundError e) {
            AuthState.getInstance().setAuthFinished(true);
            AuthState.getInstance().setPageOpen(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            if (activity instanceof ProxyActivity || activity instanceof AuthActivity || activity instanceof LoginAuthActivity) {
                Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "CtccLifeCycleCallback", "onActivityPaused", activity.getClass().getSimpleName() + " onActivityPaused.");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

        try {
            if (activity instanceof ProxyActivity || activity instanceof AuthActivity || activity instanceof LoginAuthActivity) {
                Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "CtccLifeCycleCallback", "onActivityResumed", activity.getClass().getSimpleName() + " onActivityResumed.");
            }
        } catch (Throwable e) {
        }

        this.resumedActivity = activity;
        try {
            if (activity instanceof AuthActivity) {
                // 针对电信隐藏加载框
                LoadingController.getInstance().setLoadingVisible(false);
                this.authActivity = activity;
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                ViewGroup contentView = decorView.findViewById(android.R.id.content);
                // The SDK's own layout is the first child of the content view. All its descendants
                // are walked to find the controls by resource id.
                ViewGroup defaultAuthView = (ViewGroup) contentView.getChildAt(0);
                List<View> allChildren = collectViews(defaultAuthView);
                for (View child : allChildren) {
                    if (child.getId() == ResourceUtil.getResourceId(appContext, "ct_account_login_btn")) {
                        loginButton = (LinearLayout) child;
                    }
                    if (child.getId() == ResourceUtil.getResourceId(appContext, "ct_auth_privacy_checkbox")) {
                        privacyCheckBox = (CheckBox) child;
                    }
                    if (child.getId() == ResourceUtil.getResourceId(appContext, "ct_account_nav_goback")) {
                        backButton = (ImageView) child;
                    }
                    if (child.getId() == ResourceUtil.getResourceId(appContext, "ct_account_other_login_way")) {
                        otherLoginButton = (TextView) child;
                    }
                    if (child.getId() == ResourceUtil.getResourceId(appContext, "ct_account_desensphone")) {
                        phoneNumberView = (TextView) child;
                    }
                    // On first resume the SDK layout is hidden. Its views stay attached so their
                    // performClick calls still work.
                    if (firstResume) {
                        defaultAuthView.setVisibility(View.GONE);
                    }
                }
                if (phoneNumberView != null) {
                    fakeNumber = phoneNumberView.getText().toString();
                }
                // AuthView replaces the content only once per activity. Later resumes just resume
                // its controller.
                if (firstResume) {
                    setupAuthView(activity);
                    firstResume = false;
                }
                if (authView != null && authView.getController() != null) {
                    authView.getController().resume();
                }
            }
        } catch (NoClassDefFoundError e) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            if (activity instanceof ProxyActivity || activity instanceof AuthActivity || activity instanceof LoginAuthActivity) {
                Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "CtccLifeCycleCallback", "onActivityStarted", activity.getClass().getSimpleName() + " onActivityStarted.");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            if (activity instanceof ProxyActivity || activity instanceof AuthActivity || activity instanceof LoginAuthActivity) {
                Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "CtccLifeCycleCallback", "onActivityStopped", activity.getClass().getSimpleName() + " onActivityStopped.");
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on the root container counts as a background tap. It cancels login only when the
        // config allows closing by background click.
        if (contentContainer != null && id == contentContainer.getId()) {
            UiConfig config = verifyManager;
            if (config != null && config.isBackgroundClickClose()) {
                this.cancelLogin();
            }
        }
    }

    private void setupAuthView(Activity activity) {
        authView = new AuthView(activity, this);
        activity.setContentView(authView);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        contentContainer = (ViewGroup) contentView.getChildAt(0);
        if (contentContainer != null) {
            contentContainer.setOnClickListener(this);
        }
    }

    private void prepareAuthPage() {
        dialogConfig = SdkController.getInstance().getDialogConfig();
        if (dialogConfig != null) {
            PageCallbacks.OpenHandler openHandler = dialogConfig.openHandler;
            if (openHandler != null) {
                openHandler.handle();
            }
        }

        EventReporter eventReporter = SdkController.getInstance().getEventReporter();
        if (eventReporter != null) {
            eventReporter.report(6119140,
                    NetworkUtil.getLocalizedText("oauthpage_opened", "oauthpage opened"));
        }

        AuthState.getInstance().setPageOpen(true);
    }

    /**
     * The privacy-check state is copied from the old AuthView into its replacement, so a rebuild
     * does not untick the box.
     */
    public void refreshAuthView() {
        if (authActivity == null) {
            return;
        }
        if (authView != null) {
            privacyChecked = authView.isPrivacyChecked();
        }
        authView = new AuthView(authActivity, this);
        authActivity.setContentView(authView);
        ViewGroup decorView = (ViewGroup) authActivity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        contentContainer = (ViewGroup) contentView.getChildAt(0);
        if (contentContainer != null) {
            contentContainer.setOnClickListener(this);
        }
        authView.setPrivacyChecked(privacyChecked);
    }

    public void clearActivities() {
        if (resumedActivity != null) {
            resumedActivity = null;
            authActivity = null;
        }
    }

    public static AuthUiController getInstance(Context context) {
        if (instance == null) {
            // The lock is CtLoginFactory.class, not this class. Only the first caller's context is
            // used.
            synchronized (CtLoginFactory.class) {
                if (instance == null) {
                    instance = new AuthUiController(context);
                }
            }
        }
        return instance;
    }

    private void registerConfigListener(final Activity activity) {
        // The same callback object is unregistered before it is registered again, so it is never
        // added twice. It is finally removed in onActivityDestroyed.
        if (componentCallbacks == null) {
            componentCallbacks = new ComponentCallbacks2() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    try {
                        // On a configuration change the UI config is rebuilt for the new
                        // orientation and the view is rebuilt with it.
                        if (authActivity != null && authActivity instanceof AuthActivity) {
                            if (authView != null) {
                                privacyChecked = authView.isPrivacyChecked();
                            }
                            verifyManager = UiHelper.createVerifyManager(newConfig.orientation);
                            UiHelper.applyConfig(activity, verifyManager);
                            rebuildAuthView(newConfig);
                        }
                    } catch (NoClassDefFoundError e) {
                    }
                }

                @Override
                public void onLowMemory() {
                }

                @Override
                public void onTrimMemory(int level) {
                }
            };
        } else {
            activity.getApplication().unregisterComponentCallbacks(componentCallbacks);
        }
        activity.getApplication().registerComponentCallbacks(componentCallbacks);
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    /**
     * Returns all descendants in pre-order, with each parent before its children. A non-ViewGroup
     * gives an empty list.
     */
    private static List<View> collectViews(View view) {
        List<View> result = new ArrayList<>();
        if (!(view instanceof ViewGroup)) {
            return result;
        }
        ViewGroup parent = (ViewGroup) view;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            result.add(child);
            result.addAll(collectViews(child));
        }
        return result;
    }

    public void rebuildAuthView(Configuration newConfig) {
        try {
            if (authActivity != null && authActivity instanceof AuthActivity) {
                if (authView != null) {
                    privacyChecked = authView.isPrivacyChecked();
                }

                authView = new AuthView(authActivity, newConfig, this);
                authActivity.setContentView(authView);
                ViewGroup decorView = (ViewGroup) authActivity.getWindow().getDecorView();
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                contentContainer = (ViewGroup) contentView.getChildAt(0);
                if (contentContainer != null) {
                    contentContainer.setOnClickListener(this);
                }
                authView.setPrivacyChecked(privacyChecked);
            } else if (resumedActivity != null) {
                if (authView != null) {
                    privacyChecked = authView.isPrivacyChecked();
                }
                authView = new AuthView(resumedActivity, newConfig, this);
                resumedActivity.setContentView(authView);
                ViewGroup decorView = (ViewGroup) resumedActivity.getWindow().getDecorView();
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                contentContainer = (ViewGroup) contentView.getChildAt(0);
                if (contentContainer != null) {
                    contentContainer.setOnClickListener(this);
                }
                authView.setPrivacyChecked(privacyChecked);
            }
        } catch (NoClassDefFoundError e) {
        }
    }
}
