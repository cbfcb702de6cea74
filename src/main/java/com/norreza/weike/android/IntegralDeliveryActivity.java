/*
 * Shows the delivery title and picks the finished or waiting icon from the "is_finish" extra; it
 * sends no requests, so the request callbacks are empty.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.widget.ImageView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.service.LoginService;

public class IntegralDeliveryActivity extends BaseAsyncActivity {
	private ImageView statusIcon;

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.integral_hand));
		statusIcon = findViewById(R.id.finish_img);
		// The caller must supply is_finish. "1" selects today_finish and any other value
		// wait_finish.
		statusIcon.setImageResource(getIntent().getStringExtra("is_finish")
				.equals("1") ? R.mipmap.today_finish : R.mipmap.wait_finish);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_integral_delivery;
	}

	@Override
	protected void singleLogin() {

		LoginService.handleSingleLogin(this, "");
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
							  HttpResult.HttpResultLoadState loadType, String msg) {

	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String tag, HttpResult.HttpResultLoadState loadType,
								 String desc) {

	}
}
