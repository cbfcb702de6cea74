/*
 * Shows value-added service orders in a paged RecyclerView that three dropdown tabs can filter.
 * initView sets up pull-to-refresh and then calls getType and getData. getType loads the options
 * for the three popups. getData requests one page of orders using the current page number and the
 * three filter ids. Refresh, load-more, retry, picking a filter option and event 203 all lead to
 * getData, which either replaces the shared data list (page 1) or appends to it, then passes it to
 * the adapter. The tab checkboxes, SortHelper and the popups share state: a tab stays highlighted
 * only while its label differs from its default text.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.FinanceSearchPopWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.FinanceLinearView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.norreza.weike.android.adapter.StickyListAdapter;
import com.norreza.weike.android.adapter.ZzfwListAdapter;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.SortHelper;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.Finance;
import com.milanix.networklib.bean.ZzfwItemBean;
import com.milanix.networklib.bean.ZzfwListBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ZyfwActivity extends BaseAsyncActivity
		implements StickyListHeadersListView.OnHeaderClickListener, AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnLoadingMoreLinstener, WkRelativeLayout.OnReTryListener, View.OnClickListener,
		SortHelper.OnItemCheckedListener, FinanceSearchPopWindow.OnDismissListener{
	private final static int GETFINANCE = 1;
	private final static int GETIN = 2;
	private final static int GETOUT = 3;
	private final static int GETRECHARGE = 4;
	private WkRelativeLayout wkRelativeLayout;
	private LayoutInflater inflater;
	private SmartRefreshLayout refresh;
	private RecyclerView recyclerView;
	private ArrayList<Finance> mList = new ArrayList<>();
	private StickyListAdapter mAdapter;
	/**
	 * The page number is 1-based and sent to toollist as a string. Refresh, retry, filter picks
	 * and event 203 reset it to 1 and load-more raises it by one. It drops back by one when a
	 * request for a later page fails.
	 */
	private int page = 1;
	/**
	 * Stops OnLoadingMore from starting a second request; getData's success callback clears it
	 * first thing.
	 */
	private boolean isLoading = false;
	private RelativeLayout moredata;
	private SortHelper sortHelper;
	private View popup_window_bg;
	private int typePos = -1;
	private int lxPos = -1;
	private int timePos = -1;
	private String type_in;
	private String type_out;
	private String type_recharge;
	/**
	 * There is one popup per tab: fwPop lists the items map, cwPop the status map and timePop the
	 * timetype map. initData creates them, but they get content only when getType succeeds.
	 */
	private FinanceSearchPopWindow fwPop;
	private FinanceSearchPopWindow cwPop;
	private FinanceSearchPopWindow timePop;
	/**
	 * getType builds these option lists. They stay null until it succeeds, which keeps the change
	 * methods from opening an empty popup and makes onReTryClick call getType again.
	 */
	private ArrayList<Finance_Search> fwList;
	private ArrayList<Finance_Search> cwList;
	private ArrayList<Finance_Search> timeList;
	private MyRepository myRepository = new MyRepository();
	private String type = "all";
	private String direction = "all";
	private String timetype = "all";
	private String startime = "";
	private String endtime = "";
	private String keyword = "";
	private String product = "";
	private String indus_id = "";
	private String status = "";
	private CheckBox tv_first;
	private CheckBox tv_second;
	private View sort_line;
	private CheckBox tv_third;
	private CheckBox checkall;
	private int mCurCheckPos;//当前选中的位置
	/**
	 * Fixed first argument of every toollist call.
	 */
	private String parentType="witkey";
	private View progressBarView;
	private TextView stateText_tv;
	/**
	 * Tab index from the latest onCheckedItem call; an option pick copies it into mCurCheckPos.
	 */
	private int temp_check_pos;
	/**
	 * Filter ids sent with every toollist call. Each starts as "all" and is replaced by the id of
	 * the option picked in its popup.
	 */
	private String fwType="all";
	private String cwType="all";
	private String timeType="all";
	@Override
	protected void singleLogin() {
		WkJPushInterface.setAlias(ZyfwActivity.this,"");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Registers the repository as a lifecycle observer; onDestroy removes it again.
		getLifecycle().addObserver(myRepository);
		// The popups exist before any data arrives, so the dismiss calls elsewhere have an object
		// to work on even before getType fills them.
		fwPop = new FinanceSearchPopWindow();
		cwPop = new FinanceSearchPopWindow();
		timePop = new FinanceSearchPopWindow();

	}

	ZzfwListAdapter zzfwListAdapter;
	@Override
	protected void initView() {
		setTitleText("增值服务");
		findViewById(R.id.nav_b_line).setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		// Footer view whose progress bar and tip text are shown by OnLoadingMore and hidden by
		// getData's success callback. It is inflated without a parent.
		moredata = (RelativeLayout) inflater.inflate(R.layout.layout_common_listview_footer, null);
		popup_window_bg = findViewById(R.id.popup_window_bg);
		// Three tabs labelled at index 0, 1 and 2. Each label is also the default text that later
		// code compares against to decide whether the tab holds a filter.
		sortHelper = new SortHelper(this).setCheckType(SortHelper.CheckType.Up_Red_Dowm_Red).setDatas("服务产品", "财务类型", "时间范围").setItemListener(this);
		tv_first = (CheckBox) findViewById(R.id.tv_first);
		tv_second = (CheckBox) findViewById(R.id.tv_second);
		sort_line = findViewById(R.id.sort_line);
		tv_third = (CheckBox) findViewById(R.id.tv_third);
		progressBarView=moredata.findViewById(R.id.wk_footer_progress);
		stateText_tv=(TextView)moredata.findViewById(R.id.wk_footer_tip);
		stateText_tv.setText(getString(R.string.lib_loading));
		wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
		refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
		refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Pull-to-refresh restarts at page 1 without the full loading state, relying on
				// the refresh layout's own indicator.
				page =1;
				getData(false);
			}
		});
		refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Asks for the next page; if the request fails with an ApiException, getData's
				// error callback moves page back.
				page++;
				getData(false);
			}
		});
		wkRelativeLayout.setOnReTryListener(this);
		recyclerView=(RecyclerView) findViewById(R.id.recyclerview);
		// The adapter is built over the data field, which getData clears or extends before each
		// setList call. Field initializers run before initView, so data is already set even though
		// it is declared further down.
		zzfwListAdapter=new ZzfwListAdapter(R.layout.recycler_item_zzfw, data, new ZzfwListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ZzfwListBean.ListDTO listDTO) {
				// Opens the order detail screen for the tapped row's order id; delete and onTip do
				// nothing here.
				PayOrderDetailActivity.newActivity(ZyfwActivity.this,listDTO.getOrderId());
			}

			@Override
			public void delete(ZzfwListBean.ListDTO listDTO) {

			}

			@Override
			public void onTip(ZzfwListBean.ListDTO listDTO) {

			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		//纵向滑动
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		//给RecyclerView设置布局管理器
		recyclerView.setLayoutManager(layoutManager);
		//给RecyclerView设置适配器
		recyclerView.setAdapter(zzfwListAdapter);
		// getData is called straight after getType, not from its callback, so the first page is
		// requested with the initial filter values.
		getType();
		getData(true);
	}

	@Override
	protected int setContentView() {
		return R.layout.layout_lib_zyfw;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		getLifecycle().removeObserver(myRepository);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (mList.size() == position) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(ZyfwActivity.this, FinanceDetailActivity.class);
		intent.putExtra("type", "detail");
		intent.putExtra("id", mList.get(position).getFina_id());
		startActivity(intent);
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
							  boolean currentlySticky) {

	}

	@Override
	public void OnLoadingMore() {
		progressBarView.setVisibility(View.VISIBLE);
		stateText_tv.setVisibility(View.VISIBLE);
		// The footer is shown on every call, but a new request starts only while isLoading is
		// false. getData(true) also puts the layout into its loading state.
		if (!isLoading) {
			isLoading = true;
			getData(true);
		}
	}

	@Override
	public void onReTryClick() {
		wkRelativeLayout.loadState();
		// A failed load-more has rolled the page back, so retry reloads from page 1.
		page = 1;
		// Refetches the filter lists only if getType has not yet succeeded.
		if (fwList == null) {
			getType();
		}
		getData(true);
	}

	@Override
	public void onRequestSuccess(int code, String head, String body, HttpResult.HttpResultLoadState loadstate, String rawData) {

	}

	@Override
	public void onRequestFail(int code, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadstate, String errorInfo) {

	}

	private void getType(){
		myRepository.toolitem(new Function1<BaseBean<ZzfwItemBean>, Unit>() {
			@Override
			public Unit invoke(BaseBean<ZzfwItemBean> bean) {
				// On a false status the lists and popups stay as they were; the refresh indicators
				// are still finished below.
				if (bean.getStatus()){
					wkRelativeLayout.loadSuccess();
					fwList = new ArrayList<>();

					// Each map entry becomes one option, with the key as id and the value as
					// label, in the map's iteration order. checkItem(0) later marks the first
					// option, which the click handlers treat as the unfiltered choice.
					Map map =bean.getData().getWitkey().getItems();
					for (String key:(Set<String>) map.keySet()){
						Log.i("mylog","key:"+key);
						Log.i("mylog","value"+ ((String) map.get(key)).toString());
						Finance_Search search = new Finance_Search();
						search.setFinance_id(key);
						search.setFinance_name(((String) map.get(key)).toString());
						fwList.add(search);
					}

					cwList = new ArrayList<>();
					Map<String,String> status = bean.getData().getWitkey().getStatus();
					for (String key:status.keySet()){
						Finance_Search search = new Finance_Search();
						search.setFinance_id(key);
						search.setFinance_name(status.get(key).toString());
						cwList.add(search);
					}

					timeList = new ArrayList<>();
					Map<String,String> timetype = bean.getData().getWitkey().getTimetype();
					for (String key:timetype.keySet()){
						Finance_Search search = new Finance_Search();
						search.setFinance_id(key);
						search.setFinance_name(timetype.get(key).toString());
						timeList.add(search);
					}

					// All three popups are as wide as the window and report closing to dismiss().
					// inClick writes fwType, rechargeClick writes cwType and outClick writes
					// timeType.
					fwPop.initPopuWindow(ZyfwActivity.this, DeviceUtil.getWindowWidth(ZyfwActivity.this), fwList, new inClick(), ZyfwActivity.this);
					fwPop.setOnDismissListener(ZyfwActivity.this);
					fwPop.checkItem(0);
					cwPop.initPopuWindow(ZyfwActivity.this, DeviceUtil.getWindowWidth(ZyfwActivity.this), cwList, new rechargeClick(), ZyfwActivity.this);
					cwPop.setOnDismissListener(ZyfwActivity.this);
					cwPop.checkItem(0);
					timePop.initPopuWindow(ZyfwActivity.this, DeviceUtil.getWindowWidth(ZyfwActivity.this), timeList, new outClick(), ZyfwActivity.this);
					timePop.setOnDismissListener(ZyfwActivity.this);
					timePop.checkItem(0);
				}

				refresh.finishRefresh();
				refresh.finishLoadMore();
				return null;
			}
		}, new Function1<ApiException, Unit>() {
			@Override
			public Unit invoke(ApiException apiException) {
				// A failure here shows the network-error view. Its retry calls getType again while
				// fwList is null.
				wkRelativeLayout.loadNetError();
				refresh.finishRefresh();
				refresh.finishLoadMore();
				showToast(apiException.getDisplayMessage());
				return null;
			}
		});
	}

	ArrayList<ZzfwListBean.ListDTO> data =new ArrayList<>();
	private void getData(boolean load){
		// true selects the full loading state; refresh and load-more pass false because their own
		// indicators show progress.
		if (load){
			wkRelativeLayout.loadState();
		}
		myRepository.toollist(parentType,fwType,cwType,page+"",timeType, new Function1<BaseBean<ZzfwListBean>, Unit>() {
			@Override
			public Unit invoke(BaseBean<ZzfwListBean> bean) {
				isLoading = false;
				progressBarView.setVisibility(View.GONE);
				stateText_tv.setVisibility(View.GONE);
				stateText_tv.setText(getString(R.string.lib_loading));
				// A response whose status is false leaves data and the adapter untouched, but
				// still finishes the refresh indicators and shows the fail state.
				if (bean.getStatus()){
					wkRelativeLayout.loadSuccess();
					refresh.finishRefresh();
					refresh.finishLoadMore();
					// Page 1 replaces the list. For example, after a filter pick, data is cleared
					// so old rows go away even if the new result is null, in which case the
					// no-data view is shown.
					if (page == 1) {
						data.clear();
						if (bean.getData().getList()==null){
							wkRelativeLayout.loadNoData();
						}
					}else {
						// On a later page a null list finishes load-more with no more data, and
						// setNoMoreData(false) right after clears that flag again.
						if (bean.getData().getList()==null){
							refresh.finishLoadMoreWithNoMoreData();
							refresh.setNoMoreData(false);
						}
					}
					if (bean.getData().getList()!=null){
						data.addAll(bean.getData().getList());
					}
					// setList gets the same data object the adapter was built with, after this
					// page's rows were added.
					zzfwListAdapter.setList(data);
				} else {
					refresh.finishRefresh();
					refresh.finishLoadMore();
					wkRelativeLayout.loadFail();
				}
				return null;
			}
		}, new Function1<ApiException, Unit>() {
			@Override
			public Unit invoke(ApiException apiException) {
				// Undoes the load-more increment so the next attempt asks for the same page. For
				// example, a failed request for page 3 sets page back to 2; page 1 is never
				// lowered.
				if (page > 1) {
					page--;
				}
				refresh.finishRefresh();
				refresh.finishLoadMore();
				wkRelativeLayout.loadFail();
				ToastUtils.show(apiException.getDisplayMessage());
				return null;
			}
		});
	}


	@Override
	public void onClick(View v) {
			// Closes all popups, then onDuplicCheckedItem(-1) recomputes every tab's highlight
			// from its label.
			timePop.dismiss();
			fwPop.dismiss();
			cwPop.dismiss();
			onDuplicCheckedItem(-1);
	}
	private void dismissPops() {
		timePop.dismiss();
		fwPop.dismiss();
		cwPop.dismiss();
	}
	@Override
	public void onCheckedItem(int checkPos, boolean isChecked) {
		// Stored so that a later option pick can record which tab opened its popup.
		this.temp_check_pos = checkPos;
		// For the tapped tab, each of the other two tabs is checked with setUp_Red_Down_Red if its
		// label shows a picked option, or unchecked with setUp_Red_Down_Grag if it still shows its
		// default text. Their popups close before the tapped tab's popup is toggled.
		switch (checkPos) {
			case 0:
				if (tv_second.getText().toString().equals("财务类型")) {
					tv_second.setText("财务类型");
					tv_second.setChecked(false);
					sortHelper.setUp_Red_Down_Grag(1, false);
				} else {
					tv_second.setChecked(true);
					sortHelper.setUp_Red_Down_Red(1, false);
				}
				if (tv_third.getText().toString().equals("时间范围")) {
					tv_third.setText("时间范围");
					tv_third.setChecked(false);
					sortHelper.setUp_Red_Down_Grag(2, false);
				} else {
					tv_third.setChecked(true);
					sortHelper.setUp_Red_Down_Red(2, false);
				}
				timePop.dismiss();
				cwPop.dismiss();
				changeOne(isChecked);
				break;
			case 1:
				if (tv_first.getText().toString().equals("服务产品")) {
					tv_first.setText("服务产品");
					tv_first.setChecked(false);
					sortHelper.setUp_Red_Down_Grag(0, false);
				} else {
					tv_first.setChecked(true);
					sortHelper.setUp_Red_Down_Red(0, false);
				}
				if (tv_third.getText().toString().equals("时间范围")) {
					tv_third.setText("时间范围");
					tv_third.setChecked(false);
					sortHelper.setUp_Red_Down_Grag(2, false);
				} else {
					tv_third.setChecked(true);
					sortHelper.setUp_Red_Down_Red(2, false);
				}
				timePop.dismiss();
				fwPop.dismiss();
				chanegTwo(isChecked);
				break;
			case 2:
				if (tv_second.getText().toString().equals("财务类型")) {
					tv_second.setText("财务类型");
					tv_second.setChecked(false);
					sortHelper.setUp_Red_Down_Grag(1, false);
				} else {
					tv_second.setChecked(true);
					sortHelper.setUp_Red_Down_Red(1, false);
				}
				if (tv_first.getText().toString().equals("服务产品")) {
					tv_first.setText("服务产品");
					tv_first.setChecked(false);
					sortHelper.setUp_Red_Down_Grag(0, false);
				} else {
					tv_first.setChecked(true);
					sortHelper.setUp_Red_Down_Red(0, false);
				}
				fwPop.dismiss();
				cwPop.dismiss();
				changeThree(isChecked);
				break;
		}
	}

	/**
	 * Does nothing until fwList has options. A checked tab toggles the popup below sort_line and
	 * shows popup_window_bg when opening it; an unchecked tab only closes it.
	 */
	public void changeOne(boolean isCheck) {
		if (fwList != null && fwList.size() > 0) {
			if (isCheck) {
				if (fwPop.isShowing()) {
					fwPop.dismiss();
				} else {
					fwPop.show(sort_line);
					popup_window_bg.setVisibility(View.VISIBLE);
				}
			} else {
				fwPop.dismiss();
			}
		}
	}


	/**
	 * Same as changeOne, for cwPop and cwList.
	 */
	public void chanegTwo(boolean isCheck) {
		if (cwList != null && cwList.size() > 0) {
			if (isCheck) {
				if (cwPop.isShowing()) {
					cwPop.dismiss();
				} else {
					cwPop.show(sort_line);
					popup_window_bg.setVisibility(View.VISIBLE);
				}
			} else {
				cwPop.dismiss();
			}
		}
	}


	/**
	 * Same as changeOne, for timePop and timeList.
	 */
	public void changeThree(boolean isCheck) {
		if (timeList != null && timeList.size() > 0) {
			if (isCheck) {
				if (timePop.isShowing()) {
					timePop.dismiss();
				} else {
					timePop.show(sort_line);
					popup_window_bg.setVisibility(View.VISIBLE);
				}
			} else {
				timePop.dismiss();
			}
		}
	}

	@Override
	public void onDuplicCheckedItem(int duplicChekPos) {
		dismissPops();
		switch (duplicChekPos) {
			case -1:
				if (tv_first.getText().toString().equals("服务产品")) {
					sortHelper.resetCheckItem(0);
					tv_first.setText("服务产品");
					tv_first.setChecked(false);
				} else {
					sortHelper.setCheckItem(0);
				}
				if (tv_second.getText().toString().equals("财务类型")) {
					sortHelper.resetCheckItem(1);
					tv_second.setText("财务类型");
					tv_second.setChecked(false);
				} else {
					sortHelper.setCheckItem(1);
				}
				if (tv_third.getText().toString().equals("时间范围")) {
					sortHelper.resetCheckItem(2);
					tv_third.setText("时间范围");
					tv_third.setChecked(false);
				} else {
					sortHelper.setCheckItem(2);
				}
				break;
			case 0:
				if (tv_first.getText().toString().equals("服务产品")) {
					sortHelper.setUp_Red_Down_Grag(0, false);
					tv_first.setText("服务产品");
					tv_first.setChecked(false);
				} else {
					sortHelper.setUp_Red_Down_Red(0, false);
					tv_first.setChecked(true);
				}
				break;
			case 1:
				if (tv_second.getText().toString().equals("财务类型")) {
					sortHelper.setUp_Red_Down_Grag(1, false);
					tv_second.setText("财务类型");
					tv_second.setChecked(false);
				} else {
					sortHelper.setUp_Red_Down_Red(1, false);
					tv_second.setChecked(true);
				}
				break;
			case 2:
				if (tv_third.getText().toString().equals("时间范围")) {
					sortHelper.setUp_Red_Down_Grag(2, false);
					tv_third.setText("时间范围");
					tv_third.setChecked(false);
				} else {
					sortHelper.setUp_Red_Down_Red(2, false);
					tv_third.setChecked(true);
				}
				break;
		}
	}


	/**
	 * Handles a pick in fwPop by setting fwType to the picked id and the tab label to its name.
	 * Index 0 restores the default label and unchecks the tab, but its id is still sent. For
	 * example, picking index 2 sets fwType to the id of fwList.get(2), checks tab 0 and reloads
	 * page 1 with the loading state.
	 */
	class inClick implements FinanceLinearView.OnFinanceClick {

		@Override
		public void onFinanceClick(int i) {
			mCurCheckPos = temp_check_pos;
			typePos = i;
			sortHelper.setCheckItem(0);
			cleanPops();
			tv_first.setText(fwList.get(i).getFinance_name());
			fwType = fwList.get(i).getFinance_id();
			if (i == 0) {
				sortHelper.resetCheckItem(0);
				tv_first.setText("服务产品");
				tv_first.setChecked(false);
			} else {
				tv_first.setChecked(true);
			}
			page = 1;
			getData(true);
		}
	}

	/**
	 * Same flow as inClick, for cwPop: writes cwType and updates tab 1.
	 */
	class rechargeClick implements FinanceLinearView.OnFinanceClick {

		@Override
		public void onFinanceClick(int i) {
			mCurCheckPos = temp_check_pos;
			sortHelper.setCheckItem(1);
			cleanPops();
			cwType = String.valueOf(cwList.get(i).getFinance_id());
			tv_second.setText(cwList.get(i).getFinance_name());
			if (i== 0) {
				sortHelper.resetCheckItem(1);
				tv_second.setText("财务类型");
				tv_second.setChecked(false);
			} else {
				tv_second.setChecked(true);
			}
			page = 1;
			getData(true);
		}
	}

	/**
	 * Same flow as inClick, for timePop: writes timeType and updates tab 2.
	 */
	class outClick implements FinanceLinearView.OnFinanceClick {

		@Override
		public void onFinanceClick(int i) {
			mCurCheckPos = temp_check_pos;
			sortHelper.setCheckItem(2);
			cleanPops();
			timeType = String.valueOf(timeList.get(i).getFinance_id());
			tv_third.setText(timeList.get(i).getFinance_name());
			if (i == 0) {
				sortHelper.resetCheckItem(2);
				tv_third.setText("时间范围");
				tv_third.setChecked(false);
			} else {
				tv_third.setChecked(true);
			}
			page= 1;
			getData(true);
		}
	}

	/**
	 * Resets paging and closes every popup; the click handlers still set page to 1 again before
	 * calling getData.
	 */
	private void cleanPops() {
		page=1;
		timePop.dismiss();
		fwPop.dismiss();
		cwPop.dismiss();
	}


	@Override
	public void dismiss() {
		popup_window_bg.setVisibility(View.GONE);
		sortHelper.setLastCheckId(-1);
	}

	@Override
	public void onMessageEvent(EventBusEvent eventBusEvent) {
		super.onMessageEvent(eventBusEvent);
		// Codes other than 203 get only the handling in super.
		switch (eventBusEvent.getCode()) {
			// Event code 203 reloads from page 1 with the current filters and the loading state.
			case 203:
				page = 1;
				getData(true);
				break;
		}
	}
}
