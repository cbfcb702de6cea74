/*
 * Shows and edits the user's bank-card verification record, which arrives as a BankInfo in the
 * launching intent, and submits, confirms or deletes it through ApiRequests. initData starts a
 * background thread that loads the province, city and area lists and the bank list, then messages
 * the handler, which builds the area picker. initView binds the views and sets which inputs are
 * enabled from the record's auth_status and pay_status. The title buttons then drive one of three
 * flows: submitting the form, confirming an amount, or deleting the card after a payment-password
 * check. Each flow sends a numbered request, and onRequestSuccess dispatches on that number.
 */
package com.norreza.weike.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.adapter.Searche_Select_Dialog_Adapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.model.Bank;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.popup.TaskBankPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.ArrayDataUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.service.LoginService;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The base class supplies the lifecycle hooks, the title-button callbacks onR2BtnClick and
 * onR3BtnClick, and the request callbacks. Request codes used here are 1 for submitting the card,
 * 2 for confirming the amount, 3 for checking the payment password and 4 for clearing the card.
 */
public class BankAuthenticationActivity extends BaseAsyncActivity implements View.OnClickListener{
	private ImageButton tipButton;
	private TextView realNameText,areaText;
	private EditText cardNumEdit,bankNameEdit,subBranchEdit,amountEdit;
	private WkApplication app;
	private CityDB cityDb;
	/**
	 * These three lists are indexed in parallel by the picker's options: cities.get(p) holds the
	 * cities of provinces.get(p), and areas.get(p).get(c) holds the areas of that city.
	 */
	private ArrayList<City> provinces;
	private ArrayList<ArrayList<City>> cities;
	private ArrayList<ArrayList<ArrayList<City>>> areas;
	private OptionsPopupWindow cityPicker;
	/**
	 * Filled from the prefilled record or by the area picker. areaName is "" when the chosen city
	 * has no area level.
	 */
	private String provinceName,cityName,areaName;
	private List<Bank> bankList;
	private BankInfo bankInfo;
	private SharedManager sharedManager;
	private View cityPickerLayout,bankPickLayout,statusBanner,payStatusLayout,pendingLayout;
	private ImageView statusIcon;
	private TextView statusText;
	
	/**
	 * Built from bankList in the same order. The last entry is treated by the bank dialog as "not
	 * in the list".
	 */
	private String[] bankNames = null;
	/**
	 * Index into bankList of the bank picked from the dialog. -1 makes submitBankInfo send "other"
	 * as bank_name_sort.
	 */
	private int selectedBankIndex = -1;
	
	private Dialog dialog;
	private View dialogView;
	
	private PopAdapter popAdapter;
	private String realName;
	private PublicPopWindows popWindow;
	/**
	 * Stays null for personal accounts; otherwise it holds the leader name and the company name as
	 * the two choices for the account holder.
	 */
	private String[] accountNames = null;
	/**
	 * Maps each accountNames index to whether it matches the displayed name. It is built once,
	 * when the popup is first created.
	 */
	private HashMap<Integer,Boolean> checkedMap;
	
	private View realNameArrow;
	private View bankNameArrow;
	
	/**
	 * The raw password typed into the delete dialog; md5SafetyCode holds its MD5 before it is
	 * encoded for the server.
	 */
	private String safetyCode;
	private String md5SafetyCode;
	
	@Override
	protected void initData(Bundle bundle) {
		sharedManager = SharedManager.getInstance(this);
		bankInfo = getIntent().getParcelableExtra("bankinfo");
		app = WkApplication.getInstance();
		cityDb = app.getCityDB();
		// The loading dialog stays up until the handler receives the load thread's message and
		// dismisses it.
		showLoadingProgressDialog();
		loadThread.start();
	}
	
	@Override
	protected void initView() {
		setTitleText(getString(R.string.my_bank_right_t_w));
		tipButton = (ImageButton)findViewById(R.id.btn_right_bank);
		tipButton.setOnClickListener(this);
		statusBanner = findViewById(R.id.title);
		amountEdit = (EditText) findViewById(R.id.edit_bank_amount);
		bankPickLayout = findViewById(R.id.bank_name_layout);
		payStatusLayout = findViewById(R.id.pay_status_layout);
		bankPickLayout.setOnClickListener(this);
		pendingLayout = findViewById(R.id.pending_layout);
		realNameArrow = findViewById(R.id.tv_arrow_r_leader);
		bankNameArrow = findViewById(R.id.tv_arrow_r_bank);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		statusText = (TextView) findViewById(R.id.status_text);
		realNameText = (TextView) findViewById(R.id.text_name);
		subBranchEdit = (EditText) findViewById(R.id.edit_branch_bank);
		bankNameEdit = (EditText) findViewById(R.id.edit_bank_name);
		cardNumEdit = (EditText) findViewById(R.id.edit_card_num);
		areaText = (TextView) findViewById(R.id.tv_area);
		cityPickerLayout = findViewById(R.id.city_pick_layout);
		cityPickerLayout.setOnClickListener(this);
		
		// For "personal" accounts the name is shown masked and the tip button explains the bank
		// rules. Any other type can pick leader or company name, and the tip button becomes the
		// popup arrow.
		if(SharedManager.getInstance(BankAuthenticationActivity.this).getRealname_Typ().equals("personal")){
			realNameText.setText(WKStringUtil.encryptReanName(sharedManager.getRealname()));
			realName = sharedManager.getRealname();
			tipButton.setImageResource(com.norreza.epwk_lib.R.drawable.exclamation_selector);
			tipButton.setEnabled(true);
		}else{
			realNameText.setText(sharedManager.getLeader());
			realName = sharedManager.getLeader();
			tipButton.setImageResource(com.norreza.epwk_lib.R.mipmap.album_list_jt);
			accountNames = new String[]{sharedManager.getLeader(),sharedManager.getCompanyName()};
			realNameText.setOnClickListener(this);
			// The name picker starts disabled. It is enabled only in the default (editable) status
			// branch or after the user enters edit mode through onR3BtnClick.
			realNameText.setEnabled(false);
			tipButton.setEnabled(false);
		}
		cardNumEdit.addTextChangedListener(new CardNumberWatcher());
		
		// The form is prefilled only when the record already has a province. The card number is
		// shown masked here, and some status branches below replace it with the full number.
		if(bankInfo.getArea_pname()!=null&&!bankInfo.getArea_pname().isEmpty()){
			bankNameEdit.setText(bankInfo.getBank_name());
			cardNumEdit.setText(WKStringUtil.encryptBankNum(bankInfo.getCard_num()));
			subBranchEdit.setText(bankInfo.getBank_sub_name());
			provinceName = bankInfo.getArea_pname();
			cityName = bankInfo.getArea_cname();
			areaName = bankInfo.getArea_aname();
			// With no area name the area line shows only two parts, for example "P-C" instead of
			// "P-C-A".
			if(bankInfo.getArea_aname().isEmpty()){
				areaText.setText(bankInfo.getArea_pname()+"-"+bankInfo.getArea_cname());
			}else{
				areaText.setText(bankInfo.getArea_pname()+"-"+bankInfo.getArea_cname()+"-"+bankInfo.getArea_aname());
			}
		}
		
		// Every listed status locks all inputs and shows the status panel; they differ in icon,
		// notice text and whether an edit button appears. Any status not listed falls to the
		// default branch, which leaves the form editable with a submit tick.
		switch (bankInfo.getAuth_status()) {
		case 0:
			tipButton.setVisibility(View.INVISIBLE);
			cityPickerLayout.setEnabled(false);
			cardNumEdit.setEnabled(false);
			bankNameEdit.setEnabled(false);
			subBranchEdit.setEnabled(false);
			bankPickLayout.setEnabled(false);
			realNameArrow.setVisibility(View.INVISIBLE);
			bankNameArrow.setVisibility(View.INVISIBLE);
			pendingLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.tishi_01);
			statusText.setText(getString(R.string.auth_notice_five));
			payStatusLayout.setVisibility(View.VISIBLE);
			// Once pay_status is 1 the status panel gives way to the banner and amount entry, and
			// the tick button now confirms the amount (see onR2BtnClick).
			if(bankInfo.getPay_status() == 1){
				setR2BtnVisibility(View.VISIBLE);
				statusBanner.setVisibility(View.VISIBLE);
				payStatusLayout.setVisibility(View.GONE);
				setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_tick);
				pendingLayout.setVisibility(View.GONE);
			}
			realNameText.setText(WKStringUtil.encryptReanName(bankInfo.getRealname()));
			break;
		case 1:
			// 已通过
			cityPickerLayout.setEnabled(false);
			tipButton.setVisibility(View.INVISIBLE);
			cardNumEdit.setEnabled(false);
			bankNameEdit.setEnabled(false);
			subBranchEdit.setEnabled(false);
			bankPickLayout.setEnabled(false);
			realNameArrow.setVisibility(View.INVISIBLE);
			bankNameArrow.setVisibility(View.INVISIBLE);
			pendingLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.tishi_03);
			// Status 1 also records in shared preferences that a bank card is verified, together
			// with its number. onR3BtnClick reads that number back for the delete dialog.
			sharedManager.set_Auth_bank(1);
			sharedManager.set_Bank(bankInfo.getCard_num());
			statusText.setText(getString(R.string.auth_notice_tree));
			realNameText.setText(WKStringUtil.encryptReanName(bankInfo.getRealname()));
			break;
		// Statuses 2, 4 and 7 show an edit button in the third title slot and the full card
		// number. Pressing edit unlocks the form through onR3BtnClick.
		case 2:
			setR3BtnText(getString(R.string.edit));
			cityPickerLayout.setEnabled(false);
			tipButton.setVisibility(View.INVISIBLE);
			cardNumEdit.setEnabled(false);
			bankPickLayout.setEnabled(false);
			bankNameEdit.setEnabled(false);
			subBranchEdit.setEnabled(false);
			realNameArrow.setVisibility(View.INVISIBLE);
			bankNameArrow.setVisibility(View.INVISIBLE);
			pendingLayout.setVisibility(View.VISIBLE);
			cardNumEdit.setText(bankInfo.getCard_num());
			statusIcon.setImageResource(R.drawable.tishi_02);
			statusText.setText(getString(R.string.auth_notice_four));
			realNameText.setText(WKStringUtil.encryptReanName(bankInfo.getRealname()));
			break;
		case 3:
			cityPickerLayout.setEnabled(false);
			cardNumEdit.setEnabled(false);
			bankPickLayout.setEnabled(false);
			bankNameEdit.setEnabled(false);
			subBranchEdit.setEnabled(false);
			realNameArrow.setVisibility(View.INVISIBLE);
			bankNameArrow.setVisibility(View.INVISIBLE);
			tipButton.setVisibility(View.INVISIBLE);
			pendingLayout.setVisibility(View.VISIBLE);
			payStatusLayout.setVisibility(View.VISIBLE);
			if(bankInfo.getPay_status() == 1){
				statusBanner.setVisibility(View.VISIBLE);
				setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_tick);
				pendingLayout.setVisibility(View.GONE);
				payStatusLayout.setVisibility(View.GONE);
			}
			statusIcon.setImageResource(R.drawable.tishi_01);
			statusText.setText(getString(R.string.auth_notice_five));
			realNameText.setText(WKStringUtil.encryptReanName(bankInfo.getRealname()));
			break;
		case 4:
			setR3BtnText(getString(R.string.edit));
			cityPickerLayout.setEnabled(false);
			tipButton.setVisibility(View.INVISIBLE);
			cardNumEdit.setEnabled(false);
			bankPickLayout.setEnabled(false);
			bankNameEdit.setEnabled(false);
			subBranchEdit.setEnabled(false);
			realNameArrow.setVisibility(View.INVISIBLE);
			bankNameArrow.setVisibility(View.INVISIBLE);
			pendingLayout.setVisibility(View.VISIBLE);
			cardNumEdit.setText(bankInfo.getCard_num());
			statusIcon.setImageResource(R.drawable.tishi_02);
			statusText.setText(getString(R.string.auth_notice_four));
			realNameText.setText(WKStringUtil.encryptReanName(bankInfo.getRealname()));
			break;
		case 7:
			setR3BtnText(getString(R.string.edit));
			cityPickerLayout.setEnabled(false);
			tipButton.setVisibility(View.INVISIBLE);
			cardNumEdit.setEnabled(false);
			bankPickLayout.setEnabled(false);
			bankNameEdit.setEnabled(false);
			subBranchEdit.setEnabled(false);
			realNameArrow.setVisibility(View.INVISIBLE);
			bankNameArrow.setVisibility(View.INVISIBLE);
			pendingLayout.setVisibility(View.VISIBLE);
			cardNumEdit.setText(bankInfo.getCard_num());
			bankNameEdit.setText(bankInfo.getBank_name());
			statusIcon.setImageResource(R.drawable.tishi_02);
			statusText.setText(getString(R.string.auth_notice_nine));
			realNameText.setText(WKStringUtil.encryptReanName(bankInfo.getRealname()));
			break;
		// Editable form: the tick submits through submitBankInfo, because pay_status is expected
		// to be 0 here.
		default:
			setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_tick);
			realNameText.setEnabled(true);
			tipButton.setEnabled(true);
			break;
		}
	}
	
	// Formats the card number into groups of four digits separated by spaces
	class CardNumberWatcher implements TextWatcher {
		/**
		 * lastLength and currentLength are the text lengths before and after an edit. spaceCount
		 * is the number of spaces before the edit. pendingFormat tells afterTextChanged to
		 * reformat.
		 */
		int lastLength =0, currentLength=0;
		boolean pendingFormat = false;
		int cursorPos = 0;
		/**
		 * Cleared in beforeTextChanged and refilled with the whole new text in onTextChanged, so
		 * afterTextChanged works on the post-edit content.
		 */
		private StringBuffer digits = new StringBuffer();
		private char[] chars;
		int spaceCount = 0;
		@Override
		public void afterTextChanged(Editable editable) {
			// The cursor position is read before reformatting so it can be shifted by any spaces
			// added ahead of it.
			if(pendingFormat){
				cursorPos = cardNumEdit.getSelectionEnd();
				// Strips every space first, so regrouping starts from bare digits whatever
				// grouping the user left.
				for (int j = 0; j < digits.length(); j++) {
					if (digits.charAt(j) == ' ') {
						digits.deleteCharAt(j);
						j--;
					}
				}
				int addSpaceCount = 0;
				// Each inserted space shifts later digits right, so spaces go at 4, 9, 14, 19 and
				// 24 to give groups of four. For example, "123456789" becomes "1234 5678 9", and
				// addSpaceCount is 2.
				for (int j = 0; j < digits.length(); j++) {
					if (j == 4 || j == 9 || j == 14 || j == 19 || j == 24) {
						digits.insert(j, ' ');
						addSpaceCount++;
					}
				}
				// If the edit produced more spaces than before, the cursor moves right by the
				// difference. Typing the 5th digit into "1234" moves it from 5 to 6, past the new
				// space.
				if (addSpaceCount > spaceCount) {
					cursorPos += (addSpaceCount - spaceCount);
				}
				chars = new char[digits.length()];
				digits.getChars(0, digits.length(), chars, 0);
				String str = digits.toString();
				// Clamps the cursor into [0, length], since spaces removed during regrouping can
				// leave it beyond the end.
				if (cursorPos > str.length()) {
					cursorPos = str.length();
				} else if (cursorPos < 0) {
					cursorPos = 0;
				}
				// setText fires this watcher again. Because pendingFormat is still true, the
				// nested onTextChanged takes its else branch and clears it, so the nested
				// afterTextChanged does not reformat again.
				cardNumEdit.setText(str);

				Editable editable1 = cardNumEdit.getText();
				// If the position is still rejected, the code falls back to one character earlier.
				try {
					Selection.setSelection(editable1, cursorPos);
				} catch (Exception e) {
					Selection.setSelection(editable1, cursorPos-1);
				}
				pendingFormat = false;
			}  
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before,int count) {
			// Counts the spaces before the change, so afterTextChanged can tell how many it added.
			lastLength = s.length();
			if (digits.length() > 0)
				digits.delete(0, digits.length());
			spaceCount = 0;
			for (int j = 0; j < s.length(); j++) {
				if (s.charAt(j) == ' ') {
					spaceCount++;
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			currentLength =s.length();
			digits.append(s.toString());
			// Reformatting is requested only when the length changed and the text is longer than 3
			// characters, and not while a reformat is already running.
			if(currentLength!=lastLength&&currentLength>3&&!pendingFormat){
				pendingFormat = true;
			}else{
				pendingFormat= false;
			}
			
		}
		

	}
	
	/**
	 * Loads the area data from CityDB and the bank list off the UI thread, then signals the
	 * handler with what = 1. The picker and bankNames are ready only after that message.
	 */
	Thread loadThread = new Thread(new Runnable(){
		
		@Override
		public void run() {
			cityDb.getProvince(1);
			provinces = cityDb.getAllprovince();
			cities = cityDb.getAllcity();
			areas = cityDb.getAllarea();
			// bankNames mirrors bankList index for index, so a dialog position can be used
			// directly as selectedBankIndex.
			bankList = ArrayDataUtil.getBankData(BankAuthenticationActivity.this);
			bankNames = new String[bankList.size()];
			for(int i = 0;i<bankList.size();i++){
				bankNames[i] = bankList.get(i).getName();
			}
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
		
	});
	
	/**
	 * Created as a field during activity construction on the main thread, so handleMessage runs on
	 * the UI thread and may touch views and build the popup.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				dissprogressDialog();
				cityPicker = new OptionsPopupWindow(BankAuthenticationActivity.this);
				cityPicker.setPicker(provinces, cities,areas, true);
				cityPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener(){

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// The three option indexes walk the nested lists: the province index picks
						// the city list, and the city index picks the area list.
						provinceName = provinces.get(options1).getName();
						cityName = cities.get(options1).get(option2).getName();
						try {
							areaName = areas.get(options1).get(option2).get(options3).getName();
							areaText.setText(provinceName+"-"+cityName+"-"+areaName);
						} catch (Exception e) {
							areaName = "";
							areaText.setText(provinceName+"-"+cityName);
						}
					}
					
				});
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tip button shows the bank note for personal accounts, and for other accounts opens
		// the same account-name popup as the name field.
		case R.id.btn_right_bank:
			if(SharedManager.getInstance(BankAuthenticationActivity.this).getRealname_Typ().equals("personal")){
				DeviceUtil.closeKeyBoard(BankAuthenticationActivity.this);
				new TaskBankPopWindow().initPopuWindow(v, BankAuthenticationActivity.this, getString(com.norreza.epwk_lib.R.string.bank_title),
						getString(com.norreza.epwk_lib.R.string.bank_note), getString(com.norreza.epwk_lib.R.string.know));
			}else{
				if(accountNames==null){
					return;
				}
				DeviceUtil.closeKeyBoard(BankAuthenticationActivity.this);
				// The popup is built once and reused. The first build marks the entry equal to the
				// name shown at that moment as checked.
				if(popWindow == null){
					checkedMap = new HashMap<Integer, Boolean>();
					for(int i=0;i<accountNames.length;i++){
						try {
							if(accountNames[i].equals(realNameText.getText().toString())){
								checkedMap.put(i, true);
							}else{
								checkedMap.put(i, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							checkedMap.put(i, false);
						}
					}
					popAdapter = new PopAdapter(BankAuthenticationActivity.this);
					popAdapter.setTextRed();
					popWindow = new PublicPopWindows();
					popWindow.setbShow(false);
					popWindow.initPopuWindow(v, BankAuthenticationActivity.this, accountNames, checkedMap, new AccountPickListener(), popAdapter, null);
				}
				popWindow.show();
			}
			break;
		case R.id.city_pick_layout:
			KeyBoardUtil.closeKeyBoard(BankAuthenticationActivity.this);
			cityPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		// Only non-personal accounts with two account choices can change the holder name.
		case R.id.text_name:
			if(SharedManager.getInstance(BankAuthenticationActivity.this).getRealname_Typ().equals("personal")){
				return;
			}
			if(accountNames==null){
				return;
			}
			DeviceUtil.closeKeyBoard(BankAuthenticationActivity.this);
			if(popWindow == null){
				checkedMap = new HashMap<Integer, Boolean>();
				for(int i=0;i<accountNames.length;i++){
					try {
						if(accountNames[i].equals(realNameText.getText().toString())){
							checkedMap.put(i, true);
						}else{
							checkedMap.put(i, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						checkedMap.put(i, false);
					}
				}
				popAdapter = new PopAdapter(BankAuthenticationActivity.this);
				popAdapter.setTextRed();
				popWindow = new PublicPopWindows();
				popWindow.setbShow(false);
				popWindow.initPopuWindow(v, BankAuthenticationActivity.this, accountNames, checkedMap, new AccountPickListener(), popAdapter, null);
			}
			popWindow.show();
			break;
		case R.id.bank_name_layout:
			showBankDialog();
			break;
		}
	}
	
	@Override
	protected void onR2BtnClick() {
		// pay_status 0 means the card details still need submitting. Otherwise the tick confirms
		// the amount entered in amountEdit under the record's bank_a_id, as request 2.
		if(bankInfo.getPay_status() == 0){
			submitBankInfo();
		}else{
			String amount = amountEdit.getText().toString();
			// The toast text asks the user to enter an amount.
			if(TextUtil.isEmpty(amount)){
				WKToast.show(this, "请输入金额");
				return;
			}
			showLoadingProgressDialog();
			HashMap<String, String> sParam = new HashMap<String, String>();
			sParam.put("bank_a_id", String.valueOf(bankInfo.getBank_a_id()));
			sParam.put("user_get_cash", amount);
			ApiRequests.confirmBankPay(sParam, 2, hashCode());
		}
	}
	
	@Override
	protected void onR3BtnClick() {
		// For a verified card, this button deletes it after a payment-password check. For every
		// other status it switches the locked form into edit mode.
		if(bankInfo.getAuth_status() == 1){//输入支付密码
			// "0" here means no payment password is set, so the user is sent to set one instead of
			// opening the dialog.
			if(sharedManager.getIs_security_code().equals("0")){
				WKToast.show(BankAuthenticationActivity.this, getString(com.norreza.epwk_lib.R.string.pay_notpwd));
				Intent intent = new Intent(BankAuthenticationActivity.this,PayMentPassWordActivity.class);
				startActivity(intent);
			}else{
				final String bankNum = sharedManager.getBank();
				int length = sharedManager.getBank().length();
				// The dialog message shows the last four characters of the card number stored when
				// the card was verified.
				final EpDialog epDialog = new EpDialog(BankAuthenticationActivity.this,getString(R.string.input_pwd_for_ensure_del_bank,bankNum.substring(length-4, length)),false,new EpDialog.CommonEditThreeDialogListener() {
					
					@Override
					public void ok(final EpDialog epDialog, String sCode) {
						safetyCode = sCode;
						// Passwords shorter than 6 characters are rejected locally, with no
						// request sent.
						if(safetyCode.equals("") || safetyCode.length() < 6){
							WKToast.show(BankAuthenticationActivity.this, getString(com.norreza.epwk_lib.R.string.safetycode_lenth_error));
						} else{
							// The current server time is fetched first because the encoded
							// password is built from it.
							BaseApplication.loadServiceTime(new OnLoadServiceTimeListener(){
								
								@Override
								public void onFaile() {
									dissprogressDialog();
									WKToast.show(BankAuthenticationActivity.this, getString(R.string.server_data_error));
								}
								
								@Override
								public void onSuccess(long serviceTime) {
									md5SafetyCode = Md5Util.MD5(safetyCode);
									String safetyCode = null;
									try {
										// The MD5 of the password is encoded with 60 and the
										// server time before being sent as request 3.
										safetyCode = UCenter.getInstance(BankAuthenticationActivity.this).encode(md5SafetyCode,60, serviceTime);
									} catch (UnsupportedEncodingException
											| NoSuchAlgorithmException e) {
										e.printStackTrace();
									}
									
									//发起请求
									epDialog.dismiss();
									showLoadingProgressDialog();
									ApiRequests.submitSecCodeUser(safetyCode, 3, BankAuthenticationActivity.this.hashCode());
								}
							});
						}
					}

					@Override
					public void cancel(EpDialog epDialog) {
					}

					@Override
					public void toForget(EpDialog epDialog) {
						Intent intent = new Intent();
						intent.setClass(BankAuthenticationActivity.this, FindSafetyCodeActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
					}
				});
				
				
				epDialog.show();
				epDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						//隐藏键盘  
						KeyBoardUtil.closeKeyBoard(BankAuthenticationActivity.this);
					}
				});
				Handler handler = new Handler();
				// The keyboard opens 100 ms after the dialog is shown, and not at all when
				// Build.MODEL equals the string tested here.
				handler.postDelayed(new Runnable() {
					public void run() {
						if(!Build.MODEL.equals("X9077")){
							KeyBoardUtil.openKeyBoard(BankAuthenticationActivity.this);
						}
					}
				}, 100);
			}
		}else{
			// Edit mode: the edit button is hidden, the tick returns, every input is enabled, and
			// the status panel and banner are hidden.
			setR3BtnText("");
			setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_tick);
			cityPickerLayout.setEnabled(true);
			cardNumEdit.setEnabled(true);
			bankNameEdit.setEnabled(true);
			subBranchEdit.setEnabled(true);
			bankPickLayout.setEnabled(true);
			realNameArrow.setVisibility(View.VISIBLE);
			bankNameArrow.setVisibility(View.VISIBLE);
			pendingLayout.setVisibility(View.GONE);
			tipButton.setVisibility(View.VISIBLE);
			statusBanner.setVisibility(View.GONE);
			// Resetting pay_status to 0 makes the next tick submit the form rather than confirm an
			// amount.
			bankInfo.setPay_status(0);
			realNameText.setEnabled(true);
			tipButton.setEnabled(true);
			// Status 4 records get hints on the area and sub-branch fields.
			if(bankInfo.getAuth_status() == 4){
				areaText.setHint("请补充信息");
				subBranchEdit.setHint("请补充信息");
			}
		}
	}
	
	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
			HttpResult.HttpResultLoadState loadState, String result) {
		dissprogressDialog();
		WKToast.show(this, result);
	}

	@Override
	public void onRequestSuccess(int requestCode, String status, String result,
			HttpResult.HttpResultLoadState loadState, String data) {
		// code and mag come from the status JSON. Requests 3 and 4 use them; requests 1 and 2
		// parse status themselves.
		int code = JsonUtil.getStatus(status);
		String mag = JsonUtil.getMsg(status);
		switch (requestCode) {
		case 1:
			dissprogressDialog();
			try {
				JSONObject obj = new JSONObject(status);
				int stu = obj.getInt("status");
				// Status 1 closes the screen after showing the message. Status 0 only shows the
				// message. A response that does not parse shows nothing.
				if(stu == 1){
					WKToast.show(this, obj.getString("msg"));
					finish();
				}else if(stu == 0){
					WKToast.show(this, obj.getString("msg"));
				}
			} catch (Exception e) {
				
			}
			break;
		case 2:
			dissprogressDialog();
			handleAuthResponse(status);
			break;
		case 3:
			// A correct password starts request 4, which clears the card. The loading dialog stays
			// up until that request's result.
			if(code == 1){
				ApiRequests.clearBankCard(4 , hashCode());
			}else{
				dissprogressDialog();
				WKToast.show(this, mag);
			}
			break;
		case 4:
			dissprogressDialog();
			WKToast.show(this, mag);
			// After the card is cleared, the verified flag and stored number are reset so the rest
			// of the app sees no card.
			if(code == 1){
				sharedManager.set_Auth_bank(0);
				sharedManager.set_Bank("");
				finish();
			}
			break;
		}
	}
	
	/**
	 * Marks the picked entry as checked, puts that name in the name field and realName (sent as
	 * realname on submit), and closes the popup.
	 */
	class AccountPickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			popAdapter.cleanCheck();
			popAdapter.setChecke(arg2);
			realNameText.setText(accountNames[arg2]);
			realName = accountNames[arg2];
			popWindow.dismiss();
		}
		
	}
	
	/**
	 * A full-screen list of bankNames. Tapping the shaded area dismisses it.
	 */
	private void showBankDialog(){
		dialogView = View.inflate(BankAuthenticationActivity.this, R.layout.activity_city_select2, null);
		dialog = new Dialog(BankAuthenticationActivity.this, R.style.Dialog_Fullscreen);
		dialog.setContentView(dialogView);
		dialog.show();
		ListView lv = (ListView) dialogView.findViewById(R.id.lv_city);
		RelativeLayout shadeLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_shade);
		shadeLayout.setOnClickListener(this);
		TextView cityTitle = (TextView) dialogView.findViewById(R.id.tv_select_city);
		cityTitle.setText(getString(R.string.select_bank_name));
		shadeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
			
		});
		lv.setAdapter(new Searche_Select_Dialog_Adapter(BankAuthenticationActivity.this, bankNames));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The last list entry means a bank not in the list: the name field is cleared for
				// manual entry and selectedBankIndex is reset so the bank is sent as "other".
				if(arg2 == bankNames.length-1){
					selectedBankIndex = -1;
					bankNameEdit.setText("");
					bankNameEdit.requestFocus();
				}else{
					selectedBankIndex = arg2;
					bankNameEdit.setText(bankNames[arg2]);
					// The cursor is placed after the picked name.
					bankNameEdit.setSelection(bankNameEdit.getText().toString().trim().length());
				}
				dialog.dismiss();
			}
			
		});
		dialog.show();
	}
	
	/**
	 * Checks fields in a fixed order and stops at the first failure with its own toast. Spaces are
	 * stripped from the card number, bank name and sub-branch before sending, and the result comes
	 * back as request 1.
	 */
	private void submitBankInfo(){
		String bankName = bankNameEdit.getText().toString();
		String cardNum = cardNumEdit.getText().toString();
		String subBranch = subBranchEdit.getText().toString();
		if(cardNum==null||cardNum.isEmpty()){
			WKToast.show(this, getString(R.string.please_input_card_num));
			return;
		}else if(cardNum.replace(" ", "").length()<12||cardNum.replace(" ", "").length()>25){
			WKToast.show(this, getString(R.string.please_input_true_card_num));
			return;
		}else if(bankName==null||bankName.isEmpty()){
			WKToast.show(this, getString(R.string.please_input_bank_name));
			return;
		}else if(provinceName == null||provinceName.isEmpty()){
			WKToast.show(this, getString(R.string.please_select_bank_area));
			return;
		}else if(subBranch==null||subBranch.isEmpty()){
			WKToast.show(this, getString(R.string.please_input_sub_bank));
			return;
		}
		String bankId = null;
		if(selectedBankIndex==-1){
			bankId = "other";
		}else{
			bankId = bankList.get(selectedBankIndex).getId();
		}
		showLoadingProgressDialog();
		HashMap<String, String> sParam = new HashMap<String, String>();
		sParam.put("bank_name", bankName.replace(" ", ""));
		sParam.put("bank_name_sort", bankId);
		sParam.put("card_num", cardNum.replace(" ", ""));
		sParam.put("area_pname", provinceName);
		sParam.put("area_cname", cityName);
		sParam.put("area_aname", areaName);
		sParam.put("bank_sub_name", subBranch.replace(" ", ""));
		// Records in status 2 or 7 are sent with resubmit = 2.
		if(bankInfo.getAuth_status() == 2||bankInfo.getAuth_status() == 7){
			sParam.put("resubmit", String.valueOf(2));
		}
		sParam.put("realname", realName);
		ApiRequests.submitBankCard(sParam, 1, hashCode());
	}
	
	/**
	 * Parses the amount-confirmation reply. On status 1 it stores the verified card and closes; on
	 * status 0 it clears the amount for another try. Any other status locks the form as status 7
	 * with an edit button.
	 */
	private void handleAuthResponse(String status){
		try {
			JSONObject obj = new JSONObject(status);
			int stu = obj.getInt("status");
			WKToast.show(this, obj.getString("msg"));
			if(stu == 1){
				sharedManager.set_Auth_bank(1);
				sharedManager.set_Bank(bankInfo.getCard_num());
				finish();
			}else if(stu == 0){
				amountEdit.setText("");
			}else{
				setR3BtnText(getString(R.string.edit));
				setR2BtnImage(0);
				cityPickerLayout.setEnabled(false);
				cardNumEdit.setEnabled(false);
				bankNameEdit.setEnabled(false);
				subBranchEdit.setEnabled(false);
				bankPickLayout.setEnabled(false);
				realNameArrow.setVisibility(View.INVISIBLE);
				bankNameArrow.setVisibility(View.INVISIBLE);
				pendingLayout.setVisibility(View.VISIBLE);
				tipButton.setVisibility(View.INVISIBLE);
				statusBanner.setVisibility(View.GONE);
				// Changing the local status to 7 makes a later edit-and-submit send the resubmit
				// flag, and makes onR3BtnClick enter edit mode instead of deleting.
				bankInfo.setAuth_status(7);
				cardNumEdit.setText(bankInfo.getCard_num());
				statusIcon.setImageResource(R.drawable.tishi_02);
				statusText.setText(getString(R.string.auth_notice_four));
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_bank_authentication_back;
	}

	@Override
	protected void singleLogin() {
		LoginService.forceLogout(BankAuthenticationActivity.this,"");
	}
}
