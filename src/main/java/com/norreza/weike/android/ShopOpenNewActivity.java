/*
 * Collects the fields for opening a shop (name, description, shop type, region and street address)
 * and submits them through MyRepository, moving on to ShopAuthActivity when the server accepts. On
 * start, initData asks the repository for shop-check data that prefills the type, region ids and
 * address, and starts a background thread that loads the province, city and area lists; mHandler
 * then builds the region picker on the main thread. The prov, cityid and dist strings are shared
 * state written by the prefill and by the picker and read by submit. Choosing the third shop type
 * runs a separate open check whose dialog can revert the choice or route to real-name
 * verification.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.model.Bank;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.dialog.CardHintDialog;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MyShopInfo;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.ShopCheck;
import com.milanix.networklib.bean.ShopCheck1;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ShopOpenNewActivity extends BaseAsyncActivity implements View.OnClickListener {

	/**
	 * Registered as a lifecycle observer in initData and removed again in onDestroy, so its
	 * lifetime follows this activity.
	 */
	private MyRepository myRepository=new MyRepository();
	private TextView tv_type;
	private ImageView img_type;
	/**
	 * Shop type code sent by submit: "1", "2" or "3", matching index 0, 1 or 2 of shop_type_arr;
	 * stays "1" unless the prefill or the type popup changes it.
	 */
	String type="1";
	private EditText et_shopName,et_shopInfo;
	private RelativeLayout shop_type;
	private String[] shop_type_arr;
	private PublicPopWindows shopTypePopWindows;
	int yuopen=0;
	/**
	 * Records, for each index of shop_type_arr, whether that label matched tv_type when the popup
	 * was first built.
	 */
	private HashMap<Integer, Boolean> shop_type_map;
	private PopAdapter shop_type_adapter;
	private WkApplication application;
	private CityDB mCityDB;
	private OptionsPopupWindow pwOptions;
	EditText tv_bank_address;
	/**
	 * Region names from the picker; besides the label they are also written to SharedManager.
	 */
	private String province, city, area;
	/**
	 * These three lists are indexed like the picker options: province_db[i], city_db[i][j] and
	 * area_db[i][j][k] describe one path of choices.
	 */
	private ArrayList<City> province_db;
	private ArrayList<ArrayList<City>> city_db;
	private ArrayList<ArrayList<ArrayList<City>>> area_db;
	private EditText et_address;
	private List<Bank> mBankList= new ArrayList<Bank>();
	private String[] bank_name_array =null;
	private String[] bank_name_array1 =null;
	/**
	 * Region ids as strings, sent unchanged by submit; they stay empty until the prefill or the
	 * picker sets them.
	 */
	String prov="",cityid="",dist="";
	private CardHintDialog cardHintDialog;
	MyShopInfo myShopInfo=null;
	@Override
	protected int setContentView() {
		return R.layout.layout_shopopen_new;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getLifecycle().addObserver(myRepository);
		yuopen=getIntent().getIntExtra("yuopen",0);
		myShopInfo= (MyShopInfo) getIntent().getSerializableExtra("data");
		getData();
		// The order of this array fixes the type codes in onClick: index 0 gives "1", 1 gives "2",
		// 2 gives "3".
		shop_type_arr = new String[3];
		shop_type_arr[0] = "个人";
		shop_type_arr[1] = "工作室";
		shop_type_arr[2] = "企业";
		application = WkApplication.getInstance();
		mCityDB=application.getCityDB();
		showLoadingProgressDialog();
		// City lists load on a background thread; the address picker (pwOptions) is only created
		// once handleMessage receives what=1, so taps on the address row before then are ignored.
		thread.start();
	}


	/**
	 * Requests shop-check data for "open". On a success status, identity "company" locks the type
	 * row to the third label with type "3"; any other identity shows the first label, re-enables
	 * the row and leaves type as it was. The region ids and address are then copied in, and a
	 * CardHintDialog shows the server message, with both buttons only dismissing it. A failed
	 * status only hides the progress dialog, while an ApiException also toasts its display
	 * message.
	 */
	public void getData() {
		showLoadingProgressDialog();
		myRepository.shopCheck("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
			@Override
			public Unit invoke(BaseBean<ShopCheck1> baseBean) {
				dissprogressDialog();
				if(baseBean.getStatus()){
					if(baseBean.getData().getAuth_info().getIdentity().equals("company")){
						shop_type.setEnabled(false);
						tv_type.setText("企业");
						type="3";
					}else {
						tv_type.setText("个人");
						shop_type.setEnabled(true);
					}
					// Appending "" turns the numeric ids into strings, so an id of 12 becomes
					// "12".
					prov=baseBean.getData().getProvinceId()+"";
					cityid=baseBean.getData().getCityId()+"";
					dist=baseBean.getData().getAreaId()+"";
					// The prefill joins the three names with no separator, whereas the picker
					// joins them with "-".
					tv_bank_address.setText(baseBean.getData().getProvince()+baseBean.getData().getCity()+baseBean.getData().getArea());
					et_address.setText(baseBean.getData().getAddress());
					// Putting the selection at the address length places the cursor after the last
					// character; a 10-character address puts it at 10.
					et_address.setSelection(baseBean.getData().getAddress().length());
					cardHintDialog = new CardHintDialog(ShopOpenNewActivity.this,baseBean.getData().getMsg_info().getMsg(), 3);
					cardHintDialog.setOnConfirmBtnClickListener1(new CardHintDialog.IOnConfirmBtnClickListener1() {
						@Override
						public void close() {
							cardHintDialog.dismiss();
						}

						@Override
						public void onConfirm(String sex) {
							cardHintDialog.dismiss();
						}
					});
					cardHintDialog.show();

				}
				return null;
			}
		}, new Function1<ApiException, Unit>() {
			@Override
			public Unit invoke(ApiException e) {
				dissprogressDialog();
				ToastUtils.show(e.getDisplayMessage());
				return null;
			}
		});
	}
/**
 * Runs the CityDB queries off the main thread; the list fields it fills are read only after
 * mHandler receives the what=1 message sent at the end.
 */
Thread thread=new Thread(new Runnable() {
	@Override
	public void run() {
		mCityDB.getProvince(1);
		province_db = mCityDB.getAllprovince();
		city_db = mCityDB.getAllcity();
		area_db = mCityDB.getAllarea();
		Message message=new Message();
		message.what=1;
		mHandler.sendMessage(message);
	}
});
	/**
	 * Created with the no-argument constructor while the activity is built, so it uses that
	 * thread's looper and handleMessage runs on the UI thread, where creating the popup is
	 * allowed.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					dissprogressDialog();
					pwOptions = new OptionsPopupWindow(ShopOpenNewActivity.this);
					pwOptions.setPicker(province_db, city_db,area_db, true);
					pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

						@Override
						public void onOptionsSelect(int options1, int option2,
													int options3) {
							// options1 picks the province and option2 the city within it; choosing
							// (2, 0, 3) sets prov to the third province's id and cityid to the id
							// of its first city.
							prov = province_db.get(options1).getId()+"";
							cityid = city_db.get(options1).get(option2).getId()+"";
							province = province_db.get(options1).getName();
							city = city_db.get(options1).get(option2).getName();
							SharedManager.getInstance(ShopOpenNewActivity.this).set_province(province);
							SharedManager.getInstance(ShopOpenNewActivity.this).set_city(city);
							// Only the area lookup is guarded; if options3 has no entry (for
							// example a city with no areas), the label falls back to
							// province-city. dist is assigned from the same lookup inside the
							// guard and is cleared by the fallback.
							try {
								dist=area_db.get(options1).get(option2).get(options3).getId()+"";
								area=area_db.get(options1).get(option2).get(options3).getName();
								SharedManager.getInstance(ShopOpenNewActivity.this).set_area(area);
								tv_bank_address.setText(province + "-" + city + "-" + area);

							} catch (Exception e) {
								dist="";
								area="";
								tv_bank_address.setText(province + "-" + city );
							}
						}
					});
					break;


			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Checks run in this order and the first failure toasts and returns. Lengths are character
	 * counts with inclusive bounds: the name needs 4 to 40 (3 characters is rejected, 4 passes)
	 * and the description 20 to 150. The region check looks only at the displayed text, not at
	 * prov, cityid or dist. A success status opens ShopAuthActivity with shopType -2 and closes
	 * this screen; any other status only hides the progress dialog.
	 */
	public void submit() {
		if (et_shopName.length() < 4 || et_shopName.length() > 40) {
			WKToast.show(this, getString(R.string.shop_name_lenth));
			return;
		}
		if (et_shopInfo.length() < 20 || et_shopInfo.length() > 150) {
			WKToast.show(this, getString(R.string.shop_info_note_toast));
			return;
		}
		if ( TextUtil.isEmpty(tv_bank_address.getText().toString().trim())) {
			WKToast.show(ShopOpenNewActivity.this, "请选择地区");
			return;
		}
		String address = et_address.getText().toString().trim();
		if ( TextUtil.isEmpty(address)) {
			WKToast.show(ShopOpenNewActivity.this, "请输入详细地址");
			return;
		}
		showLoadingProgressDialog();
		myRepository.openShop(et_shopName.getText().toString().trim(), et_shopInfo.getText().toString().trim(), type, prov, cityid, dist, address, new Function1<BaseBean<Void>, Unit>() {
			@Override
			public Unit invoke(BaseBean<Void> baseBean) {
				dissprogressDialog();
				if(baseBean.getStatus()){
					Intent intent = new Intent(ShopOpenNewActivity.this, ShopAuthActivity.class);
					intent.putExtra("shopType",-2);
					startActivity(intent);
					finish();
				}
				return null;
			}
		}, new Function1<ApiException, Unit>() {
			@Override
			public Unit invoke(ApiException e) {
				dissprogressDialog();
				WKToast.show(ShopOpenNewActivity.this, e.getDisplayMessage());
				return null;
			}
		});

	}


	/**
	 * Requests here go through MyRepository callbacks rather than this base-class hook, so both
	 * result callbacks do nothing.
	 */
	@Override
	public void onRequestSuccess(int requestCode, String tag, String jsonObject, HttpResult.HttpResultLoadState loadSate, String msg) {

	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

	}

	@Override
	protected void singleLogin() {
		WkJPushInterface.setAlias(this, "");
	}

	/**
	 * Both the address row and its text field are wired to the same onClick case, so a tap on
	 * either opens the region picker.
	 */
	@Override
	protected void initView() {
		setTitleText(getString(R.string.open_shop));
		setR2BtnImage(R.drawable.btn_tick);
		shop_type = findViewById(R.id.btn_shop_type);
		img_type = findViewById(R.id.img_type);
		tv_type = findViewById(R.id.shop_type);
		et_shopName = findViewById(R.id.shop_name_edit);
		et_shopInfo = findViewById(R.id.shop_info_edit);
		shop_type.setOnClickListener(this);
		tv_bank_address=findViewById(R.id.tv_bank_address);
		findViewById(R.id.cl_address).setOnClickListener(this);
		findViewById(R.id.tv_bank_address).setOnClickListener(this);
		et_address=findViewById(R.id.shop_address_edit);
		initClick();
	}

	/**
	 * The repository observer is removed before super.onDestroy runs.
	 */
	@Override
	protected void onDestroy() {
		getLifecycle().removeObserver(myRepository);
		super.onDestroy();
	}

	/**
	 * Every handled code dismisses the hint dialog if one has been created; 204 and 111111 also
	 * finish the activity, while 222222 only disables the shop type row and keeps the screen open.
	 * Any other code is handled by the superclass alone.
	 */
	@Override
	public void onMessageEvent(EventBusEvent event) {
		super.onMessageEvent(event);
		switch (event.getCode()){
			case 204:
				if(cardHintDialog!=null){
					cardHintDialog.dismiss();
				}
				finish();
				break;
			case 222222:
				shop_type.setEnabled(false);
				if(cardHintDialog!=null){
					cardHintDialog.dismiss();
				}
				break;
			case 111111:
				if(cardHintDialog!=null){
					cardHintDialog.dismiss();
				}
				finish();
				break;

		}
	}

	private void initClick() {


	}

	/**
	 * The title bar's right button, which initView gives a tick image, is the only trigger for
	 * submit here.
	 */
	@Override
	protected void onR2BtnClick() {
		super.onR2BtnClick();
		submit();
	}

	/**
	 * Shows an explanatory toast first when the camera is not yet granted, then requests camera
	 * and media permissions together. Partial grants and denials toast; a permanent denial also
	 * opens the system settings page for the denied permissions.
	 */
	private void showPop(View view) {
		if (!XXPermissions.isGranted(this, "android.permission.CAMERA")) {
			toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
		}
		XXPermissions.with(this)
				.permission("android.permission.CAMERA")
				.permission("android.permission.READ_MEDIA_IMAGES")
				.permission("android.permission.READ_MEDIA_VIDEO")
				.permission("android.permission.READ_MEDIA_AUDIO")
				.interceptor(new PermissionInterceptor())
				.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						if (!all) {
							showToast("获取权限成功，部分权限未正常授予");
						}
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						if (never) {
							showToast("被永久拒绝授权，请手动授予拍照存储权限");
							XXPermissions.startPermissionActivity(ShopOpenNewActivity.this, permissions);
						} else {
							showToast("获取拍照存储权限失败");
						}
					}
				});

	}

	private String handlePath(String url) {
		if (TextUtil.isEmpty(url)) return null;
		url = url.replace("file://","");
		return url;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// The popup and its map are built only on the first tap and reused after that, so
			// shop_type_map reflects the label shown at that first moment.
			case R.id.btn_shop_type:
				DeviceUtil.closeKeyBoard(this);
				if (shopTypePopWindows == null) {
					shop_type_map = new HashMap();
					for (int i = 0; i < shop_type_arr.length; i++) {
						try {
							// An exception during the comparison marks that index unselected
							// rather than breaking the loop.
							if (shop_type_arr[i].equals(tv_type.getText().toString())) {
								shop_type_map.put(i, true);
							} else {
								shop_type_map.put(i, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							shop_type_map.put(i, false);
						}
					}
					shop_type_adapter = new PopAdapter(ShopOpenNewActivity.this);
					shop_type_adapter.setTextRed();
					shopTypePopWindows = new PublicPopWindows();
					shopTypePopWindows.setbShow(false);
					shopTypePopWindows.initPopuWindow(v, this, shop_type_arr, shop_type_map, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							shop_type_adapter.cleanCheck();
							shop_type_adapter.setChecke(position);
							String workType = shop_type_arr[position];
							// Only the third position triggers shopOpenCheck; the first two just
							// set the code.
							if (position == 0) {
								type = "1";
							} else if (position == 1) {
								type = "2";
							} else {
								type = "3";
								shopOpenCheck(type);
							}
							tv_type.setText(workType);
							shopTypePopWindows.dismiss();
						}
					}, shop_type_adapter, null);
				}
				shopTypePopWindows.show();
				break;
			case R.id.cl_address:
			case R.id.tv_bank_address:
				KeyBoardUtil.closeKeyBoard(this);
				// pwOptions is null until the city lists have loaded, so taps before that do
				// nothing.
				if (pwOptions != null) {
					pwOptions.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
		}
	}

	/**
	 * Runs the open check for the given type and, on a success status, shows a hint dialog.
	 * Closing it reverts to the first label with type "1" and re-checks adapter position 0.
	 * Confirming fetches auth info with the check's state: null data or auth_status 1 opens
	 * StoreUpActivity with two flags, and any other status opens RealNameH5Activity. A failed
	 * status on either call only hides the progress dialog.
	 */
	public void shopOpenCheck(String type) {
		showLoadingProgressDialog();
		myRepository.openCheck(type, new Function1<BaseBean<ShopCheck>, Unit>() {
			@Override
			public Unit invoke(BaseBean<ShopCheck> baseBean) {

				dissprogressDialog();
				if(baseBean.getStatus()){
					cardHintDialog = new CardHintDialog(ShopOpenNewActivity.this,baseBean.getData().getMsg_info().getMsg(), 5);
					cardHintDialog.setOnConfirmBtnClickListener1(new CardHintDialog.IOnConfirmBtnClickListener1() {
						@Override
						public void close() {
							tv_type.setText("个人");
							// The qualified name is needed because the method parameter type hides
							// the field.
							ShopOpenNewActivity.this.type = "1";
							shop_type_adapter.cleanCheck();
							shop_type_adapter.setChecke(0);
							cardHintDialog.dismiss();
						}

						@Override
						public void onConfirm(String sex) {
							showLoadingProgressDialog();
							myRepository.authInfo(baseBean.getData().getState(), new Function1<BaseBean<RealNameBean>, Unit>() {
								@Override
								public Unit invoke(BaseBean<RealNameBean> baseBean) {
									dissprogressDialog();
									if(baseBean.getStatus()){
										if(baseBean.getData()!=null){
											if(baseBean.getData().getAuth_status()==1){
												Intent intent = new Intent(ShopOpenNewActivity.this, StoreUpActivity.class);
												intent.putExtra("shopGoTo", true);
												intent.putExtra("shopGl", true);
												startActivity(intent);
											}else {
												RealNameBean bean=baseBean.getData();
												Intent toreal = new Intent();
												toreal.setClass(ShopOpenNewActivity.this, RealNameH5Activity.class);
												if(bean!=null){
													// An empty real name clears the stored name and auth
													// flag and sends updateQy; otherwise the whole bean
													// is passed on.
													if(TextUtil.isEmpty(bean.getRealname())){
														SharedManager.getInstance(ShopOpenNewActivity.this).set_Realname("");
														SharedManager.getInstance(ShopOpenNewActivity.this).set_Auth_realname(0);
														toreal.putExtra("updateQy",true);
													}else {
														toreal.putExtra("real", bean);
													}
												}
												startActivity(toreal);
											}
										}else{
											Intent intent = new Intent(ShopOpenNewActivity.this, StoreUpActivity.class);
											intent.putExtra("shopGoTo", true);
											intent.putExtra("shopGl", true);
											startActivity(intent);
										}
									}
									return null;
								}
							}, new Function1<ApiException, Unit>() {
								@Override
								public Unit invoke(ApiException e) {
									dissprogressDialog();
									ToastUtils.show(e.getDisplayMessage());
									return null;
								}
							});
						}
					});
					cardHintDialog.show();
				}

				return null;
			}
		}, new Function1<ApiException, Unit>() {
			@Override
			public Unit invoke(ApiException e) {
				dissprogressDialog();
				showToast(e.getDisplayMessage());
				return null;
			}
		});
	}
}
