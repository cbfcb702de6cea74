/*
 * Lets the user edit their region and street address and submit them to the server. Starting
 * values come from SharedManager. The region can be picked in a three-level province/city/area
 * popup, or filled from ModifyAreaActivity's result once location permission is granted. The
 * popup's lists are read from CityDB on a background thread and handed to the UI through the
 * handler. The tick button checks the input and calls ApiRequests.modifyAddress with tag 2; a
 * status of 1 stores the values back and finishes with result 100.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifAreaDetailActivity extends BaseAsyncActivity implements View.OnClickListener{

	private TextView areaText, hintText;
	private EditText detailEdit;
	private ImageView locationButton;
	private RelativeLayout areaLayout;
	/**
	 * cities is indexed by province position, and areas by province then city position, so the
	 * three picker indices select straight into these lists.
	 */
	private ArrayList<City> provinces;
	private ArrayList<ArrayList<City>> cities = null;
	private ArrayList<ArrayList<ArrayList<City>>> areas = null;
	private CityDB cityDb;
	private OptionsPopupWindow optionsPopup;
	
	/**
	 * Written by the picker, the activity result and the detail edit text; read by updateAreaText
	 * and by the submit in onR2BtnClick.
	 */
	private String province = "";
	private String city = "";
	private String area = "";
	private String address = "";
	/**
	 * Only filled from ModifyAreaActivity's result, so a region picked in the popup is sent with
	 * whatever location was last returned, or the empty string.
	 */
	private String location = "";
	private SharedManager sharedManager;
	
	// Loads the province/city/area lists off the UI thread, then notifies the handler
	Thread loadThread = new Thread(new Runnable() {

		@Override
		public void run() {
			cityDb = WkApplication.getInstance().getCityDB();
			cityDb.getProvince(1);
			provinces = cityDb.getAllprovince();
			cities = cityDb.getAllcity();
			areas = cityDb.getAllarea();
			// Message code 1 is the only value handleMessage acts on.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		
	});
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread and can safely touch views.
	 */
	public Handler handler = new Handler() {  
        public void handleMessage(Message msg) { 
        	if(msg.what == 1) {  
        		// The popup is built once; after that, onClick sees a non-null optionsPopup and
        		// reuses it instead of reloading.
        		optionsPopup = new OptionsPopupWindow(ModifAreaDetailActivity.this);
        		optionsPopup.setPicker(provinces, cities, areas, true);
        		optionsPopup.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
    				
    				@Override
    				public void onOptionsSelect(int options1, int option2, int options3) {
    					province = provinces.get(options1).getName();
    					city = cities.get(options1).get(option2).getName();
    					// A city with no third level has nothing at that area index, so the lookup
    					// throws and area becomes empty; updateAreaText then shows only province
    					// and city.
    					try {
    						area = areas.get(options1).get(option2).get(options3).getName();
    					} catch (Exception e) {
    						area = "";
    					}
    					updateAreaText();
    					// updateAreaText has just refilled both views from the old address field,
    					// so they are blanked afterwards; a new region then needs a newly typed
    					// address.
    					hintText.setText("");
    					detailEdit.setText("");
    				}
    			});
				optionsPopup.showAtLocation(areaLayout, Gravity.BOTTOM, 0, 0);
    			// Dismisses the progress dialog that onClick showed before starting loadThread.
    			dissprogressDialog();
        	}
            super.handleMessage(msg);  
        }
	};
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Seeding from stored values lets an existing address be shown and resubmitted unchanged.
		sharedManager = SharedManager.getInstance(this);
		province = sharedManager.get_province();
		city = sharedManager.get_city();
		area = sharedManager.get_area();
		address = sharedManager.get_residency();
	}
	
	@Override
	protected void initView() {
		setTitleText("地区");
		setR2BtnImage(R.drawable.btn_tick);
		areaLayout = (RelativeLayout) findViewById(R.id.area_layout);
		areaLayout.setOnClickListener(this);
		areaText = (TextView) findViewById(R.id.title_area_text);
		detailEdit = (EditText) findViewById(R.id.title_detail_edit);
		detailEdit.setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.title_hint_text);
		locationButton = (ImageView) findViewById(R.id.location_button);
		locationButton.setOnClickListener(this);
		
		updateAreaText();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches both startActivityForResult calls below; any other result code,
		// or missing data, leaves the fields unchanged.
		if(requestCode == 1 && resultCode == 2 && data != null) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			area = data.getStringExtra("area");
			address = data.getStringExtra("address");
			location = data.getStringExtra("location");
			updateAreaText();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_layout:
			// Closing the keyboard first keeps it from covering the bottom popup.
			KeyBoardUtil.closeKeyBoard(ModifAreaDetailActivity.this);
			if (optionsPopup != null) {
				optionsPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} else {
				// loadThread is a single Thread object and is started only while optionsPopup is
				// still null.
				showLoadingProgressDialog();
				loadThread.start();
			}
			break;
		case R.id.location_button:
			 // On Android M and later, fine location is requested at run time, and
			 // ModifyAreaActivity opens only when every requested permission is granted.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				XXPermissions permissionRequest= XXPermissions.with(ModifAreaDetailActivity.this);
				permissionRequest.permission(Manifest.permission.ACCESS_FINE_LOCATION);
				permissionRequest.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						if (all){
							Intent intent = new Intent(ModifAreaDetailActivity.this,ModifyAreaActivity.class);
							startActivityForResult(intent, 1);
						}else {
							showToast("获取权限成功，部分权限未正常授予");
						}
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						// never is true when the permission is permanently denied; the user is
						// then sent to the permission settings screen.
						if (never){
							showToast("被永久拒绝授权，请手动授予位置权限");
							XXPermissions.startPermissionActivity(ModifAreaDetailActivity.this,permissions);
						}else {
							showToast("获取位置权限失败");
						}
					}
				});
			}else {
				// Before M, permissions are granted at install time, so both fine and coarse
				// location are only checked; if the check throws, the error is printed and the
				// screen still opens.
				try {
					PackageManager pkm = getPackageManager();  
					boolean has_permission = (pkm.checkPermission(  
					Manifest.permission.ACCESS_FINE_LOCATION,  
					getPackageName()) == PackageManager.PERMISSION_GRANTED) &&  
					(pkm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,  
							getPackageName()) == PackageManager.PERMISSION_GRANTED);  
					if(!has_permission){
						WKToast.show(ModifAreaDetailActivity.this, "无法使用，未开启定位功能");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(this, ModifyAreaActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.title_detail_edit:
			hintText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onR2BtnClick() {
		// Only province is required here; city and area may be empty.
		if(TextUtil.isEmpty(province)) {
			WKToast.show(ModifAreaDetailActivity.this, "请选择所在地区");
			return;
		}
		
		// The address is read from the edit text at submit time, so typed text replaces the stored
		// or returned address.
		address = detailEdit.getText().toString();
		if(TextUtil.isEmpty(address)) {
			WKToast.show(ModifAreaDetailActivity.this, "请输入详细地址");
			return;
		}
		showLoadingProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		params.put("address", address);
		params.put("location", location);
		
		// Tag 2 is the value onRequestSuccess checks before acting on the reply.
		ApiRequests.modifyAddress(params, 2, hashCode());
	}
	

	@Override
	protected int setContentView() {
		return R.layout.activity_weike_modify_area_detail;
	}

	@Override
	public void onBackPressed() {
		// The dialog's cancel callback finishes the activity, while its ok callback does nothing
		// and leaves the user editing.
		new EpDialog("是否放弃编辑修改", "放弃", "继续编辑", this, new EpDialog.CommonDialogListener() {
			@Override
			public void ok() {

			}

			@Override
			public void cancel(EpDialog dialog) {
				finish();
			}
		}).show();
	}

	@Override
	public void onRequestSuccess(int tag, String result, String sign, HttpResult.HttpResultLoadState state, String description) {
		dissprogressDialog();
		int status = JsonUtil.getStatus(result);
		String msg = JsonUtil.getMsg(result);
		if(tag == 2) {
			// The server message is shown whatever the status; the values are stored locally only
			// when status is 1, meaning the server accepted them.
			WKToast.show(ModifAreaDetailActivity.this, msg);
			if(status == 1) {
				setResult(100);
				sharedManager.set_province(province);
				sharedManager.set_city(city);
				sharedManager.set_area(area);
				sharedManager.set_residency(address);
				finish();
			}
		}
	}

	@Override
	protected void singleLogin() {
		LoginService.singleLogin(ModifAreaDetailActivity.this, "");
	}
	
	@Override
	public void onRequestFail(int tag, HttpResult.HttpResultStatus errCode, HttpResult.HttpResultLoadState loadState, String result) {
		// The progress dialog from onR2BtnClick is cleared and the failure text is shown as is.
		dissprogressDialog();
		WKToast.show(ModifAreaDetailActivity.this, result);
	}
	
	/**
	 * The area text changes only when province is set; for example province A, city B and empty
	 * area gives "A B". A non-empty address fills both the hint and the edit text and moves the
	 * caret to the end.
	 */
	private void updateAreaText() {
		if(!TextUtil.isEmpty(province)) {
			if(!TextUtil.isEmpty(area)) {
				areaText.setText(province + " " + city + " " + area);
			} else {
				areaText.setText(province + " " + city);
			}
		}
		if(!TextUtil.isEmpty(address)) {
			hintText.setText(address);
			detailEdit.setText(address);
			detailEdit.setSelection(detailEdit.length());
		}
	}
}
