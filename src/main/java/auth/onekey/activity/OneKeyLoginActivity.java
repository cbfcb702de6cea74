/*
 * Hosts an operator login activity and puts its own AuthView in front of it. Before
 * super.onCreate, onCreate fires the open callbacks and builds the page config. After
 * super.onCreate, bindViews finds the parent's controls by fixed IDs and hides that layout, and
 * initContentView then swaps the content for an AuthView. AuthView actions come back through the
 * LoginListener methods. Those methods click the stored operator controls, or report an error and
 * finish when a control is missing. Cancel, finish and destroy all reset shared flags in the
 * SettingsStore, LoadingController and SdkController singletons.
 */
package auth.onekey.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.activity.LoginAuthActivity;

import java.util.ArrayList;
import java.util.List;

import sdk.auth.verify.EventReporter;
import sdk.auth.verify.PageCallbacks;
import sdk.auth.verify.callback.error.ErrorInfo;
import sdk.auth.verify.callback.listener.Callback2;
import app.verify.core.SdkController;
import sdk.auth.verify.core.SettingsStore;
import app.login.LoadingController;
import app.login.LoginListener;
import aldavio.operator.CmLoginFactory;
import app.ui.notice.NoticeConfig;
import sdk.auth.verify.model.AuthResult;
import app.security.verify.NetworkUtil;
import app.security.verify.PrivacyPolicyUtils;
import app.security.verify.SdkUtils;
import app.security.verify.UiHelper;
import sdk.support.internal.outline.OutlineHelper;

import tools.common.ui.auth.widget.AuthView;
import tools.common.ui.auth.widget.LoadingHelper;
import tools.common.base.resource.ResourceHelper;

public class OneKeyLoginActivity extends LoginAuthActivity implements LoginListener {

    /**
     * Set only in a fresh onCreate (no saved state) and cleared in onDestroy, so getInstance
     * returns null outside that window.
     */
    private static OneKeyLoginActivity instance;
    private Callback2<AuthResult> callback;
    private ViewGroup rootView;
    /**
     * Holds what AuthView.saveState returned so restartPage can hand it to the new AuthView.
     */
    private boolean keepState = false;
    private TextView fakeNumberView;
    /**
     * Copied once from the view with ID 0x7777 in bindViews; stays null if that view is absent,
     * which getFakeNumber turns into "".
     */
    private String fakeNumber;
    private RelativeLayout loginLayout;
    private ImageButton closeButton;
    private TextView otherLoginButton;
    private CheckBox agreeCheckBox;
    private AuthView authView;
    /**
     * Built per orientation in onCreate; while it is null, finish uses no custom transition and an
     * outside tap never cancels.
     */
    private NoticeConfig pageConfig;
    private PageCallbacks.PageCallbackSet pageCallbacks;

    public static OneKeyLoginActivity getInstance() {
        return instance;
    }

    /**
     * Runs first in onCreate, before super.onCreate, so the open handler and the event report fire
     * before any layout exists, and the page is marked active.
     */
    private void initPage() {
        pageCallbacks = SdkController.getInstance().getPageCallbacks();
        if (pageCallbacks != null && pageCallbacks.openHandler != null) {
            pageCallbacks.openHandler.handle();
        }
        EventReporter eventReporter = SdkController.getInstance().getEventReporter();
        if (eventReporter != null) {
            eventReporter.report(6119140, NetworkUtil.createEventData("oauthpage_opened", "oauthpage opened"));
        }
        SettingsStore.getInstance().setAuthActive(true);
    }

    /**
     * Replaces the parent's layout with a new AuthView, then re-reads rootView so it now points at
     * the AuthView and outside taps on it reach onClick.
     */
    private void initContentView() {
        authView = new AuthView(this, this);
        setContentView(authView);
        rootView = (ViewGroup) ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }
    }

    @SuppressLint("ResourceType")
    @SuppressWarnings({"ConstantConditions"})
    private void bindViews() {
        // Must run before initContentView, while rootView still holds the parent's layout; if
        // several CheckBoxes exist, the last one in depth-first order is kept.
        if (rootView != null) {
            List<View> allChildViews = getAllChildViews(rootView);
            for (View childView : allChildViews) {
                if (childView instanceof CheckBox) {
                    agreeCheckBox = (CheckBox) childView;
                }
            }
            // Any control not found stays null, and the matching action method then uses its
            // fallback path instead of a simulated click.
            loginLayout = rootView.findViewById(0x4444);
            closeButton = rootView.findViewById(0x6666);
            otherLoginButton = rootView.findViewById(0x5555);
            fakeNumberView = rootView.findViewById(0x7777);
            // The parent's layout is hidden rather than discarded; the stored control references
            // are clicked programmatically later.
            rootView.setVisibility(View.GONE);
        }
        if (fakeNumberView != null) {
            fakeNumber = fakeNumberView.getText().toString();
        }
    }

    /**
     * Reruns onCreate with a null bundle so the full fresh-start branch runs and creates a new
     * AuthView. The saved state is then restored into that new view, because onCreate replaces the
     * authView field.
     */
    public void restartPage() {
        if (authView != null) {
            keepState = authView.saveState();
        }
        onCreate(null);
        if (authView != null) {
            authView.restoreState(keepState);
        }
    }

    @Override
    public void cancelLogin() {
        // The shared flags are reset before either branch, so they end up the same whether the
        // parent's close button handles the cancel or this method reports the error and finishes.
        SettingsStore.getInstance().getLoginState().set(1);
        LoadingController.getInstance().setLoading(true);
        SettingsStore.getInstance().setAbandoned(true);
        SettingsStore.getInstance().setAuthActive(false);
        if (closeButton != null) {
            closeButton.performClick();
        } else {
            if (callback != null) {
                OutlineHelper.notifyError(6119150, "User cancel grant", callback);
            }
            finish();
        }
    }

    @Override
    public void customizeLogin() {
        // The agreement box is ticked before the login layout is clicked, so the simulated click
        // happens with agreement already set; the customize handler runs afterwards.
        SdkUtils.getInstance().clearState();
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(true);
        }
        if (loginLayout != null) {
            loginLayout.performClick();
        }
        if (pageCallbacks != null && pageCallbacks.customizeHandler != null) {
            pageCallbacks.customizeHandler.handle();
        }
    }

    @Override
    public void doOtherLogin() {
        // Without the parent's button, the error is sent and the page stays open unless
        // CmLoginFactory reports authorized, in which case it finishes.
        if (otherLoginButton != null) {
            otherLoginButton.performClick();
        } else {
            if (callback != null) {
                OutlineHelper.notifyError(6119152, "User request other login", callback);
            }
            if (CmLoginFactory.getInstance().isAuthorized()) {
                finish();
            }
        }
    }

    /**
     * 关闭登录页
     */
    @Override
    public void finish() {
        // Shared state is released even when pageConfig is null; the activity is then finished
        // without a custom transition.
        SdkController.getInstance().release();
        SettingsStore.getInstance().getLoginState().set(1);
        LoadingController.getInstance().setLoading(true);
        if (pageConfig == null) {
            super.finish();
            return;
        }
        // Only the first matching flag applies. The inverted case passes two config values
        // straight through as enter and exit animation IDs, and with no flag set the default
        // transition is kept.
        if (pageConfig.isInverted()) {
            overridePendingTransition(pageConfig.getSpanCount(), pageConfig.getAnimationDuration());
        } else if (pageConfig.isItalic()) {
            overridePendingTransition(ResourceHelper.getAnimId(this, "yjyz_translate_in"), ResourceHelper.getAnimId(this, "yjyz_translate_out"));
        } else if (pageConfig.isMultiline()) {
            overridePendingTransition(ResourceHelper.getAnimId(this, "yjyz_translate_right_in"), ResourceHelper.getAnimId(this, "yjyz_translate_left_out"));
        } else if (pageConfig.isWrap()) {
            overridePendingTransition(ResourceHelper.getAnimId(this, "yjyz_translate_bottom_in"), ResourceHelper.getAnimId(this, "yjyz_translate_bottom_out"));
        } else if (pageConfig.isZoom()) {
            overridePendingTransition(ResourceHelper.getAnimId(this, "yjyz_zoom_in"), ResourceHelper.getAnimId(this, "yjyz_zoom_out"));
        } else if (pageConfig.isFade()) {
            overridePendingTransition(ResourceHelper.getAnimId(this, "yjyz_fade_in"), ResourceHelper.getAnimId(this, "yjyz_fade_out"));
        }
        super.finish();
    }

    @Override
    public Callback2<AuthResult> getCallback() {
        // Reads the factory's current callback instead of the field; onCreate copies this result
        // into callback.
        return CmLoginFactory.getInstance().getCallback();
    }

    @Override
    public String getFakeNumber() {
        // Null and empty both return "".
        return TextUtils.isEmpty(fakeNumber) ? "" : fakeNumber;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("ConstantConditions")
    public void onClick(View v) {
        // The parent handles the click first; cancel happens only when the tapped view is the root
        // itself and the config enables cancel on touch.
        super.onClick(v);
        int viewId = v.getId();
        if (rootView != null && viewId == rootView.getId() && pageConfig != null && pageConfig.isCancelOnTouch()) {
            cancelLogin();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation goes through restartPage, which saves the state again before
        // rebuilding.
        if (authView != null) {
            keepState = authView.saveState();
        }
        if (newConfig.orientation == 1) {
            restartPage();
        } else {
            restartPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The callback and pageConfig are fetched before super.onCreate so the parent builds with
        // UI configuration already set up.
        initPage();
        UiHelper.init();
        PrivacyPolicyUtils.checkPrivacyPolicy();
        UiHelper.setup(this);
        callback = getCallback();
        pageConfig = UiHelper.createConfig(getResources().getConfiguration().orientation);
        UiHelper.setup(this, pageConfig);
        super.onCreate(savedInstanceState);
        // When the system restores with saved state, the page closes instead of rebuilding.
        if (savedInstanceState != null) {
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().clearFlags(67108864);
                getWindow().clearFlags(134217728);
            }
            UiHelper.applyConfig(this, pageConfig);
            UiHelper.applyWindow(this);

            instance = this;
            // At this point the content root is the layout the parent created; bindViews reads its
            // controls from here.
            rootView = (ViewGroup) ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            if (rootView != null) {
                rootView.setOnClickListener(this);
            }

            bindViews();
            initContentView();
            // Loading is cleared and any pending error is dropped only on a fresh setup, after the
            // AuthView is in place.
            LoadingController.getInstance().setLoading(false);
            SdkUtils.getInstance().setPendingError((ErrorInfo) null);
        }
    }

    @Override
    protected void onDestroy() {
        instance = null;

        // The same flags cancelLogin sets are set again so that every way of destroying the page
        // leaves them consistent.
        SettingsStore.getInstance().getLoginState().set(1);
        SettingsStore.getInstance().setAbandoned(true);
        SettingsStore.getInstance().setAuthActive(false);
        LoadingHelper.dismiss();
        super.onDestroy();
        // The presenter is destroyed after super.onDestroy; the close handler runs last, after the
        // controller is released.
        if (authView != null) {
            if (authView.getPresenter() != null) {
                authView.getPresenter().onDestroy();
            }
        }
        SdkController.getInstance().release();
        if (pageCallbacks != null && pageCallbacks.closeHandler != null) {
            pageCallbacks.closeHandler.handle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key-repeat sequence cancels; the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            super.onKeyDown(keyCode, event);
            cancelLogin();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (authView != null) {
            if (authView.getPresenter() != null) {
                authView.getPresenter().onResume();
            }
        }
    }

    // Collects every descendant view, depth first.
    private static List<View> getAllChildViews(View view) {
        // Returns an empty list for a plain View; each child is added before its own descendants.
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                allchildren.add(viewChild);
                allchildren.addAll(getAllChildViews(viewChild));
            }
        }
        return allchildren;
    }
}
