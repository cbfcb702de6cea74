/*
 * Hosts four tab fragments in one container and keeps the bottom tab buttons in step with
 * whichever one is shown. switchTab is the only path for changing tabs: the launch intent, a new
 * intent, onResume and button taps all reach it. It creates each fragment lazily and adds it under
 * the tag "tab" plus its index. initData wires a re-login receiver and the event bus, and
 * onDestroy releases both. Either receiver action signs the user out, and re-login also opens the
 * login screen.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norreza.epwk_lib.BaseFragmentActivity;
import com.norreza.epwk_lib.broadcastreceiver.WkReLoginReceiver;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.listener.OnReLoginListener;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.weike.android.fragment.HomePageNew1Fragment;
import com.norreza.weike.android.fragment.RwdtFragment;
import com.norreza.weike.android.fragment.UserCenterFragment;
import com.norreza.weike.android.fragment.WitkeyFragment;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: four tabs under one bottom bar — 0 home, 1 task hall, 2 talents, 3 "my".
 * The first tab comes from the "tabIndex" extra; a WkApplication.targetTab set elsewhere is taken
 * (and cleared) when the screen comes back to the front.
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Slot i holds tab i's fragment once it has been created or recovered; it is null before that.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * Stays -1 until the first switchTab, and that -1 is what triggers recovery of fragments the
     * FragmentManager restored.
     */
    private int currentTab = -1;
    /** OneLoginUtil's signed-out dialog brings this screen to the front, then sends quit or re-login. */
    private final WkReLoginReceiver reLoginReceiver = new WkReLoginReceiver();

    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_task),
                findViewById(R.id.tab_witkey), findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // A missing extra gives tab 0; switchTab ignores values outside 0 to 3.
        switchTab(getIntent().getIntExtra("tabIndex", 0));
        // 启动页广告被点击时（show_ad = 1）打开广告页
        if (getIntent().getIntExtra("show_ad", 0) == 1) {
            GuideActivity.openAd(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reLoginReceiver.setOnReLoginListener(new OnReLoginListener() {
            @Override
            public void onReLogin() {
                signOut();
                ActivityRouter.jumpToLogin(HomeActivity.this);
            }

            @Override
            public void onQuit() {
                signOut();
            }
        });
        IntentFilter filter = new IntentFilter(WkReLoginReceiver.quitAction);
        filter.addAction(WkReLoginReceiver.reLoginAction);
        // The receiver stays registered for the whole activity lifetime, not just while the screen
        // is in front, and onDestroy unregisters it.
        registerReceiver(reLoginReceiver, filter);
        EventBusUtils.register(this);
    }

    /**
     * CxwsActivity's 200001 (a guard paid for), which it sends on the main thread: recorded as CxwsUpdateActivity does,
     * so 诚信卫士 opens the held guard.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(EventBusEvent event) {
        if (event.getCode() == 200001) SharedManager.getInstance(this).setIntegrity_ids("1");
    }

    /** The local login ends: stored user data cleared, push alias reset, the "my" tab redrawn. */
    private void signOut() {
        LoginService.logout(this, "");
        SharedManager.getInstance(this).clean();
        // The cast holds because slot 3 is only filled by createTab(3), or by the fragment tagged
        // "tab3" that an earlier createTab(3) added.
        if (fragments[3] != null) {
            ((UserCenterFragment) fragments[3]).refreshUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(reLoginReceiver);
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without the extra the current tab is kept rather than reset to 0.
        if (intent.hasExtra("tabIndex")) {
            switchTab(intent.getIntExtra("tabIndex", 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WkApplication.targetTab >= 0) {
            int tab = WkApplication.targetTab;
            // The value is cleared before switching so the request is used only once; for example,
            // targetTab 2 shows the talents tab and leaves -1 behind.
            WkApplication.targetTab = -1;
            switchTab(tab);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                switchTab(i);
            }
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new RwdtFragment();
            case 2:
                return new WitkeyFragment();
            case 3:
                return new UserCenterFragment();
            default:
                return new HomePageNew1Fragment();
        }
    }

    public void switchTab(int index) {
        // Tapping the tab already shown does nothing, so a fragment is never added twice.
        if (index < 0 || index >= fragments.length || index == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            ft.hide(fragments[currentTab]);
        }
        // This runs on the first switch only. After the activity is recreated, the FragmentManager
        // may already hold fragments tagged "tab"+i, and all of them would be visible. They are
        // loaded into the array and all but the target are hidden, so none is added a second time.
        if (currentTab < 0) {
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] == null) {
                    fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                }
                if (fragments[i] != null && i != index) {
                    ft.hide(fragments[i]);
                }
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            ft.add(R.id.home_content, fragments[index], "tab" + index);
        } else {
            ft.show(fragments[index]);
        }
        // The commit runs synchronously, so fragments[index] is attached when the method returns;
        // openTaskCategory needs that before it calls into the fragment. Allowing state loss lets
        // the switch also run after onSaveInstanceState.
        ft.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // Set last, because the early return and the hide step above read the previous tab.
        currentTab = index;
    }

    /** Opens the whole task hall (no category chosen). */
    public void showRwdtFrament() {
        // An empty name and id stand for no category chosen.
        openTaskCategory("", "");
    }

    /** Opens the task hall on the chosen category. */
    public void openTaskCategory(String name, String id) {
        // If tab 1 is already shown this call does nothing; either way fragments[1] is set before
        // the cast below.
        switchTab(1);
        ((RwdtFragment) fragments[1]).selectedSonItem(name, id);
    }

    public void openTaskListTab(String title, String gid) {
        openTaskCategory(title, gid);
    }

    /** Opens the task hall on a third-level industry picked on the home page. */
    public void setRWDTSonIndus(String g_id, String p_id, String c_id, String c_name) {
        openTaskCategory(c_name, c_id);
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState loadState, String tag) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String log) {
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }
}
