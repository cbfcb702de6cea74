/*
 * Shows the user's credit balance in a list header, above a list of items the credit can be
 * exchanged for, and loads that list on start and on retry. Results come back through
 * onRequestSuccess and onRequestFail, keyed by the number passed to each ApiRequests call: 1 for
 * the list load and 2 for an exchange. After a successful exchange, the displayed balance drops by
 * the chosen item's points. The title-bar button opens IntegralDetailActivity with type 1.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.IntegralUseAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.IntegralUseData;
import com.norreza.weike.android.parser.IntegralDetailParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

public class IntegralUseActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener,IntegralUseAdapter.OnItemClickListener{
	private ListView listView;
	private IntegralUseAdapter adapter;
	private WkRelativeLayout loadingLayout;
	private TextView creditText;
	private String credit;
	/**
	 * Index of the last clicked item, read when the exchange result arrives to find which item's
	 * points to deduct.
	 */
	private int position = 0;
	@Override
	protected int setContentView() {
		return R.layout.activity_integral_use;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new IntegralUseAdapter(this);
		// Balance as the caller passed it in the "credit" extra; it stays a string and is only
		// parsed when points are deducted.
		credit = getIntent().getStringExtra("credit");
	}

	@Override
	protected void initView() {
		 setTitleText(getString(R.string.credit_to_cash));
		 setR2BtnImage(R.drawable.iv_details);
		loadingLayout = (WkRelativeLayout) findViewById(R.id.useLayout);
		loadingLayout.setOnReTryListener(this);
		listView = (ListView) findViewById(R.id.listView);
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_integral_use,null);
		
		// The header is added before setAdapter because older platform versions require that order
		// for ListView headers.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		adapter.setOnUseClickListener(this);
		creditText = (TextView) headerView.findViewById(R.id.useCreditText);
		creditText.setText(credit);
		loadData();
	}

	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(this, "");
	}

	@Override
	public void onItemClick(int index) {
		this.position = index;
		IntegralUseData data = adapter.getItem(index);
		showLoadingProgressDialog();
		ApiRequests.exchangeCredit(data.getType(), 2, hashCode());
	}

	@Override
	protected void onR2BtnClick() {
		Intent intent = new Intent(this,IntegralDetailActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	@Override
	public void onReTryClick() {
		loadData();
	}
	
	public void loadData(){
		loadingLayout.loadState();
		ApiRequests.getPointCheck(1, hashCode());
	}


	@Override
	public void onRequestFail(int arg0, HttpResult.HttpResultStatus arg1,
							  HttpResult.HttpResultLoadState arg2, String arg3) {
		dissprogressDialog();
		WKToast.show(IntegralUseActivity.this,arg3);
		switch (arg0) {
			case 1:
				// Only the list load switches to the network-error state with its retry; a failed
				// exchange is reported by the toast alone.
				loadingLayout.loadNetError();
				break;
		}
	}

	@Override
	public void onRequestSuccess(int arg0, String arg1, String arg2,
			HttpResult.HttpResultLoadState arg3, String arg4) {
		dissprogressDialog();
		int status = JsonUtil.getStatus(arg1);
		String msg = JsonUtil.getMsg(arg1);
		switch (arg0) {
			case 1:
				ArrayList<IntegralUseData> useDatas = IntegralDetailParser.parseIntegralUseList(arg1);
				// A status other than 1, a null list or an empty list each show the no-data state
				// and return before the adapter is touched.
				if(status != 1 || useDatas == null || useDatas.size() <= 0){
					loadingLayout.loadNoData();
					return;
				}
				
				loadingLayout.loadSuccess();
				adapter.setItems(useDatas);
				
				break;
			case 2:
				WKToast.show(IntegralUseActivity.this, msg);
				if(status == 1){
					// deduct the spent points from the displayed credit
					try {
						// For example, a balance of "500" and an item point of "120" give "380";
						// if either conversion throws, the empty catch leaves the balance and
						// header unchanged.
						credit = String.valueOf(TypeConversionUtil.stringToInteger(credit) - TypeConversionUtil.stringToInteger(adapter.getItem(position).getPoint()));
						creditText.setText(credit);
					} 
					catch (Exception e) {
					}
					
				}
				
				break;
		
		}
	}
	
	

}
