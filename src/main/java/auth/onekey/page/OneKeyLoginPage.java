/*
 * Drives a one-key login page inside a TitleBarActivity, with flags and callbacks fixed at
 * construction. setupContent fires open callbacks, applies the UI config, installs an AuthView and
 * then requests an access token. A cached token is reused if it has enough life left; otherwise
 * one is fetched from CuccOneKeyProvider while a loading indicator shows. The token's phone is
 * shown on the AuthView. customizeLogin turns the stored tokens into an AuthResult and then closes
 * the page or requests a cache. initTitleBar is the single close path: it resets shared
 * SettingsStore and LoadingController flags, then finishes the host activity with the configured
 * transition.
 */
package auth.onekey.page;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import sdk.auth.verify.EventReporter;
import sdk.auth.verify.PageCallbacks;
import sdk.auth.verify.callback.error.ErrorCode;
import sdk.auth.verify.callback.error.ErrorInfo;
import sdk.auth.verify.callback.listener.Callback2;
import app.verify.core.SdkController;
import sdk.auth.verify.core.SettingsStore;
import sdk.auth.verify.log.Logger;
import app.login.LoadingController;
import app.login.LoginListener;
import aldavio.operator.CuccOneKeyProvider;
import app.ui.notice.NoticeConfig;
import sdk.auth.verify.model.AccessToken;
import sdk.auth.verify.model.AuthResult;
import app.titlebar.TitleBarActivity;
import app.security.verify.LocalConfigStore;
import app.security.verify.NetworkUtil;
import app.security.verify.PrivacyPolicyUtils;
import app.security.verify.SdkUtils;
import app.security.verify.UiHelper;
import sdk.support.internal.outline.OutlineHelper;

import tools.common.ui.auth.widget.AuthView;
import tools.common.ui.auth.widget.LoadingHelper;
import tools.common.base.resource.ResourceHelper;

public class OneKeyLoginPage extends TitleBarActivity implements LoginListener {
    private AuthView authView;
    private PageCallbacks.PageCallbackSet page;
    private String fakeNumber;
    private AccessToken accessToken;
    /**
     * When true, customizeLogin closes the page after reporting; when false, the page stays open
     * and a cache request is made with the phone.
     */
    private boolean autoLogin = true;
    /**
     * Decides whether doOtherLogin closes the page after reporting the error.
     */
    private boolean autoCancel = true;
    /**
     * Holds whatever AuthView.saveState returned, so recreatePage can restore it into the rebuilt
     * view.
     */
    private boolean landscape = false;
    private ViewGroup contentView;
    /**
     * The pending operator callback from requestAccessToken; onDestroy drops this reference.
     */
    private Callback2<AccessToken> cacheRequest;
    private Callback2<AuthResult> loginCallback;
    private NoticeConfig pageConfig;
    private AldaVioManager.DismissListener dismissListener;

    /**
     * Only stores arguments; no view or token work happens until setupContent.
     */
    public OneKeyLoginPage(boolean autoLogin, boolean autoCancel, Callback2<AuthResult> callback, AldaVioManager.DismissListener dismissListener) {
        this.autoLogin = autoLogin;
        this.autoCancel = autoCancel;
        loginCallback = callback;
        this.dismissListener = dismissListener;
    }

    @Override
    public Callback2<AuthResult> getCallback() {
        return loginCallback;
    }

    @Override
    public void cancelLogin() {
        // Reports the cancel, then closes through initTitleBar.
        if (loginCallback != null) {
            OutlineHelper.notifyError(6119150, "User cancel grant", loginCallback);
        }
        initTitleBar();
    }

    @Override
    public void customizeLogin() {
        if (page != null && page.customizeHandler != null) {
            page.customizeHandler.handle();
        }
        Logger.getInstance().log("[AldaVio]" + " ==>" + "%s", "fk login done");
        // The phone is read before the stored access token is cleared below, so requestCachedToken
        // still gets a value when autoLogin is false.
        String token = LocalConfigStore.getMobToken();
        String mobNumber = SettingsStore.getInstance().getAccessToken().getPhone();
        // With a non-empty token, the AuthResult combines the manager token, this token and the
        // token secret. Both stored tokens are then cleared, so the next requestAccessToken finds
        // no cache and fetches again.
        if (loginCallback != null && !TextUtils.isEmpty(token)) {
            Logger.getInstance().log("[AldaVio]" + " ==>" + "%s", "fk login success");
            loginCallback.onSuccess(new AuthResult(AldaVioManager.getInstance().getToken(),
                    token, SettingsStore.getInstance().getTokenSecret()));
            AldaVioManager.getInstance().setToken(null);
            SettingsStore.getInstance().saveAccessToken((AccessToken) null);
        } else if (loginCallback != null && TextUtils.isEmpty(token)) {
            Logger.getInstance().log("[AldaVio]" + " ==>" + "%s", "request mob token failed");
            loginCallback.onError(new ErrorInfo(ErrorCode.C_ONE_KEY_OBTAIN_SERVER_TOKEN_ERR));
        }
        // Runs after either outcome, so with autoLogin the page closes even when the token was
        // missing.
        if (autoLogin) {
            initTitleBar();
        } else {
            Logger.getInstance().log("[AldaVio]" + " ==>" + "%s", "fk page still not finish,may be failed,so request cache once");
            requestCachedToken(mobNumber);
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getLayoutId(getContext(), "yjyz_page_one_key_login");
    }

    @Override
    public void doOtherLogin() {
        if (loginCallback != null) {
            OutlineHelper.notifyError(6119152, "User request other login", loginCallback);
        }
        // The error is always reported; the page closes only when autoCancel was set.
        if (autoCancel) {
            initTitleBar();
        }
    }

    private void setupAuthView() {
        authView = new AuthView(activity, this);
        activity.setContentView(authView);
        // A phone known from an earlier token, for example during recreatePage, is put straight
        // onto the new view.
        if (!TextUtils.isEmpty(fakeNumber)) {
            authView.setFakeNumber(fakeNumber);
        }
        if (activity != null) {
            // Re-read after setContentView so contentView is the AuthView, whose taps
            // onViewClicked checks for cancel on touch.
            contentView = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            if (contentView != null) {
                contentView.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void setupContent() {
        // Open handler, event report and active flag come first; loading is marked off before the
        // UI setup.
        page = SdkController.getInstance().getPageCallbacks();
        if (page != null && page.openHandler != null) {
            page.openHandler.handle();
        }
        EventReporter eventReporter = SdkController.getInstance().getEventReporter();
        if (eventReporter != null) {
            eventReporter.report(6119140, NetworkUtil.createEventData("oauthpage_opened", "oauthpage opened"));
        }
        SettingsStore.getInstance().setAuthActive(true);
        LoadingController.getInstance().setLoading(false);
        UiHelper.init();
        PrivacyPolicyUtils.checkPrivacyPolicy();
        UiHelper.setup(activity);
        if (activity != null) {
            pageConfig = UiHelper.createConfig(activity.getResources().getConfiguration().orientation);
            UiHelper.setup(activity, pageConfig);
            UiHelper.applyWindow(activity);
            UiHelper.applyConfig(activity, pageConfig);
            // One window flag is cleared on API 21 and above unless the config has bold set.
            if ((pageConfig == null || !pageConfig.isBold()) && Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().clearFlags(Integer.MIN_VALUE);
            }
            contentView = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            if (contentView != null) {
                contentView.setOnClickListener(this);
            }
            setupAuthView();
        }
        // Starts only after setupAuthView, because applyAccessToken writes to authView.
        requestAccessToken();

    }

    private void requestAccessToken() {
        AccessToken cachedToken = SettingsStore.getInstance().getAccessToken();
        // the cached token is only reused while it stays valid for more than 30 seconds
        if (cachedToken != null && cachedToken.getExpiry() - 30000L > System.currentTimeMillis()) {
            this.accessToken = cachedToken;
            Logger.getInstance().log("[AldaVio][%s][%s] ==>%s", "FkOneKeyLoginPage", "getAccessToken", "Use cached access token.");
            applyAccessToken(cachedToken);
        } else {
            Logger.getInstance().log("[AldaVio][%s][%s] ==>%s", "FkOneKeyLoginPage", "getAccessToken", "Get access token from operator.");
            // The indicator is dismissed in both onAccessToken and onError.
            LoadingHelper.show(getContext());
            // Each fetch gets its own SdkUtils: startFlow before the request, release on success
            // and on error.
            final SdkUtils sdkUtils = new SdkUtils();
            sdkUtils.startFlow();
            cacheRequest = new Callback2<AccessToken>() {

                @Override
                public void onSuccess(AccessToken accessToken) {
                    onAccessToken(accessToken);
                }

                // The phone is shown first, then the token is kept in the field for getFakeNumber
                // and saved to SettingsStore, so a reopen within its validity skips the fetch.
                public void onAccessToken(AccessToken accessToken) {
                    LoadingHelper.dismiss();
                    applyAccessToken(accessToken);

                    OneKeyLoginPage.this.accessToken = accessToken;
                    SettingsStore.getInstance().saveAccessToken(accessToken);
                    sdkUtils.release();

                }

                @Override
                public void onError(ErrorInfo e) {
                    LoadingHelper.dismiss();

                    if (loginCallback != null) {
                        loginCallback.onError(e);
                    }
                    initTitleBar();

                    sdkUtils.reportError(e);
                    sdkUtils.release();
                }
            };
            CuccOneKeyProvider.getInstance().preGetAccessToken(cacheRequest);
        }
    }

    /**
     * Flags are reset before the activity check, so they change even when there is no activity to
     * finish.
     */
    public void initTitleBar() {
        SettingsStore.getInstance().getLoginState().set(1);
        LoadingController.getInstance().setLoading(true);
        SettingsStore.getInstance().setAbandoned(true);
        SettingsStore.getInstance().setAuthActive(false);
        // Shared state is reset even with no activity, but then there is nothing to finish; with
        // no config the activity is finished without a custom transition.
        if (activity == null) {
            return;
        }
        if (pageConfig == null) {
            activity.finish();
            return;
        }
        // Only the first matching flag applies; the inverted case uses two config values directly
        // as animation IDs.
        if (pageConfig.isInverted()) {
            activity.overridePendingTransition(pageConfig.getSpanCount(), pageConfig.getAnimationDuration());
        } else if (pageConfig.isItalic()) {
            activity.overridePendingTransition(ResourceHelper.getAnimId(activity, "yjyz_translate_in"), ResourceHelper.getAnimId(activity, "yjyz_translate_out"));
        } else if (pageConfig.isMultiline()) {
            activity.overridePendingTransition(ResourceHelper.getAnimId(activity, "yjyz_translate_right_in"), ResourceHelper.getAnimId(activity, "yjyz_translate_left_out"));
        } else if (pageConfig.isWrap()) {
            activity.overridePendingTransition(ResourceHelper.getAnimId(activity, "yjyz_translate_bottom_in"), ResourceHelper.getAnimId(activity, "yjyz_translate_bottom_out"));
        } else if (pageConfig.isZoom()) {
            activity.overridePendingTransition(ResourceHelper.getAnimId(activity, "yjyz_zoom_in"), ResourceHelper.getAnimId(activity, "yjyz_zoom_out"));
        } else if (pageConfig.isFade()) {
            activity.overridePendingTransition(ResourceHelper.getAnimId(activity, "yjyz_fade_in"), ResourceHelper.getAnimId(activity, "yjyz_fade_out"));
        }
        activity.finish();
    }

    /**
     * Reruns onCreate, restores the saved state into the resulting view, then calls onResume so
     * the presenter resumes too.
     */
    public void recreatePage() {
        if (authView != null) {
            landscape = authView.saveState();
        }
        onCreate();
        if (authView != null) {
            authView.restoreState(landscape);
        }
        onResume();
    }

    @Override
    public String getFakeNumber() {
        // Uses the current token's phone, not the fakeNumber field, and returns "" before any
        // token arrives.
        return accessToken != null ? accessToken.getPhone() : "";
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (authView != null) {
            landscape = authView.saveState();
        }
        // Every orientation rebuilds through recreatePage, which saves state again itself.
        if (configuration.orientation == 1) {
            recreatePage();
        } else {
            recreatePage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A token error arriving after this point finds loginCallback null and skips reporting it,
        // because onError checks the field.
        loginCallback = null;
        cacheRequest = null;
        Logger.getInstance().log("[AldaVio][%s][%s] ==>%s", "FkOneKeyLoginPage", "onDestroy", "OneKeyLoginPage onDestroy.");
        // The dismiss listener runs before the presenter and loading indicator are torn down; the
        // close handler runs last.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (authView != null && authView.getPresenter() != null) {
            authView.getPresenter().onDestroy();
        }
        LoadingHelper.dismiss();
        if (page != null && page.closeHandler != null) {
            page.closeHandler.handle();
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Back cancels on key release and consumes the event; every other key goes to the parent
        // class.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            cancelLogin();
            return true;
        }
        return super.onKeyEvent(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (authView != null && authView.getPresenter() != null) {
            authView.getPresenter().onResume();
        }
    }

    @Override
    protected boolean onBackClick() {
        cancelLogin();
        return true;
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        int viewId = view.getId();
        // Only a tap on the content root itself cancels, and only when the config enables cancel
        // on touch.
        if (contentView != null && viewId == contentView.getId() && pageConfig != null && pageConfig.isCancelOnTouch()) {
            cancelLogin();
        }
    }

    private void applyAccessToken(AccessToken token) {
        // A null token or an empty phone leaves the shown number unchanged; authView must already
        // exist.
        if (token != null && !TextUtils.isEmpty(token.getPhone())) {
            fakeNumber = token.getPhone();
            authView.setFakeNumber(fakeNumber);
        }
    }

    private void requestCachedToken(String phone) {
        // Both outcomes are only logged; the page's state is not changed.
        AldaVioManager.getInstance().requestCache(phone, new Callback2<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                Logger.getInstance().log("[AldaVio] ==>%s", "fk page request cache success");
            }

            @Override
            public void onError(ErrorInfo e) {
                Logger.getInstance().log("[AldaVio] ==>%s",
                        OutlineHelper.append(e, OutlineHelper.newBuilder("fk page request cache failed: ")));
            }
        });
    }

    @Override
    protected void onSetupTitle(TitleBarActivity.TitleBar titleBar) {
    }

}
