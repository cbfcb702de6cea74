/*
 * Shows whether the area-setting task is finished and lets the user open ModifyAreaActivity to
 * change the area. The caller passes the flag as the is_finish extra. When ModifyAreaActivity
 * returns result 100, the icon switches to finished and result 100 is passed back to the caller.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.service.LoginService;

public class IntegralSetAreaActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ImageView areaIcon;
    private TextView changeAreaButton;
    private  String isFinishFlag;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The caller must supply this extra, because initView compares it with "1".
        isFinishFlag = getIntent().getStringExtra("is_finish");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integral_set_area));

        changeAreaButton = (TextView) findViewById(R.id.tv_change_address);
        changeAreaButton.setOnClickListener(this);
        areaIcon = (ImageView) findViewById(R.id.address_img);
        areaIcon.setImageResource(isFinishFlag.equals("1") ? R.mipmap.finish : R.mipmap.wait_finish);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111 with result 100 counts as a completed change; any other result leaves
        // the icon as it was.
        if (requestCode == 111 && resultCode == 100) {
            areaIcon.setImageResource(R.mipmap.finish);
            setResult(100);
        }
    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {

    }

    @Override
    public void onRequestSuccess(int requestType, String result, String result2, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_address:
                Intent intent = new Intent();
                intent.setClass(this, ModifyAreaActivity.class);
                startActivityForResult(intent, 111);
                break;

            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_set_area;
    }
}
