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
		setTitleText(getString(2131689838));
		statusIcon = findViewById(2131296921);
		statusIcon.setImageResource(getIntent().getStringExtra("is_finish")
				.equals("1") ? 2131559225 : 2131559300);
	}

	@Override
	protected int setContentView() {
		return 2131493085;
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
