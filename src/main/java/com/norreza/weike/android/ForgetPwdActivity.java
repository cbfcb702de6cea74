/*
 * Drives a password-reset screen where the user enters a phone number or email, requests a
 * verification code, then types the code and a new password twice and submits. Four text watchers
 * keep one error flag per field, and together those flags decide whether the submit button is
 * enabled. The account field alone decides whether the get-code button is enabled. Both network
 * actions first fetch the server time, encode the sensitive values with UCenter using that time,
 * and send a request tagged GET_CODE or RESET_PWD. Replies come back through onRequestSuccess or
 * onRequestFail keyed on that tag, and the code cooldown is saved in TimeCountManager so it
 * survives the screen being recreated.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.MyCountDownTimer.onCountDownTimerListener;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseAsyncActivity implements OnClickListener, onCountDownTimerListener {

	/**
	 * Request tags passed as the "what" argument and handed back to onRequestSuccess, which
	 * switches on them to tell the two replies apart.
	 */
	private static final int GET_CODE = 1;
	private static final int RESET_PWD = 2;

	private EditText councy_name_ed,code_ed,new_pwd,new_pwd_confirm;
	private Button get_code_button,submit_btn;
	private ImageView pwd_eye,pwd_confirm_eye;
	/**
	 * Account type sent with both requests: 2 when the input passes checkPhone, 1 when it passes
	 * checkEmail, and 0 until CouncyWatcher has classified the input.
	 */
	private int flag;
	/**
	 * Latest values captured by the watchers; the code and passwords are trimmed, the account is
	 * not, and submit validation reads these rather than the fields.
	 */
	private String phoneDate,codeDate,newpwdDate,newpwdConfirmDate;
	private boolean pwdEyeOpen = false;
	private boolean pwdConfirmEyeOpen = false;
	private  TimeCountManager timeCountManager;
	private MyCountDownTimer countDownTimer;
	/**
	 * True while a cooldown timer runs; onClick checks it before starting another code request.
	 */
	private boolean isTiming = false;

	/**
	 * Each flag is true while its field is invalid, and all start true so submit stays disabled
	 * until every watcher has cleared its own flag.
	 */
	private boolean mobileError = true;
	private boolean yzmError = true;
	private boolean pwdError = true;
	private boolean pwdConfirmError = true;

	@Override
	protected void initData(Bundle instance) {
		// Holds the persisted send time and cooldown length that resumeCountDown reads.
		timeCountManager = TimeCountManager.getInstance(this);
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.find_my_password_title));
		councy_name_ed = (EditText) findViewById(R.id.councy_name_ed);
		code_ed = (EditText) findViewById(R.id.code_ed);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd_confirm = (EditText) findViewById(R.id.new_pwd_agin);
		get_code_button = (Button) findViewById(R.id.get_code_bt);
		submit_btn = (Button) findViewById(R.id.res_btn);
		pwd_eye = (ImageView) findViewById(R.id.pwd_visibility_eye);
		pwd_confirm_eye = (ImageView) findViewById(R.id.pwdagin_visibility_eye);

		get_code_button.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		pwd_eye.setOnClickListener(this);
		pwd_confirm_eye.setOnClickListener(this);


		councy_name_ed.addTextChangedListener(new CouncyWatcher());
		code_ed.addTextChangedListener(new CodeWatcher());
		new_pwd.addTextChangedListener(new PwdWatcher());
		new_pwd_confirm.addTextChangedListener(new ConfirmPwdWatcher());

		// Called after the views are bound because it changes get_code_button's background, and it
		// restarts any cooldown that is still running from an earlier visit.
		resumeCountDown();// 界面从后台恢复,继续相应的操作
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_forget_pwd;
	}

	@Override
	protected void singleLogin() {
		LoginService.singleLogin(this, "");
	}

	@Override
	protected void onR1BtnClick() {
		super.onR1BtnClick();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		 
		case R.id.pwd_visibility_eye:
			// The text is read before the input type changes so the cursor can be put back at the
			// end afterwards.
			String ps = new_pwd.getText().toString();
			if(!pwdEyeOpen){
				pwdEyeOpen = true;
				pwd_eye.setImageResource(R.mipmap.pwd_visible);
				new_pwd.setInputType(InputType.TYPE_CLASS_TEXT);

			}else{
				pwdEyeOpen = false;
				pwd_eye.setImageResource(R.mipmap.pwd_invisible);
				new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			}
			new_pwd.setSelection(ps.length());
			break;
		case R.id.pwdagin_visibility_eye:
			String pscon = new_pwd_confirm.getText().toString();
			if(!pwdConfirmEyeOpen){
				pwdConfirmEyeOpen = true;
				pwd_confirm_eye.setImageResource(R.mipmap.pwd_visible);
				new_pwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT);

			}else{
				pwdConfirmEyeOpen = false;
				pwd_confirm_eye.setImageResource(R.mipmap.pwd_invisible);
				new_pwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			}
			new_pwd_confirm.setSelection(pscon.length());
			break;
		case R.id.get_code_bt:
			// CouncyWatcher can re-enable the button during a cooldown, so this flag is what
			// actually blocks a second request.
			if (!isTiming) {
				getCode();
			}
			break;
		case R.id.res_btn:
			// These values were trimmed by the watchers, so the space checks below only catch
			// spaces inside the password.
			String password = newpwdDate;
			String password_confirm = newpwdConfirmDate;
			if(password.contains(" ")){
				WKToast.show(this,getString(R.string.depositpassword_spaces));
				return;
			}
			if(password_confirm.contains(" ")){
				WKToast.show(this,getString(R.string.depositpassword_spaces));
				return;
			}
			// Clearing both fields fires their watchers, which set pwdError and pwdConfirmError
			// back to true and disable submit.
			if(!password.equals(password_confirm)){
				WKToast.show(this,getString(R.string.entered_passwords_differ));
				new_pwd.setText("");
				new_pwd_confirm.setText("");
				return;
			}
			if(!WKStringUtil.checkSafeCode(password)||!WKStringUtil.checkSafeCode(password_confirm)){
				WKToast.show(this,getString(R.string.password_not_set_security));
				return;
			}
				updateForgetPwd();
			break;
		default:
			break;
		}

	}

	//获取验证码
	private void getCode() {
		showLoadingProgressDialog(); // 显示加载框
		BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
			@Override
			public void onSuccess(long time) {
				String phone = councy_name_ed.getText().toString();
				// The same type value and the fetched server time go into every UCenter encode
				// call in this activity.
				int type = 60;
				try {
					// 使用加密工具将账号加密
					phone = UCenter.getInstance(ForgetPwdActivity.this).encode(phone, type, time);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply arrives in onRequestSuccess as GET_CODE, and the loading dialog is
				// dismissed there or in onRequestFail.
				ApiRequests.verifyPasswordAccount(flag, phone, GET_CODE, ForgetPwdActivity.this.hashCode());
			}

			@Override
			public void onFaile() {
				dissprogressDialog();
				WKToast.show(ForgetPwdActivity.this,getString(R.string.info_access_failed));
			}
		});

	}

	private void updateForgetPwd(){
		showLoadingProgressDialog(); // 显示加载框
		BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
			@Override
			public void onSuccess(long time) {
				// The password is read straight from the field here, so it is not trimmed like
				// newpwdDate.
				String phone = councy_name_ed.getText().toString();
				String newPwd = new_pwd.getText().toString();
				int type = 60;
				try {
					// 使用加密工具将用户名、密码加密
					phone = UCenter.getInstance(ForgetPwdActivity.this).encode(phone, type, time);
					newPwd = UCenter.getInstance(ForgetPwdActivity.this).encode(newPwd, type, time);
				} catch (Exception e) {
					e.printStackTrace();
				}
				HashMap<String, String> params = new HashMap<>();
				params.put("view", "updatepassword");
				// codeDate is the trimmed six-character value accepted by CodeWatcher.
				params.put("txt_code", codeDate);
				params.put("new_password", newPwd);
				params.put("accout_type", flag+"");
				params.put("text_str", phone);
				ApiRequests.forgetPassword(params, RESET_PWD,ForgetPwdActivity.this.hashCode());
			}

			@Override
			public void onFaile() {
				dissprogressDialog();
				WKToast.show(ForgetPwdActivity.this,getString(R.string.info_access_failed));
			}
		});

	}
	

	private class CouncyWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable arg0) {
			// Runs after every edit, and an empty field shows a toast each time it becomes empty.
			phoneDate = councy_name_ed.getText().toString();
			if( phoneDate == null || phoneDate.isEmpty()){
				mobileError = true;
				get_code_button.setEnabled(false);
				get_code_button.setBackgroundResource(R.drawable.btn_gray_pressed);
				submit_btn.setEnabled(false);
				submit_btn.setBackgroundColor(getResources().getColor(R.color.btn_unenable));
				WKToast.show(ForgetPwdActivity.this,getString(R.string.forget_please_enter));
				return;
			}
			// Phone is tested before email, so input that passes both checks is sent as flag 2.
			if (WKStringUtil.checkPhone(phoneDate)) {// 判断手机号
				flag = 2;
				get_code_button.setEnabled(true);
				get_code_button.setBackgroundResource(R.drawable.btn_red_normal);
				mobileError = false;
			}
			else if(WKStringUtil.checkEmail(phoneDate)){// 判断邮箱
				flag = 1;
				get_code_button.setEnabled(true);
				get_code_button.setBackgroundResource(R.drawable.btn_red_normal);
				mobileError = false;
			}else{
				mobileError = true;
				get_code_button.setEnabled(false);
				get_code_button.setBackgroundResource(R.drawable.btn_gray_pressed);
				submit_btn.setEnabled(false);
				submit_btn.setBackgroundColor(getResources().getColor(R.color.btn_unenable));
				return;

			}
			// Only when all four flags are false is submit re-enabled; any single invalid field
			// keeps it disabled.
			if(!mobileError&&!pwdError&&!yzmError&&!pwdConfirmError){
				submit_btn.setEnabled(true);
				submit_btn.setBackgroundResource(R.drawable.btn_red);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

	}

	private class CodeWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable arg0) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Reads the field itself rather than the callback argument, trimmed, so surrounding
			// spaces do not count toward the length.
			codeDate = code_ed.getText().toString().trim();
			if(codeDate == null || codeDate.isEmpty()){
				yzmError = true;
				submit_btn.setEnabled(false);
				submit_btn.setBackgroundColor(getResources().getColor(R.color.btn_unenable));
				return;
			}
			// Exactly six characters are accepted; for example "12345" or "1234567" leaves
			// yzmError true.
			if (codeDate.length() == 6) {
				yzmError = false;
			}
			else{
				yzmError = true;
				submit_btn.setEnabled(false);
				submit_btn.setBackgroundColor(getResources().getColor(R.color.btn_unenable));
				return;
			}
			if(!mobileError&&!pwdError&&!yzmError&&!pwdConfirmError){
				submit_btn.setEnabled(true);
				submit_btn.setBackgroundResource(R.drawable.btn_red);
			}
		}
		
	}

	private class PwdWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable newpwd) {
			// Together with the six-character minimum in onTextChanged, this limits the password
			// to 6 to 20 characters. Calling setText with the truncated text fires the watcher
			// once more at length 20, which stops the truncation.
			int MAX = 20;
			if (newpwd.length() > MAX) {
				String chatdata = newpwd.subSequence(0, MAX).toString();
				new_pwd.setText(chatdata);
				new_pwd.setSelection(chatdata.length());
				WKToast.show(ForgetPwdActivity.this, getString(R.string.msg_input_max));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			newpwdDate = new_pwd.getText().toString().trim();
			if(newpwdDate == null || newpwdDate.isEmpty()){
				pwdError = true;
				submit_btn.setEnabled(false);
				submit_btn.setBackgroundColor(getResources().getColor(R.color.btn_unenable));
				return;			
			}
			// Five characters or fewer keeps pwdError true and submit disabled.
			if (newpwdDate.length() < 6 ) {
				
				pwdError = true;
				submit_btn.setEnabled(false);
				submit_btn.setBackgroundColor(getResources().getColor(R.color.btn_unenable));
				return;
			}
			else
				pwdError = false;
			if(!mobileError&&!pwdError&&!yzmError&&!pwdConfirmError){
				submit_btn.setEnabled(true);
				submit_btn.setBackgroundResource(R.drawable.btn_red);
			}
		}
		
	}

	private class ConfirmPwdWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable agin) {
			int MAX = 20;
			// Applies the same 20-character cut to the confirmation field.
			if (agin.length() > MAX) {
				String chatdata = agin.subSequence(0, MAX).toString();
				new_pwd_confirm.setText(chatdata);
				new_pwd_confirm.setSelection(chatdata.length());
				WKToast.show(ForgetPwdActivity.this, getString(R.string.msg_input_max));
			}		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			newpwdConfirmDate = new_pwd_confirm.getText().toString().trim();
			if(newpwdConfirmDate == null || newpwdConfirmDate.isEmpty()){
				pwdConfirmError = true;
				submit_btn.setEnabled(false);
				submit_btn.setBackgroundColor(getResources().getColor(R.color.btn_unenable));
				return;			
			}
			// Applies the same six-character minimum as PwdWatcher, but the two passwords are only
			// compared when submit is pressed.
			if (newpwdConfirmDate.length() < 6 ) {
				
				pwdConfirmError = true;
				submit_btn.setEnabled(false);
				submit_btn.setBackgroundColor(getResources().getColor(R.color.btn_unenable));
				return;
			}
			else
				pwdConfirmError = false;
			if(!mobileError&&!pwdError&&!yzmError&&!pwdConfirmError){
				submit_btn.setEnabled(true);
				submit_btn.setBackgroundResource(R.drawable.btn_red);
			}	
		}
		
	}

	@Override
	public void onRequestSuccess(int what, String jsonstring, String url,
			HttpResultLoadState state, String method) {
		switch (what){
			case GET_CODE:
				dissprogressDialog();
				try {
					JSONObject server = new JSONObject(jsonstring);
					// 当获取验证码的时候，取得的status
					int status = server.optInt("status");
					// On status 1 the server's spacetime becomes the cooldown length, saved with
					// the current time, and resumeCountDown then starts the timer from those saved
					// values.
					if (status == 1) {
						WKToast.show(ForgetPwdActivity.this, server.optString("msg"));
						// getJSONObject and getInt throw if data or spacetime is missing, and the
						// catch then leaves no countdown running.
						JSONObject data = server.getJSONObject("data");
						int time = data.getInt("spacetime");
						timeCountManager.save_resetCodeTime(System.currentTimeMillis());// 保存获取验证的时间
						timeCountManager.save_resetTimeCount(time);// 保存倒计时时间
						resumeCountDown();
					} else {
						// Any other status stops a running timer and shows the server's message.
						cancelCountDown();
						WKToast.show(ForgetPwdActivity.this, server.optString("msg"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case RESET_PWD:
				dissprogressDialog();
				try {
					JSONObject serve = new JSONObject(jsonstring);
					int statu = serve.optInt("status");
					// Status 1 ends the screen; any other status shows the server's msg and keeps
					// the form.
					if (statu == 1) {
						WKToast.show(ForgetPwdActivity.this, getString(R.string.update_pwd_success));
						finish();
					} else {
						WKToast.show(ForgetPwdActivity.this, serve.optString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}

	}

	@Override
	public void onRequestFail(int what, HttpResultStatus status,
			HttpResultLoadState state, String failinfo) {
		// Used for both request tags, so a failure of either dismisses the dialog and shows the
		// failure text.
		dissprogressDialog();
		WKToast.show(ForgetPwdActivity.this, failinfo);
	}

	/**
	 * 界面从后台恢复,倒计时操作
	 */
	private void resumeCountDown() {

		long interval = timeCountManager.load_resetCodeTime(); // 获取保存的获取验证码的时间
		long currentTime = System.currentTimeMillis();// 当前的时间
		// Example: saved time 100000, now 130000, saved count 60000 gives elapsed 30000, which is
		// below 60000, so a timer for the remaining 30000 starts with 1000 between ticks.
		long disCountTime = currentTime - interval;
		long intTimeCount = timeCountManager.load_resetTimeCount();// 获取保存的倒计时时间
		if (disCountTime < intTimeCount) {
			// The null check stops a second timer from being created when one is already running.
			if(countDownTimer == null) {
				get_code_button.setBackgroundResource(R.drawable.btn_gray_pressed);
				isTiming = true;
				// The button is only greyed out here, not disabled; isTiming is what blocks
				// clicks.
				countDownTimer = new MyCountDownTimer(intTimeCount - disCountTime, 1000, this);
				countDownTimer.start();
			}
		} else {
			if(countDownTimer!=null){
				countDownTimer.cancel();
			}
			isTiming = false;
		}
	}

	/**
	 * 取消倒计时
	 */
	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Shows whole seconds left, so 45900 displays as 45.
		get_code_button.setText(ForgetPwdActivity.this.getString(R.string.get_register_again,(millisUntilFinished / 1000)+""));
	}

	@Override
	public void onFinish() {
		// The button is restored according to whether the account field is currently valid.
		if(!mobileError){
			get_code_button.setText(getString(R.string.get_register_code));
			get_code_button.setBackgroundResource(R.drawable.btn_red_normal);
			get_code_button.setEnabled(true);
		}else {
			get_code_button.setText(getString(R.string.get_code));
			get_code_button.setBackgroundResource(R.drawable.btn_gray_pressed);
			get_code_button.setEnabled(false);
		}
		// Clearing the reference lets a later resumeCountDown create a new timer.
		countDownTimer = null;
		isTiming = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops timer callbacks from reaching views after destruction, while the saved time lets a
		// later visit resume the countdown.
		cancelCountDown();
	}
}
