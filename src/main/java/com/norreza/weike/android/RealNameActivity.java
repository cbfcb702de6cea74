/*
 * Collects real-name identity verification for a person or a company: the user picks an area and
 * an identity type, enters names and ID numbers, picks an expiry date or the long-term option, and
 * supplies ID photos from the camera or the album. The field-level checks run in onR2BtnClick,
 * which then sends the data. An existing verification record can arrive as an intent extra. In
 * that case refreshViewState shows one of three screens instead of a blank form: a photo-only
 * recheck screen, an editable form for a record in review, or a read-only summary. The photo flow
 * keeps state across callbacks: a click stores a target index in photoTarget, and onActivityResult
 * later reads that index to decide which field and button receive the picked image. Network
 * results come back through onRequestSuccess and onRequestFail under request codes 1, 2 and 133.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.TextViewUtil;
import com.norreza.epwk_lib.util.TimeStampConversionUtil;
import com.norreza.epwk_lib.util.TimeUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.Custom2Dialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the activity. Every tappable view wired in
 * bindClickListeners, plus the edit button and the service phone link, reaches the one switch in
 * onClick.
 */
public class RealNameActivity extends BaseAsyncActivity implements View.OnClickListener{
	/**
	 * Holds the 1-based position of the chosen area, as a string. ItemClickListener stores
	 * position + 1, so tapping the second entry gives "2". onR2BtnClick uses this value to pick
	 * the ID-length rule and sends it as "zone". It starts at "1" so the first area's rule applies
	 * before any selection is made.
	 */
	private String zoneCode = String.valueOf(1);
	private View areaView;
	private TextView areaText;
	private PublicPopWindows areaPopup;
	private PopAdapter areaAdapter;
	/**
	 * Per-position selected flags handed to the area popup. They are built once, when the popup is
	 * first opened, from whichever name areaText shows at that moment.
	 */
	private HashMap<Integer, Boolean> areaChecked;
	private String[] areaNames;
	private String selectedArea;
	private View identityView;
	private TextView identityText;
	private PublicPopWindows identityPopup;
	private PopAdapter identityAdapter;
	private HashMap<Integer, Boolean> identityChecked;
	private String[] identityNames;
	private String selectedIdentity;
	private View companySection; // 公司三证
	private ImageButton companyLicenseButton;
	private TextView companyExpiryText;
	private ImageButton leaderFrontButton;
	private ImageButton leaderBackButton;
	private ImageButton handHeldButton;
	private View personalSection; // 个人证件
	private ImageButton personalFrontButton;
	private ImageButton personalBackButton;
	private TextView personalExpiryText;
	/**
	 * Raw paths returned by the album or camera for each photo slot. They are kept only to feed
	 * toLocalPath.
	 */
	private String companyLicensePath, leaderFrontPath, leaderBackPath, handHeldPath;
	/**
	 * Despite the names, these hold local file paths, either from toLocalPath or from the crop
	 * step. The submit checks test them for null or empty, and they are the values placed in the
	 * request map.
	 */
	private String companyLicenseUrl, leaderFrontUrl, leaderBackUrl, handHeldUrl;
	private String personalFrontPath, personalBackPath;
	private String personalFrontUrl, personalBackUrl;
	private HeadPopWindow photoPopWindow;
	/**
	 * Photo slot chosen by the last image-button dialog: 0 personal front, 1 personal back, 2
	 * company licence, 3 leader front, 4 leader back, 5 hand-held. It must be set before the
	 * chooser opens, because onActivityResult reads it to route the result.
	 */
	private int photoTarget;
	/**
	 * Existing verification record from the "real" extra. Null means no earlier record: the
	 * field-row taps then focus their inputs and the full blank form is shown. When non-null,
	 * submissions carry resubmit=2.
	 */
	private RealName realName;
	private String personalNameValue, personalIdCardValue;
	private String companyNameValue,legalNameValue,legalIdCardValue,companyCodeValue, expiryDate;
	private EditText companyNameEdit,legalNameEdit,legalIdCardEdit,companyCodeEdit;
	private EditText personalNameEdit, personalIdCardEdit;
	private TextView longTermText;
	/**
	 * Identity type in use: 0 means personal, and any other value takes the company branches. It
	 * is set by the identity popup, by refreshViewState from the record, or by an entryFlag of 2.
	 */
	private int identityIndex;
	/**
	 * Value of the "flag" extra, 0 when absent. Only the no-argument initData reads it: 1
	 * preselects the second area and 2 preselects the company identity.
	 */
	private int entryFlag = 0;
	/**
	 * Equals 1 while the recheck screen is shown, which makes the R3 button resubmit only the
	 * photos. The edit button and a successful recheck response set it back to 0.
	 */
	private int reviewState = 0;
	private LinearLayout reviewLayout;
	private TextView reviewNameText, reviewIdCardText;
	private View statusContainer;
	private TextView statusText, reviewTipText, editButton, servicePhoneText, contactHintText;
	private ImageView statusIcon, leftCheckMark, rightCheckMark;
	private LinearLayout formLayout;
	private ScrollView scrollView;
	private SharedManager sharedManager;
	private View statusDivider;
	private TextView bankTipText;
	/**
	 * Loads the area and identity name arrays and the intent extras. The popups, refreshViewState
	 * and the no-argument initData all index into these.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		sharedManager = SharedManager.getInstance(this);
		photoPopWindow = new HeadPopWindow();
		areaNames = getResources().getStringArray(com.norreza.epwk_lib.R.array.real_area);
		realName = getIntent().getParcelableExtra("real");
		identityNames = getResources().getStringArray(com.norreza.epwk_lib.R.array.real_type);
		try {
			// getIntExtra already returns the default 0 when the key is missing, so the catch only
			// logs.
			entryFlag = getIntent().getIntExtra("flag",0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds every view before bindClickListeners, addTextWatchers and refreshViewState run.
	 * refreshViewState toggles most of these views and would fail on any reference still unset.
	 */
	@Override
	protected void initView() {
		setTitleText(getString(R.string.set_reamname));
		scrollView = (ScrollView) findViewById(R.id.realname_scrollview);
		formLayout = (LinearLayout) findViewById(R.id.real_form_container);
		editButton = (TextView) findViewById(R.id.real_edit);
		editButton.setOnClickListener(this);
		leftCheckMark = (ImageView) findViewById(R.id.realname_left_check);
		rightCheckMark = (ImageView) findViewById(R.id.realname_right_check);
		statusContainer = findViewById(R.id.realname_status_container);
		personalSection = findViewById(R.id.realname_type_personal_section);
		personalExpiryText = (TextView) findViewById(R.id.realname_personal_expirydate_text);
		companyExpiryText = (TextView) findViewById(R.id.realname_company_expirydate_text);
		companySection = findViewById(R.id.realname_type_company_section);
		statusDivider = findViewById(R.id.realname_status_divider);
		statusIcon = (ImageView) findViewById(R.id.realname_status_icon);
		statusText = (TextView) findViewById(R.id.realname_status_text);
		personalFrontButton = (ImageButton) findViewById(R.id.image_id1);
		personalBackButton = (ImageButton) findViewById(R.id.image_id2);
		companyLicenseButton = (ImageButton) findViewById(R.id.image_id_company);
		leaderFrontButton = (ImageButton) findViewById(R.id.image_id1_company);
		leaderBackButton = (ImageButton) findViewById(R.id.image_id2_company);
		handHeldButton = (ImageButton) findViewById(R.id.image_id_company_body);
		areaView = findViewById(R.id.real_area_area);
		identityView = findViewById(R.id.real_area_type);
		areaText = (TextView) findViewById(R.id.real_area_content);
		longTermText = (TextView) findViewById(R.id.realname_company_longterm);
		identityText = (TextView) findViewById(R.id.real_type_content);
		bankTipText = (TextView) findViewById(R.id.bank_realname_tip_text);
		reviewTipText = (TextView) findViewById(R.id.realname_review_tip);
		contactHintText = (TextView) findViewById(R.id.realname_contact_hint);
		servicePhoneText = (TextView) findViewById(R.id.realname_service_phone);
		// Underlines the service number text and fills it from OtherManager. The same number is
		// read again when tapped, and that read decides whether dialing is attempted.
		TextViewUtil.addButtomLine(servicePhoneText);
		servicePhoneText.setText(OtherManager.getInstance(this).getServicePhoneNum());
		servicePhoneText.setOnClickListener(this);
		
		personalNameEdit = (EditText) findViewById(R.id.real_name_content);
		personalIdCardEdit = (EditText) findViewById(R.id.realname_id_content);
		companyNameEdit = (EditText) findViewById(R.id.realname_company_name_content);
		legalNameEdit = (EditText) findViewById(R.id.realname_legal_name_content);
		legalIdCardEdit = (EditText) findViewById(R.id.realname_legal_id_content);
		companyCodeEdit = (EditText) findViewById(R.id.realname_company_code_content);
		
		// Gives the personal name field focus first, because the personal identity (index 0) is
		// the default.
		personalNameEdit.requestFocus();
		reviewLayout = (LinearLayout) findViewById(R.id.realname_review_layout);
		reviewLayout.setVisibility(View.GONE);
		reviewNameText = (TextView) findViewById(R.id.realname_review_name);
		reviewIdCardText = (TextView) findViewById(R.id.realname_review_id);
		bindClickListeners();
		addTextWatchers();
		refreshViewState();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_real_name;
	}

	/**
	 * Validates the active identity's inputs in a fixed order, builds the request map and sends
	 * it. The first failing check shows a toast and returns, so nothing is sent until every check
	 * passes. All text is trimmed first, so surrounding spaces never count toward a length.
	 */
	@Override
	protected void onR2BtnClick() {
		DeviceUtil.closeKeyBoard(RealNameActivity.this);
		HashMap<String,String> map = new HashMap<>();
		if (identityIndex == 0) {
			personalNameValue = personalNameEdit.getText().toString().trim();
			personalIdCardValue = personalIdCardEdit.getText().toString().trim();
			expiryDate = personalExpiryText.getText().toString().trim();
			// The trimmed personal name must be 2 to 10 characters: a 1-character name fails, and
			// so does an 11-character one.
			if (personalNameValue.length() < 2 || personalNameValue.length() > 10) {
				WKToast.show(this, getString(R.string.personal_name_length_first));
				return;
			}
			// The ID length rule depends on zoneCode. Zone "1" needs exactly 15 or 18 characters,
			// zones "2" and "3" need at least 8, and zone "4" needs at least 1. Any other zone
			// skips the check entirely. For example, a 16-character ID fails in zone "1" but
			// passes in zone "2".
			if (zoneCode.equals("1")) {
				if (personalIdCardValue.length() != 15 && personalIdCardValue.length() != 18) {
					WKToast.show(this, getString(R.string.error_id_card));
					return;
				}
			} else if (zoneCode.equals("2") || zoneCode.equals("3")) {
				if (personalIdCardValue.length() < 8) {
					WKToast.show(this, getString(R.string.error_id_card));
					return;
				}
			} else if (zoneCode.equals("4")) {
				if (personalIdCardValue.length() < 1) {
					WKToast.show(this, getString(R.string.error_id_card));
					return;
				}
			}
			// An empty expiry text means the user picked neither a date nor the long-term option.
			if (TextUtil.isEmpty(expiryDate)) {
				WKToast.show(this, getString(R.string.real_indate_empty));
				return;
			}
			// The photo checks run in the order front, back, then hand-held. The hand-held photo
			// is required for a personal submission too, even though its button sits outside the
			// personal-only group.
			if (personalFrontUrl == null || personalFrontUrl.isEmpty()) {
				WKToast.show(this, getString(R.string.empty_front));
				return;
			}
			if (personalBackUrl == null || personalBackUrl.isEmpty()) {
				WKToast.show(this, getString(R.string.empty_back));
				return;
			}
			if (handHeldUrl == null || handHeldUrl.isEmpty()) {
				WKToast.show(this, getString(R.string.empty_person_with_id));
				return;
			}
			map.put("identity", "personal");
			map.put("zone", zoneCode);
			map.put("realname", personalNameValue);
			map.put("id_card", personalIdCardValue);
			map.put("id_pic", personalFrontUrl);
			map.put("id_pic_back", personalBackUrl);
			map.put("id_pic_hand", handHeldUrl);
			// The compared text is the same label the long-term buttons write. In that case
			// is_long is 1 and no end_time is sent. Otherwise the "yyyy-MM-dd" text is parsed to
			// milliseconds and divided by 1000, so 1,700,000,000,000 ms becomes end_time
			// 1,700,000,000 seconds.
			if (expiryDate.equals("终身有效")) {
				map.put("is_long", "1");
			} else {
				map.put("is_long", "0");
				map.put("end_time", "" + TimeStampConversionUtil.getLong(expiryDate, "yyyy-MM-dd") / 1000);
			}
		} else {
			companyNameValue = companyNameEdit.getText().toString().trim();
			legalNameValue = legalNameEdit.getText().toString().trim();
			legalIdCardValue = legalIdCardEdit.getText().toString().trim();
			companyCodeValue = companyCodeEdit.getText().toString().trim();
			expiryDate = companyExpiryText.getText().toString().trim();
			// The company name must be 2 to 20 characters. The upper bound matches the 20 used by
			// the company-name text watcher, which only warns while typing.
			if (companyNameValue.length() < 2 || companyNameValue.length() > 20) {
				WKToast.show(this, getString(R.string.company_name_lenth));
				return;
			}
			if (legalNameValue.length() < 2 || legalNameValue.length() > 10) {
				WKToast.show(this, getString(R.string.company_leader_name_length_tips));
				return;
			}
			if (zoneCode.equals("1")) {
				if (legalIdCardValue.length() != 15 && legalIdCardValue.length() != 18) {
					WKToast.show(this, getString(R.string.error_id_card));
					return;
				}
			} else if (zoneCode.equals("2") || zoneCode.equals("3")) {
				if (legalIdCardValue.length() < 8) {
					WKToast.show(this, getString(R.string.error_id_card));
					return;
				}
			} else if (zoneCode.equals("4")) {
				if (legalIdCardValue.length() < 1) {
					WKToast.show(this, getString(R.string.error_id_card));
					return;
				}
			}
			if (TextUtil.isEmpty(expiryDate)) {
				WKToast.show(this, getString(R.string.real_indate_empty));
				return;
			}
			// The credit code must be 13 to 21 characters. Its watcher warns above 21, but only
			// this check rejects a code that is too short.
			if (companyCodeValue.length() < 13 || companyCodeValue.length() > 21) {
				WKToast.show(this, getString(R.string.error_company_code));
				return;
			}
			if (companyLicenseUrl == null || companyLicenseUrl.isEmpty()) {
				WKToast.show(this, getString(R.string.empty_company_license));
				return;
			}
			if (leaderFrontUrl == null || leaderFrontUrl.isEmpty()) {
				WKToast.show(this, getString(R.string.company_leader_front));
				return;
			}
			if (leaderBackUrl == null || leaderBackUrl.isEmpty()) {
				WKToast.show(this, getString(R.string.company_leader_back));
				return;
			}
			if (handHeldUrl == null || handHeldUrl.isEmpty()) {
				WKToast.show(this, getString(R.string.empty_person_with_id));
				return;
			}

			// For a company, the realname key carries the company name and id_card carries the
			// credit code. The legal representative's name and ID go under leader and leader_card.
			map.put("identity", "company");
			map.put("zone", zoneCode);
			map.put("realname", companyNameValue);
			map.put("id_card", companyCodeValue);
			map.put("leader", legalNameValue);
			map.put("id_pic", companyLicenseUrl);
			map.put("leader_pic", leaderFrontUrl);
			map.put("leader_pic_back", leaderBackUrl);
			map.put("leader_pic_hand", handHeldUrl);
			map.put("leader_card",legalIdCardValue );
			if (expiryDate.equals("终身有效")) {
				map.put("is_long", "1");
			} else {
				map.put("is_long", "0");
				map.put("end_time", "" + TimeStampConversionUtil.getLong(expiryDate, "yyyy-MM-dd") / 1000 );
			}
		}
		// Marks the submission as a resubmission whenever a record came in with the intent.
		if (realName != null)  map.put("resubmit", String.valueOf(2));
		showLoadingProgressDialog();
		// The progress dialog shown above is dismissed by either onRequestSuccess or
		// onRequestFail. onRequestSuccess hands request code 1 to handleSubmitResult.
		ApiRequests.submitRealAuth(map,1,hashCode());
	}

	/**
	 * The R3 button does double duty. On the recheck screen it sends only the three photos;
	 * otherwise it runs the full validation and submit in onR2BtnClick.
	 */
	@Override
	protected void onR3BtnClick() {
		if (reviewState == 1) {
			resubmitIdPhotos();
		} else {
			onR2BtnClick();
		}
	}
	/**
	 * Routes every click by view id. The image buttons first show a sample dialog, then ask for
	 * permissions, and only then open a photo source. The field rows, date rows, long-term
	 * buttons, edit button and service phone each handle themselves directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_area_area:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			// The popup and its checked flags are created lazily on the first tap and reused
			// afterwards. Each name is compared with the current area text, and any exception
			// marks that entry unchecked.
			if (areaPopup == null) {
				areaChecked = new HashMap<Integer, Boolean>();
				for (int i = 0; i < areaNames.length; i++) {
					try {
						if (areaNames[i].equals(areaText.getText().toString()))
							areaChecked.put(i, true);
						else
							areaChecked.put(i, false);
					} catch (Exception e) {
						e.printStackTrace();
						areaChecked.put(i, false);
					}
				}
				areaAdapter = new PopAdapter(RealNameActivity.this);
				areaAdapter.setTextRed();
				areaPopup = new PublicPopWindows();
				areaPopup.setbShow(false);
				areaPopup.initPopuWindow(v, RealNameActivity.this, areaNames, areaChecked, new ItemClickListener(), areaAdapter, null);
			}
			areaPopup.show();
			break;
		case R.id.real_area_type:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			// The identity popup is built the same way as the area popup, but against identityText
			// and with IdentityItemClickListener handling the picks.
			if (identityPopup == null) {
				identityChecked = new HashMap<Integer, Boolean>();
				for (int i = 0; i < identityNames.length; i++) {
					try {
						if (identityNames[i].equals(identityText.getText().toString()))
							identityChecked.put(i, true);
						else
							identityChecked.put(i, false);
					} catch (Exception e) {
						e.printStackTrace();
						identityChecked.put(i, false);
					}
				}
				identityAdapter = new PopAdapter(RealNameActivity.this);
				identityAdapter.setTextRed();
				identityPopup = new PublicPopWindows();
				identityPopup.setbShow(false);
				identityPopup.initPopuWindow(v, RealNameActivity.this, identityNames, identityChecked, new IdentityItemClickListener(), identityAdapter, null);
			}
			identityPopup.show();
			break;
		// Each image button shows an upload-sample dialog first. Its positive button stores the
		// slot for this button (3, leader front) and only then calls showPhotoChoice. The negative
		// button has an empty label and does nothing.
		case R.id.image_id1_company:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			Custom2Dialog.Builder dialog = new Custom2Dialog.Builder(RealNameActivity.this);
	        dialog.setTitle("证件上传示例").setMessage("")
	                .setIcon(R.drawable.upload_sample_front).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    	photoTarget = 3;
	            			showPhotoChoice(v);
	                    }
	                })
	                .setNegativeButton("", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    }
	                });
	        Custom2Dialog dialog1 = dialog.create();
			dialog1.show();
			break;
		case R.id.image_id2_company:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			dialog = new Custom2Dialog.Builder(RealNameActivity.this);
	        dialog.setTitle("证件上传示例").setMessage("")
	                .setIcon(R.drawable.upload_sample_back).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    	photoTarget = 4;
	            			showPhotoChoice(v);
	                    }
	                })
	                .setNegativeButton("", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    }
	                });
	        dialog1 = dialog.create();
			dialog1.show();
			break;
		case R.id.image_id_company:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			dialog = new Custom2Dialog.Builder(RealNameActivity.this);
	        dialog.setTitle("证件上传示例").setMessage("")
	                .setIcon(R.drawable.upload_sample_license).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    	photoTarget = 2;
	            			showPhotoChoice(v);
	                    }
	                })
	                .setNegativeButton("", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    }
	                });
	        dialog1 = dialog.create();
			dialog1.show();
			break;
		case R.id.image_id_company_body:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			dialog = new Custom2Dialog.Builder(RealNameActivity.this);
	        dialog.setTitle("证件上传示例").setMessage("")
	                .setIcon(R.drawable.upload_sample_hand).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    	photoTarget = 5;
	            			showPhotoChoice(v);
	                    }
	                })
	                .setNegativeButton("", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    }
	                });
	        dialog1 = dialog.create();
			dialog1.show();
			break;
		// Same sample-dialog flow for the personal front photo, slot 0.
		case R.id.image_id1:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			dialog = new Custom2Dialog.Builder(RealNameActivity.this);
	        dialog.setTitle("证件上传示例").setMessage("")
	                .setIcon(R.drawable.upload_sample_front).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    	photoTarget = 0;
	            			showPhotoChoice(v);
	                    }
	                })
	                .setNegativeButton("", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    }
	                });
	        dialog1 = dialog.create();
			dialog1.show();
			break;
	
		case R.id.image_id2:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			dialog = new Custom2Dialog.Builder(RealNameActivity.this);
	        dialog.setTitle("证件上传示例").setMessage("")
	                .setIcon(R.drawable.upload_sample_back).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    	photoTarget = 1;
	            			showPhotoChoice(v);
	                    }
	                })
	                .setNegativeButton("", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface d, int which) {
	                    }
	                });
	        dialog1 = dialog.create();
			dialog1.show();
			break;
		// Tapping a field row focuses its input, moves the cursor to the end and raises the
		// keyboard. This happens only when no existing record was passed in, so the rows stay
		// inert on the read-only and review screens.
		case R.id.realname_field_name:
			if(realName == null){
				personalNameEdit.requestFocus();  
				personalNameEdit.setSelection(personalNameEdit.getText().length());
				InputMethodManager imm =  (InputMethodManager) personalNameEdit.getContext()
				        .getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(personalNameEdit, 0);
			}
			break;
		case R.id.realname_field_id:
			if(realName == null){
				personalIdCardEdit.requestFocus();  
				personalIdCardEdit.setSelection(personalIdCardEdit.getText().length());
				InputMethodManager imm =  (InputMethodManager) personalIdCardEdit.getContext()
				        .getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.showSoftInput(personalIdCardEdit, 0);
			}
			break;
		case R.id.realname_field_company_name:
			if(realName == null){
				companyNameEdit.requestFocus();  
				companyNameEdit.setSelection(companyNameEdit.getText().length());
				InputMethodManager imm =  (InputMethodManager) companyNameEdit.getContext()
				        .getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(companyNameEdit, 0);
			}
			break;
		case R.id.realname_field_company_leader:
			if(realName == null){
				legalNameEdit.requestFocus();  
				legalNameEdit.setSelection(legalNameEdit.getText().length());
				InputMethodManager imm =  (InputMethodManager) legalNameEdit.getContext()
				        .getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(legalNameEdit, 0);
			}
			break;
		case R.id.realname_field_company_id:
			if(realName == null){
				legalIdCardEdit.requestFocus();  
				legalIdCardEdit.setSelection(legalIdCardEdit.getText().length());
				InputMethodManager imm =  (InputMethodManager) legalIdCardEdit.getContext()
				        .getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(legalIdCardEdit, 0);
			}
			break;
		case R.id.realname_field_company_code:
			if(realName == null){
				companyCodeEdit.requestFocus();  
				companyCodeEdit.setSelection(companyCodeEdit.getText().length());
				InputMethodManager imm =  (InputMethodManager) companyCodeEdit.getContext()
				        .getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(companyCodeEdit, 0);
			}
			break;
		case R.id.realname_personal_expire_date:
			DeviceUtil.closeKeyBoard(RealNameActivity.this);
			// Opens a date picker preset to the current date from TimeUtil. monthOfYear is
			// zero-based, so 1 is added, and no zero padding is applied: a month index of 0 and
			// day 9 are written as "-1-9" after the year.
			new DatePickerDialog(RealNameActivity.this,
	                new DatePickerDialog.OnDateSetListener() {

	                    public void onDateSet(DatePicker view, int year,
	                                          int monthOfYear, int dayOfMonth) {
	                        personalExpiryText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	                    }
	                }, TimeUtil.getCurYear(), TimeUtil.getCurMonth(), TimeUtil.getCurDay()).show();
			break;
			
		// Writes the long-term label that onR2BtnClick compares against to set is_long to 1.
		case R.id.realname_personal_longterm:
			personalExpiryText.setText("终身有效");
			break;
			
		case R.id.realname_company_expire_date:
			new DatePickerDialog(RealNameActivity.this,
	                new DatePickerDialog.OnDateSetListener() {

	                    public void onDateSet(DatePicker view, int year,
	                                          int monthOfYear, int dayOfMonth) {
	                    	companyExpiryText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	                    }
	                }, TimeUtil.getCurYear(), TimeUtil.getCurMonth(), TimeUtil.getCurDay()).show();
			break;
			
		case R.id.realname_company_longterm:
			companyExpiryText.setText("终身有效");
			break;
		// Switches back from the review container to the form, relabels R3 as submit, and clears
		// reviewState so that R3 runs the full onR2BtnClick path.
		case R.id.real_edit:
			scrollView.setVisibility(View.VISIBLE);
			formLayout.setVisibility(View.GONE);
			setR3BtnText(getString(R.string.submit));
			reviewState = 0;
			break;
		case R.id.realname_service_phone:
			// Dials only if a service number is stored and CALL_PHONE is fully granted. A partial
			// grant only shows a toast. A permanent denial shows a toast and opens the permission
			// settings page for the denied permissions.
			if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
				XXPermissions permissionRequest = XXPermissions.with(this);
				permissionRequest.permission(Manifest.permission.CALL_PHONE);
				permissionRequest.request(new OnPermissionCallback() {

					@Override
					public void onGranted(List<String> permissions, boolean all) {
						if (all) {
							DeviceUtil.callphone(RealNameActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
						}else {
							showToast("获取权限成功，部分权限未正常授予");
						}
					}
					
					@Override
					public void onDenied(List<String> permissions, boolean never) {
						if (never) {
							showToast("被永久拒绝授权，请手动授予拨打电话权限");
							XXPermissions.startPermissionActivity(RealNameActivity.this, permissions);
						}else {
						    showToast("获取拨打电话权限失败");
						}
					}
				});
			}else {
				showToast("暂无客服电话");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses the progress dialog before dispatching on the request code: 1 is the full
	 * submission, 2 is the photo recheck, and 133 is the bank verification lookup.
	 */
	@Override
	public void onRequestSuccess(int requestCode, String jsonString, String data, HttpResult.HttpResultLoadState loadstate,
								 String accessKey) {
		dissprogressDialog();
		int status = JsonUtil.getStatus(jsonString);
		String msg = JsonUtil.getMsg(jsonString);
		switch (requestCode) {
			case 1:
				handleSubmitResult(jsonString);
				break;
			case 2:
				showToast(msg);
				// On a successful recheck, the record's auth status is set to 0 locally and the
				// recheck views are undone. refreshViewState then no longer sees a pending recheck
				// and takes the read-only path, which shows the unverified status for status 0.
				if (status == 1 && realName != null) {
					realName.setAuth_status(0);
					reviewState = 0;
					reviewLayout.setVisibility(View.GONE);
					areaView.setVisibility(View.VISIBLE);
					identityView.setVisibility(View.VISIBLE);
					refreshViewState();
				}
				break;
			case 133:
				handleBankAuthRedirect(jsonString);
				break;
		}
	}

	/**
	 * Uses the accessKey argument as the toast text.
	 */
	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state,final String accessKey) {
		dissprogressDialog();
		WKToast.show(this, accessKey);
	}

	/**
	 * Handles area picks. It moves the single check mark to the tapped row, records the name and
	 * the 1-based zoneCode, and closes the popup.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			areaAdapter.cleanCheck();
			areaAdapter.setChecke(position);
			selectedArea = areaNames[position];
			zoneCode = String.valueOf(position + 1);
			areaText.setText(selectedArea);
			areaPopup.dismiss();
		}

	}

	/**
	 * Handles identity picks. Position 0 shows the personal section and its two ID buttons; any
	 * other position shows the company section and its three buttons and hides company_check. The
	 * same company layout is applied in initData when entryFlag is 2.
	 */
	class IdentityItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			identityAdapter.cleanCheck();
			identityAdapter.setChecke(position);
			selectedIdentity = identityNames[position];
			identityIndex = position;
			identityText.setText(selectedIdentity);
			if (identityIndex == 0) {
				personalSection.setVisibility(View.VISIBLE);
				companySection.setVisibility(View.GONE);
				personalFrontButton.setVisibility(View.VISIBLE);
				personalBackButton.setVisibility(View.VISIBLE);
				companyLicenseButton.setVisibility(View.GONE);
				leaderFrontButton.setVisibility(View.GONE);
				leaderBackButton.setVisibility(View.GONE);
				personalNameEdit.requestFocus();
			} else {
				personalSection.setVisibility(View.GONE);
				companySection.setVisibility(View.VISIBLE);
				findViewById(R.id.company_check).setVisibility(View.GONE);
				companyLicenseButton.setVisibility(View.VISIBLE);
				leaderFrontButton.setVisibility(View.VISIBLE);
				leaderBackButton.setVisibility(View.VISIBLE);
				companyNameEdit.setVisibility(View.VISIBLE);
				personalBackButton.setVisibility(View.GONE);
				personalFrontButton.setVisibility(View.GONE);
				companyNameEdit.requestFocus();
			}
			identityPopup.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Routes photo results by request code. In every branch, photoTarget, set before the chooser
	 * opened, decides which path field and which button are updated.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
        // Album results use 1000, which album() starts with, and count only when resultCode is 1
        // rather than RESULT_OK. Only the first path is used, since the album is opened with size
        // 1.
        case 1000:
            if (resultCode == 1) {
            	List<String> photos = (List<String>) data.getSerializableExtra("photo");
            	switch(photoTarget) {
            	case 0:
            		personalFrontPath = photos.get(0);
            		GlideImageLoad.loadDefault(RealNameActivity.this, personalFrontPath, personalFrontButton);
            		personalFrontUrl = toLocalPath(personalFrontPath);
            		break;
            	case 1:
            		personalBackPath = photos.get(0);
            		personalBackUrl = toLocalPath(personalBackPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, personalBackUrl, personalBackButton);
            		break;
            	case 2:
            		companyLicensePath = photos.get(0);
            		companyLicenseUrl = toLocalPath(companyLicensePath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, companyLicenseUrl, companyLicenseButton);
            		break;
            	case 3:
            		leaderFrontPath = photos.get(0);
            		leaderFrontUrl = toLocalPath(leaderFrontPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, leaderFrontUrl, leaderFrontButton);
            		break;
            	case 4:
            		leaderBackPath = photos.get(0);
            		leaderBackUrl = toLocalPath(leaderBackPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, leaderBackUrl, leaderBackButton);
            		break;
				case 5:
					handHeldPath = photos.get(0);
					handHeldUrl = toLocalPath(handHeldPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, handHeldUrl, handHeldButton);
					break;
            	}
            }
            break;
        // Camera results arrive under 9999. OpenCamera.savePhoto turns the result into a path, and
        // toLocalPath then strips the file scheme before the path is stored.
        case 9999:
            if (resultCode == Activity.RESULT_OK) {
            	switch(photoTarget) {
            	case 0:
            		personalFrontPath = OpenCamera.getInstance().savePhoto(RealNameActivity.this,resultCode,data);
            		personalFrontUrl = toLocalPath(personalFrontPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, personalFrontUrl, personalFrontButton);
            		break;
            	case 1:
            		personalBackPath = OpenCamera.getInstance().savePhoto(RealNameActivity.this,resultCode,data);
            		personalBackUrl = toLocalPath(personalBackPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, personalBackPath, personalBackButton);
            		break;
            	case 2:
            		companyLicensePath = OpenCamera.getInstance().savePhoto(RealNameActivity.this,resultCode,data);
            		companyLicenseUrl = toLocalPath(companyLicensePath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, companyLicenseUrl, companyLicenseButton);
            		break;
            	case 3:
            		leaderFrontPath = OpenCamera.getInstance().savePhoto(RealNameActivity.this,resultCode,data);
            		leaderFrontUrl = toLocalPath(leaderFrontPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, leaderFrontUrl, leaderFrontButton);
            		break;
            	case 4:
            		leaderBackPath = OpenCamera.getInstance().savePhoto(RealNameActivity.this,resultCode,data);
            		leaderBackUrl = toLocalPath(leaderBackPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, leaderBackUrl, leaderBackButton);
            		break;
				case 5:
					handHeldPath = OpenCamera.getInstance().savePhoto(RealNameActivity.this,resultCode,data);
					handHeldUrl = toLocalPath(handHeldPath);
            		GlideImageLoad.loadDefault(RealNameActivity.this, handHeldUrl, handHeldButton);
					break;
            	}
            }
        	break;
        case 9998:
        	if (resultCode == Activity.RESULT_OK) {
        		switch(photoTarget) {
            	case 0:
            		personalFrontUrl = OpenCamera.getInstance().cropPhoto(personalFrontUrl);
					GlideImageLoad.loadDefault(RealNameActivity.this, ("file://" + personalFrontUrl), personalFrontButton);
            		break;
            	case 1:
            		personalBackUrl = OpenCamera.getInstance().cropPhoto(personalBackUrl);
					GlideImageLoad.loadDefault(RealNameActivity.this, ("file://" + personalBackUrl), personalBackButton);
					break;
            	case 2:
            		companyLicenseUrl = OpenCamera.getInstance().cropPhoto(companyLicenseUrl);
					GlideImageLoad.loadDefault(RealNameActivity.this, ("file://" + companyLicenseUrl), companyLicenseButton);
            		break;
            	case 3:
            		leaderFrontUrl = OpenCamera.getInstance().cropPhoto(leaderFrontUrl);
					GlideImageLoad.loadDefault(RealNameActivity.this, ("file://" + leaderFrontUrl), leaderFrontButton);
            		break;
            	case 4:
            		leaderBackUrl = OpenCamera.getInstance().cropPhoto(leaderBackUrl);
					GlideImageLoad.loadDefault(RealNameActivity.this, ("file://" + leaderBackUrl), leaderBackButton);
            		break;
				case 5:
					handHeldUrl = OpenCamera.getInstance().cropPhoto(handHeldUrl);
					GlideImageLoad.loadDefault(RealNameActivity.this, ("file://" + handHeldUrl), handHeldButton);
					break;
            	}
        	}
			default:
				break;
		}
	}
	

	/**
	 * 申请拍照存储权限后选择拍照或相册
	 */
	private void showPhotoChoice(final View v){
		// Requests the camera permission and the storage group together. The photo source popup
		// appears only when every permission is granted; a partial grant just shows a toast, and a
		// permanent denial opens the settings page.
		XXPermissions permissionRequest = XXPermissions.with(this);
		permissionRequest.permission(Manifest.permission.CAMERA);
		permissionRequest.permission(Permission.Group.STORAGE);
		permissionRequest.request(new OnPermissionCallback() {

			@Override
			public void onGranted(List<String> permissions, boolean all) {
				if (all) {
					photoPopWindow.initPopuWindow(v, RealNameActivity.this, new HeadPopWindow.HeadPopCallBack() {

						@Override
						public void camera() {
							// The camera result comes back to onActivityResult, where photoTarget
							// picks the slot.
							OpenCamera.getInstance().openCamera(RealNameActivity.this);
						}

						@Override
						public void album() {
							// Opens the album picker limited to one photo, under request code
							// 1000, which onActivityResult matches.
							Intent intent = new Intent();
							intent.setClass(RealNameActivity.this, AlbumGridActivity.class);
							intent.putExtra("size",1);
							startActivityForResult(intent,1000);
						}
					});
				}else {
					showToast("获取权限成功，部分权限未正常授予");
				}
			}
			
			@Override
			public void onDenied(List<String> permissions, boolean never) {
				if (never) {
					showToast("被永久拒绝授权，请手动授予拍照存储权限");
					XXPermissions.startPermissionActivity(RealNameActivity.this, permissions);
				}else {
				    showToast("获取拍照存储权限失败");
				}
			}
		});
	}
	
    /**
     * Attaches the length warnings for the three company text fields. The watchers only warn; the
     * minimum lengths are enforced in onR2BtnClick.
     */
    private void addTextWatchers() {
        this.companyNameEdit.addTextChangedListener(new LengthTextWatcher(20, "企业名称为2-20个字"));
        this.legalNameEdit.addTextChangedListener(new LengthTextWatcher(10, "法人名称为2-10个字"));
        this.companyCodeEdit.addTextChangedListener(new LengthTextWatcher(21, "统一社会信用代码最多21位"));
    }
	/**
	 * Shows its warning toast on every text change while the text is longer than maxLength. With
	 * max 20, typing a 21st character warns, and every later edit keeps warning until the length
	 * is back to 20 or less. The text itself is never trimmed.
	 */
	private class LengthTextWatcher implements TextWatcher {

	    private int maxLength;
	    private String warningMessage;

	    public LengthTextWatcher(int maxLength, String warningMessage) {
	        this.maxLength = maxLength;
	        this.warningMessage = warningMessage;
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        if (s.length() > maxLength) {
	            WKToast.show(RealNameActivity.this, warningMessage);
	        }
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	}
	private String toLocalPath(String path) {
	    if (TextUtil.isEmpty(path)) return null;
		return path.replace("file://", "");
	}
	/**
	 * Sends all field rows, date rows, long-term buttons, image buttons and both popup anchors to
	 * onClick.
	 */
	private void bindClickListeners() {
		findViewById(R.id.realname_field_name).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_field_id).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_field_company_name).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_field_company_leader).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_field_company_id).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_field_company_code).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_personal_expire_date).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_personal_longterm).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_company_expire_date).setOnClickListener(RealNameActivity.this);
		findViewById(R.id.realname_company_longterm).setOnClickListener(RealNameActivity.this);
		personalFrontButton.setOnClickListener(RealNameActivity.this);
		personalBackButton.setOnClickListener(RealNameActivity.this);
		companyLicenseButton.setOnClickListener(RealNameActivity.this);
		leaderFrontButton.setOnClickListener(RealNameActivity.this);
		leaderBackButton.setOnClickListener(RealNameActivity.this);
		handHeldButton.setOnClickListener(RealNameActivity.this);
		areaView.setOnClickListener(RealNameActivity.this);
		identityView.setOnClickListener(RealNameActivity.this);
	}

	/**
	 * First resets the shared views to defaults: form visible, review container hidden, status,
	 * tip and phone views hidden, R3 label empty. It then branches on the record. With no record
	 * it shows a blank form. A pending recheck goes to showReviewState. Auth status 2 opens the
	 * review container. Any other status fills a read-only summary.
	 */
	private void refreshViewState() {
		setR3BtnText("");
		scrollView.setVisibility(View.VISIBLE);
		formLayout.setVisibility(View.GONE);
		statusDivider.setVisibility(View.GONE);
		statusContainer.setVisibility(View.GONE);
		reviewTipText.setVisibility(View.GONE);
		contactHintText.setVisibility(View.GONE);
		servicePhoneText.setVisibility(View.GONE);
		if (realName != null) {
			// A recheck is pending only when auth status is 1 and the review flag is 2 together;
			// either value alone falls through to the other branches.
			boolean pendingRecheck = realName.getAuth_status() == 1&& realName.getRealname_new_review() == 2;
			if (pendingRecheck) {
				showReviewState();
				return;
			} else if (realName.getAuth_status() == 2) {
				scrollView.setVisibility(View.GONE);
				formLayout.setVisibility(View.VISIBLE);
				initData();
			} else {
				// Read-only path: the area and identity pickers are disabled, and the identity is
				// forced to match the record.
				identityIndex = 0;
				areaView.setEnabled(false);
				identityView.setEnabled(false);
				findViewById(R.id.person_with_id).setVisibility(View.GONE);
				try {
					// Maps the 1-based zone back to a name, so zone "3" shows areaNames[2]. A
					// parse failure or an index outside the array is caught and falls back to the
					// first name.
					areaText.setText(areaNames[TypeConversionUtil.stringToInteger(realName.getZone()) - 1]);
				} catch (Exception e) {
					e.printStackTrace();
					areaText.setText(areaNames[0]);
				}
				zoneCode = realName.getZone();
				// Only the exact string "personal" selects the personal layout; any other identity
				// value shows the company layout.
				if (realName.getIdentity().equals("personal")) {
					companySection.setVisibility(View.GONE);
					personalSection.setVisibility(View.VISIBLE);
					identityText.setText(identityNames[0]);
					// The stored name and ID are passed through WKStringUtil's encrypt helpers
					// before they are shown.
					personalNameEdit.setText(WKStringUtil.encryptReanName(realName.getRealname()));
					personalIdCardEdit.setText(WKStringUtil.encryptIdCARD(realName.getId_card()));
					personalFrontButton.setVisibility(View.VISIBLE);
					personalBackButton.setVisibility(View.VISIBLE);
					companyLicenseButton.setVisibility(View.GONE);
					leaderFrontButton.setVisibility(View.GONE);
					leaderBackButton.setVisibility(View.GONE);
					handHeldButton.setVisibility(View.VISIBLE);
					personalFrontButton.setImageResource(R.drawable.example04);
					personalBackButton.setImageResource(R.drawable.example05);
					handHeldButton.setImageResource(R.drawable.example07);
					if(realName.getAuth_status()!=2){
						findViewById(R.id.realname_field_name_tips).setVisibility(View.INVISIBLE);
						findViewById(R.id.realname_personal_longterm).setVisibility(View.GONE);
						personalIdCardEdit.setEnabled(false);
						personalNameEdit.setEnabled(false);
						findViewById(R.id.realname_personal_expire_date).setEnabled(false);
						personalFrontButton.setEnabled(false);
						personalBackButton.setEnabled(false);
						handHeldButton.setEnabled(false);
						if(realName.getIs_long()==1){
							personalExpiryText.setText("终身有效");
						}else {
							personalExpiryText.setText(TimeStampConversionUtil.getData(TypeConversionUtil.stringToLong(realName.getEnd_time())*1000, "yyyy-MM-dd"));
						}
					}else{
						personalNameEdit.setText(realName.getRealname());
						personalIdCardEdit.setText(realName.getId_card());
					}
				} else {
					identityIndex = 1;
					companySection.setVisibility(View.VISIBLE);
					personalSection.setVisibility(View.GONE);
					identityText.setText(identityNames[1]);
					companyCodeEdit.setText(WKStringUtil.encryptIdCARD(realName.getId_card()));
					legalNameEdit.setText(WKStringUtil.encryptReanName(realName.getLeader()));
					legalIdCardEdit.setText(WKStringUtil.encryptIdCARD(realName.getLeader_card()));
					personalFrontButton.setVisibility(View.GONE);
					personalBackButton.setVisibility(View.GONE);
					companyLicenseButton.setVisibility(View.VISIBLE);
					leaderFrontButton.setVisibility(View.VISIBLE);
					leaderBackButton.setVisibility(View.VISIBLE);
					handHeldButton.setVisibility(View.VISIBLE);
					companyLicenseButton.setImageResource(R.drawable.example06);
					leaderFrontButton.setImageResource(R.drawable.example03);
					leaderBackButton.setImageResource(R.drawable.example02);
					handHeldButton.setImageResource(R.drawable.example07);
					if(realName.getAuth_status()!=2){
						findViewById(R.id.company_check).setVisibility(View.VISIBLE);
						findViewById(R.id.realname_field_legal_name_tips).setVisibility(View.INVISIBLE);
						findViewById(R.id.realname_company_longterm).setVisibility(View.GONE);
						companyNameEdit.setVisibility(View.GONE);
						TextView tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
						tvCompanyName.setVisibility(View.VISIBLE);
						tvCompanyName.setText(WKStringUtil.encryptReanName(realName.getRealname()));
						companyNameEdit.setEnabled(false);
						findViewById(R.id.realname_company_expire_date).setEnabled(false);
						companyCodeEdit.setEnabled(false);
						legalNameEdit.setEnabled(false);
						legalIdCardEdit.setEnabled(false);
						companyLicenseButton.setEnabled(false);
						leaderFrontButton.setEnabled(false);
						leaderBackButton.setEnabled(false);
						handHeldButton.setEnabled(false);
						if(realName.getIs_long()==1){
							companyExpiryText.setText("终身有效");
						}else {
							companyExpiryText.setText(TimeStampConversionUtil.getData(TypeConversionUtil.stringToLong(realName.getEnd_time())*1000, "yyyy-MM-dd"));
						}
							
					}else{
						findViewById(R.id.company_check).setVisibility(View.GONE);
						companyNameEdit.setVisibility(View.VISIBLE);
						companyNameEdit.setText(realName.getRealname());
						companyCodeEdit.setText(realName.getId_card());
						legalNameEdit.setText(realName.getCompanyName());
						legalIdCardEdit.setText(realName.getLeader_card());
					}
				}
				// Writes the record's auth status to shared storage before the switch, which may
				// then overwrite it with a fixed value.
				SharedManager.getInstance(this).set_Auth_realname(realName.getAuth_status());
				switch (realName.getAuth_status()) {
				// Unverified: shows the status row and clears the stored name and identity type.
				case 0:
					statusContainer.setVisibility(View.VISIBLE);
					statusDivider.setVisibility(View.VISIBLE);
					statusIcon.setImageResource(R.drawable.yellow_ic);
					statusText.setText(getString(R.string.unauthorized_auth));
					SharedManager.getInstance(this).set_Auth_realname(0);
					SharedManager.getInstance(this).set_Realname("");
					SharedManager.getInstance(this).set_Realname_Type("");
					break;

				// Verified: shows the status row, hides both check marks and the long-term option,
				// and stores the name and identity type.
				case 1:
					statusContainer.setVisibility(View.VISIBLE);
					statusDivider.setVisibility(View.VISIBLE);
					statusIcon.setImageResource(R.drawable.green_ic);
					statusText.setText(getString(R.string.authorized_auth));
					leftCheckMark.setVisibility(View.INVISIBLE);
					rightCheckMark.setVisibility(View.INVISIBLE);
					SharedManager.getInstance(this).set_Auth_realname(1);
					SharedManager.getInstance(this).set_Realname(realName.getRealname());
					SharedManager.getInstance(this).set_Realname_Type(realName.getIdentity());
					longTermText.setVisibility(View.GONE);
					break;

				case 2:
					scrollView.setVisibility(View.GONE);
					formLayout.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this,110));
					statusContainer.setLayoutParams(layoutParams);
					showBankLinkTip();
					statusContainer.setVisibility(View.VISIBLE);
					statusDivider.setVisibility(View.VISIBLE);
					contactHintText.setVisibility(View.VISIBLE);
					servicePhoneText.setVisibility(View.VISIBLE);
					statusIcon.setImageResource(R.drawable.ic_review);
					statusText.setText(getString(R.string.under_review_status));
					findViewById(R.id.person_with_id).setVisibility(View.VISIBLE);
					personalFrontButton.setImageResource(R.drawable.review_on_example01);
					personalBackButton.setImageResource(R.drawable.review_on_example02);
					companyLicenseButton.setImageResource(R.drawable.review_on_example03);
					leaderFrontButton.setImageResource(R.drawable.review_on_example04);
					leaderBackButton.setImageResource(R.drawable.review_on_example05);
					handHeldButton.setImageResource(R.drawable.review_on_example06);
					areaView.setEnabled(true);
					identityView.setEnabled(true);
					SharedManager.getInstance(this).set_Auth_realname(0);
					SharedManager.getInstance(this).set_Realname("");
					SharedManager.getInstance(this).set_Realname_Type("");
					break;
				}
				// Loads the record's saved pictures into the visible buttons, passing the same
				// sample drawable for both fallback arguments.
				if(realName.getAuth_status()!=2){
					if (realName.getIdentity().equals("personal")) {
						GlideImageLoad.loadDefault(RealNameActivity.this, realName.getId_pic(), personalFrontButton, R.drawable.example04, R.drawable.example04);
						GlideImageLoad.loadDefault(RealNameActivity.this, realName.getId_pic_back(), personalBackButton, R.drawable.example05, R.drawable.example05);
						GlideImageLoad.loadDefault(RealNameActivity.this, realName.getId_pic_hand(), handHeldButton, R.drawable.example07, R.drawable.example07);
					}else {
						GlideImageLoad.loadDefault(RealNameActivity.this, realName.getId_pic(), companyLicenseButton, R.drawable.example06, R.drawable.example06);
						GlideImageLoad.loadDefault(RealNameActivity.this, realName.getLeader_pic(), leaderFrontButton, R.drawable.example03, R.drawable.example03);
						GlideImageLoad.loadDefault(RealNameActivity.this, realName.getLeader_pic_back(), leaderBackButton, R.drawable.example02, R.drawable.example02);
						GlideImageLoad.loadDefault(RealNameActivity.this, realName.getLeader_pic_hand(), handHeldButton, R.drawable.example07, R.drawable.example07);
					}
				}
			}
		} else {
			// With no record, R2 shows the tick image and acts as the submit button. The
			// no-argument initData then applies the entryFlag presets.
			setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_tick);
			initData();
		}
	}

	/**
	 * Builds the recheck screen. The pickers and both identity sections are hidden, the record's
	 * name and ID appear through the encrypt helpers, and only the personal front, back and
	 * hand-held buttons remain visible. reviewState becomes 1 so that the R3 button, labelled
	 * here, calls resubmitIdPhotos.
	 */
	private void showReviewState() {
		setR3BtnText("提交复核");
		reviewState = 1;
		areaView.setVisibility(View.GONE);
		identityView.setVisibility(View.GONE);
		companySection.setVisibility(View.GONE);
		personalSection.setVisibility(View.GONE);
		reviewLayout.setVisibility(View.VISIBLE);
		reviewNameText.setText(WKStringUtil.encryptReanName(realName.getRealname()));
		reviewIdCardText.setText(WKStringUtil.encryptIdCARD(realName.getId_card()));
		personalFrontButton.setVisibility(View.VISIBLE);
		personalBackButton.setVisibility(View.VISIBLE);
		companyLicenseButton.setVisibility(View.GONE);
		leaderFrontButton.setVisibility(View.GONE);
		leaderBackButton.setVisibility(View.GONE);
		handHeldButton.setVisibility(View.VISIBLE);
		personalFrontButton.setImageResource(R.drawable.review_on_example01);
		personalBackButton.setImageResource(R.drawable.review_on_example02);
		handHeldButton.setImageResource(R.drawable.review_on_example06);
		statusDivider.setVisibility(View.VISIBLE);
		statusContainer.setVisibility(View.VISIBLE);
		reviewTipText.setVisibility(View.VISIBLE);
		reviewTipText.setText("您曾上传的身份证图片信息有误，请重新上传");
		contactHintText.setVisibility(View.VISIBLE);
		servicePhoneText.setVisibility(View.VISIBLE);
		statusIcon.setImageResource(R.drawable.ic_recheck);
		statusText.setText(getString(R.string.review_pending_status));
	}

	/**
	 * Checks the three personal photo paths in the same order as the full submit, then sends only
	 * those paths. The response is handled by the request-code 2 branch of onRequestSuccess.
	 */
	private void resubmitIdPhotos() {
		if (personalFrontUrl == null || personalFrontUrl.isEmpty()) {
			WKToast.show(this, getString(R.string.empty_front));
			return;
		}
		if (personalBackUrl == null || personalBackUrl.isEmpty()) {
			WKToast.show(this, getString(R.string.empty_back));
			return;
		}
		if (handHeldUrl == null || handHeldUrl.isEmpty()) {
			WKToast.show(this, getString(R.string.empty_person_with_id));
			return;
		}

		showLoadingProgressDialog();
		ApiRequests.submitReview(personalFrontUrl, personalBackUrl, handHeldUrl, 0, 2,hashCode());
	}

	/**
	 * Puts an HTML link inside the resource tip string and renders it through the shared
	 * WebTextFormat instance. The listener set here replaces any earlier one on that instance, and
	 * tapping the link starts requestBankAuth.
	 */
	public void showBankLinkTip() {
		bankTipText.setVisibility(View.GONE);
		String bankLinkText = getString(R.string.real_bank_tip,
				"<a href=\"http://www.taskhub.example/realname_bank\">" + getString(R.string.to_bank_page) +"</a>");
		WebTextFormat.getInstance().setWebText(this, bankLinkText, bankTipText);
		WebTextFormat.getInstance().setOnToActivityListener(new WebTextFormat.OnToActivityListener() {
			@Override
			public void toActivity() {
				requestBankAuth();
			}
		});
	}
	
	/**
	 * Shows progress and requests the bank verification info under request code 133, which
	 * handleBankAuthRedirect processes.
	 */
	public void requestBankAuth(){
		showLoadingProgressDialog();
		ApiRequests.getRealBankInfo(133,hashCode());
	}
	@Override
	protected void singleLogin() {
		LoginService.onSingleLogin(RealNameActivity.this,"");
	}
	
	/**
	 * On status 1, shows the server message, resets the new-auth flag in shared storage and closes
	 * the screen; otherwise it only shows the message. A malformed response is only logged, and
	 * the progress dialog has already been dismissed by then.
	 */
	private void handleSubmitResult(String jsonString){
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if(status==1){
				WKToast.show(RealNameActivity.this,jsonObject.getString("msg"));
				SharedManager.getInstance(RealNameActivity.this).set_Is_new_auth(0);
				finish();
			}else{
				WKToast.show(RealNameActivity.this,jsonObject.getString("msg"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * On status 1, opens the combined real-name and bank screen with flag 1 and closes this one. A
	 * parsed record with a non-empty realname is passed along as an extra. Otherwise the stored
	 * name, bank and both auth flags are cleared before the screen opens.
	 */
	private void handleBankAuthRedirect(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				Intent intent = new Intent();
				intent.setClass(this, RealNameAndBankAuthActivity.class);
				RealnameAndBank realnameAndBank = null;
				// Any parse failure is swallowed and leaves the record null, which leads to the
				// clearing branch below.
				try {
					realnameAndBank = UserProfileParser
							.parseRealnameAndBank(jsonObject.getJSONObject("data"));
				} catch (Exception e) {}
				
				if (realnameAndBank != null 
						&& realnameAndBank.getRealname() != null 
						&& !realnameAndBank.getRealname().isEmpty()) {
					intent.putExtra("realandbank", realnameAndBank);
				} else {
					sharedManager.set_Realname("");
					sharedManager.set_Auth_realname(0);
					sharedManager.set_Auth_bank(0);
					sharedManager.set_Bank("");
				}
				intent.putExtra("flag", 1);
				startActivity(intent);
				finish();
			} else {
				WKToast.show(this, jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overload separate from initData(Bundle). It sets up the bank tip, then applies entryFlag: 1
	 * preselects the second area with zoneCode "2", and 2 preselects the company identity and
	 * shows its section.
	 */
	private void initData(){
		showBankLinkTip();
		if(entryFlag == 1){
			selectedArea = areaNames[1]; 
			zoneCode = String.valueOf(2);
			areaText.setText(selectedArea);
		}else if(entryFlag == 2){
			selectedIdentity = identityNames[1];
			identityIndex = 1;
			identityText.setText(selectedIdentity);
			personalSection.setVisibility(View.GONE);
			companySection.setVisibility(View.VISIBLE);
			findViewById(R.id.company_check).setVisibility(View.GONE);
			companyLicenseButton.setVisibility(View.VISIBLE);
			leaderFrontButton.setVisibility(View.VISIBLE);
			leaderBackButton.setVisibility(View.VISIBLE);
			companyNameEdit.setVisibility(View.VISIBLE);
			personalBackButton.setVisibility(View.GONE);
			personalFrontButton.setVisibility(View.GONE);
			companyNameEdit.requestFocus();
		}
	}
}
