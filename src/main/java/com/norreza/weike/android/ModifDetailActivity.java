/*
 * An Android screen that edits one profile field, chosen by the integer "type" intent extra: phone
 * (1), QQ (2), email (3), region (4), weixin (6), user name (7), login password (8), security code
 * change (9) or setting a security code (10). initData reads the extras and, for region, starts a
 * background load of the province, city and area lists; the loader posts to messageHandler, which
 * fills the picker on the main thread. initView shows the rows for the type and installs input
 * watchers. The tick button validates the input, sets requesting and sends the change through
 * ApiRequests, using the type as request code. onRequestSuccess passes the reply to
 * handleSaveResult, which on status 1 copies the sent values into SharedManager and finishes with
 * result 987.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.service.LoginService;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifDetailActivity extends BaseAsyncActivity implements View.OnClickListener, GpsInfoListener{
	private ImageView clearButton;
	private TextView areaText;
	/**
	 * Current region names. They come from intent extras, the picker or a location fix, and are
	 * sent unchanged in the type 4 request.
	 */
	private String province, city,area;
	/**
	 * Positions of the current region in provinces, cities and areas, found by
	 * selectCurrentOptions. They start at 0, and a name that matches nothing leaves the earlier
	 * index in place.
	 */
	private int provinceIndex,cityIndex,areaIndex;
	/**
	 * Database ids of the matched region entries. They are not sent; handleSaveResult stores them
	 * in SharedManager after a successful type 4 request.
	 */
	private int provinceId,cityId,areaId;

	private OptionsPopupWindow optionsPopup;

	private ImageView passwordVisibilityToggle, newSafeCodeToggle, passwordToggle, confirmToggle;
	private ImageButton hideToggle, shopToggle;
	private View inputRow, areaRow, passwordRow, safeCodeRow, confirmRow;
	private EditText inputEdit, oldPasswordEdit, newSafeCodeEdit, oldSafeCodeEdit, passwordEdit, confirmEdit;
	private EditText plainPasswordEdit, maskedPasswordEdit;
	private View dividerLine;
	private RelativeLayout contentRow, shopToggleRow;
	private LinearLayout extraRow;
	private TextView statusText;

	private SharedManager sharedManager;
	private WkApplication app;
	private CityDB cityDB;

	/**
	 * Which field is edited. It picks the layout in initView and the request in onR2BtnClick, and
	 * it is passed as the request code, so handleSaveResult knows which values to store.
	 */
	private int type;
	private String value;
	private String phone, qq, weixin, email, newPassword, oldPassword, oldSafeCode, newSafeCode, password, confirmSafeCode;
	private String userName;
	/**
	 * Flag for the visibility toggles, 0 meaning hidden. The password, new-code, reg-password and
	 * confirm toggles all read and flip this one value.
	 */
	private int visibleState = 0;
	/**
	 * Hide flags sent with contact changes: 1 shows the open icon, 2 the closed one. shopHideState
	 * of -1 hides the store switch and leaves the shop_hide_* parameter out of the request.
	 */
	private int hideState = 2, shopHideState = 2;

	/**
	 * Set just before a request is sent and cleared in the success and failure callbacks.
	 * onR2BtnClick returns at once while it is set, so repeated taps send nothing.
	 */
	private boolean requesting;
	/**
	 * Start offset of the latest edit in the user name field. onTextChanged records it and
	 * afterTextChanged uses it to find the character just typed.
	 */
	private int cursorIndex;
	/**
	 * Parameters of the latest modifyInfo request, built anew on every submit.
	 */
	private HashMap<String, String> requestParams;



	/**
	 * Reads the region lists off the main thread and signals completion with message 1. It is
	 * started only for type 4, in initData, after optionsPopup exists, because the handler that
	 * runs on completion calls setPicker on the popup.
	 */
	Thread loadThread = new Thread(new Runnable() {
		@Override
		public void run() {
			cityDB.getProvince(0);
			provinces = cityDB.getAllprovince();
			cities = cityDB.getAllcity();
			areas = cityDB.getAllarea();
			Message msg = new Message();
			msg.what = 1;
			messageHandler.sendMessage(msg);
		}
	});
	/**
	 * Province list. cities.get(p) holds the cities of province p, and areas.get(p).get(c) the
	 * districts of city c in that province, so all three share the picker's index order.
	 */
	private ArrayList<City> provinces;
	private ArrayList<ArrayList<City>> cities;
	private ArrayList<ArrayList<ArrayList<City>>> areas;

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views the loader thread must not touch.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Closes the progress dialog opened in initData before loading began.
				dissprogressDialog();
				// The lists must be set before selectCurrentOptions runs, because that method
				// indexes into them to place the picker on the current region.
				optionsPopup.setPicker(provinces, cities, areas, true);
				selectCurrentOptions();
				optionsPopup.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						// The province and city indexes come from the picker. Only the area lookup
						// is guarded: when the chosen city has no district entries, get throws,
						// area becomes empty and only "Province-City" is shown.
						province = provinces.get(options1).getName();
						city = cities.get(options1).get(option2).getName();
						try {
							area = areas.get(options1).get(option2).get(options3).getName();
							areaText.setText(province+"-"+city+"-"+area);
						}catch (Exception e){
							area="";
							areaText.setText(province+"-"+city);
						}
						// Re-reads the indexes and ids for the chosen names, so the ids saved
						// after the request match what is displayed.
						selectCurrentOptions();
					}
				});
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected int setContentView() {
		return R.layout.activity_modif_detail;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		GpsManager.getInstance(this).addObserver(this);
		sharedManager = SharedManager.getInstance(this);
		app = WkApplication.getInstance();
		cityDB = app.getCityDB();
		// A missing type extra gives 0, which matches no case, so no input row is shown and the
		// tick button does nothing.
		type = getIntent().getIntExtra("type", 0);
		value = getIntent().getStringExtra("value");
		// Region editing only. The progress dialog stays up until messageHandler receives the
		// loader's message.
		if (type == 4){
			optionsPopup = new OptionsPopupWindow(this);
			showLoadingProgressDialog();
			loadThread.start();
			// Initial region names for the display in initView and for the first picker selection.
			province = getIntent().getStringExtra("province");
			city = getIntent().getStringExtra("city");
			area = getIntent().getStringExtra("area");
		}

	}

	@Override
	protected void initView() {
		setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_tick);
		passwordRow = findViewById(R.id.female_layout);
		inputRow = findViewById(R.id.other_layout);
		areaRow = findViewById(R.id.male_layout);
		safeCodeRow = findViewById(R.id.confirmemail_layout);
		findViewById(R.id.gps_view).setOnClickListener(this);

		areaText = (TextView) findViewById(R.id.area);
		oldPasswordEdit = (EditText) findViewById(R.id.old_pwd);
		plainPasswordEdit = (EditText) findViewById(R.id.user_password);
		maskedPasswordEdit = (EditText) findViewById(R.id.user_password2);
		oldSafeCodeEdit = (EditText) findViewById(R.id.old_scode);
		newSafeCodeEdit = (EditText) findViewById(R.id.new_scode);
		confirmRow = findViewById(R.id.register_do);
		passwordEdit = (EditText) findViewById(R.id.reg_password);
		confirmEdit = (EditText) findViewById(R.id.reg_confirm_password);
		passwordToggle = (ImageView) findViewById(R.id.deleteBox1);
		confirmToggle = (ImageView) findViewById(R.id.deleteBox2);


		passwordToggle.setOnClickListener(this);
		confirmToggle.setOnClickListener(this);


		// Keeps the new security code to 6 characters: longer text is cut back to its first 6 and
		// a toast is shown. setText fires this watcher again, but the length is then 6, so it
		// stops. The cursor goes to the end because setText resets it. With the ">= 6" check in
		// onR2BtnClick, a new code has exactly 6 characters.
		newSafeCodeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 6) {
					showToast(getString(R.string.new_scode_tip));
					String text = s.subSequence(0, 6).toString();
					newSafeCodeEdit.setText(text);
					newSafeCodeEdit.setSelection(text.length());
				}
			}
		});
		passwordVisibilityToggle = (ImageView) findViewById(R.id.show_password_action);
		newSafeCodeToggle = (ImageView) findViewById(R.id.show_scode_action);
		inputEdit = (EditText) findViewById(R.id.other_edit);
		clearButton = (ImageView) findViewById(R.id.clear_action);
		areaText.setOnClickListener(this);
		passwordVisibilityToggle.setOnClickListener(this);
		newSafeCodeToggle.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		contentRow = (RelativeLayout) findViewById(R.id.toggle_tab_layout);
		hideToggle = (ImageButton) findViewById(R.id.hide_mobile);
		hideToggle.setOnClickListener(this);
		shopToggleRow = (RelativeLayout) findViewById(R.id.rela_store_hide_imei);
		shopToggle = (ImageButton) findViewById(R.id.store_hide_mobile);
		shopToggle.setOnClickListener(this);
		dividerLine = findViewById(com.norreza.epwk_lib.R.id.line_v);
		statusText = (TextView) findViewById(R.id.email_status);
		extraRow = (LinearLayout) findViewById(R.id.layout_username);

		// Each case sets the title and makes the rows for its field visible.
		switch (type) {
            case 1:
				setTitleText(getString(R.string.qrcode_modify_activity_phone));
				inputRow.setVisibility(View.VISIBLE);
				inputEdit.setText(value);
				inputEdit.setHint(R.string.qrcode_modify_activity_phone);
				inputEdit.addTextChangedListener(new ClearButtonWatcher());
				// Puts the cursor after the preset text and shows the clear button. value's length
				// is read here, so types 1, 2, 3, 6 and 7 need the "value" extra.
				if (value.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					inputEdit.setSelection(value.length());
				}
				// When the stored auth flag is 1, the phone field is read-only and the clear
				// button hidden, and the status line shows the matching message.
				if (sharedManager.get_Auth_mobile() == 1) {
					inputEdit.setEnabled(false);
					inputEdit.addTextChangedListener(null);
					clearButton.setVisibility(View.GONE);
					statusText.setText(getString(R.string.has_username));
				}
				dividerLine.setVisibility(View.VISIBLE);
				contentRow.setVisibility(View.VISIBLE);
				// Loads the stored hide flags for this field and sets the switch icons.
				loadHideStates();
				break;
            case 2:
				setTitleText(getString(R.string.qrcode_modify_activity_qq));
				inputRow.setVisibility(View.VISIBLE);
				inputEdit.setText(value);
				inputEdit.setHint(R.string.qrcode_modify_activity_qq);
				// Number keyboard for the QQ field.
				inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputEdit.addTextChangedListener(new ClearButtonWatcher());
				if (value.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					inputEdit.setSelection(value.length());
				}
				dividerLine.setVisibility(View.VISIBLE);
				contentRow.setVisibility(View.VISIBLE);
				loadHideStates();
				break;
            case 3:
				setTitleText(getString(R.string.qrcode_modify_activity_email));
				inputRow.setVisibility(View.VISIBLE);
				inputEdit.setText(value);
				inputEdit.setHint(R.string.qrcode_modify_activity_email);
				inputEdit.addTextChangedListener(new ClearButtonWatcher());
				if (value.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					inputEdit.setSelection(value.length());
				}
				// Same read-only handling as for phone, driven by the email auth flag.
				if (sharedManager.get_Auth_email() == 1) {
					inputEdit.setEnabled(false);
					inputEdit.addTextChangedListener(null);
					clearButton.setVisibility(View.GONE);
					statusText.setText(getString(R.string.has_username_email));
				}
				dividerLine.setVisibility(View.VISIBLE);
				contentRow.setVisibility(View.VISIBLE);
				loadHideStates();
				break;
            case 4:
				setTitleText(getString(R.string.qrcode_modify_activity_address));
					areaRow.setVisibility(View.VISIBLE);
				// area comes from the intent extras read in initData. An empty district gives the
				// two-part display.
				if (!area.isEmpty()) {
					areaText.setText(province + "-" + city + "-" + area);

				} else {
					areaText.setText(province + "-" + city);
				}
				break;

			case 6:
				setTitleText(getString(R.string.weixin));
				inputRow.setVisibility(View.VISIBLE);
				inputEdit.setText(value);
				inputEdit.setHint(R.string.weixin);

				// Limits the weixin field to 20 characters while typing. onR2BtnClick checks the
				// same limit again.
				inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				inputEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						if (TextUtils.isEmpty(s)) {
							clearButton.setVisibility(View.GONE);
						} else {
							clearButton.setVisibility(View.VISIBLE);
						}
						// Only the last character is checked. It stays if it is a digit, an ASCII
						// letter, "_" or "-"; otherwise it is deleted. For example, typing "ab!"
						// leaves "ab". The delete fires the watcher again for the new last
						// character. When the text is empty, substring(-1, 0) throws, and the
						// catch ignores it.
						try {
							String input = s.toString();
							String temp = input.substring(input.length() - 1, input.length());
							Matcher matcher = Pattern.compile("[0-9]*").matcher(temp);
							if (matcher.matches())return;

							matcher = Pattern.compile("[a-zA-Z]").matcher(temp);
							if (matcher.matches())return;

							if (temp.equals("_"))return;
							if (temp.equals("-"))return;
							s.delete(input.length() - 1, input.length());
						} catch (Exception e) {

						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

				});


				if (value.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					inputEdit.setSelection(value.length());
				}
				dividerLine.setVisibility(View.VISIBLE);
				contentRow.setVisibility(View.VISIBLE);
				loadHideStates();
				break;

            case 7:
				setTitleText(getString(R.string.alter_detail_textview4));
				inputRow.setVisibility(View.VISIBLE);
				inputEdit.setText(value);
				inputEdit.setHint(R.string.alter_detail_textview2);
				inputEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						// Over 16 characters, the character just typed at cursorIndex is removed
						// with a toast. For example, a 17th letter typed at the end has start 16,
						// and delete(16, 17) removes it.
						try {
							String input = s.toString();
							if (input.length() > 16) {
								WKToast.show(ModifDetailActivity.this, getString(R.string.username_tip));
								s.delete(cursorIndex, cursorIndex + 1);
								return;
							}
							// The character at the edit start is kept if it is "_", a digit, an
							// ASCII letter or a CJK ideograph in the given range, and deleted
							// otherwise; for example "#" typed at offset 3 is removed. After a
							// deletion at the end, the offset is past the text and substring
							// throws, which the catch ignores.
							String temp = input.substring(cursorIndex, cursorIndex + 1);
							if (temp.equals("_"))
								return;
							//验证数字
							Matcher matcher = Pattern.compile("[0-9]*").matcher(temp);
							if (matcher.matches())return;

							// 验证英文字母
							matcher = Pattern.compile("[a-zA-Z]").matcher(temp);
							if (matcher.matches())return;

							//验证中文
							matcher = Pattern.compile("[\u4e00-\u9fa5]").matcher(temp);
							if (matcher.matches())return;
							s.delete(cursorIndex, cursorIndex + 1);
						} catch (Exception e) {

						}
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Records where the edit began, for afterTextChanged to inspect.
						cursorIndex = start;
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}
				});

				if (value.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					inputEdit.setSelection(value.length());
				}
				dividerLine.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.GONE);
				// Only the user name case shows this row and hides the status text, and it does
				// not load hide flags.
				extraRow.setVisibility(View.VISIBLE);
				break;

			case 8:
				// Types 8 to 10 show only their input rows. Their fields are read and checked when
				// the tick button is pressed.
				setTitleText(getString(R.string.change_password));
				passwordRow.setVisibility(View.VISIBLE);
				break;
            case 9:
				setTitleText(getString(R.string.main_menu_safecode));
				safeCodeRow.setVisibility(View.VISIBLE);
				break;
            case 10:
				setTitleText(getString(R.string.set_security_code));
				confirmRow.setVisibility(View.VISIBLE);
				break;
            default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		String s;
		switch (v.getId()) {
		case R.id.clear_action:
			// Clearing the text fires ClearButtonWatcher, which hides this button again.
			inputEdit.setText("");
			break;

		case R.id.area:
			// optionsPopup exists only for type 4, the only type whose area row is shown.
			optionsPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.gps_view:
			// Starts location updates. The result arrives in onPositionChanged, which stops them
			// after the first fix.
			GpsManager.getInstance(this).start();
			break;
		case R.id.show_password_action:
			if (visibleState == 0) {
				visibleState = 1;
				passwordVisibilityToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
				// switchPasswordField moves the text between the two password fields, so the typed
				// password is kept.
				switchPasswordField(true);
			} else {
				visibleState = 0;
				passwordVisibilityToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
				switchPasswordField(false);
			}
			break;
		case R.id.show_scode_action:
			// The length is read before the input type changes, so the cursor can be put back at
			// the end afterwards.
			s = newSafeCodeEdit.getText().toString();
			if (visibleState == 0) {
				visibleState = 1;
				newSafeCodeToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
				// TYPE_CLASS_NUMBER alone shows the digits; adding TYPE_NUMBER_VARIATION_PASSWORD
				// masks them.
				newSafeCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				visibleState = 0;
				newSafeCodeToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
				newSafeCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			}
			newSafeCodeEdit.setSelection(s.length());
			break;

		case R.id.deleteBox1:
			if (visibleState == 0) {
				visibleState = 1;
				passwordToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
				// HideReturnsTransformationMethod shows the text and PasswordTransformationMethod
				// masks it. The cursor is then moved to the end.
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				visibleState = 0;
				passwordToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			passwordEdit.setSelection(passwordEdit.length());
			break;

		case R.id.deleteBox2:
			if (visibleState == 0) {
				visibleState = 1;
				confirmToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
				confirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				visibleState = 0;
				confirmToggle.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
				confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			confirmEdit.setSelection(confirmEdit.length());
			break;
		case R.id.hide_mobile:
			// Flips between 1 (open icon) and 2 (closed icon). loadHideStates has already set any
			// other stored value to 2.
			if (hideState == 2) {
				hideState = 1;
				hideToggle.setImageResource(R.mipmap.acct_open);
			} else {
				hideState = 2;
				hideToggle.setImageResource(R.mipmap.acct_close);
			}
			break;
            case R.id.store_hide_mobile:
			// Reachable only when shopHideState is not -1, because loadHideStates hides this row
			// for -1.
			if (shopHideState == 2) {
				shopHideState = 1;
				shopToggle.setImageResource(R.mipmap.acct_open);
			} else {
				shopHideState = 2;
				shopToggle.setImageResource(R.mipmap.acct_close);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the GpsManager singleton, so this activity gets no more location
		// callbacks.
		GpsManager.getInstance(this).removeObserver(this);
		super.onDestroy();
	}

	@Override
	public void onPositionChanged(BDLocation location) {
		// Takes the names from the location fix, always shows three parts even if the district is
		// empty, and realigns the picker. Updates stop after the first non-null fix, so one tap
		// gives one update.
		if (location != null){
			city = location.getCity();
			province = location.getProvince();
			area = location.getDistrict();
			areaText.setText(province + "-" + city + "-" + area);
			selectCurrentOptions();
			GpsManager.getInstance(this).stop();
		}
	}

	@Override
	protected void onR2BtnClick() {
		// Ignores the tick while an earlier request is still pending.
		if(requesting) {
			return;
		}
		switch (type) {
            case 1:
			//修改手机号
				        phone = inputEdit.getText().toString();
			// The phone must be non-empty and pass checkPhone; otherwise a toast is shown and
			// nothing is sent.
			if (phone != null && !phone.isEmpty()) {
			        if (WKStringUtil.checkPhone(phone)) {
			            showLoadingProgressDialog();
			                requestParams = new HashMap<>();
			                requestParams.put("type", String.valueOf(1));
			                requestParams.put("phone", phone);
			                requestParams.put("is_hide_mobile", hideState + "");
			                // The store flag goes only when the store switch is in use, that is,
			                // not -1.
			                if (shopHideState != -1) {
			                    requestParams.put("shop_hide_mobile", shopHideState + "");
			                }
			                requesting = true;
			                ApiRequests.modifyInfo(requestParams, 1, hashCode());
			            } else {
			                WKToast.show(this, getString(R.string.qrcode_toast4));

			        }
			    } else {
			        WKToast.show(this, getString(R.string.qrcode_toast3));

			    }
				    break;
            case 2:
			        // QQ is not validated, so an empty field is sent as an empty value.
			        qq = inputEdit.getText().toString();
			        showLoadingProgressDialog();

			        requestParams = new HashMap<>();
			        requestParams.put("type", String.valueOf(2));
			        requestParams.put("qq", qq);
				requestParams.put("is_hide_qq", hideState + "");
			    if (shopHideState != -1) {
			    	requestParams.put("shop_hide_qq", shopHideState + "");
				}
			        requesting = true;
			        ApiRequests.modifyInfo(requestParams, 2, hashCode());
				    break;
            case 3:
			        email = inputEdit.getText().toString();
			// Email must be non-empty and pass checkEmail before the request is built.
			if (email != null && !email.isEmpty()) {
			        if (WKStringUtil.checkEmail(email)) {
			            showLoadingProgressDialog();

			                requestParams = new HashMap<>();
			                requestParams.put("type", String.valueOf(3));
			                requestParams.put("email", email);
					requestParams.put("is_hide_email", hideState + "");
					if (shopHideState != -1) {
						requestParams.put("shop_hide_email", shopHideState + "");
					}
					requesting = true;
			                ApiRequests.modifyInfo(requestParams, 3, hashCode());
			            } else {
			                WKToast.show(this, getString(R.string.paypwd_modif_repeast_info4));
			        }
			    } else {
			        WKToast.show(this, getString(R.string.paypwd_modif_repeast_info2));
			        return;
			    }
				    break;
            case 4:
			        // Region names are sent without checks. The ids found by selectCurrentOptions
			        // are saved only after success.
			        showLoadingProgressDialog();
			        requestParams = new HashMap<>();
			        requestParams.put("type", String.valueOf(4));
			        requestParams.put("province", province);
			        requestParams.put("city", city);
			    requestParams.put("area", area);
		    	requesting = true;
		        ApiRequests.modifyInfo(requestParams, 4, hashCode());
	        break;

            case 6:
			    weixin = inputEdit.getText().toString();
			    // Checks the same 20-character limit the input filter applies.
			    if (weixin.length() > 20) {
			    	WKToast.show(this, getString(R.string.weixin_tip));
					return;
				}
				showLoadingProgressDialog();
				requestParams = new HashMap<>();
				requestParams.put("type", String.valueOf(6));
				requestParams.put("weixin", weixin);
				requestParams.put("is_hide_weixin", hideState + "");
				if (shopHideState != -1) {
					requestParams.put("shop_hide_weixin", shopHideState + "");
				}
				requesting = true;
				ApiRequests.modifyInfo(requestParams, 6, hashCode());
				break;

        case 7:
			    userName = inputEdit.getText().toString();
		        // The user name must be 4 to 16 characters and must not begin with a digit. The
		        // one-character string matches "[0-9]*" only when it is a digit, so "9abc" is
		        // rejected and "a9bc" is accepted.
		        if (TextUtil.isEmpty(userName)) {
		            WKToast.show(this, getString(R.string.reg_toast1));
		            return;
		        }
		        if (userName.length() > 16 || userName.length() < 4) {
		        	WKToast.show(this, getString(R.string.yonghumingzhizhichisidaoshiliugezi));
		            return;
		        }
			    // 用户名首字符不能是数字
			    //正则表达式规则
			    String pattern = "[0-9]*";
			    String docPattern = userName.substring(0, 1);
			    //正则表达式的模式
			    Pattern p = Pattern.compile(pattern);
			    //正则表达式的匹配器
			    Matcher m = p.matcher(docPattern);
			    if (m.matches()) {
			    	WKToast.show(this, getString(R.string.register_username));
			        return;
		        }
		        showLoadingProgressDialog();
			requestParams = new HashMap<>();
			requestParams.put("type", String.valueOf(7));
			requestParams.put("user_name", userName);
			requesting = true;
			        ApiRequests.modifyInfo(requestParams, 7, hashCode());
	        break;



			case 8:
				// The new password is read from whichever of the two fields is visible. Checks run
				// in order: old non-empty, new non-empty, old 6 to 20 characters, new 6 to 20
				// characters, no spaces, different from the old one, then checkSafeCode. A space
				// or a repeat of the old password clears both new-password fields.
				oldPassword = oldPasswordEdit.getText().toString();
				newPassword = currentPasswordText();
				if (oldPassword != null && !oldPassword.isEmpty()) {
					if (newPassword != null && !newPassword.isEmpty()) {
						if (oldPassword.length() >= 6 && oldPassword.length() <= 20) {
							if (newPassword.length() >= 6 && newPassword.length() <= 20) {
								if (newPassword.contains(" ")) {
								            WKToast.show(this, getString(R.string.paypwd_modif_repeast_notice1));
									plainPasswordEdit.setText("");
									maskedPasswordEdit.setText("");
									return;
								}
								if (oldPassword.equals(newPassword)) {
                                    WKToast.show(this, getString(R.string.paypwd_modif_repeast_notice3));
									plainPasswordEdit.setText("");
									maskedPasswordEdit.setText("");
									return;
                                }
								else {
                                    if (!WKStringUtil.checkSafeCode(newPassword)) {
                                        WKToast.show(ModifDetailActivity.this, getString(R.string.password_tip));
                                        return;
                                    }
									// submitPasswordChange opens its own progress dialog and
									// fetches the server time before anything is sent.
									requesting = true;
									submitPasswordChange(oldPassword, newPassword);
									// 提交
								}
							}
							else {
                                WKToast.show(this, getString(R.string.paypwd_modif_repeast_notice2));
								return;
							}
						}
						else {
                            WKToast.show(this, getString(R.string.paypwd_modif_repeast_notice));
							return;
						}
					}
					else {
                        WKToast.show(this, getString(R.string.paypwd_modif_repeast_notice6));
						return;
					}
				} else {
                    WKToast.show(this, getString(R.string.paypwd_modif_repeast_notice7));
					return;
				}


	break;

            case 9:
		        // The old code must be 6 to 20 characters. The new one must be at least 6
		        // characters, and its watcher caps it at 6, and it must pass checkSafeCode. Both
		        // codes are MD5-hashed before being sent as now_scode and new_scode.
		        oldSafeCode = oldSafeCodeEdit.getText().toString();
		        newSafeCode = newSafeCodeEdit.getText().toString();
		        if (oldSafeCode != null && !oldSafeCode.isEmpty()) {
		            if (oldSafeCode.length() >= 6 && oldSafeCode.length() <= 20) {
		                if (newSafeCode != null && !newSafeCode.isEmpty()) {
		                    if (newSafeCode.length() >= 6) {
		                        if (WKStringUtil.checkSafeCode(newSafeCode)) {
		                            // 提交
		                            showLoadingProgressDialog();
		                            HashMap<String, String> params = new HashMap<>();
		                            String oldSafeCodeMd5 = Md5Util.MD5(oldSafeCode);
		                            String newSafeCodeMd5 = Md5Util.MD5(newSafeCode);
		                            params.put("now_scode", oldSafeCodeMd5);
		                            params.put("new_scode", newSafeCodeMd5);
		                            requesting = true;
		                            ApiRequests.changeSecurityCode(params, 9, hashCode());
		                        } else {
		                        	WKToast.show(this, getString(R.string.password_tip));
		                            return;
		                        }
		                    } else {
		                        WKToast.show(this, getString(R.string.new_scode_tip));
		                        return;
		                    }
		                } else {
		                	WKToast.show(this, getString(R.string.new_scode_null));
		                    return;
		                }
		            } else {
		            	WKToast.show(this, getString(R.string.now_scode_tip));
		                return;
		            }
		        } else {
		        	WKToast.show(this, getString(R.string.now_scode_null));
		            return;
		        }


	break;

            case 10:
		             // Both entries must be non-empty, 6 to 20 characters, equal to each other and
		             // accepted by checkSafeCode before submitSafeCodeChange runs.
		             password = passwordEdit.getText().toString();
		             confirmSafeCode = confirmEdit.getText().toString();
		if (password.isEmpty()) {
		        WKToast.show(this, getString(R.string.reg_toast16));
					return;
				}
				if (confirmSafeCode.isEmpty()) {
                    WKToast.show(this, getString(R.string.reg_toast17));
					return;
				}
				if (password.length() < 6 || password.length() > 20) {
					WKToast.show(this, getString(R.string.paypwd_modif_repeast_notice2));
					return;
				}
				if (confirmSafeCode.length() < 6 || confirmSafeCode.length() > 20) {
					WKToast.show(this, getString(R.string.paypwd_modif_repeast_notice2));
					return;
				}
				if (!password.equals(confirmSafeCode)) {
                    WKToast.show(this, getString(R.string.reg_toast18));
					plainPasswordEdit.setText("");
					maskedPasswordEdit.setText("");
					return;
				}
				if (!WKStringUtil.checkSafeCode(password) || !WKStringUtil.checkSafeCode(confirmSafeCode)) {
                    WKToast.show(this, getString(R.string.password_tip));
					return;
				}

				submitSafeCodeChange(password);
				break;
            default:
				break;
		}

	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState resultLoadState, String msg) {
		// Closes the dialog, shows the server message and clears requesting, so the user can try
		// again.
		dissprogressDialog();
		WKToast.show(ModifDetailActivity.this, msg);
		requesting = false;
	}

	@Override
	public void onRequestSuccess(int reqType, String strResult, String msg, HttpResult.HttpResultLoadState resultLoadState, String other) {
		dissprogressDialog();
		// reqType is the code given to ApiRequests, which is the type, so handleSaveResult knows
		// which fields were sent.
		handleSaveResult(strResult, reqType);
		requesting = false;
	}
	@Override
	protected void singleLogin() {
		LoginService.login(this,"");
	}



	// 选择地址下拉
	private void selectCurrentOptions() {
		if (province != null) {
			for (int i = 0; i < provinces.size(); i++) {
				if (province.equals(provinces.get(i).getName())) {
					provinceIndex = i;
					provinceId = provinces.get(i).getId();
					break;
				}
			}
		}
		if (city != null) {
			for (int i = 0; i < cities.get(provinceIndex).size(); i++) {
				if (city.equals(cities.get(provinceIndex).get(i).getName())) {
					cityIndex = i;
					cityId = cities.get(provinceIndex).get(i).getId();
					break;
				}
			}
		}
		if (area != null) {
			for (int i = 0; i < areas.get(provinceIndex).get(cityIndex)
					.size(); i++) {
				if (area.equals(areas.get(provinceIndex).get(cityIndex).get(i)
						.getName())) {
					areaIndex = i;
					areaId = areas.get(provinceIndex).get(cityIndex).get(i).getId();
				}
			}
		}
		// Any exception thrown while setting the popup's selection is ignored.
		try{
			optionsPopup.setSelectOptions(provinceIndex, cityIndex, areaIndex);
		}catch (Exception e){

		}
	}
	/**
	 * The password is held in two fields, and only one is visible at a time. The text is copied
	 * into the one being shown, which takes focus. The cursor is set to the end in both, since
	 * both now hold the same text.
	 */
	private void switchPasswordField(boolean showPassword) {
		String value;
		if (showPassword) {
			plainPasswordEdit.setVisibility(View.GONE);
			maskedPasswordEdit.setVisibility(View.VISIBLE);
			maskedPasswordEdit.requestFocus();
			value = plainPasswordEdit.getText().toString();
			maskedPasswordEdit.setText(value);

		} else {
			plainPasswordEdit.setVisibility(View.VISIBLE);
			maskedPasswordEdit.setVisibility(View.GONE);
			plainPasswordEdit.requestFocus();
			value = maskedPasswordEdit.getText().toString();
			plainPasswordEdit.setText(value);
		}
		maskedPasswordEdit.setSelection(value.length());
		plainPasswordEdit.setSelection(value.length());
	}
	/**
	 * Reads the stored hide flags for this field. A hide flag other than 1 or 2 becomes 2
	 * (closed). A store flag of -1 hides the store switch row.
	 */
	private void loadHideStates() {
		switch (type) {
			case 1:
				hideState = sharedManager.getIs_hide_phone();
				shopHideState = sharedManager.getIs_store_hide_phone();
				break;
			case 2:
				hideState = sharedManager.getIs_hide_qq();
				shopHideState = sharedManager.getIs_store_hide_qq();
				break;
			case 3:
				hideState = sharedManager.getIs_hide_email();
				shopHideState = sharedManager.getIs_store_hide_email();
				break;
			case 6:
				hideState = sharedManager.getIs_hide_weixin();
				shopHideState = sharedManager.getIs_store_hide_weixin();
				break;
			default:
				break;
		}
		if (hideState == 1) {
			hideToggle.setImageResource(R.mipmap.acct_open);
		} else if (hideState == 2) {
			hideToggle.setImageResource(R.mipmap.acct_close);
		} else {
			hideState = 2;
			hideToggle.setImageResource(R.mipmap.acct_close);
		}
		if (shopHideState == -1) {
			shopToggleRow.setVisibility(View.GONE);
		} else {
			shopToggleRow.setVisibility(View.VISIBLE);
			if (shopHideState == 1) {
				shopToggle.setImageResource(R.mipmap.acct_open);
			} else if (shopHideState == 2) {
				shopToggle.setImageResource(R.mipmap.acct_close);
			}
		}
	}
	/**
	 * Parses the reply. On status 1 it shows the message and stores the values that onR2BtnClick
	 * saved in fields when sending, then finishes with result 987. Otherwise it clears the old
	 * password or old code field for types 8 and 9 and shows the server message. A reply that
	 * cannot be parsed only prints the stack trace, so the screen stays open.
	 */
	private void handleSaveResult(String json, int reqType) {
		try{
			JSONObject jsonObj = new JSONObject(json);
			int status = jsonObj.getInt("status");
			if (status == 1) {
				WKToast.show(this, JsonUtil.getMsg(json));

		if (reqType == 1) { // 修改手机
			sharedManager.set_phone(phone);
			sharedManager.setIs_hide_phone(hideState);
			sharedManager.setIs_store_hide_phone(shopHideState);
		}
		if (reqType == 2) { // 修改qq
			sharedManager.set_qq(qq);
			sharedManager.setIs_hide_qq(hideState);
			sharedManager.setIs_store_hide_qq(shopHideState);
		}
		if (reqType == 3) { // 修改email
			sharedManager.set_email(email);
			sharedManager.setIs_hide_email(hideState);
			sharedManager.setIs_store_hide_email(shopHideState);
		}
		if (reqType == 4) { // 修改区域
			sharedManager.set_area(area);
			sharedManager.set_city(city);
			sharedManager.set_province(province);
			// The ids come from selectCurrentOptions and are stored as strings.
			sharedManager.set_province_id(provinceId + "");
			sharedManager.set_city_id(cityId + "");
			sharedManager.set_area_id(areaId + "");
		}
		if (reqType == 6) {
			sharedManager.set_weixin(weixin);
			sharedManager.setIs_hide_weixin(hideState);
			sharedManager.setIs_store_hide_weixin(shopHideState);
		}
         if (reqType == 7) {
          	sharedManager.setUser_Account(userName);
          	sharedManager.setIs_username_edit(0);
         }
		if (reqType == 8) {
			// Stores the new password as it was typed, not in its encoded form.
			sharedManager.setUser_PWD(newPassword);
		}
		if(reqType == 9){
			WKToast.show(ModifDetailActivity.this, jsonObj.getString("msg"));
		}

		if (reqType == 10) {
			sharedManager.setUser_PWD(password);
			sharedManager.setPassWord("1");
		}

			// Result code 987 tells the calling screen that a change was saved.
			setResult(987);
			finish();

			} else {
				if (reqType == 8) {
					oldPasswordEdit.setText("");
				}
				if(reqType == 9){
					oldSafeCodeEdit.setText("");
				}

				WKToast.show(this, jsonObj.getString("msg"));
			}
		}catch (JSONException e){
			e.printStackTrace();
		}


	}
	/**
	 * Reads whichever password field is visible, because switchPasswordField copies text only when
	 * the toggle is pressed.
	 */
	private String currentPasswordText() {
		return plainPasswordEdit.getVisibility() == View.VISIBLE ? plainPasswordEdit.getText().toString() :
				maskedPasswordEdit.getText().toString();
	}

	/**
	 * Shows the clear button only while the field has text.
	 */
	class ClearButtonWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable et) {
			if (TextUtils.isEmpty(et)) {
				clearButton.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
			}
		}

	}
	/**
	 * Fetches the server time first, then encodes both passwords with UCenter using that time and
	 * 60, and sends them as now_pwd and new_pwd. The request goes out only when type is 8. If
	 * encoding throws, the stack trace is printed and nothing is sent.
	 */
	private void submitPasswordChange(final String oldPwd,final String newPwd){
		showLoadingProgressDialog();
		BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
			@Override
			public void onSuccess(long servicetime) {
				String encode_old = null,encode_new = null;
				HashMap<String,String> params = new HashMap<>();
				try {
					encode_old = UCenter.getInstance(ModifDetailActivity.this).encode(oldPwd,60,servicetime);
					encode_new = UCenter.getInstance(ModifDetailActivity.this).encode(newPwd,60,servicetime);
					if(type == 8) {
						params.put("now_pwd", encode_old);
						params.put("new_pwd", encode_new);
						ApiRequests.changePassword(params, 8, ModifDetailActivity.this.hashCode());
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (NoSuchAlgorithmException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFaile() {
				dissprogressDialog();
				requesting = false;
				WKToast.show(ModifDetailActivity.this, getString(R.string.color_data_fail));
			}
		});
	}
	/**
	 * Same flow as submitPasswordChange for a single value: the code is encoded with the server
	 * time and sent through setPassword, only when type is 10.
	 */
	private void submitSafeCodeChange(final String safeCode){
		showLoadingProgressDialog();
		BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {

			@Override
			public void onSuccess(long servicetime) {

				try {
					String encode_safecode = UCenter.getInstance(ModifDetailActivity.this).encode(safeCode, 60, servicetime);
					if(type == 10) {
						ApiRequests.setPassword(encode_safecode, 10, ModifDetailActivity.this.hashCode());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFaile() {
				dissprogressDialog();
				WKToast.show(ModifDetailActivity.this, getString(R.string.color_data_fail));
			}
		});
	}
}
