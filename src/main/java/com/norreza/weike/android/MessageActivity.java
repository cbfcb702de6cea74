/*
 * Shows the activity_message layout under an immersive status bar that keeps the keyboard in view.
 * It sends no requests, so both request callbacks are empty, and a single-login event is handed to
 * LoginService.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.service.LoginService;
import com.gyf.immersionbar.ImmersionBar;

public class MessageActivity extends BaseAsyncActivity {

    /**
     * Starts the screen from any Context; no extras are passed, so initData has nothing to read.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // The navigation bar is set to white with dark icons only where ImmersionBar reports that
        // dark navigation icons are supported; elsewhere the default is kept.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(this, "");
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String orderId, HttpResult.HttpResultLoadState resultResource, String whereApi) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState resultResource, String msg) {

    }
}
