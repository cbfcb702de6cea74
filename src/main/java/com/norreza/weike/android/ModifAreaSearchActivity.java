/*
 * Searches points of interest by keyword within one city using Baidu PoiSearch, and returns the
 * tapped result to the caller. The city comes from the "city" intent extra, and the first GPS fix
 * from GpsManager replaces it and stops updates. The search key on the keyboard resets paging and
 * asks for page 0, and onLoadMore asks for the next page. The result listener appends or replaces
 * adapter items and advances pageIndex. pageIndex, loadingMore and lastKeyword are shared between
 * the editor action, searchPoi and the listener.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.ModifyAreaAdapter;
import com.norreza.weike.android.model.ModifyAreaData;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

public class ModifAreaSearchActivity extends BaseAsyncActivity implements GpsInfoListener, WkListView.OnWkListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText keywordEdit;
	private Button backButton;
	private WkListView resultList;
	private ModifyAreaAdapter adapter;
	private WkRelativeLayout stateLayout;
	
	/**
	 * Next page number to request; it is reset to 0 for a new keyword and raised by one after each
	 * non-empty page.
	 */
	private int pageIndex = 0;
	private String cityName;
	private String keyword = "";
	/**
	 * When true, the next result page is appended to the list instead of replacing it.
	 */
	private boolean loadingMore = false;
	private String lastKeyword = "";
	/**
	 * One searcher serves the whole activity and is destroyed in onDestroy.
	 */
	private PoiSearch poiSearch = PoiSearch.newInstance();
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// The observer is added before start so the first fix reaches onPositionChanged.
		GpsManager.getInstance(this).addObserver(this);
		GpsManager.getInstance(this).start();
		cityName = getIntent().getStringExtra("city");
		poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
		
		adapter = new ModifyAreaAdapter(this, 1);
	}
	
	@Override
	protected void initView() {
		setTitleText(getString(R.string.lib_search));

		keywordEdit = (EditText) findViewById(R.id.key_word_edit);
		backButton = (Button) findViewById(R.id.cancel_button);
		backButton.setOnClickListener(this);
		resultList = (WkListView) findViewById(R.id.result_list);
		stateLayout = (WkRelativeLayout) findViewById(R.id.state_layout);
		// Set to the loaded state at once, so no loading indicator shows before the first search.
		stateLayout.loadSuccess();
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = keywordEdit.getText().toString().trim();
					// Pressing search again with the same trimmed keyword does nothing while its
					// results are shown, so repeated presses don't restart paging.
					if(!keyword.equals(lastKeyword)) {
						lastKeyword = keyword;
						pageIndex = 0;
						stateLayout.loadState();
						loadingMore = false;
						searchPoi();
					}
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
		
		resultList.setAdapter(adapter);
		
		// Load-more stays off until a page of at least 10 results arrives.
		resultList.setLoadEnable(false);
		resultList.setOnWkListViewListener(this);
		resultList.setOnItemClickListener(this);
		keywordEdit.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				KeyBoardUtil.openKeyBoard(keywordEdit);
			}
		}, 100);
	}

	@Override
	public void onPositionChanged(BDLocation location) {
		// The first non-null fix stops GPS, so the city is taken only once. If getCity yields an
		// empty name, searchPoi sends nothing.
		if(location != null) {
			GpsManager.getInstance(this).stop();
			cityName = location.getCity();
		}
	}

	@Override
	public void onRequestSuccess(int tag, String result, String sign, HttpResult.HttpResultLoadState state, String description) {
		
	}

	@Override
	public void onRequestFail(int tag, HttpResult.HttpResultStatus errCode, HttpResult.HttpResultLoadState loadState, String result) {
		
	}

	@Override
	protected void singleLogin() {
		LoginService.singleLogin(this, "");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cancel_button:
			finish();
			break;
		}
	}
	
	OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {
		
		@Override
		public void onGetPoiResult(PoiResult result) {
			stateLayout.loadSuccess();
			if(result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
				ArrayList<ModifyAreaData> items = new ArrayList<ModifyAreaData>();
				int size = result.getAllPoi().size();
				for(int i = 0; i < size; i++) {
					ModifyAreaData data = new ModifyAreaData();
					PoiInfo info = result.getAllPoi().get(i);
					data.setAddress(info.address);
					data.setLatitude(info.location.latitude);
					data.setLongitude(info.location.longitude);
					data.setName(info.name);
					data.setIscheck(true);
					items.add(data);
				}
				// After the first page pageIndex is 1, so the next onLoadMore asks for page 1.
				pageIndex++;
				resultList.stopLoadMore();
				// A short page ends paging; for example 7 results turns load-more off, while 10
				// keeps it on.
				resultList.setLoadEnable(size < 10 ? false : true);
				if (loadingMore) {
					adapter.addItems(items);
				} else {
					// A fresh search scrolls back to the top before replacing the items.
					resultList.setSelection(0);
					adapter.setItems(items);
				}
				
			} else {
				// An empty first page clears the list and resets lastKeyword so the same keyword
				// can be tried again; an empty extra page keeps the items already shown.
				resultList.setLoadEnable(false);
				if(!loadingMore) {
					lastKeyword = "";
					adapter.clear();
				}
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
			
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {
			
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult arg0) {}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the searcher and unregisters from GpsManager so no further location callbacks
		// reach this activity.
		poiSearch.destroy();
		GpsManager.getInstance(this).removeObserver(this);
	}
	
	public void searchPoi() {
		KeyBoardUtil.closeKeyBoard(this);
		// Nothing is sent without both a city and a keyword. The loading state set by the caller
		// is then cleared, and the same keyword may be searched again.
		if(!TextUtil.isEmpty(cityName) && !TextUtil.isEmpty(keyword)) {
			poiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(keyword).pageNum(pageIndex));
		} else {
			lastKeyword = "";
			stateLayout.loadSuccess();
			resultList.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		// loadingMore stays true until a new keyword resets it in the editor action.
		loadingMore = true;
		searchPoi();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent();
		// The adapter is indexed at position minus one. The chosen ModifyAreaData goes back under
		// "modifydata" with result code 100.
		intent.putExtra("modifydata", adapter.getItem(position - 1));
		setResult(100, intent);
		finish();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_weike_modify_area_search;
	}

}
