package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralAuthenActivity extends BaseAsyncActivity implements View.OnClickListener {
	private TextView mobileText;
	private TextView realnameText;
	private WkRelativeLayout stateLayout;
	private ImageView mobileIcon;
	private ImageView realnameIcon;
	private SharedManager sharedManager;
	private String mobileStatus;
	private String realStatus;

	private void parseAuthResult(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getInt("status") == 1) {
				RealName real = null;
				try {
					real = UserProfileParser.parseRealName(obj.getJSONObject("data"));
					sharedManager.set_Is_new_auth(real.getAuth_new());
				} catch (JSONException e) {
					real = null;
				}
				Intent intent = new Intent();
				if (sharedManager.get_Is_new_auth() == 0) {
					dissprogressDialog();
					intent.setClass(this, RealNameActivity.class);
					if (real != null && real.getRealname() != null && !real.getRealname().isEmpty()) {
						intent.putExtra("real", real);
					} else {
						SharedManager.getInstance(this).set_Realname("");
						SharedManager.getInstance(this).set_Auth_realname(0);
					}
					startActivityForResult(intent, 111);
				} else {
					requestAuthStatus();
				}


			} else {
				dissprogressDialog();
				WKToast.show(this, obj.getString("msg"));
			}

		} catch (JSONException e) {
			dissprogressDialog();
			e.printStackTrace();
		}
	}

	public void requestAuthStatus() {
		ApiRequests.getRealBankInfo(3, hashCode());
	}

	public void refreshAuthStatus() {
		if (sharedManager.get_Auth_mobile() == 1) {
			mobileStatus = "1";
			mobileText.setText(getString(2131689835));
			mobileText.setTextColor(getResources().getColor(2131099782));
			mobileText.setEnabled(false);
			mobileIcon.setImageResource(2131558565);
		} else {
			mobileText.setText(getString(2131689845));
			mobileText.setTextColor(getResources().getColor(2131099786));
			mobileText.setEnabled(true);
			mobileIcon.setImageResource(2131559300);
		}
		if (sharedManager.get_Auth_realname() == 1) {
			realStatus = "1";
			realnameText.setText(getString(2131689835));
			realnameText.setTextColor(getResources().getColor(2131099782));
			realnameText.setEnabled(false);
			realnameIcon.setImageResource(2131558565);
		} else {
			realnameText.setText(getString(2131689845));
			realnameText.setTextColor(getResources().getColor(2131099786));
			realnameText.setEnabled(true);
			realnameIcon.setImageResource(2131559300);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		sharedManager = SharedManager.getInstance(this);
		mobileStatus = getIntent().getStringExtra("mobile_status");
		realStatus = getIntent().getStringExtra("real_status");
	}

	@Override
	protected void initView() {
		setTitleText(getString(2131689836));
		stateLayout = findViewById(2131297519);
		mobileText = findViewById(2131298559);
		realnameText = findViewById(2131298560);
		mobileIcon = findViewById(2131298258);
		realnameIcon = findViewById(2131298263);
		mobileText.setOnClickListener(this);
		realnameText.setOnClickListener(this);
		if (sharedManager.get_Auth_mobile() == 1 && !mobileStatus.equals("1")) {
			stateLayout.loadState();
			ApiRequests.getAuth(1, 1, hashCode());
		} else if (sharedManager.get_Auth_realname() == 1 && !realStatus.equals("1")) {
			stateLayout.loadState();
			ApiRequests.getAuth(2, 1, hashCode());
		} else {
			stateLayout.loadSuccess();
			refreshAuthStatus();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 111:
				if (sharedManager.get_Auth_mobile() == 1 && !mobileStatus.equals("1")) {
					stateLayout.loadState();
					ApiRequests.getAuth(1, 1, hashCode());
				} else if (sharedManager.get_Auth_realname() == 1 && !realStatus.equals("1")) {
					stateLayout.loadState();
					ApiRequests.getAuth(2, 1, hashCode());
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case 2131298559:
				intent.setClass(this, PhoneAuthenticationActivity.class);
				startActivityForResult(intent, 111);
				break;
			case 2131298560:
				showLoadingProgressDialog();
				ApiRequests.getAuthInfo(2, hashCode());
				break;
		}
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
							  HttpResult.HttpResultLoadState loadType, String msg) {
		dissprogressDialog();
		if (requestCode == 1) {
			stateLayout.loadNetError();
		}
		WKToast.show(this, msg);
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String tag, HttpResult.HttpResultLoadState loadType,
								 String desc) {
		int status = JsonUtil.getStatus(result);
		String msg = JsonUtil.getMsg(result);
		switch (requestCode) {
			case 1:
				dissprogressDialog();
				WKToast.show(this, msg);
				if (status == 1) {
					stateLayout.loadSuccess();
					MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
					refreshAuthStatus();
				} else {
					stateLayout.loadNoData();
				}
				break;
			case 2:
				parseAuthResult(result);
				break;
			case 3:
				dissprogressDialog();
				handleBankAuthResult(result);
				break;
		}
	}

	@Override
	protected int setContentView() {
		return 2131493084;
	}

	@Override
	protected void singleLogin() {

		LoginService.handleSingleLogin(this, "");
	}

	private void handleBankAuthResult(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getInt("status") == 1) {
				RealnameAndBank realandbank = null;
				try {
					realandbank = UserProfileParser.parseRealnameAndBank(obj.getJSONObject("data"));
				} catch (Exception e) {
					realandbank = null;
				}
				Intent intent = new Intent();
				intent.setClass(this, RealNameAndBankAuthActivity.class);
				if (realandbank != null && realandbank.getRealname() != null && !realandbank.getRealname().isEmpty()) {
					intent.putExtra("realandbank", realandbank);
				} else {
					sharedManager.set_Realname("");
					sharedManager.set_Auth_realname(0);
					sharedManager.set_Auth_bank(0);
					sharedManager.set_Bank("");
				}
				startActivityForResult(intent, 111);
			} else {
				WKToast.show(this, obj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
