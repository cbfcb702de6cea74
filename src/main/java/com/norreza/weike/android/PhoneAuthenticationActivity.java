/*
 * Screen for authenticating a mobile number, with two modes picked by the stored auth flag. When
 * the flag is 0, the user enters a password and phone, requests a code, and confirms it with the
 * title-bar right button. Otherwise the user requests a code for the already bound number,
 * verifies it, and moves on to PhoneAuthModifyActivity. Every network call goes through
 * ApiRequests with a request code, and onRequestSuccess routes each reply by that code. The resend
 * cooldown is saved in TimeCountManager as a send time plus an interval, so restoreCountDown can
 * resume it when the screen is recreated; MyCountDownTimer then drives onTick and onFinish.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthenticationActivity extends BaseAsyncActivity implements View.OnClickListener
		, MyCountDownTimer.onCountDownTimerListener {


	private EditText passwordInput, phoneInput, verifyCodeInput, phoneCodeInput;
	private Button codeButton, verifyButton, boundCodeButton;
	/**
	 * Holds the auth flag and the phone number, which decide the visible layout, the cooldown
	 * button and the right-button behaviour.
	 */
	private SharedManager sharedManager;

	private View boundPhoneLayout, newPhoneLayout;

	private TextView maskedPhoneText, servicePhoneText;

	/**
	 * Persists the last code-send time and cooldown interval across activity instances.
	 */
	private TimeCountManager timeCountManager;

	/**
	 * Non-null only while a countdown started by restoreCountDown is running.
	 */
	private MyCountDownTimer countDownTimer;

	private ImageView passwordToggle;
	private int passwordVisible; //0关闭，1开启

	/**
	 * Filled from the inputs when a code is requested, and sent again unchanged on final
	 * confirmation.
	 */
	private String password, phone, phoneCode;

	/**
	 * codeCooldown blocks both send buttons while a countdown runs; codeSent is set only after a
	 * successful send in this instance, and the right button needs it.
	 */
	private boolean codeCooldown = false, codeSent;


	@Override
	protected int setContentView() {
		return R.layout.activity_phone_authentication;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		sharedManager = SharedManager.getInstance(this);
		timeCountManager = TimeCountManager.getInstance(this);
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.mobile_authentication));
		maskedPhoneText = (TextView) findViewById(R.id.masked_phone_text);
		servicePhoneText = (TextView) findViewById(R.id.service_phone_text);
		servicePhoneText.setOnClickListener(this);
		codeButton = (Button) findViewById(R.id.auth_code_button);
		boundCodeButton = (Button) findViewById(R.id.bound_code_button);
		verifyButton = (Button) findViewById(R.id.verify_button);
		phoneCodeInput = (EditText) findViewById(R.id.new_phone_code_input);
		verifyCodeInput = (EditText) findViewById(R.id.verification_code_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		passwordToggle = (ImageView) findViewById(R.id.password_toggle);
		phoneInput = (EditText) findViewById(R.id.mobile_input);
		newPhoneLayout = findViewById(R.id.new_phone_layout);
		boundPhoneLayout = findViewById(R.id.bound_phone_layout);
		codeButton = (Button) findViewById(R.id.auth_code_button);
		codeButton.setOnClickListener(this);
		boundCodeButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);

		// Flag 0 means not yet verified: show the editable form and the tick button. Otherwise
		// show only the masked bound number and drop the right-button image.
		if (sharedManager.get_Auth_mobile() == 0) {
			setR2BtnImage(R.drawable.btn_tick);
			phoneInput.setText(sharedManager.get_phone());
			newPhoneLayout.setVisibility(View.VISIBLE);
			boundPhoneLayout.setVisibility(View.GONE);
		} else {
			setR2BtnImage(0);
			boundPhoneLayout.setVisibility(View.VISIBLE);
			newPhoneLayout.setVisibility(View.GONE);
			maskedPhoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
		}

		servicePhoneText.setOnClickListener(this);
		// Resumes a cooldown that was still running when a previous instance closed.
		restoreCountDown();
	}

	@Override
	protected void singleLogin() {
		LoginService.singleLogin(this, "");
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code: a returned 4 makes this screen report
		// 10000 to its caller and close.
		if (resultCode == 4) {
			setResult(10000);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports 101 to the caller.
		setResult(101);
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.auth_code_button:
				if (codeCooldown) {
					return;
				}
				password = passwordInput.getText().toString();
				phone = phoneInput.getText().toString();
				if (password == null || password.isEmpty()) {
					WKToast.show(this, getString(R.string.password_null));
					return;
				}
				// Length must be 6 to 20 inclusive, e.g. 5 or 21 characters are rejected.
				if (password.length() < 6 || password.length() > 20) {
					WKToast.show(this, getString(R.string.password_error_toast));
					return;
				}
				if (phone == null || phone.isEmpty()) {
					WKToast.show(this, getString(R.string.phone_null));
					return;
				}
				if (!WKStringUtil.checkPhone(phone)) {
					WKToast.show(this, getString(R.string.phone_fail));
					return;
				}
				submitPhoneAuth();
				break;
			case R.id.bound_code_button:
				if (codeCooldown) {
					return;
				}
				showLoadingProgressDialog();
				// Uses request code 1, the same as the unverified send path, so the reply also
				// goes to onSendCodeResponse and starts the shared cooldown.
				ApiRequests.sendReauthCode(sharedManager.get_phone(), 0, 1, hashCode());
				break;
			case R.id.verify_button:
				String code = verifyCodeInput.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					WKToast.show(this, getString(R.string.new_phone_code_null));
					return;
				}
				// Needs at least 6 characters after trimming; there is no upper limit.
				if (code.length() < 6) {
					WKToast.show(this, getString(R.string.code_error_toast));
					return;
				}
				showLoadingProgressDialog();
				// Request code 3 routes the reply to onCheckCodeResponse.
				ApiRequests.verifyReauthCode(sharedManager.get_phone(), code, 3, hashCode());
				break;
			case R.id.password_toggle:
				// Text is read first so the caret can be put back at its end after the input type
				// changes.
				String pwd = passwordInput.getText().toString();
				if (passwordVisible == 0) {
					passwordVisible = 1;
					passwordToggle.setImageResource(R.mipmap.pwd_visible);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					passwordVisible = 0;
					passwordToggle.setImageResource(R.mipmap.pwd_invisible);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				passwordInput.setSelection(pwd.length());
				break;
			case R.id.service_phone_text:
				// A dialog is shown only when a service number is configured; otherwise a toast
				// says there is none.
				if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
					EpDialog mDialog = new EpDialog(this, getString(R.string.call_phone_hint_text)
							+ OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum(), new EpDialog
							.CommonDialogListener() {
						@Override
						public void ok() {
							// CALL_PHONE is requested only after the user confirms the dialog, and
							// dialling needs every requested permission granted.
							XXPermissions permissionRequest = XXPermissions.with(PhoneAuthenticationActivity.this);
							permissionRequest.permission(Manifest.permission.CALL_PHONE);
							permissionRequest.request(new OnPermissionCallback() {
								@Override
								public void onGranted(List<String> permissions, boolean hasAllPermissionsGranted) {
									if(hasAllPermissionsGranted){
										DeviceUtil.callphone(PhoneAuthenticationActivity.this, null, OtherManager
												.getInstance(BaseApplication.getContext()).getServicePhoneNum());
									}else {
										showToast("获取权限成功，部分权限未正常授予");
									}
								}

								@Override
								public void onDenied(List<String> permissions, boolean hasAlwaysDeniedPermission) {
									if(hasAlwaysDeniedPermission){
										showToast("被永久拒绝授权，请手动授予拨打电话权限");
										XXPermissions.startPermissionActivity(PhoneAuthenticationActivity.this, permissions);
									}else {
										showToast("获取拨打电话权限失败");
									}
								}
							});
						}

						@Override
						public void cancel(EpDialog dialog) {

						}
					});
					mDialog.show();
				} else {
					showToast("暂无客服电话");
				}
				break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String returnValue, String message, HttpResult.HttpResultLoadState
			httpResultLoadState, String touristsKey) {
		// The loading dialog is closed for every reply before routing: 1 is a code send, 2 is
		// verifyPhone, 3 is verifyReauthCode.
		dissprogressDialog();
		switch (requestCode) {
			case 1:
				onSendCodeResponse(returnValue);
				break;
			case 2:
				onBindPhoneResponse(returnValue);
				break;
			case 3:
				onCheckCodeResponse(returnValue);
				break;
		}
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState
			httpResultLoadState, String message) {
		dissprogressDialog();
		// Failures of any request just show the server message; codeSent and the cooldown stay as
		// they were.
		WKToast.show(this, message);
	}


	private void onCheckCodeResponse(String returnValue) {
		try {
			JSONObject mJson = new JSONObject(returnValue);
			// optInt gives 0 when status is missing, so a missing status is handled as a failure
			// and shows msg.
			int status = mJson.optInt("status");
			if (status == 1) {
				Intent intent = new Intent(this, PhoneAuthModifyActivity.class);
				// Passes on the same trimmed code that was just accepted.
				intent.putExtra("code", verifyCodeInput.getText().toString().trim());
				startActivityForResult(intent, 4);
			} else {
				WKToast.show(this, mJson.optString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void submitPhoneAuth() {
		showLoadingProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("password", password);
		map.put("phone", phone);
		// Request code 1, so the reply is handled by onSendCodeResponse, which starts the cooldown
		// and sets codeSent.
		ApiRequests.resetPhonePassword(map, 1, hashCode());
	}

	private void onSendCodeResponse(String returnValue) {
		try {
			JSONObject json = new JSONObject(returnValue);
			// getInt and getString throw when a key is missing; the catch below turns that into a
			// server-exception toast.
			int status = json.getInt("status");
			WKToast.show(this, json.getString("msg"));
			if (status == 1) {
				// In unverified mode the password field is locked, so the password later sent by
				// onR2BtnClick stays the one used here.
				if (sharedManager.get_Auth_mobile() == 0) {
					passwordInput.setEnabled(false);
					timeCountManager.save_accPhone(phone);
				}
				JSONObject data = json.getJSONObject("data");
				// restoreCountDown compares spacetime with a difference of
				// System.currentTimeMillis values, so it is treated as milliseconds.
				int space_time = data.getInt("spacetime");
				timeCountManager.save_accCodeTime(System.currentTimeMillis());
				timeCountManager.save_accTimeCount(space_time);
				// Must come after both saves, since restoreCountDown reads them to build the
				// timer.
				restoreCountDown();
				codeSent = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			WKToast.show(this, getString(R.string.server_exception));
		}
	}

	private void onBindPhoneResponse(String returnValue) {
		try {
			JSONObject json = new JSONObject(returnValue);
			int status = json.getInt("status");
			WKToast.show(this, json.getString("msg"));
			if (status == 1) {
				// Saving the phone and flag 1 makes later openings show the bound layout.
				sharedManager.set_phone(phone);
				sharedManager.set_Auth_mobile(1);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			WKToast.show(this, getString(R.string.server_exception));
		}
	}


	@Override
	protected void onR2BtnClick() {
		if (sharedManager.get_Auth_mobile() == 0) {
			// Does nothing in verified mode; in unverified mode a code must first have been sent
			// successfully from this instance.
			if (codeSent) {
				phoneCode = phoneCodeInput.getText().toString();
				if (phoneCode == null || phoneCode.isEmpty()) {
					WKToast.show(this, getString(R.string.new_phone_code_null));
					return;
				}
				if (phoneCode.length() < 6) {
					WKToast.show(this, getString(R.string.phone_code_fail));
					return;
				}
				showLoadingProgressDialog();
				HashMap<String, String> map = new HashMap<>();
				// phone and password are the values captured at send time, not re-read from the
				// inputs.
				map.put("phone", phone);
				map.put("phone_code", phoneCode);
				map.put("password", password);
				ApiRequests.verifyPhone(map, 2, hashCode());
			} else {
				WKToast.show(this, getString(R.string.get_auth_code_first));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onTick and onFinish do not update views of a destroyed activity.
		cancelCountDown();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (sharedManager.get_Auth_mobile() == 0) {
			// Integer division, e.g. 59400 ms left shows as 59.
			codeButton.setText(getString(R.string.down_count_time, millisUntilFinished / 1000 + ""));
		} else {
			boundCodeButton.setText(getString(R.string.down_count_time, millisUntilFinished / 1000 + ""));
		}
	}

	@Override
	public void onFinish() {
		if (sharedManager.get_Auth_mobile() == 0) {
			codeButton.setText(getString(R.string.re_send_code));
			codeButton.setBackgroundResource(R.drawable.btn_red_normal);
		} else {
			boundCodeButton.setText(getString(R.string.re_send_code));
			boundCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
		}
		// Clearing the timer lets the next restoreCountDown create a fresh one.
		countDownTimer = null;
		codeCooldown = false;
	}

	private void restoreCountDown() {
		long savedTime = timeCountManager.load_accCodeTime(), systemTime = System.currentTimeMillis(), spaceTIme =
				timeCountManager.load_accTimeCount();
		// Example: sent at T with a 60000 interval and now T+15000, lastTime is 15000, below
		// 60000, so a 45000 ms timer ticking each 1000 ms is started.
		long lastTime = systemTime - savedTime;
		if (lastTime < spaceTIme) {
			if (countDownTimer == null) {
				if (sharedManager.get_Auth_mobile() == 0) {
					codeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
				} else {
					boundCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
				}
				codeCooldown = true;
				countDownTimer = new MyCountDownTimer(spaceTIme - lastTime, 1000, this);
				countDownTimer.start();
			} else {
				// With a timer already running, only verified mode re-greys its button and sets
				// the cooldown again.
				if (sharedManager.get_Auth_mobile() == 1) {
					boundCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
					codeCooldown = true;
				}
			}
		} else {
			// Interval has passed, so any leftover timer is stopped and sending is allowed again;
			// the reference itself stays set here.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			codeCooldown = false;
		}
	}

	/**
	 * Also nulls the reference, so repeated calls do nothing.
	 */
	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}


}
