/*
 * Shows the layout_qrcode screen on top of BaseAsyncActivity, supplying only the layout id and
 * leaving every data, view, login and request hook empty.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;

import com.norreza.epwk_lib.net.HttpResult;

public class QrCodeActivity extends BaseAsyncActivity {

    @Override
    protected int setContentView() {
        return R.layout.layout_qrcode;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void singleLogin() {

    }

    /**
     * Request results, whether success or failure, are ignored.
     */
    @Override
    public void onRequestSuccess(int requestType, String method, String baseBean, HttpResult.HttpResultLoadState resultLoadState, String jsonstr) {

    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState resultLoadState, String jsonstr) {

    }

}
