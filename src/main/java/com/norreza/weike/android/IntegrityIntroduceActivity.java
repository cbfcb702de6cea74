/*
 * Presents an introduction split into three tabs, each a header strip paired with a content pane.
 * The starting tab comes from the "tab_index" intent extra, which initData reads before initView
 * applies it, and tab clicks switch panes through showTab. The icon in the first pane opens
 * OpenHonestyActivity when a stored access token is present and otherwise routes to login. No
 * requests are made here, so both network callbacks are left empty.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;

public class IntegrityIntroduceActivity extends BaseAsyncActivity implements View.OnClickListener{
    private LinearLayout tabFirst, tabSecond, tabThird;
    private RelativeLayout contentFirst;
    private ScrollView contentSecond, contentThird;
    private ImageView honestyIcon;
    private int tabIndex;

    @Override
    protected int setContentView() {
        return R.layout.activity_integrity_introduce;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to 0, the first tab, when the extra is absent.
        tabIndex = getIntent().getIntExtra("tab_index", 0);
    }

    @Override
    protected void initView() {
        setTitleText("介绍");

        tabFirst = findViewById(R.id.tab_first);
        tabFirst.setOnClickListener(this);
        contentFirst = findViewById(R.id.content_first);
        honestyIcon = findViewById(R.id.honesty_enter_icon);
        honestyIcon.setOnClickListener(this);
        tabSecond = findViewById(R.id.tab_second);
        tabSecond.setOnClickListener(this);
        contentSecond = findViewById(R.id.content_second);
        tabThird = findViewById(R.id.tab_third);
        tabThird.setOnClickListener(this);
        contentThird = findViewById(R.id.content_third);

        // Must run after every view above is found, since showTab touches all three tabs and
        // panes.
        showTab(tabIndex);
    }

    /**
     * Colors the selected tab with the highlight color and the other two with the dark one, and
     * makes only the selected tab's pane visible. A position other than 0, 1 or 2 matches no
     * branch and leaves the views as the layout defined them, so a tab_index of 3 shows the
     * layout's defaults.
     */
    private void showTab(int position) {
        if (position == 0) {
            tabFirst.setBackgroundColor(Color.parseColor("#fe7556"));
            tabSecond.setBackgroundColor(Color.parseColor("#383e47"));
            tabThird.setBackgroundColor(Color.parseColor("#383e47"));
            contentFirst.setVisibility(View.VISIBLE);
            contentSecond.setVisibility(View.GONE);
            contentThird.setVisibility(View.GONE);
        } else if (position == 1) {
            tabFirst.setBackgroundColor(Color.parseColor("#383e47"));
            tabSecond.setBackgroundColor(Color.parseColor("#fe7556"));
            tabThird.setBackgroundColor(Color.parseColor("#383e47"));
            contentFirst.setVisibility(View.GONE);
            contentSecond.setVisibility(View.VISIBLE);
            contentThird.setVisibility(View.GONE);
        } else if (position == 2) {
            tabFirst.setBackgroundColor(Color.parseColor("#383e47"));
            tabSecond.setBackgroundColor(Color.parseColor("#383e47"));
            tabThird.setBackgroundColor(Color.parseColor("#fe7556"));
            contentFirst.setVisibility(View.GONE);
            contentSecond.setVisibility(View.GONE);
            contentThird.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void singleLogin() { LoginService.handleSingleLogin(this, ""); }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String tags, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_first:
                showTab(0);
                break;
            case R.id.tab_second:
                showTab(1);
                break;
            case R.id.tab_third:
                showTab(2);
                break;
            case R.id.honesty_enter_icon:
                // Login is checked at click time, so a token saved after this screen opened is
                // picked up.
                if (isLoggedIn()) {
                    UIHelperUtil.startActivity(this, new Intent(this, OpenHonestyActivity.class));
                }
                else {
                    ActivityRouter.jumpToLogin(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Treats any non-empty stored access token as logged in; the token's validity is not checked
     * here.
     */
    private boolean isLoggedIn() {
        SharedManager manager = SharedManager.getInstance(this);
        String access_token = manager.getUser_Access_Token();
        if (!access_token.isEmpty()) {
            return true;
        }
        else {
            return false;
        }
    }
}
