/*
 * Shows a screen with a back button and a WkRelativeLayout whose loading state is set and then
 * switched straight to success in initView. getMsgData only checks for a stored access token and
 * discards the result. The request callbacks and the retry listener do nothing.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

public class ImMsgActivity extends BaseAsyncActivity implements View.OnClickListener {


    FrameLayout frameLayout;
    WkRelativeLayout wkRelativeLayout;

    private final int GET_MESSAGE_DATA = 1;
    ImageButton right2;
    TextView tv_title;

    @Override
    protected void singleLogin() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_im;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        wkRelativeLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        frameLayout = (FrameLayout) findViewById(R.id.framlayout);

        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {

            }
        });
        wkRelativeLayout.loadState();

        wkRelativeLayout.loadSuccess();
        getMsgData();

    }

    public void getMsgData() {
        isLogin();
    }

    private void initConversationListFragment() {
    }

    /**
     * Returns true only when the stored user access token is non-empty; TextUtils.isEmpty treats
     * both null and an empty string as empty.
     */
    protected boolean isLogin() {
        String user_access_key = SharedManager.getInstance(this).getUser_Access_Token();
        if (TextUtils.isEmpty(user_access_key)) {
            return false;
        }
        return true;
    }


    @Override
    public void onRequestSuccess(int requestCode, String requestUrl, String action, HttpResult.HttpResultLoadState state, String loginInfo) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState loadState, String strData) {

    }

    /*
       回退系统按钮隐藏键盘
     */
    @Override
    public void onBackPressed() {
        // The keyboard is closed before super.onBackPressed runs. The toolbar back button also
        // routes here through onClick, so both the system and the toolbar back paths hide it.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
