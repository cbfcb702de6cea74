/*
 * Shows the user's task browsing history as a paged list that loads in three ways: first load,
 * pull-to-refresh and load-more. All three use request code 100, and the callbacks branch on the
 * load state to replace or append rows. Swiping a row reveals a delete action (code 101), which
 * reloads from page 0 on success. The clear button (code 102) wipes everything and switches to the
 * empty view. pageIndex records the last page loaded and is shared between the load-more listener
 * and the success handler.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SwipeMenuCreatorUtile;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.norreza.weike.android.adapter.HistoryAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.dialog.CommonDialog;
import com.norreza.weike.android.model.HistoryListData;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.parser.ApiResponseParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

public class HistoryActivity extends BaseAsyncActivity implements View.OnClickListener{

	/**
	 * Zero-based index of the last page loaded. It is reset to 0 by a successful first load or
	 * refresh and raised only after a successful load-more, which asks for pageIndex + 1.
	 */
	private int pageIndex = 0;
	private ImageView backButton;
	/**清空按钮**/
	private Button clearButton;

	private WkRelativeLayout stateLayout;
	private WkSwipeRefreshLayout refreshLayout;
	private SwipeMenuListView historyListView;
	private HistoryAdapter historyAdapter;

	/**空状态页面*/
	private LinearLayout emptyView;

	/**主页view*/
	private TextView homeTextView;

	@Override
	protected int setContentView() {
		return R.layout.activity_history;
	}

	@Override
	protected void initData(Bundle savedInstanceState) { }

	@Override
	protected void initView() {
		backButton = findViewById(R.id.iv_history_back);
		clearButton = findViewById(R.id.btn_history_clear);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		stateLayout = findViewById(R.id.wrl_task_recommend_container);
		// A retry repeats the first load, which shows the loading state again and hides the clear
		// button.
		stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {

			@Override
			public void onReTryClick() {
				loadHistory(0,
							HttpResult.HttpResultLoadState.FISTLOAD);
			}
		});
		refreshLayout = findViewById(R.id.wsrl_task_recommend_fresh_twkex);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadHistory(0,
							HttpResult.HttpResultLoadState.REFRESH);
			}
		});
		historyListView = findViewById(R.id.swl_history_list);
		historyAdapter = new HistoryAdapter(this);
		historyListView.setAdapter(historyAdapter);
		// The menu has one item, a delete entry, which arrives as index 0 in the click listener
		// below.
		historyListView.setMenuCreator(SwipeMenuCreatorUtile.swipeDifferentStringMenu2(this,
																					   new int[]{R.color.swipe_menu_item_014e},
																					   new int[]{R.string.delete},
																					   R.color.immersionbar_navigation_bar_0184,
																					   70,
																					   12));
		historyListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position,
										   SwipeMenu menu,
										   int index) {
				if (index == 0) {
					// After confirmation, the task id of the swiped row is sent for deletion under
					// request code 101, with the progress dialog shown until the reply.
					new CommonDialog(HistoryActivity.this).setContent("确认删除该条记录？")
														  .setLeftText("取消")
														  .setRightText("确定")
														  .setOnConfirmListener(new CommonDialog.CommonConfirmListener() {

															  @Override
															  public void onRightClick() {
																  showLoadingProgressDialog();
																  ApiRequests.deleteVisitHistory(historyAdapter.getItemAt(position)
																												   .getTaskID(),
																								 101,
																								 HistoryActivity.this.hashCode());
															  }

															  @Override
															  public void onLeftClick() {}
														  })
														  .show();
				}
				return false;
			}
		});
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a,
									View v,
									int p,
									long id) {
				// The adapter index is one less than the clicked list position. A tap at list
				// position 3 reads item 2.
				int pos = p - 1;
				// Rows of type 2 open nothing; removeDuplicateHead compares such rows by visit
				// time as the heads of date groups.
				if (historyAdapter.getItemAt(pos).getType() == 2) {
					return;
				}

				HistoryListData taskData = historyAdapter.getItemAt(pos);
				// 跳转任务详情页面

				Intent intent = new Intent(HistoryActivity.this, TaskDetailActivity.class);
				intent.putExtra("taskid", taskData.getTaskID());
				UIHelperUtil.startActivity(HistoryActivity.this,
										   intent);
			}
		});
		historyListView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {

			@Override
			public void onLoadMore() {
				loadHistory(pageIndex + 1,
							HttpResult.HttpResultLoadState.LOADMORE);
			}
		});
		historyListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// Pull-to-refresh is switched off while a row's menu is swiped open, so the
				// vertical refresh gesture cannot start during a horizontal swipe. onSwipeClose
				// switches it back on.
				refreshLayout.setFocusable(false);
				refreshLayout.setEnabled(false);
			}

			@Override
			public void onSwipeOpenEx(int position) {
			}

			@Override
			public void onSwipeOpen(int position) {
			}

			@Override
			public void onSwipeClose(int position) {
				refreshLayout.setFocusable(true);
				refreshLayout.setEnabled(true);
			}
		});

		emptyView = findViewById(R.id.ll_blank_layout);
		homeTextView = findViewById(R.id.tv_go_home);
		homeTextView.setOnClickListener(this);


		// The initial load asks for page 0 as a first load.
		loadHistory(0, HttpResult.HttpResultLoadState.FISTLOAD);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// 返回
			case R.id.iv_history_back:
				finish();
				break;
			// 清空
			case R.id.btn_history_clear:
				new CommonDialog(HistoryActivity.this).setContent("确认清空任务浏览记录？")
													  .setLeftText("取消")
													  .setRightText("确定")
													  .setOnConfirmListener(new CommonDialog.CommonConfirmListener() {

														  @Override
														  public void onRightClick() {
															  showLoadingProgressDialog();
															  ApiRequests.clearVisitHistory(102,
																							HistoryActivity.this.hashCode());
														  }

														  @Override
														  public void onLeftClick() {}
													  })
													  .show();
				break;

			case R.id.tv_go_home:
				WkApplication.targetTab = 1;
				Intent intent = new Intent(this, HomeActivity.class);
				UIHelperUtil.startActivity(this, intent);
				break;
		}
	}

	@Override
	public void onRequestFail(int requestCode,
							  HttpResult.HttpResultStatus retCode,
							  HttpResult.HttpResultLoadState loadState,
							  String msg) {
		// The dialog is closed and the message shown for every request code. Only code 100 stops
		// the spinner and load-more footer. The fail state appears only on a first load, so a
		// failed refresh or load-more keeps the rows already shown.
		dissprogressDialog();
		WKToast.show(this, msg);
		switch (requestCode) {
			case 100:
				refreshLayout.setRefreshing(false);
				historyListView.stopLoadMore();
				if(loadState == HttpResult.HttpResultLoadState.FISTLOAD){
					stateLayout.loadFail();
				}
				break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode,
								 String json,
								 String msg,
								 HttpResult.HttpResultLoadState loadState,
								 String dataJson) {
		dissprogressDialog();
		ArrayList<HistoryListData> list;
		int status = JsonUtil.getStatus(json);
		String strMSg = JsonUtil.getMsg(json);
		switch (requestCode) {
			// 加载记录
			case 100:
				refreshLayout.setRefreshing(false);
				list = ApiResponseParser.parseHistoryList(this, json);

				// The list is made visible before branching; the empty branch below hides it
				// again.
				stateLayout.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				if (status == 1 && list != null && list.size() > 0) {
					int total;
					try {
						// On success, the message field carries the total record count, which
						// decides whether load-more stays enabled. A non-numeric message falls
						// back to the size of this page.
						total = TypeConversionUtil.stringToInteger(strMSg);
					} catch (NumberFormatException e1) {
						total = list.size();
						e1.printStackTrace();
					}

					// 数据不为空时显示清空按钮
					clearButton.setVisibility(View.VISIBLE);

					if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
						pageIndex = 0;
						stateLayout.loadSuccess();
						historyAdapter.setItems(list);
						historyListView.setSelection(0);
					} else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
						pageIndex = 0;
						refreshLayout.setRefreshing(false);
						historyAdapter.setItems(list);
					} else {
						// A new page may start with a date head that repeats the date of the last
						// row already shown. Example: the last loaded row has visit_time T and the
						// new page starts with a type 2 row of time T, so that row is dropped
						// before the append.
						list = removeDuplicateHead(historyAdapter.getDataList(), list);
						historyAdapter.addItems(list);
						pageIndex += 1;
					}
					historyListView.stopLoadMore();
					historyListView.setLoadEnable(WKStringUtil.canLoadMoreEx(total, 10));
				} else {
					// 无数据或错误数据
					if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
						||
						loadState == HttpResult.HttpResultLoadState.REFRESH) {
						stateLayout.loadNoData();
						stateLayout.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						historyListView.stopLoadMore();
						if (status == 1) {
							historyListView.setLoadEnable(false);
						} else {
							WKToast.show(this, getString(R.string.lib_net_errors));
						}
					}
				}
				break;
			// 删除记录
			case 101:
				WKToast.show(this, strMSg);
				if (status == 1) {
					// The spinner is turned on by hand because this reload does not come from a
					// pull gesture.
					refreshLayout.setRefreshing(true);
					loadHistory(0,
								HttpResult.HttpResultLoadState.REFRESH);
				}
				break;
			// 清空浏览历史
			case 102:
				WKToast.show(this, strMSg);
				if (status == 1) {
					// A successful clear switches to the empty view without reloading the list.
					clearButton.setVisibility(View.GONE);
					stateLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	protected void singleLogin() {
		LoginService.onSingleLogin(HistoryActivity.this, "");
	}

	/**
	 * 加载浏览记录
	 */
	private void loadHistory(int page,
							 HttpResult.HttpResultLoadState loadState) {
		// Only a first load shows the loading state and hides the clear button; the clear button
		// reappears once a non-empty page arrives.
		if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
			stateLayout.loadState();
			clearButton.setVisibility(View.GONE);
		}
		ApiRequests.getVisitHistory(page, loadState, 100, hashCode());
	}

	/**
	 * 去重，分块日期
	 */
	private ArrayList<HistoryListData> removeDuplicateHead(ArrayList<HistoryListData> loaded,
														   ArrayList<HistoryListData> getData) {
		try {
			if (loaded != null && loaded.size() > 0) {
				if (getData.get(0).getType() == 2 && getData.get(0)
															.getVisit_time()
															.equals(loaded.get(loaded.size() - 1)
																		  .getVisit_time())) {
					getData.remove(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getData;
	}
}
