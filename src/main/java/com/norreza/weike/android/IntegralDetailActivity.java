/*
 * Lists credit records page by page. The "type" extra chooses the title (0 for integral history,
 * anything else for shake history) and is sent with every request. requestPage issues
 * getCreditList with request code 1. First load and retry ask for page 0, and load-more asks for
 * page + 1. The reply either replaces or appends rows, and the total in its msg field decides
 * whether more can load.
 */
package com.norreza.weike.android;

import android.os.Bundle;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.IntegralDetailAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.IntegralDetailData;
import com.norreza.weike.android.parser.IntegralDetailParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

public class IntegralDetailActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener,
		WkListView.OnWkListViewListener {
	private WkListView listView;
	private WkRelativeLayout stateLayout;
	private IntegralDetailAdapter adapter;
	private int type;
	/**
	 * Index of the last page shown. It advances only after a load-more succeeds, so a failed
	 * load-more asks for the same page again.
	 */
	private int page = 0;

	private void requestPage(int page, HttpResult.HttpResultLoadState loadType) {
		// Only a first load switches the layout to its loading state; load-more keeps the list
		// visible.
		if (loadType == HttpResult.HttpResultLoadState.FISTLOAD) {
			stateLayout.loadState();
		}
		ApiRequests.getCreditList(page, type, loadType, 1, hashCode());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new IntegralDetailAdapter(this);
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void initView() {
		setTitleText(getString(type == 0 ? R.string.integral_history : R.string.integralshake_history));
		stateLayout = findViewById(R.id.load_view);
		stateLayout.setOnReTryListener(this);
		listView = findViewById(R.id.integral_detail_listview);
		listView.setOnWkListViewListener(this);
		listView.setAdapter(adapter);
		requestPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
	}

	@Override
	public void onLoadMore() {
		requestPage(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
	}

	@Override
	public void onReTryClick() {
		requestPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
							  HttpResult.HttpResultLoadState loadType, String msg) {
		WKToast.show(this, msg);
		listView.stopLoadMore();
		if (loadType == HttpResult.HttpResultLoadState.FISTLOAD) {
			stateLayout.loadFail();
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String tag, HttpResult.HttpResultLoadState loadType,
								 String desc) {
		int status = JsonUtil.getStatus(result);
		String msg = JsonUtil.getMsg(result);
		switch (requestCode) {
			case 1:
				ArrayList<IntegralDetailData> data = IntegralDetailParser.parseDetailList(result);
				if (status == 1 && data != null && data.size() > 0) {
					// Stays -1 when msg is not a number. canLoadMore receives it alongside the
					// adapter's row count.
					int countNum = -1;
					try {
						countNum = TypeConversionUtil.stringToInteger(msg);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// First load and refresh reset page to 0 and replace the rows, while load-more
					// appends and then advances. For example, after pages 0 and 1 page is 1 and
					// the next request asks for 2.
					if (loadType == HttpResult.HttpResultLoadState.FISTLOAD) {
						page = 0;
						stateLayout.loadSuccess();
						adapter.setItems(data);
					} else if (loadType == HttpResult.HttpResultLoadState.REFRESH) {
						page = 0;
						adapter.setItems(data);
					} else {
						adapter.addItems(data);
						page++;
					}
					listView.stopLoadMore();
					listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), countNum));
				} else {
					// An empty or failed first load shows the no-data state. A later load toasts
					// the server message when status is not 1, or the network error text when
					// status is 1 but no rows came back.
					if (loadType == HttpResult.HttpResultLoadState.FISTLOAD) {
						listView.stopLoadMore();
						stateLayout.loadNoData();
					} else {
						listView.stopLoadMore();
						if (status != 1) {
							WKToast.show(this, msg);
						} else {
							WKToast.show(this, getString(R.string.lib_net_errors));
						}
					}
				}
				break;
		}

	}

	@Override
	protected int setContentView() {
		return R.layout.activity_integral_detail;
	}

	@Override
	protected void singleLogin() {

		LoginService.handleSingleLogin(this, "");
	}

}
