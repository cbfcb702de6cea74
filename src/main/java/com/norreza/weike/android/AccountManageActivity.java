/*
 * Android screen that shows the account's security state (login password, phone, security code,
 * real name, bank card, third-party bindings) from values cached in SharedManager and sends each
 * tap to the page that changes it. Server calls go through ApiRequests with a numeric request code
 * and this.hashCode() as tag. onRequestSuccess dispatches on that code to save profile data or
 * open the matching page. For third-party binding, a tap records platformType and platformName and
 * starts ShareSDK authorization; its callbacks reach handleMessage through UIHandler, which
 * fetches a server timestamp, encodes the platform id and token, and submits bind or unbind
 * through AccountRepository.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.repository.AccountRepository;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.LoginConfigBean;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户管理页面
 */
public class AccountManageActivity extends BaseAsyncActivity implements View.OnClickListener, Handler.Callback,
		PlatformActionListener {

	private View passwordRow; // 登录密码行
	private View mobileRow; // 修改安全码行
	private View safetyCodeRow; // 安全码行
	private View phoneRow; // 手机验证行
	private View realNameRow; // 实名认证行
	private View payPasswordRow; // 支付密码行
	private View bankRow; // 实名与银行行
	private View emailRow; // 邮箱验证行

	private TextView phoneText; // 手机状态文字
	private TextView realNameText; // 实名状态文字
	private TextView bankText; // 银行状态文字
	private TextView emailText; // 邮箱状态文字

	private LinearLayout thirdPartyLayout; // 第三方登录布局
	private RelativeLayout qqLayout; // QQ布局
	private RelativeLayout wechatLayout; // 微信布局
	private RelativeLayout weiboLayout; // 微博布局

	private SharedManager sharedManager;

	private View securityCodeUnsetRow;
	private View securityCodeSetRow;
	private ImageView bankArrow;

	private TextView passwordText;
	private TextView qqBindText;
	private TextView weiboBindText;
	private TextView wechatBindText;

	/**
	 * Read only by onBackPressed: a value of 1 makes the screen return result 123, any other value
	 * returns 101.
	 */
	private int changed = 0;
	/**
	 * Platform chosen by the last tap: 1 QQ, 2 WeChat, 3 Weibo, -1 before any tap. onComplete
	 * reuses it as the message code, which is why handleMessage has cases 1 to 3.
	 */
	private int platformType = -1;
	/**
	 * Set in handleMessage from the authorization result; bindOrUnbind reads its user id and token
	 * to build the bind payload.
	 */
	private PlatformDb platformDb;
	/**
	 * Platform key sent to loginWithThirdParty: "qq", "wx" or "sina", set together with
	 * platformType in onClick.
	 */
	private String platformName;

	private CommonRepository commonRepository = new CommonRepository();
	private AccountRepository accountRepository = new AccountRepository();

	@Override
	protected int setContentView() {
		return R.layout.activity_account_manage;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both repositories are registered as lifecycle observers before any request is made, and
		// onDestroy removes them again.
		getLifecycle().addObserver(commonRepository);
		getLifecycle().addObserver(accountRepository);
		sharedManager = SharedManager.getInstance(this);
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.user_guanli));

		passwordRow = findViewById(R.id.uc_manage_password_line_rl);
		mobileRow = findViewById(R.id.uc_manage_mobile_line_rl);
		safetyCodeRow = findViewById(R.id.uc_manage_safe_code_rl);
		phoneRow = findViewById(R.id.uc_manage_phone_line_rl);
		realNameRow = findViewById(R.id.uc_manage_realname_line_rl);
		payPasswordRow = findViewById(R.id.uc_manage_pay_pwd_line_rl);
		bankRow = findViewById(R.id.uc_manage_bank_line_rl);
		emailRow = findViewById(R.id.uc_manage_email_line_rl);
		phoneText = findViewById(R.id.uc_phone_tv);
		emailText = findViewById(R.id.uc_email_tv);
		TextView infoText = findViewById(R.id.real_name_bank_new);
		realNameText = findViewById(R.id.uc_info_realname_tv);
		bankText = findViewById(R.id.uc_bank_tv);
		securityCodeUnsetRow = findViewById(R.id.uc_manage_safe_code_unset_ll);
		securityCodeSetRow = findViewById(R.id.uc_manage_safe_code_set_ll);

		ImageView safeImg = findViewById(R.id.uc_safe_level_img);
		bankArrow = findViewById(R.id.bank_iv);

		passwordText = findViewById(R.id.tv_account_edit);
		qqBindText = findViewById(R.id.uc_qq_bind_tv);
		weiboBindText = findViewById(R.id.uc_weibo_bind_tv);
		wechatBindText = findViewById(R.id.uc_wechat_bind_tv);

		// Must run before loadLoginConfig, because applyLoginConfig uses thirdPartyLayout and the
		// three platform layouts, which are only assigned inside bindClickListeners.
		bindClickListeners();
		// Draws the cached state at once; the user-info request below (code 10024) later saves
		// fresh data and redraws through onRequestSuccess.
		refreshAccountInfo();

		ApiRequests.getUserInfo(10024, this.hashCode());

		loadLoginConfig();
	}

	private void loadBankInfo(){
		showLoadingProgressDialog();
		// Request code 3 makes onRequestSuccess pass the reply to openBankAuth.
		ApiRequests.getAuthBankInfo(3,this.hashCode());
	}

	private void bindClickListeners() {
		passwordRow.setOnClickListener(this);
		mobileRow.setOnClickListener(this);
		safetyCodeRow.setOnClickListener(this);
		phoneRow.setOnClickListener(this);
		realNameRow.setOnClickListener(this);
		bankRow.setOnClickListener(this);
		payPasswordRow.setOnClickListener(this);
		emailRow.setOnClickListener(this);
		findViewById(R.id.uc_checkemail_btn).setOnClickListener(this);

		thirdPartyLayout = findViewById(R.id.uc_third_layout);
		qqLayout = findViewById(R.id.ucenter_qq_layout);
		qqLayout.setOnClickListener(this);
		weiboLayout = findViewById(R.id.ucenter_weibo_layout);
		weiboLayout.setOnClickListener(this);
		wechatLayout = findViewById(R.id.ucenter_weixin_layout);
		wechatLayout.setOnClickListener(this);
	}

	/**
	 * Fills every status label from the SharedManager cache. Any exception is printed, and the
	 * updates after the failing step are skipped, so labels keep their layout defaults.
	 */
	private void refreshAccountInfo() {
		try {
			setBindText(qqBindText, sharedManager.getIsBindQQ());
			setBindText(weiboBindText, sharedManager.getIsBindWeibo());
			setBindText(wechatBindText, sharedManager.getIsBindWeixin());

			// A cached password of "0" means no login password is set, and the label then offers
			// to set one; otherwise the layout text stays.
			if (SharedManager.getInstance(this).getPassWord().equals("0")) {
				passwordText.setText(getString(R.string.uc_set_password));
			}
			if (sharedManager.get_Auth_email() == 1) {
				emailText.setText(WKStringUtil.encryptEmail(sharedManager.getUnAuthEmail()));
			}
			if (SharedManager.getInstance(this).get_Auth_bank() == 1) {
				bankText.setText(WKStringUtil.encryptBankNum(sharedManager.getBank()));
				bankArrow.setVisibility(View.INVISIBLE);
			}
			if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
				phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
			}

			// Picks one of the two security-code rows: "0" shows the unset row, any other value
			// shows the set row.
			if (sharedManager.getIs_security_code().equals("0")) {
				//未设置安全码
				securityCodeUnsetRow.setVisibility(View.VISIBLE);

				securityCodeSetRow.setVisibility(View.GONE);
			} else {
				securityCodeUnsetRow.setVisibility(View.GONE);

				securityCodeSetRow.setVisibility(View.VISIBLE);
			}

			// Real-name and bank rows are forced visible and the email row hidden; onResume
			// applies the same visibility each time the screen returns.
			realNameRow.setVisibility(View.VISIBLE);
			bankRow.setVisibility(View.VISIBLE);
			emailRow.setVisibility(View.GONE);
			updateRealNameText();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The real name is written, masked, only when the cached real-name flag is 1; otherwise the
	 * label is left as it is.
	 */
	private void updateRealNameText() {
		if (SharedManager.getInstance(this).get_Auth_realname() == 1) {
			if (SharedManager.getInstance(this).getRealname_Typ().equals("personal")) {
				realNameText.setText(WKStringUtil.encryptReanName(sharedManager.getRealname()));
			} else {
				realNameText.setText(WKStringUtil.encryptReanName(sharedManager.getRealname()));
			}
		}
	}

	private void loadLoginConfig() {
		// Config is applied only when the reply status is true and data is non-null; a network
		// error just shows its message and leaves the third-party section as laid out.
		accountRepository.fetchLoginConfig(bean -> {
			if (bean.getStatus() && bean.getData() != null) {
				applyLoginConfig(bean.getData());
			}
			return null;
		}, error -> {
			showToast(error.getErrorMsg());
			return null;
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 10 (set password) and 10000 (phone authentication) refresh labels here; other
		// request codes started by this screen fall to default.
		switch (requestCode) {
			case 10:
				if (SharedManager.getInstance(this).getPassWord().equals("0")) {
					passwordText.setText(getString(R.string.uc_set_password));
				} else {
					passwordText.setText(getString(R.string.uc_passwrod_desc));
				}
				break;
			case 10000:
				if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
					phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
				}
				break;
			default:
		}
	}

	@Override
	public void onBackPressed() {
		// The result code tells the caller whether to reload; changed is never set to 1 here, so
		// 101 is what returns unless that changes.
		if (changed == 1) {
			setResult(123);
		} else {
			setResult(101);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent per tap, so extras from one branch never leak into another.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.uc_checkemail_btn:
				requestEmailVerification();
				break;
			case R.id.uc_manage_password_line_rl:
				// With no password set, the detail page opens as type 10 with request 10, which
				// onActivityResult handles; otherwise it opens as type 8 with request 8, which it
				// does not.
				boolean noPassword = SharedManager.getInstance(this).getPassWord().equals("0");
				intent.setClass(this, ModifDetailActivity.class);
				if (noPassword) {
					intent.putExtra("type", 10);
					startActivityForResult(intent, 10);
				} else {
					intent.putExtra("type", 8);
					startActivityForResult(intent, 8);
				}
				break;
			case R.id.uc_manage_mobile_line_rl:
				// Changing the security code needs a verified phone; otherwise the user is sent to
				// phone authentication first.
				if (sharedManager.get_Auth_mobile() == 1) {
					intent.setClass(this, ModifDetailActivity.class);
					intent.putExtra("type", 9);
					startActivity(intent);
				} else {
					WKToast.show(this, this.getString(R.string.auth_phone_desc));
					intent.setClass(this, PhoneAuthenticationActivity.class);
					startActivityForResult(intent, 10000);
				}
				break;
			case R.id.uc_manage_safe_code_rl:
				// Finding the security code also needs a verified phone, with the same fallback to
				// phone authentication under request 10000.
				if (sharedManager.get_Auth_mobile() == 1) {
					intent.setClass(this, FindSafetyCodeActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else {
					WKToast.show(this, this.getString(R.string.auth_phone_desc));
					intent.setClass(this, PhoneAuthenticationActivity.class);
					startActivityForResult(intent, 10000);
				}
				break;
			case R.id.uc_manage_phone_line_rl:
				intent.setClass(this, PhoneAuthenticationActivity.class);
				startActivityForResult(intent, 10000);
				break;
			case R.id.uc_manage_realname_line_rl:
				loadRealName();
				break;

			case R.id.uc_manage_bank_line_rl:
				// Bank setup needs real-name authentication first; without it the real-name page
				// is loaded instead.
				if (sharedManager.get_Auth_realname() != 1) {
					WKToast.show(this, getString(R.string.realname_auth_desc));
					loadRealName();
				} else {
					loadBankInfo();
				}
				break;
			case R.id.uc_manage_email_line_rl:
				// The email row is hidden by refreshAccountInfo and onResume, and a tap on it
				// loads real-name and bank info (code 4), not email.
				requestRealNameAndBank();
				break;
			case R.id.uc_manage_pay_pwd_line_rl:
				if (sharedManager.get_Auth_mobile() == 1) {
					intent.setClass(this, PayMentPassWordActivity.class);
					startActivity(intent);
				} else {
					WKToast.show(this, this.getString(R.string.auth_phone_desc));
					intent.setClass(this, PhoneAuthenticationActivity.class);
					startActivityForResult(intent, 10000);
				}
				break;
			case R.id.ucenter_qq_layout:
				// QQ and WeChat check that their client is installed before anything else; the
				// Weibo branch below has no such check.
				if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
					showToast("请安装QQ客户端");
					return;
				}
				// platformType and platformName must be set before authorize(), because onComplete
				// tags its message with platformType and submitBinding sends platformName.
				platformType = 1;
				platformName = "qq";
				int statue = sharedManager.getIsBindQQ();

				// A cached bind flag of 0 starts authorization; any other value asks to unbind
				// instead.
				if (statue == 0) {
					showLoadingProgressDialog();
					Platform qq = new QQ();
					qq.SSOSetting(false); //设置false表示使用SSO授权方式
					qq.setPlatformActionListener(this); // 设置授权事件回调
					qq.authorize();
				} else {
					showUnbindDialog("QQ");
				}
				break;
			case R.id.ucenter_weibo_layout:
				platformType = 3;
				platformName = "sina";
				statue = sharedManager.getIsBindWeibo();
				if (statue == 0) {
					showLoadingProgressDialog();
					Platform weibo = new SinaWeibo();
					weibo.SSOSetting(false); //设置false表示使用SSO授权方式
					weibo.setPlatformActionListener(this); // 设置授权事件回调
					weibo.authorize();
				} else {
					showUnbindDialog("微博");
				}
				break;
			case R.id.ucenter_weixin_layout:
				if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
					showToast("请安装微信客户端");
					return;
				}
				platformType = 2;
				platformName = "wx";
				statue = sharedManager.getIsBindWeixin();
				if (statue == 0) {
					showLoadingProgressDialog();
					Platform weixin = new Wechat();
					weixin.SSOSetting(false); //设置false表示使用SSO授权方式
					weixin.setPlatformActionListener(this); // 设置授权事件回调
					weixin.authorize();
				} else {
					showUnbindDialog("微信");
				}
				break;
			default:
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {// 成功
				platformDb = (PlatformDb) msg.obj;
				bindOrUnbind("bind");
				break;
			}
			case 2: {// 成功
				platformDb = (PlatformDb) msg.obj;
				bindOrUnbind("bind");
				break;
			}
			case 3: {// 成功
				platformDb = (PlatformDb) msg.obj;
				bindOrUnbind("bind");
				break;
			}
			case 101: {// 失败
				dissprogressDialog();
				WKToast.show(this, "授权失败");
				break;
			}
			case 102: {// 取消
				dissprogressDialog();
				WKToast.show(this, "授权取消");
				break;
			}
			default:
				break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// SDK callbacks are not handled in place but handed to handleMessage through UIHandler;
		// cancel is code 102.
		Message msg = Message.obtain();
		msg.what = 102;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Message msg = Message.obtain();
		// For example, after a WeChat tap platformType is 2, so msg.what is 2 and handleMessage
		// binds with this PlatformDb.
		msg.what = platformType;
		msg.obj = arg0.getDb();
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getLifecycle().removeObserver(commonRepository);
		getLifecycle().removeObserver(accountRepository);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = Message.obtain();
		msg.what = 101;
		UIHandler.sendMessage(msg, this);
	}


	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statue, HttpResult.HttpResultLoadState state, String msg) {
		// The progress dialog is always closed, but code 10024 (the background profile refresh
		// from initView) fails without a toast.
		try {
			dissprogressDialog();
			if (requestCode != 10024) {
				WKToast.show(this, msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String inter, HttpResult.HttpResultLoadState state, String requestTag) {
		dissprogressDialog();
		// Dispatch table for this screen's requests: 1 real name, 4 real name with bank, 5 email
		// check, 10024 profile refresh, 3 bank authentication.
		switch (requestCode) {
			case 1:
				openRealName(result);
				break;
			case 4:
				openRealNameAndBank(result);
				break;
			case 5:
				openEmailCheck(result);
				break;
			case 10024:
				saveUserInfo(result);
				refreshAccountInfo();
				break;
			case 3:
				openBankAuth(result);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		realNameRow.setVisibility(View.VISIBLE);
		bankRow.setVisibility(View.VISIBLE);
		emailRow.setVisibility(View.GONE);
		updateRealNameText();

		if (SharedManager.getInstance(this).get_Auth_bank() == 1) {
			bankText.setText(WKStringUtil.encryptBankNum(sharedManager.getBank()));
			bankArrow.setVisibility(View.INVISIBLE);
		} else {
			bankText.setText("");
			bankArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(this, "");
	}
	
	/**
	 * 获取用户信息，结果用于邮箱验证
	 */
	public void requestEmailVerification() {
		showLoadingProgressDialog();
		// Reuses the user-info call under code 5 so the reply goes to openEmailCheck rather than
		// saveUserInfo.
		ApiRequests.getUserInfo(5, this.hashCode());
	}

	/**
	 * 获取实名验证信息
	 */
	private void loadRealName() {
		showLoadingProgressDialog();
		ApiRequests.getAuthInfo(1, this.hashCode());
	}

	/**
	 * 获取实名与银行信息
	 */
	public void requestRealNameAndBank() {
		showLoadingProgressDialog();
		ApiRequests.getRealBankInfo(4, this.hashCode());
	}
	/**
	 * 保存用户信息后按邮箱状态进入对应的邮箱页面
	 */
	private void openEmailCheck(String result){
		Intent intent = new Intent();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("status") == 1) {

				UserProfileParser.saveUserInfo(this,
						jsonObject.getJSONObject("data"));
				if (sharedManager.get_Auth_email() == 1) {

					intent.setClass(this, CheckEmailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("email", sharedManager.getUnAuthEmail());
					startActivityForResult(intent, 10003);
				} else if (sharedManager.get_Auth_email() == 2) {
					intent.setClass(this, EmailActivationActivity.class);
					intent.putExtra("email", sharedManager.getUnAuthEmail());
					intent.putExtra("from", 1);
					startActivityForResult(intent, 10003);
				} else {
					intent.setClass(this, CheckEmailActivity.class);
					startActivityForResult(intent, 10003);
				}


			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * openBankAuth
	 * @param result json
     */
	private void openBankAuth(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.getInt("status") == 1){
				BankInfo bankInfo = BankInfoParser.parseBankInfo(jsonObject.getJSONObject("data"));
				Intent intent = new Intent();
				intent.setClass(this,BankAuthenticationActivity.class);
				intent.putExtra("bankinfo",bankInfo);
				startActivityForResult(intent,10001);
			} else {
				WKToast.show(this,jsonObject.getString("msg"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A parse failure is printed and treated like an empty name. With no real name, the cached
	 * name and flag are reset to "" and 0 and the page opens without data; otherwise the parsed
	 * RealName is passed as "real".
	 */
	private void openRealName(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("status") == 1) {
				RealName realName = null;
				try{
					realName = UserProfileParser.parseRealName(jsonObject.getJSONObject("data"));

				}catch (Exception e){
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setClass(this, RealNameActivity.class);
				if (realName == null || TextUtil.isEmpty(realName.getRealname())) {

					SharedManager.getInstance(this).set_Realname("");
					SharedManager.getInstance(this).set_Auth_realname(0);

				}else{
					intent.putExtra("real", realName);
				}

				startActivityForResult(intent, 1);

			} else {
				WKToast.show(this, jsonObject.getString("msg"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The non-short-circuit | reads all three flags. Example: qq=1, wx=0, sina=0 shows the section
	 * with only the QQ row; all zero hides the whole section.
	 */
	private void applyLoginConfig(LoginConfigBean bean) {
		if (bean.getIf_qq_login() == 1
				| bean.getIf_wx_login() == 1
				| bean.getIf_sina_login() == 1) {
			thirdPartyLayout.setVisibility(View.VISIBLE);
			if (bean.getIf_qq_login() == 1) {
				qqLayout.setVisibility(View.VISIBLE);
			} else {
				qqLayout.setVisibility(View.GONE);//qq登录
			}
			if (bean.getIf_wx_login() == 1) {
				wechatLayout.setVisibility(View.VISIBLE);
			} else {
				wechatLayout.setVisibility(View.GONE);//微信登录
			}
			if (bean.getIf_sina_login() == 1) {
				weiboLayout.setVisibility(View.VISIBLE);
			} else {
				weiboLayout.setVisibility(View.GONE);//微博登录
			}

		} else {
			thirdPartyLayout.setVisibility(View.GONE);//整个第三方登录
		}
	}

	/**
	 * The raw JSON and the parsed fields are stored only when status is 1; otherwise the cache is
	 * left untouched.
	 */
	private void saveUserInfo(String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.getInt("status") == 1) {
				sharedManager.setUserInfoJson(result);
				UserProfileParser.saveUserInfo(this, jObject.getJSONObject("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message is filled with the platform's display name; OK starts unbinding for the platform
	 * in platformType, and cancel only closes the dialog.
	 */
	private void showUnbindDialog(String name) {
		new EpDialog(this).setRootView(R.layout.eric_dialog_one)
				.setText(R.id.tv_message, getString(R.string.ucenter_dialog_content, name))
				.setOnButtonsClickListener(R.id.tv_cancel, R.id.tv_ok, new EpDialog.CommonDialogListener1() {
					@Override
					public void ok() {
						bindOrUnbind("unbind");
					}

					@Override
					public void cancel() {

					}
				}).show();
	}

	/**
	 * Only 1 counts as bound; any other value, including the 2 passed by submitBinding after
	 * unbinding, shows unbound in the resource color.
	 */
	private void setBindText(TextView textView, int statue) {
		if (statue == 1) {
			textView.setText("已绑定");
			textView.setTextColor(Color.parseColor("#099fde"));
		} else {
			textView.setText("未绑定");
			textView.setTextColor(getResources().getColor(R.color.ucenter_txt_color));
		}
	}


	/**
	 * Parse errors are dropped silently. Without a real name, the cached name, real-name flag,
	 * bank flag and bank number are all reset before the page opens; the page starts without a
	 * result code, so onActivityResult never sees it.
	 */
	private void openRealNameAndBank(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("status") == 1) {
				RealnameAndBank realnameAndBank = null;
				try {
					realnameAndBank = UserProfileParser.parseRealnameAndBank(jsonObject.getJSONObject("data"));
				} catch (Exception e) {

				}
				Intent intent = new Intent();
				intent.setClass(this, RealNameAndBankAuthActivity.class);
				if (realnameAndBank == null || realnameAndBank.getRealname() == null || realnameAndBank.getRealname().isEmpty()) {
					sharedManager.set_Realname("");
					sharedManager.set_Auth_realname(0);
					sharedManager.set_Auth_bank(0);
					sharedManager.set_Bank("");
				} else {
					intent.putExtra("realandbank", realnameAndBank);
				}
				startActivity(intent);

			} else {
				WKToast.show(this, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void bindOrUnbind(String submit) {
		// Unbinding sends an empty message and needs no timestamp or PlatformDb.
		if (submit.equals("unbind")) {
			showLoadingProgressDialog("解绑中，请稍候...");
			submitBinding(submit, "");
			return;
		}
		showLoadingProgressDialog("绑定中，请稍候...");

		// Binding first fetches a server timestamp, then encodes a JSON object with the platform
		// user id and token through UCenter, passing 60 and that timestamp. Any failure along the
		// way closes the progress dialog.
		commonRepository.loadTimeStamp(bean -> {
			if (bean.getStatus() && bean.getData() != null) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("usid", platformDb.getUserId());
					jsonObject.put("accessToken", platformDb.getToken());
					String message = UCenter.getInstance(this).encode(jsonObject.toString(),
							60, bean.getData().getTimestemp());
					submitBinding(submit, message);
				} catch (Exception e) {
					dissprogressDialog();
					e.printStackTrace();
				}
			} else {
				dissprogressDialog();
				showToast(bean.getMsg());
			}
			return null;
		}, error -> {
			dissprogressDialog();
			showToast(error.getErrorMsg());
			return null;
		});
	}

	/**
	 * On a successful reply, the label and cached bind flag for platformType are updated: 1 after
	 * bind, 0 after unbind. A failed status only closes the dialog with no toast; a network error
	 * also shows its message.
	 */
	private void submitBinding(String submit, String message) {
		accountRepository.loginWithThirdParty(platformName, submit, message, bean -> {
			if (bean.getStatus()) {
				dissprogressDialog();
				showToast(bean.getMsg());
				switch (platformType) {
					case 1:
						setBindText(qqBindText, submit.equals("bind") ? 1 : 2);
						if (submit.equals("bind")) {
							sharedManager.setIsBindQQ(1);
						} else {
							sharedManager.setIsBindQQ(0);
						}
						break;
					case 2:
						setBindText(wechatBindText, submit.equals("bind") ? 1 : 2);
						if (submit.equals("bind")) {
							sharedManager.setIsBindWeixin(1);
						} else {
							sharedManager.setIsBindWeixin(0);
						}
						break;
					case 3:
						setBindText(weiboBindText, submit.equals("bind") ? 1 : 2);
						if (submit.equals("bind")) {
							sharedManager.setIsBindWeibo(1);
						} else {
							sharedManager.setIsBindWeibo(0);
						}
						break;
					default:
						break;
				}
			} else {
				dissprogressDialog();
			}
			return null;
		}, error -> {
			dissprogressDialog();
			showToast(error.getErrorMsg());
			return null;
		});
	}
}
