/*
 * Shows the registered phone number and closes with result 100 whichever way the user leaves, so
 * the screens that started it for a result can close in turn.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseActivity;

/**
 * 注册成功页：显示注册的手机号；“完成”或返回都以结果 100 关闭，注册流程的各页随之关闭。
 */
public class RegisterSuccessActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_register_success;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.register_success_title));
        TextView phoneText = (TextView) findViewById(R.id.phone_text);
        String phone = getIntent().getStringExtra("phone");
        // A missing extra shows an empty line rather than passing null.
        phoneText.setText(phone == null ? "" : phone);
        Button finishButton = (Button) findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is routed through onBackPressed so both exits set the same result.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(100);
        finish();
    }
}
