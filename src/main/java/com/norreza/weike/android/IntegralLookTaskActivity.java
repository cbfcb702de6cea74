/*
 * Shows the credit value passed in the "credit" extra and a finished or waiting icon chosen from
 * "is_finish". It sends no requests, so both request callbacks are empty.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.service.LoginService;

public class IntegralLookTaskActivity extends BaseAsyncActivity {
	private TextView creditText;
	private ImageView statusIcon;
	private String credit;

	@Override
	protected void initData(Bundle savedInstanceState) {
		credit = this.getIntent().getStringExtra("credit");
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.integral_looktask));
		creditText = findViewById(R.id.my_integral);
		creditText.setText(credit);
		statusIcon = findViewById(R.id.finish_img);
		// Calling equals on the literal means a missing is_finish extra selects the waiting icon
		// instead of throwing.
		statusIcon.setImageResource("1".equals(getIntent().getStringExtra("is_finish")) ? R.mipmap.today_finish :
				R.mipmap.wait_finish);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_integral_look_task;
	}

	@Override
	protected void singleLogin() {

		LoginService.handleSingleLogin(this, "");
	}

	@Override
	public void onRequestFail(int arg0, HttpResult.HttpResultStatus arg1, HttpResult.HttpResultLoadState arg2,
							  String arg3) {

	}

	@Override
	public void onRequestSuccess(int arg0, String arg1, String arg2, HttpResult.HttpResultLoadState arg3,
								 String arg4) {

	}
}
