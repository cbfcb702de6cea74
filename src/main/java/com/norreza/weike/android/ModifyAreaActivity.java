/*
 * Lets the user pick a location: a one-shot device fix, or a place returned from the search
 * screen, becomes the first and checked list entry. A reverse geocode of those coordinates then
 * appends nearby points of interest and refreshes province, city and district. Tapping a row
 * replaces the pending coordinates and address, and the right title button returns them to the
 * caller with result code 2. The location callback, the search result, row taps and the geocode
 * callback all write the shared fields latitude, longitude, address, province, city and district,
 * which are read when the result is sent.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.adapter.ModifyAreaAdapter;
import com.norreza.weike.android.model.ModifyAreaData;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

public class ModifyAreaActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Created with the activity and released in onDestroy; the same instance serves every reverse
	 * geocode request.
	 */
	private GeoCoder geoCoder = GeoCoder.newInstance();
	private LocationClient locationClient;
	private LocationReceiver locationReceiver;
	
	private ListView listView;
	private ModifyAreaAdapter adapter;
	/**
	 * Backing list handed to the adapter: index 0 holds the fix or the searched place, and
	 * geocoded points of interest are appended after it.
	 */
	private ArrayList<ModifyAreaData> items;
  	private double latitude ,longitude;
  	/**
  	 * Start as empty strings, so the result extras are non-null until a fix or geocode writes
  	 * them.
  	 */
  	private String province="",city="",district="";
  	private String address="";
	@Override
	protected int setContentView() {
		return R.layout.layout_modify_area;
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.homepage_kindle12));
		findViewById(R.id.iv_titlr_search).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		items = new ArrayList<ModifyAreaData>();
		adapter = new ModifyAreaAdapter(this, 0);
		locationReceiver = new LocationReceiver();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationReceiver);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// A 1000 ms scan span asks for repeated fixes, but the receiver stops the client after the
		// first non-null one.
		option.setScanSpan(1000);
		// The address is required because the receiver drops fixes whose address string is null.
		option.setIsNeedAddress(true);
		option.setLocationNotify(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onRequestFail(int requestcode,
			HttpResult.HttpResultStatus requeststatus,
			HttpResult.HttpResultLoadState loadstate,
			String msg) {

	}

	@Override
	public void onRequestSuccess(
			int requestcode,
			String result,
			String msg,
			HttpResult.HttpResultLoadState loadstate,
			String add) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2222 is the request code sent by onClick, and 100 is the only result accepted from the
		// search screen, carrying the place under "modifydata".
		if(requestCode==2222&&resultCode==100){
			ModifyAreaData bdata = data.getParcelableExtra("modifydata");
			// The searched place replaces the list head, relabelled like a device fix and checked,
			// and it becomes the pending result before its surroundings are geocoded.
			bdata.setName(getString(R.string.posting_postrep_53));
			bdata.setIscheck(true);
			items.clear();
			items.add(bdata);
			address = bdata.getAddress();
			latitude = bdata.getLatitude();
			longitude = bdata.getLongitude();
			reverseGeocode(latitude, longitude);
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_titlr_search){
			Intent intent = new Intent();
			intent.setClass(this, ModifAreaSearchActivity.class);
			// Passes the current city to the search; it is empty until a fix or geocode sets it.
			intent.putExtra("city", city);
			startActivityForResult(intent, 2222);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown mirrors initData: the listener is removed, the client stopped and the geocoder
		// released.
		locationClient.unRegisterLocationListener(locationReceiver);
		locationClient.stop();
		geoCoder.destroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only coordinates and address change, so province, city and district keep the values of
		// the last fix or geocode.
		adapter.selectItem(position);
		ModifyAreaData data = adapter.getItem(position);
		latitude = data.getLatitude();
		longitude = data.getLongitude();
		address = data.getAddress();
	}

	@Override
	protected void onR3BtnClick() {
		Intent intent = new Intent();
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		intent.putExtra("area", district);
		intent.putExtra("address", address);
		// Sent as "lat,lng", e.g. 39.9 and 116.4 give "39.9,116.4"; if nothing was picked, the
		// doubles are still 0.0 and give "0.0,0.0".
		intent.putExtra("location", latitude+","+longitude);
		// The caller reads result code 2 with the extras province, city, area, address and
		// location.
		setResult(2, intent); 
		finish();
		
	}

	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(this, "");
	}


	public class LocationReceiver implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the client keeps running, so another attempt follows after
			// the scan span.
			if(location == null){
				return ;
			}
			// Stopping on the first non-null fix makes locating one-shot, even when that fix then
			// turns out to have no address.
			locationClient.stop();
			// A fix without an address is discarded, and because the client is already stopped no
			// further fix arrives.
			if(location.getAddrStr()!=null){
				// The send button gets its label only once a usable fix exists.
				setR3BtnText(getString(R.string.com_send));
				address = location.getAddrStr();
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				province = location.getProvince();
				city = location.getCity();
				district = location.getDistrict();
				
				ModifyAreaData data = new ModifyAreaData();
				data.setName(getString(R.string.posting_postrep_53));
				data.setLatitude(latitude);
				data.setLongitude(longitude);
				data.setAddress(address);
				data.setIscheck(true);
				// Clearing first keeps the fix as the single head entry before the geocoded
				// neighbours are appended.
				items.clear();
				items.add(data);
				reverseGeocode(latitude, longitude);
			}
		
		}
	}
	
    /**
     * Errors while issuing the request are printed and swallowed, so the list stays as it was.
     */
    public void reverseGeocode(double lat,double lng){
    	 try {
             LatLng ptCenter = new LatLng(lat,lng);
             // 反Geo搜索
             geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                     .location(ptCenter));
             geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
         }catch (Exception e){
             e.printStackTrace();
         }
    }

	/**
	 * Only reverse results are used; forward geocode results are ignored.
	 */
	private OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener(){

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
			
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			try{
				// With no points of interest, the list shows just the head entry, and province,
				// city and district keep their previous values.
				if(result == null||result.getPoiList()==null||result.getPoiList().size()<=0){
					adapter.setItems(items);
					return;
				}
				// Takes the administrative area of the geocoded point, so for a searched place
				// these replace the values from the device fix.
				province = result.getAddressDetail().province;
				city = result.getAddressDetail().city;
				district = result.getAddressDetail().district;
				int length = result.getPoiList().size();
				// Each point of interest becomes an unchecked row after the head entry, e.g. five
				// results give a list of six.
				for(int i=0;i<length;i++){
					ModifyAreaData bdata = new ModifyAreaData();
					PoiInfo info = result.getPoiList().get(i);
					bdata.setAddress(info.address);
					bdata.setLatitude(info.location.latitude);
					bdata.setLongitude(info.location.longitude);
					bdata.setName(info.name);
					bdata.setIscheck(false);
					items.add(bdata);
				}
				adapter.setItems(items);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}};
	
}
