/*
 * Shows a column of tabs loaded from the server beside a paged, sticky-header record list filtered
 * by the selected tab. initView asks for the tabs with request id 2. parseTabs marks the first tab
 * selected, stores its type as selectedItemCode and loads page 0 with request id 1, and each tab
 * click does the same for the clicked tab. The type field picks which of two list requests
 * loadPage sends and is also handed to the parser. pageIndex advances only on pages that have
 * records.
 */
package com.norreza.weike.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.norreza.weike.android.R;
import com.norreza.weike.android.adapter.BaseViewHolder;
import com.norreza.weike.android.adapter.ToolManagerUsedRecordAdapter;
import com.norreza.weike.android.adapter.WKBaseAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ToolManagerUsedRecordData;
import com.norreza.weike.android.parser.ApiResponseParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolRecordTabFragment extends BaseAsyncFragment {

	private StickyListHeadersListView listView;
	private ArrayList<ToolManagerUsedRecordData> records;
	private ToolManagerUsedRecordAdapter adapter;
	private TextView footerText;
	private View footerProgress;
	private WkRelativeLayout loadView;
	private int pageIndex = 0;
	private RelativeLayout footerView;
	private boolean isLoading = false;
	/**
	 * The value "1" makes loadPage request the item list, and any other value the item records. It
	 * is also passed to the parser as an integer, so set it through setType before the view is
	 * built.
	 */
	private String type = "1";

	private WkListView tabListView;
	private TabAdapter tabAdapter;
	/**
	 * The string form of the selected tab's numeric type, not its item_code. parseTabs and
	 * selectItem set it, and every list request sends it.
	 */
	private String selectedItemCode;
	/**
	 * Becomes true on any tab response that reaches parseTabs, even an empty one, so retry
	 * re-requests tabs only after a failed tab request.
	 */
	private boolean hasLoadedTabs;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_toolrcord_tab, container, false);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new ToolManagerUsedRecordAdapter(getContext());
	}

	@Override
	protected void initView(View rootView) {
		loadView = (WkRelativeLayout) rootView.findViewById(R.id.loadview);
		loadView.setAllviewColor();
		loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
			@Override
			public void onReTryClick() {
				loadView.loadState();
				// Retry re-requests tabs only if none have arrived, and it also sends a first-page
				// request at once with the current selectedItemCode.
				if(!hasLoadedTabs) {
					requestTabs();
				}
				loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
			}
		});

		requestTabs();

		tabListView = (WkListView) rootView.findViewById(R.id.tab_listview);
		// The tab list never loads more pages.
		tabListView.setLoadEnableAndHide(false);
		tabAdapter = new TabAdapter(mContext);
		tabListView.setAdapter(tabAdapter);

		listView = (StickyListHeadersListView) rootView.findViewById(R.id.listview);
		listView.setLoadingMoreListener(new StickyListHeadersListView.OnLoadingMoreLinstener() {
			@Override
			public void OnLoadingMore() {
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.VISIBLE);
				// The footer shows on every end-of-list callback, but a request goes out only when
				// none is pending.
				if (!isLoading) {
					isLoading = true;
					loadPage(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);

				}
			}
		});
		listView.setLoadable(true);
		footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_common_listview_footer, null);
		footerProgress = footerView.findViewById(R.id.footer_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerText.setText(getString(R.string.loadmore_text));
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}


	@Override
	public void onRequestFail(int which, HttpResult.HttpResultStatus responseStatus, HttpResult.HttpResultLoadState loadState, String msg) {
		// A request 1 failure shows the network-error view on a first load and a toast otherwise.
		// A request 2 failure always shows the network-error view, and its retry asks for tabs
		// again because hasLoadedTabs is still false.
		switch (which) {
			case 1:
				isLoading = false;
				if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
					loadView.loadNetError();
				} else {
					WKToast.show(getContext(), msg);
				}
				break;
			case 2:
				loadView.loadNetError();
				break;
		}
	}


	@Override
	public void onRequestSuccess(int which, String result, String jsonStr, HttpResult.HttpResultLoadState loadState, String extraParams) {
		// Hidden for every response, tab responses included.
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);

		int status = JsonUtil.getStatus(result);
		String msg = JsonUtil.getMsg(result) ;
		switch (which) {
			case 1:
				isLoading = false;
				records = ApiResponseParser.parseUsedRecordListWithSource(result, TypeConversionUtil.stringToInteger(type));
				// A bad status or an empty page ends a first load on the no-data view. For
				// load-more it turns loading off and shows the no-more text.
				if(status != 1 || records == null || records.size() <= 0) {
					if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
						loadView.loadNoData();
					} else {
						listView.setLoadable(false);
						footerText.setVisibility(View.VISIBLE);
						footerText.setText(R.string.no_more);
					}
					return;
				}
				footerText.setText(getString(R.string.loadmore_text));
				listView.setLoadable(true);
				// A first load, including one started by a tab click, replaces the records and
				// scrolls to the top; load-more appends and advances pageIndex.
				if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
					pageIndex = 0;
					loadView.loadSuccess();
					adapter.replaceRecords(records);
					listView.setSelection(0);
				} else {

					adapter.addRecords(records);
					pageIndex++;
				}
				break;
			case 2:
				parseTabs(result);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void singleLogin() {
		LoginService.start(getActivity(), "");
	}

	private void requestTabs() {
		ApiRequests.getTypeList(2, this.hashCode());
	}

	/**
	 * Builds one unselected TabItem per element of the response's data array, then selects the
	 * first, stores its type as selectedItemCode and starts the first page load before filling the
	 * tab adapter. For example, elements with types 5 and 8 give two tabs, with "5" as
	 * selectedItemCode. An empty array or a JSONException leaves the tabs empty and shows the
	 * no-data view.
	 */
	private void parseTabs(String result) {
		hasLoadedTabs = true;
		List<TabItem> tabItems = new ArrayList<>();
		String jsonArray = JsonUtil.getDataArrayJson(result);

		try {
			JSONArray array = new JSONArray(jsonArray);
			if(array.length() <= 0) {
				loadView.loadNoData();
			} else {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					TabItem item = new TabItem(object.optInt("type"), object.optString("item_code"), object.optString("body"), false);
					tabItems.add(item);
				}
				tabItems.get(0).setSelected(true);
				selectedItemCode = String.valueOf(tabItems.get(0).getType());
				loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
				tabAdapter.replaceItems(tabItems);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			loadView.loadNoData();
		}

	}


	public void setType(String type) {
		this.type = type;
	}


	private void loadPage(int pageIndex, HttpResult.HttpResultLoadState loadState) {
		if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
			loadView.loadState();
			// A first load also shows the loading view and scrolls the list back to the top.
			listView.smoothScrollToPosition(0);

		}
		// Calling equals on the literal keeps a null type on the records branch.
		if("1".equals(type)) {
			ApiRequests.getPayItemList(pageIndex, selectedItemCode, 1, loadState, this.hashCode());
		} else {
			ApiRequests.getPayItemRecords(pageIndex, selectedItemCode, 1, loadState, this.hashCode());
		}

	}

	/**
	 * Holds one tab's label, its numeric type used as the request code, and whether it is
	 * highlighted.
	 */
	class TabItem {

		int type;
		String body;
		boolean selected;

		public TabItem(int type, String itemCode, String body, boolean selected) {
			this.type = type;
			this.body = body;
			this.selected = selected;
		}

		public String getBody() {
			return body;
		}

		public int getType() {
			return type;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	class TabViewHolder extends BaseViewHolder {

		public TabViewHolder(View view) {
			super(view);
		}
	}

	class TabAdapter extends WKBaseAdapter<TabItem> {

		public TabAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// New rows inflate listitem_tab_text; reused rows read their holder back from the
			// view's tag.
			BaseViewHolder holder = null;
			if(convertView == null) {
				convertView = LayoutInflater.from(ToolRecordTabFragment.this.mContext).inflate(R.layout.listitem_tab_text, parent, false);
				holder = new TabViewHolder(convertView);
			}else {
				holder = (TabViewHolder) convertView.getTag();
			}
			holder.setText2(R.id.body, getItem(position).getBody());
			TextView tabTextView = holder.findChildView(R.id.body);
			// The text view's selected state follows the item's flag. The click listener is
			// rebound on each call so it carries this row's position.
			tabTextView.setSelected(getItem(position).selected);
			holder.setOnClick(R.id.body, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectItem(position);
				}
			});

			return convertView;
		}

		/**
		 * Clears every item's flag before marking the clicked one, so one tab ends up highlighted.
		 * It then stores that tab's type as selectedItemCode and reloads the list from page 0 as a
		 * first load.
		 */
		private void selectItem(int position) {

			for (TabItem item : items) {
				item.selected = false;
			}

			items.get(position).setSelected(true);
			notifyDataSetChanged();

			ToolRecordTabFragment.this.selectedItemCode = String.valueOf(items.get(position).getType());
			loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
		}
	}
}
