/*
 * Lets the user share their own services. The button opens MyServiceListActivity only when the
 * cached profile shows real-name auth done, a shop flag other than "0" and a shop status of 1;
 * otherwise it shows a prompt to open a shop. The title-bar button finishes the screen and returns
 * to the share-app screen that opened it.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.service.LoginService;

public class IntegralShareServiceActivity extends BaseAsyncActivity implements View.OnClickListener {

    private SharedManager sharedManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integral_share_text2));

        findViewById(R.id.share_btn).setOnClickListener(this);
        setR2BtnImage(R.mipmap.share_app);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                // All three cached checks must pass; for example, shop status "1" with is_shop "0"
                // still shows the open-shop prompt.
                if (sharedManager.get_Auth_realname() == 1 && !sharedManager.getIs_Shop().equals("0") &&
                        TypeConversionUtil.stringToInteger(sharedManager.getShop_status()) == 1) {
                    Intent intent = new Intent(this, MyServiceListActivity.class);
                    startActivity(intent);
                } else {
                    WKToast.show(this, getString(R.string.sm_openshop));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // Finishing returns to IntegralShareAppActivity, which started this screen with request
        // code 11.
        finish();
    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {

    }

    @Override
    public void onRequestSuccess(int requestType, String result, String result2, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {

    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_share_service;
    }
}
