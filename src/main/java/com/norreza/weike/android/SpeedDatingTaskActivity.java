/*
 * Shows four task lists as swipeable tabs, each a SpeedDatingTaskFragment given a source type from
 * 1 to 4, and opens at the tab given by the "selIndex" launch extra. Code holding this activity
 * can call setDialogText to show a help icon in the title bar, and clicking that icon shows the
 * text in a dialog.
 */
package com.norreza.weike.android;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.adapter.TabFragmentAdapter;
import com.norreza.weike.android.dialog.IKnowDialog;
import com.norreza.weike.android.fragment.SpeedDatingTaskFragment;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SpeedDatingTaskActivity extends BaseAsyncActivity {


    /**
     * Tab position from the launch intent; 0 when the extra is absent.
     */
    private int selIndex;
    @Override
    protected int setContentView() {

        return R.layout.activity_task_list;
    }


    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    private SpeedDatingTaskFragment allTasksFragment;
    private SpeedDatingTaskFragment unquotedFragment;
    private SpeedDatingTaskFragment quotedFragment;
    private SpeedDatingTaskFragment wonFragment;
    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    private void setupTabs() {

        tabStrip = findViewById(R.id.tab_strip);
        viewPager = findViewById(R.id.view_pager_task);


        //所有任务
        allTasksFragment = new SpeedDatingTaskFragment();
        allTasksFragment.setSourceType(1);
        //未报价
        unquotedFragment = new SpeedDatingTaskFragment();
        unquotedFragment.setSourceType(2);
        //已报价
        quotedFragment = new SpeedDatingTaskFragment();
        quotedFragment.setSourceType(3);
        //已中标
        wonFragment = new SpeedDatingTaskFragment();
        wonFragment.setSourceType(4);

        // The list order must match tabTitles, since the adapter pairs fragments and titles by
        // position.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(allTasksFragment);
        fragments.add(unquotedFragment);
        fragments.add(quotedFragment);
        fragments.add(wonFragment);

        String[] tabTitles = new String[]{"所有任务", "未报价", "已报价","已中标"};
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Linked after setAdapter so the pager already has its pages when the strip is attached.
        tabStrip.setViewPager(viewPager);
    }

    private void initTitleBar() {
        setTitleText("速配的任务");
    }

    private String dialogText;
    /**
     * Stores the help text and sets the help icon; until this is called dialogText is null.
     */
    public void setDialogText(String text){
        dialogText = text;
        setR1BtnImage(R.drawable.ic_nav_ask);
    }

    @Override
    protected void initView() {

        selIndex = getIntent().getIntExtra( "selIndex", 0);

        initTitleBar();
        setupTabs();
        // setupTabs must run first because it assigns viewPager.
        viewPager.setCurrentItem(selIndex);
    }

    @Override
    protected void onR1BtnClick() {


        IKnowDialog iKnowDialog = new IKnowDialog(this);
        iKnowDialog.setMessage(dialogText);
        iKnowDialog.show();
    }

    @Override
    public void onRequestSuccess(int Id, String json, String msgCode,
                                 HttpResult.HttpResultLoadState loadState, String addr) {
        // A response only dismisses the progress dialog; nothing in the tabs changes here.
        dissprogressDialog();
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
    }

    @Override
    public void onRequestFail(int Id, HttpResult.HttpResultStatus resultStatus,HttpResult.HttpResultLoadState loadState, String result) {
        dissprogressDialog();
        WKToast.show(this, result);
    }

    @Override
    protected void singleLogin() {
        LoginService.login(this, "");
    }
}
