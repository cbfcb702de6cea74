/*
 * Shows whether mobile and real-name verification are done and lets the user start either one. On
 * entry, and again when a verification screen returns with code 111, a stored flag of 1 without a
 * matching "1" intent status triggers getAuth with request code 1. Tapping the real-name row
 * fetches auth info (code 2). Its auth_new flag chooses between RealNameActivity and a bank-info
 * request (code 3) that opens the combined real-name and bank screen.
 */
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
	/**
	 * Read from the "mobile_status" and "real_status" extras. "1" means the verification has
	 * already been reported, and refreshAuthStatus sets it once the stored flag confirms, so
	 * getAuth is not sent again.
	 */
	private String mobileStatus;
	private String realStatus;

	/**
	 * Handles the code-2 reply. A missing or malformed data object leaves real null and the stored
	 * auth_new flag unchanged. A non-1 status or unparseable JSON closes the progress dialog. The
	 * dialog stays up only on the requestAuthStatus path, where the code-3 reply closes it.
	 */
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
				// A flag of 0 opens RealNameActivity. The record is passed only when it carries a
				// non-empty real name; otherwise the stored name and real-name flag are reset to
				// empty and 0.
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

	/**
	 * Sends request code 3, whose reply goes to handleBankAuthResult.
	 */
	public void requestAuthStatus() {
		ApiRequests.getRealBankInfo(3, hashCode());
	}

	/**
	 * Paints each row from the stored flags. A 1 shows success, disables the button and sets the
	 * finished icon; any other value shows the prompt, re-enables the button and sets the waiting
	 * icon.
	 */
	public void refreshAuthStatus() {
		if (sharedManager.get_Auth_mobile() == 1) {
			// Marking the row reported stops initView and onActivityResult from sending getAuth
			// for it again.
			mobileStatus = "1";
			mobileText.setText(getString(R.string.integral_auth_success));
			mobileText.setTextColor(getResources().getColor(R.color.text_color_0086));
			mobileText.setEnabled(false);
			mobileIcon.setImageResource(R.mipmap.finish);
		} else {
			mobileText.setText(getString(R.string.integral_to_auth));
			mobileText.setTextColor(getResources().getColor(R.color.text_color_008a));
			mobileText.setEnabled(true);
			mobileIcon.setImageResource(R.mipmap.wait_finish);
		}
		if (sharedManager.get_Auth_realname() == 1) {
			realStatus = "1";
			realnameText.setText(getString(R.string.integral_auth_success));
			realnameText.setTextColor(getResources().getColor(R.color.text_color_0086));
			realnameText.setEnabled(false);
			realnameIcon.setImageResource(R.mipmap.finish);
		} else {
			realnameText.setText(getString(R.string.integral_to_auth));
			realnameText.setTextColor(getResources().getColor(R.color.text_color_008a));
			realnameText.setEnabled(true);
			realnameIcon.setImageResource(R.mipmap.wait_finish);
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
		setTitleText(getString(R.string.integral_auth_title));
		stateLayout = findViewById(R.id.load_view);
		mobileText = findViewById(R.id.to_set_mobile);
		realnameText = findViewById(R.id.to_set_realname);
		mobileIcon = findViewById(R.id.set_mobile_img);
		realnameIcon = findViewById(R.id.set_realname_img);
		mobileText.setOnClickListener(this);
		realnameText.setOnClickListener(this);
		// Only one getAuth goes out at a time, mobile first. A pending real-name report waits
		// until a later code-111 return reruns this check.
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
				// Unlike initView, there is no else branch here, so when nothing needs reporting
				// the rows are not repainted.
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
			case R.id.to_set_mobile:
				intent.setClass(this, PhoneAuthenticationActivity.class);
				startActivityForResult(intent, 111);
				break;
			case R.id.to_set_realname:
				// The progress dialog stays up across codes 2 and 3 and is closed by whichever
				// reply ends the flow.
				showLoadingProgressDialog();
				ApiRequests.getAuthInfo(2, hashCode());
				break;
		}
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
							  HttpResult.HttpResultLoadState loadType, String msg) {
		dissprogressDialog();
		// Only code 1 drives the state layout, so failures of codes 2 and 3 just close the dialog
		// and toast.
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
				// A successful report plays the asset sound and repaints the rows, which also
				// marks the reported row as "1".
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
		return R.layout.activity_integral_authen;
	}

	@Override
	protected void singleLogin() {

		LoginService.handleSingleLogin(this, "");
	}

	/**
	 * Handles the code-3 reply the same way parseAuthResult handles a record. Without a real name,
	 * it resets the stored name, bank, real-name flag and bank flag before opening
	 * RealNameAndBankAuthActivity with request code 111.
	 */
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
