/*
 * Runs the form for publishing a new sell-service listing or editing an existing one. The form
 * collects one to five images, a title, content, industry, price and unit, a phone or QQ contact
 * and a city, checks them, and sends them through ApiRequests.publishService under request code
 * SELL_SERVICE. The intent extra "is_change" sets changeMode: 0 starts an empty form, and 1 fills
 * it from the parcelled ServiceDetailData and service_id. initData must run before initView,
 * because fillFields reads serviceDetail and the image lists that initData prepares. imagePaths
 * drives the slide view, the five-image limit, submit validation and the upload. A successful
 * response posts event 10, sets result 100 and closes the screen.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.ImageData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.ServiceDetailData;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.PointSlideView;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseServiceActivity extends BaseAsyncActivity implements
        View.OnClickListener, PhotoWallLayout.OnPhotoWallListener, android.widget.CompoundButton.OnCheckedChangeListener{

	@Override
	protected int setContentView() {
		return R.layout.activity_release_service;
	}
	private ImageView albumButton, cameraButton,deleteButton, priceIcon;
	/**
	 * Paths of every attached image. Deletion removes the entry at the slide view's current
	 * position, so this list must stay in the same order as the slide view's items.
	 */
	private ArrayList<String> imagePaths;
	private LinearLayout industryLayout, unitLayout, phonePriceLayout, cityLayout;
	private String[] priceUnits;
	/**
	 * gId, indusPid and indusId stay empty until TaskSortActivity returns or edit mode fills them
	 * in. priceUnitId is the one-based index of the chosen unit as a string (position 0 gives
	 * "1"), or the server's value in edit mode, and it is null until one of these sets it.
	 */
	private String gId = "", indusPid = "", indusId = "", priceUnitId;
	private EditText titleEdit, contentEdit, priceEdit, phoneEdit, qqEdit;
	private Button submitButton;
	private String serviceId;
	private RelativeLayout priceLayout, emptyLayout, imageLayout;
	private TextView industryText, unitText, phoneUnitText, mobilePriceText, priceText, cityText;
	private View dividerView;
	/**
	 * Picks which contact field submit validates and which edit field is visible; it is set only
	 * by the radio buttons and fillFields.
	 */
	private boolean qqContact = false;
	private ServiceDetailData serviceDetail;
	/**
	 * 0 publishes a new service. 1 edits the service held in serviceDetail and serviceId, so those
	 * two are only read when it is 1.
	 */
	private int changeMode = 0;
	private RadioButton phoneRadio, qqRadio;
	private PointSlideView pointSlideView;
	private ArrayList<ImageData> imageDatas = new ArrayList<>();
	private HeadPopWindow headPopWindow;
	/**
	 * Set by the button that opened the image chooser: true for the camera button, false for the
	 * album button. The chooser offers both sources either way, so this records the button rather
	 * than the source. It decides whether new images rebuild the slide view from all paths or are
	 * appended as a batch.
	 */
	private boolean replaceMode = true;
	private SharedManager sharedManager;
	//请求结果
	private static final int SELL_SERVICE = 2;

	private String province, city;
	private CityDB cityDb;
	private ArrayList<City> provinces;
	private ArrayList<ArrayList<City>> cities;
	private OptionsPopupWindow cityPicker;

	private PublicPopWindows unitPopWindow;
	private PopAdapter popAdapter;
	/**
	 * Maps each unit index to whether it is checked. It is built only once, when the unit popup is
	 * first created.
	 */
	private HashMap<Integer, Boolean> unitCheckedMap;

	@Override
	protected void initData(Bundle savedInstanceState) {
		sharedManager = SharedManager.getInstance(this);
		// Any value other than 1 leaves serviceDetail and serviceId null, so edit-only paths must
		// stay behind changeMode == 1.
		changeMode = getIntent().getIntExtra("is_change", 0);
		if(changeMode == 1) {
			serviceDetail = getIntent().getParcelableExtra("serviceDetailData");
			serviceId = getIntent().getStringExtra("service_id");
		}
		imagePaths = new ArrayList<>();
		photoModels = new ArrayList<>();
		getResources().getStringArray(R.array.service_add_file);
		priceUnits = getResources().getStringArray(R.array.service_price_unit);
		cityDb = WkApplication.getInstance().getCityDB();
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.text_task_release_sell_service));
		pointSlideView = (PointSlideView) findViewById(R.id.bulletin_psv);
		cameraButton = (ImageView) findViewById(R.id.upload_camera);
		albumButton = (ImageView) findViewById(R.id.upload_album);
		deleteButton = (ImageView) findViewById(R.id.upload_del);
		emptyLayout = (RelativeLayout) findViewById(R.id.upload_empty_layout);
		imageLayout = (RelativeLayout) findViewById(R.id.bulletin_layout);
		emptyLayout.setVisibility(View.VISIBLE);
		imageLayout.setVisibility(View.GONE);
		
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		pointSlideView.play();
		dividerView = findViewById(R.id.view_divider);
		priceIcon = (ImageView) findViewById(R.id.price_icon);
		priceLayout = (RelativeLayout) findViewById(R.id.price_layout);
		industryLayout = (LinearLayout) findViewById(R.id.industry_layout);
		unitLayout = (LinearLayout) findViewById(R.id.unit_layout);
		phonePriceLayout = (LinearLayout) findViewById(R.id.phone_price_layout);
		titleEdit = (EditText) findViewById(R.id.service_title);
		// Stops the parent view from intercepting the touch so the title field can scroll inside a
		// scrolling container. Returning false lets the EditText still handle the event itself.
		titleEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				arg0.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		contentEdit = (EditText) findViewById(R.id.service_content);
		priceEdit = (EditText) findViewById(R.id.pay_price);
		phoneEdit = (EditText) findViewById(R.id.task_phone);
		qqEdit = (EditText) findViewById(R.id.task_qq);
		industryText = (TextView) findViewById(R.id.industry_text);
		unitText = (TextView) findViewById(R.id.unit_text);
		phoneUnitText = (TextView) findViewById(R.id.phone_unit_text);
		mobilePriceText = (TextView) findViewById(R.id.mobile_price_text);
		priceText = (TextView) findViewById(R.id.price_text);
		submitButton = (Button) findViewById(R.id.service_submit);
		phoneRadio = (RadioButton) findViewById(R.id.task_phone_radio);
		qqRadio = (RadioButton) findViewById(R.id.task_qq_radio);
		
		titleEdit.addTextChangedListener(new TitleWatcher());
		contentEdit.addTextChangedListener(new ContentWatcher());
		phoneRadio.setOnCheckedChangeListener(this);
		qqRadio.setOnCheckedChangeListener(this);
		priceLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		unitLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cityLayout = (LinearLayout) findViewById(R.id.city_layout);
		cityLayout.setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.city_text);
		// Runs last because it writes into every view looked up above.
		fillFields();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
		// Album picker result. Result code 1 carries the chosen paths in the "photo" extra. The
		// path list keeps growing, but imageDatas is cleared and holds only this batch, which is
		// appended when replaceMode is false. Otherwise the slide view is reset to every path.
		case 1:
			if(resultCode!=0){
				if (resultCode == 1) {
					@SuppressWarnings("unchecked")
					List<String> paths = (List<String>) data.getSerializableExtra("photo");
					if(null != paths) {
						int size = paths.size();
						if ( size> 0) {
							emptyLayout.setVisibility(View.GONE);
							imageLayout.setVisibility(View.VISIBLE);
							imageDatas.clear();
							for (int i = 0; i < size; i++) {
								String path = paths.get(i);
								imagePaths.add(path);
								addPhotoModel(path);
								ImageData imageData = new ImageData();
								imageData.setImgUrl(path);
								imageDatas.add(imageData);
							}
							if(replaceMode) {
								pointSlideView.setDatas(allImageDatas());
								pointSlideView.stop();
								pointSlideView.play();
							} else {
								pointSlideView.addDatas(imageDatas);
							}
						}
					}
				}
			}
			break;
		case 9999:
			if(resultCode == -1){
				String photoPath = "file://"+OpenCamera.getInstance().savePhoto(ReleaseServiceActivity.this,resultCode,data);
				imagePaths.add(photoPath);
				addPhotoModel(photoPath);
				ImageData imageData = new ImageData();
				imageData.setImgUrl(photoPath);
				imageDatas.clear();
				imageDatas.add(imageData);
				emptyLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
				if(replaceMode) {
					pointSlideView.setDatas(allImageDatas());
					pointSlideView.stop();
					pointSlideView.play();
				} else {
					pointSlideView.addDatas(imageDatas);
				}
			}
			break;
		// The industry picker's answer. When no data comes back, the earlier ids and label are
		// kept.
		case SELL_SERVICE:
			if(data != null){
				gId = data.getStringExtra("g_id");
				indusPid = data.getStringExtra("indus_pid");
				indusId = data.getStringExtra("indus_id");
				industryText.setText(data.getStringExtra("indus_name"));
			}
			break;
		}
	}
	/**
	 * 点击返回的时候执行的方法
	 */
	@Override
	public void onBackPressed() {
		// Only the dialog's cancel callback finishes the activity. ok() is empty, so that choice
		// keeps the user on the form and the back press is consumed.
		EpDialog exitDialog = new EpDialog(this, getString(R.string.text_task_release_exit), getString(R.string.text_task_release_exit_content), getString(R.string.text_cancel),true,
				new EpDialog.CommonDialogListener() {

					public void ok() {

					}

					@Override
					public void cancel(EpDialog dialog) {
						ReleaseServiceActivity.this.finish();
					}

				});
		exitDialog.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that became checked acts. The unchecked callback of the paired radio is
		// ignored, so each switch is handled once.
		switch(buttonView.getId()){
			case R.id.task_phone_radio:
				if(isChecked){
					qqContact = false;
					phoneEdit.setVisibility(View.VISIBLE);
					qqEdit.setVisibility(View.GONE);
				}
				break;
			case R.id.task_qq_radio:
				if(isChecked){
					qqContact = true;
					phoneEdit.setVisibility(View.GONE);
					qqEdit.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_layout:
			// Tapping the price row in edit mode does nothing; in new mode it focuses the price
			// field, puts the cursor at the end and raises the keyboard.
			if (changeMode == 0) {
				priceEdit.requestFocus();
				priceEdit.setSelection(priceEdit.getText().length());
				InputMethodManager imm = (InputMethodManager) priceEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(priceEdit, 0);
			}
			break;
		case R.id.industry_layout:
			Intent intent = new Intent(this, TaskSortActivity.class);
			intent.putExtra("g_id", gId);
			intent.putExtra("indus_pid", indusPid);
			intent.putExtra("indus_id", indusId);
			startActivityForResult(intent, SELL_SERVICE);
			break;
		case R.id.city_layout:
			// The first tap loads provinces and cities on cityLoadThread, and cityHandler then
			// builds and shows the picker. Later taps reuse the picker that was built.
			if(cityPicker == null) {
				showLoadingProgressDialog();
				cityLoadThread.start();
			} else {

				cityPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.unit_layout:
			KeyBoardUtil.closeKeyBoard(this);
			// The popup and its checked map are built once, from unitText as it reads at the first
			// open. For example, if unitText equals priceUnits[2], the map is {0:false, 1:false,
			// 2:true, ...}. Picking position p sets priceUnitId to p+1 and shows priceUnits[p].
			if(unitPopWindow == null) {
				unitCheckedMap = new HashMap<>();
				for (int i = 0; i < priceUnits.length; i++) {
					try{
						if(priceUnits[i].equals(unitText.getText().toString())) {
							unitCheckedMap.put(i, true);
						} else {
							unitCheckedMap.put(i, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						unitCheckedMap.put(i, false);
					}
				}
				popAdapter = new PopAdapter(this);
				popAdapter.setTextRed();
				unitPopWindow = new PublicPopWindows();
				unitPopWindow.setbShow(false);
				unitPopWindow.initPopuWindow(v, this, priceUnits, unitCheckedMap, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						popAdapter.cleanCheck();
						popAdapter.setChecke(position);
						unitPopWindow.dismiss();
						priceUnitId = String.valueOf(position + 1);
						unitText.setText(priceUnits[position]);
					}
				}, popAdapter, null);
			}
			unitPopWindow.show();
			break;
		case R.id.upload_camera:
			// The limit is five images. The album branch also passes 5 - imagePaths.size() as the
			// number the picker may still add.
			if(imagePaths.size() == 5) {
				showToast(getString(R.string.text_max_five));
			} else {
				replaceMode = true;
				addImage();
			}
			break;
		case R.id.upload_album:
			if(imagePaths.size() == 5) {
				showToast(getString(R.string.text_max_five));
			} else {
				// false makes the album result append its batch to the slide view instead of
				// rebuilding it.
				replaceMode = false;
				addImage();
			}
			break;
		case R.id.upload_del:
			// Removes the image currently shown, keeping imagePaths and the slide view in step.
			// When the last image goes, the empty placeholder returns and the slideshow stops.
			if(imagePaths.size() >= 1) {
				imagePaths.remove(pointSlideView.getPosition());
				pointSlideView.remove();
			}
			if(imagePaths.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.GONE);
				pointSlideView.stop();
			}
			break;
		case R.id.service_submit:
			// Checks run in a fixed order, and the first failure shows its toast and returns:
			// images, title, industry, price, unit, contact format, any contact, then content. The
			// title needs at least 2 non-blank characters.
			String title = titleEdit.getText().toString();
			String content = contentEdit.getText().toString();
			String price = priceEdit.getText().toString();
			String industry = industryText.getText().toString();
			String unit = unitText.getText().toString();
			String qq = qqEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			if(imagePaths.size() == 0) {
				showToast(getString(R.string.text_service_must_add_image));
				return;
			}
			if(title.trim().equals("") || title.trim().length() < 2) {
				showToast(getString(R.string.text_release_task_title_hint));
				return;
			}
			if(industry.equals("")){
				showToast(getString(R.string.text_release_task_industry_hint));
				return;
			}
			if(changeMode != 1) {
				if (price.equals("") || title.length() < 1) {
					showToast(getString(R.string.text_release_task_price_hint));
					return;
				}
			} else {
				if(serviceDetail.getIs_phone_price() == 1) {
					price = serviceDetail.getMobile_price();
					unit = serviceDetail.getMobile_price_unit_name();
				}
			}
			if(unit.equals("")){
				showToast(getString(R.string.text_release_task_unit_hint));
				return;
			}
			// Only the field matching qqContact is format-checked. A QQ number must be 5 to 11
			// characters when it is filled, so "1234" fails. A phone number must pass
			// WKStringUtil.checkPhone when it is filled.
			if(qqContact){
				if(!qq.equals("") && (qq.length() <5 || qq.length() > 11) ){
					showToast(getString(R.string.qq_number_error));
					return;
				}
			} else {
				if(phone.length() > 0 && !WKStringUtil.checkPhone(phone)){
					showToast(getString(R.string.phone_number_error));
					return;
				}
			}
			// Either contact being filled satisfies this check, and both fields are sent whatever
			// the radio shows.
			if(qq.isEmpty() && phone.isEmpty()) {
				showToast(getString(R.string.receive_information));
				return;
			}
			if(content.trim().equals("") || content.trim().length() < 1){
				showToast(getString(R.string.text_content_length_tip));
				return;
			}
			showLoadingProgressDialog();
			if(changeMode == 0) {
				ApiRequests.publishService(gId, indusPid, indusId, title, content, price, priceUnitId, phone, qq, imagePaths, 0, "", "", province, city, SELL_SERVICE, hashCode());
			} else if(changeMode == 1) {
				// Builds a comma-joined list of ids for original images whose URL is no longer in
				// imagePaths. Kept originals stay in imagePaths as their URLs, so contains matches
				// them. Example: originals with ids 7, 9 and 12, where the first and third were
				// removed, give "7,12".
				String delete  = "";
				if (serviceDetail.getImageDatas() != null && serviceDetail.getImageDatas().size()>0) {
					for (int i = 0, size = serviceDetail.getImageDatas().size(); i < size; i++) {
						if(!imagePaths.contains(serviceDetail.getImageDatas().get(i).getImgUrl())) {
							if(delete.equals("")) {
								delete = serviceDetail.getImageDatas().get(i).getImgId();
							} else {
								delete += ("," + serviceDetail.getImageDatas().get(i).getImgId());
							}
						}
					}
				}
				ApiRequests.publishService(gId, indusPid, indusId, title, content, price, priceUnitId, phone, qq, imagePaths, 1, delete, serviceId, province, city, SELL_SERVICE, hashCode());
			}
			break;
		}
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorInfo) {
		// Any failed request dismisses the loading dialog and shows the error text.
		dissprogressDialog();
		showToast(errorInfo);
	}

	@Override
	public void onRequestSuccess(int requestCode, String json, String extras, HttpResult.HttpResultLoadState httpLoadState, String loadMsg) {
		// Status and message are parsed for every response, but only SELL_SERVICE is acted on. Its
		// message is always shown. On status 1, a missing or unparsable "data.service_id" is only
		// logged, and the screen still notifies listeners and finishes.
		int status = JsonUtil.getStatus(json);
		String msg = JsonUtil.getMsg(json);
		if (requestCode == SELL_SERVICE) {
			dissprogressDialog();
			showToast(msg);
			if (status == 1) {
				try {
					JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
					serviceId = jsonObject.getString("service_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				EventBusUtils.sendEvent(new EventBusEvent<>(10));
				setResult(100);
				finish();
			}
		}
	}

	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(ReleaseServiceActivity.this, "");
	}

	class TitleWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		
		
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Cuts the title to 50 characters and moves the cursor to the end. The setText call
			// fires this watcher again, but the length is then 50, so it stops there.
			if(s.length()>50){
				String content = s.subSequence(0, 50).toString();
				titleEdit.setText(content);
				titleEdit.setSelection(content.length());
				showToast(getString(R.string.text_release_task_title_hint));
				
			}
		}
		
	}
	
	class ContentWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
		
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String content = s.toString();
			if (content.isEmpty()) {

			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Same truncation as the title, with a limit of 1500 characters.
			if(s.length() > 1500){
				String content = s.subSequence(0, 1500).toString();
				contentEdit.setText(content);
				contentEdit.setSelection(content.length());
				showToast(getString(R.string.text_content_length_tip));
			}
		}
		
	}

	/**
	 * New mode fills the contact fields and city from SharedManager. Edit mode fills every field
	 * from serviceDetail. In both, the QQ radio is chosen only when the phone is empty and the QQ
	 * number is not.
	 */
	private void fillFields() {
		if(changeMode == 0) {
			if(sharedManager.get_phone().equals("") && !sharedManager.get_qq().equals("")) {
				phoneRadio.setChecked(false);
				qqRadio.setChecked(true);
				qqContact = true;
			}
			phoneEdit.setText(sharedManager.get_phone());
			qqEdit.setText(sharedManager.get_qq());
			province = sharedManager.get_province();
			city = sharedManager.get_city();
			// If the saved province and city are both empty, the label shows just "-".
			cityText.setText(sharedManager.get_province() + "-" + sharedManager.get_city());
			emptyLayout.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
		} else {
			titleEdit.setText(serviceDetail.getTitle());
			contentEdit.setText(serviceDetail.getContent());
			if (serviceDetail.getImageDatas() != null && serviceDetail.getImageDatas().size() > 0) {
				// Each original image is added to imageDatas, imagePaths and photoModels in the
				// same order, so the index-based deletes stay aligned.
				for (int i = 0, size = serviceDetail.getImageDatas().size(); i < size; i++) {
					ImageData imageData = new ImageData();
					imageData.setImgUrl(serviceDetail.getImageDatas().get(i).getImgUrl());
					imageDatas.add(imageData);
					imagePaths.add(serviceDetail.getImageDatas().get(i).getImgUrl());
					addPhotoModel(serviceDetail.getImageDatas().get(i).getImgUrl());
				}
				pointSlideView.setDatas(imageDatas);
				emptyLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
			}
			gId = serviceDetail.getG_id();
			indusPid = serviceDetail.getIndus_pid();
			indusId = serviceDetail.getIndus_id();
			industryText.setText(serviceDetail.getIndus_name());
			// A phone-priced service shows its mobile price, unit and original price as read-only
			// text, hides the editable price and unit, and disables the unit row.
			if(serviceDetail.getIs_phone_price() == 1) {
				priceUnitId = serviceDetail.getMobile_price_unit();
				priceEdit.setVisibility(View.GONE);
				phonePriceLayout.setVisibility(View.VISIBLE);
				priceIcon.setVisibility(View.GONE);
				unitText.setVisibility(View.GONE);
				phoneUnitText.setVisibility(View.VISIBLE);
				unitLayout.setEnabled(false);
				mobilePriceText.setText(serviceDetail.getMobile_price());
				priceText.setText(serviceDetail.getPrice());
				phoneUnitText.setText(serviceDetail.getMobile_price_unit_name());
				// Sizes the divider to priceText's measured width and 1dp high, centered
				// vertically. The listener is never removed, so it runs again on every layout
				// pass.
				priceText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(priceText.getMeasuredWidth(),  DensityUtil.dp2px(ReleaseServiceActivity.this, 1));
						params.gravity = Gravity.CENTER_VERTICAL;
						dividerView.setLayoutParams(params);
					}
				});
			} else if(serviceDetail.getIs_phone_price() == 0) {
				priceUnitId = serviceDetail.getUnite_price();
				priceEdit.setText(serviceDetail.getPrice());
				unitText.setText(serviceDetail.getUnit_price_name());
			}
			if(serviceDetail.getPhone().equals("") && !serviceDetail.getQq().equals("")) {
				phoneRadio.setChecked(false);
				qqRadio.setChecked(true);
				qqContact = true;
			}
			phoneEdit.setText(serviceDetail.getPhone());
			qqEdit.setText(serviceDetail.getQq());
			// When the service has no province and no city, the saved location is used only if a
			// residency is stored; otherwise the city label is cleared and province and city stay
			// null.
			if(TextUtil.isEmpty(serviceDetail.getService_province()) && TextUtil.isEmpty(serviceDetail.getService_city())) {
				if(!TextUtil.isEmpty(sharedManager.get_residency())) {
					province = sharedManager.get_province();
					city = sharedManager.get_city();
					cityText.setText(sharedManager.get_province() + "-" + sharedManager.get_city());
				} else {
					cityText.setText("");
				}
			} else {
				province = serviceDetail.getService_province();
				city = serviceDetail.getService_city();
				cityText.setText(serviceDetail.getService_province() + "-" + serviceDetail.getService_city());
			}
		}
	}

	/**
	 * Reads provinces and cities off the main thread, then sends message 1 to cityHandler. The
	 * handler runs after the message is sent and reads the two fields this thread wrote.
	 */
	Thread cityLoadThread = new Thread(new Runnable() {

		@Override
		public void run() {
			cityDb.getProvince(1);
			provinces = cityDb.getAllprovince();
			cities = cityDb.getAllcity();
			Message message = new Message();
			message.what=1;
			cityHandler.sendMessage(message);
		}
	});

	/**
	 * Created without a Looper argument during field setup, so it is bound to the thread that
	 * creates the activity. This is why it can build and show the picker.
	 */
	public Handler cityHandler=new Handler()
	{
		// options1 indexes both provinces and the outer list of cities, and option2 indexes cities
		// inside that province. For example, 2 and 0 give cities.get(2).get(0).
		public void handleMessage(Message msg) {
			if(msg.what==1)
			{
				dissprogressDialog();
				cityPicker = new OptionsPopupWindow(ReleaseServiceActivity.this);
				cityPicker.setPicker(provinces, cities, true);
				cityPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						province = provinces.get(options1).getName();
						city = cities.get(options1).get(option2).getName();
						cityText.setText(province + "-" + city);
					}
				});
				cityPicker.showAtLocation(cityText, Gravity.BOTTOM,0,0);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Asks for the camera and storage permissions together. The chooser opens only when b is true;
	 * a partial grant only shows a toast. A permanent denial sends the user to the system
	 * permission page.
	 */
	public void addImage() {
		XXPermissions permissionRequest = XXPermissions.with(this);
		permissionRequest.permission(Manifest.permission.CAMERA);
		permissionRequest.permission(Permission.Group.STORAGE);
		permissionRequest.request(new OnPermissionCallback() {
			@Override
			public void onDenied(List<String> list, boolean b) {
				if (b) {
					showToast("被永久拒绝授权，请手动授予拍照存储权限");
					XXPermissions.startPermissionActivity(ReleaseServiceActivity.this, list);
				} else {
					showToast("获取拍照存储权限失败");
				}
			}

			@Override
			public void onGranted(List<String> list, boolean b) {
				if (b) {
					if(headPopWindow == null) {
						headPopWindow = new HeadPopWindow();
					}
					// The chooser is anchored to cameraButton even when the album button started
					// the request.
					showHeadPopWindow(cameraButton);
				} else {
					showToast("获取权限成功，部分权限未正常授予");
				}
			}
		});
	}

	/**
	 * The album choice opens AlbumGridActivity with request code 1 and the number of free slots.
	 * The camera choice hands off to OpenCamera, and the 9999 branch of onActivityResult saves the
	 * photo through the same OpenCamera instance.
	 */
	private void showHeadPopWindow(View parent) {
		headPopWindow.initPopuWindow(parent, ReleaseServiceActivity.this, new HeadPopWindow.HeadPopCallBack() {
			@Override
			public void album() {
				Intent intent = new Intent();
				intent.setClass(ReleaseServiceActivity.this, AlbumGridActivity.class);
				intent.putExtra("size", 5 - imagePaths.size());
				startActivityForResult(intent, 1);
			}

			@Override
			public void camera() {
				OpenCamera.getInstance().openCamera(ReleaseServiceActivity.this);
			}
		});
	}

	/**
	 * A list of PhotoWallModel entries of type 1, one for each added image path, kept in the same
	 * order as imagePaths.
	 */
	private ArrayList<PhotoWallModel> photoModels;
	private void addPhotoModel(String photoUrl) {
		PhotoWallModel wallModel = new PhotoWallModel();
		wallModel.setPhotoId("");
		wallModel.setType(1);
		wallModel.setPhotoUrl(photoUrl);
		wallModel.setPhotoName("");
		photoModels.add(wallModel);
	}

	/**
	 * Builds a fresh ImageData for every path, so a rebuild in replace mode shows the full set,
	 * not just the latest batch.
	 */
	private ArrayList<ImageData> allImageDatas() {
		ArrayList<ImageData> datas = new ArrayList<>();
		for (String path : imagePaths) {
			ImageData data = new ImageData();
			data.setImgUrl(path);
			datas.add(data);
		}
		return datas;
	}

	@Override
	public void onOkClick(View view, ArrayList<PhotoWallModel> list) {

	}

	@Override
	public void onDownClick(View view, int status) {

	}

	@Override
	public void onDelClick(View view, int id) {
		imagePaths.remove(id);
		photoModels.remove(id);
	}

}
