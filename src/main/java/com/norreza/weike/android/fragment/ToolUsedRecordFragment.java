/*
 * A two-pane screen of tool records: categories on the left, and on the right a sticky-header list
 * of records for the selected category, fetched page by page. The category request goes first; its
 * response selects the first category, stores its type in dataType and triggers page 0 of the
 * records. Record responses replace the list on a first load and append on load-more, with PAGE
 * and isLoading tracking paging. Both requests share the onRequestSuccess and onRequestFail
 * callbacks, which tell them apart by flag. Tapping a category resets the records to page 0 for
 * that type.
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
import com.norreza.weike.android.adapter.ToolManagerUsedRecordAdapter;
import com.norreza.weike.android.adapter.WKBaseAdapter;
import com.norreza.weike.android.adapter.WKBaseViewHolder;
import com.norreza.weike.android.jsonencode.JsonEncodeUtil;
import com.norreza.weike.android.model.ToolManagerUsedRecordData;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.service.WkJPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolUsedRecordFragment extends BaseAsyncFragment {

    /**
     * Flags that route each response in onRequestSuccess and onRequestFail to the type list or the
     * record list.
     */
    private static final int TOOL_TYPE_LIST = 2;
    private static final int USEDRECORDLIST = 1;
    private WkRelativeLayout mloadView;
    private WkListView typesListview;
    private TypesAdapter typesAdapter;
    private StickyListHeadersListView listview;
    /**
     * Index of the last record page shown: reset to 0 on a first load and incremented only after a
     * non-empty page is appended. Example: after the first load PAGE is 0, scrolling requests page
     * 1, and a successful page 1 sets PAGE to 1.
     */
    private int PAGE = 0;
    private ArrayList<ToolManagerUsedRecordData> list;
    private ToolManagerUsedRecordAdapter adapter;
    private RelativeLayout moredata;
    private View progressBarView;
    private TextView stateText_tv;
    /**
     * Set just before a load-more request and cleared by any record response or failure, so
     * repeated scroll events do not send duplicate page requests.
     */
    private boolean isLoading = false;
    private String show_type = "1"; // 这里 1 是购买过的工具，2  是已使用过的工具
    /**
     * Set as soon as a type-list response is parsed, even an empty or malformed one, so retry only
     * refetches types after a network failure.
     */
    private boolean isTypeDataReady;
    /**
     * Category type sent with every record request; it stays null until the type list is parsed or
     * an item is tapped.
     */
    private String dataType;

    /**
     * Takes effect on the next record request; it picks the request sent and is passed to the
     * record parser as an integer.
     */
    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fragment_tool_used_record, container, false);
    }

    @Override
    protected void initData(Bundle bundle) {

        adapter = new ToolManagerUsedRecordAdapter(getContext());
    }

    @Override
    protected void initView(View view) {
        mloadView = (WkRelativeLayout) view.findViewById(R.id.loadview);
        mloadView.setAllviewColor();
        // Retry shows the loading state, refetches the categories only if they never arrived, and
        // always requests record page 0 again.
        mloadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                mloadView.loadState();
                if(!isTypeDataReady){
                    loadTypes();
                }

                loadToolList(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        // Starts the chain: the type-list response picks the first category and issues the first
        // record load.
        loadTypes();

        typesListview = (WkListView) view.findViewById(R.id.listview_types);
        typesListview.setLoadEnableAndHide(false);//左侧的分类列表关闭 分页加载
        typesAdapter = new TypesAdapter(mContext);
        typesListview.setAdapter(typesAdapter);

        listview = (StickyListHeadersListView) view.findViewById(R.id.listview);
        // Shows the footer spinner, but sends a request for PAGE + 1 only when no page request is
        // already in flight.
        listview.setLoadingMoreListener(new StickyListHeadersListView.OnLoadingMoreLinstener() {
            @Override
            public void OnLoadingMore() {
                progressBarView.setVisibility(View.VISIBLE);
                stateText_tv.setVisibility(View.VISIBLE);

                if(!isLoading){
                    isLoading = true;
                    loadToolList(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
                }
            }
        });
        listview.setLoadable(true);
        // The footer's progress bar and text are reused for both the loading tip and the
        // end-of-data message.
        moredata = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_common_listview_footer, null);
        progressBarView = moredata.findViewById(R.id.wk_footer_progress);
        stateText_tv = (TextView) moredata.findViewById(R.id.wk_footer_tip);
        stateText_tv.setText(getString(R.string.lib_loading));
        listview.addFooterView(moredata);
        listview.setAdapter(adapter);
    }

    private void loadTypes() {
        SendRequest.retToolList(TOOL_TYPE_LIST,hashCode());
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    /**
     * A first load shows the loading state and scrolls to the top. show_type "1" selects the
     * buy-record request, and any other value selects the used-record request.
     */
    private void loadToolList(final int page, HttpResult.HttpResultLoadState loadstate){
        if(loadstate == HttpResult.HttpResultLoadState.FISTLOAD){
            mloadView.loadState();
            listview.smoothScrollToPosition(0);
        }
        if("1".equals(show_type))
            SendRequest.retSendToolManagerBuyRecord(page,dataType,USEDRECORDLIST,loadstate,hashCode());
        else
            SendRequest.retSendToolManagerUsedRecord(page,dataType,USEDRECORDLIST,loadstate,hashCode());
    }

    @Override
    public void onRequestSuccess(int flag, String result, String msg, HttpResult.HttpResultLoadState loadstate, String toast) {
        // The footer is hidden on every response, whichever request it answers.
        progressBarView.setVisibility(View.GONE);
        stateText_tv.setVisibility(View.GONE);
        int status = JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
        switch (flag){
            case USEDRECORDLIST:
                isLoading = false;

                list = JsonEncodeUtil.jsonEncodeToolManagerUsedRecordData(result, TypeConversionUtil.stringToInteger(show_type));
                // A status of 1 with at least one record counts as success. A first load with
                // nothing shows the no-data view, while an empty load-more disables further
                // loading and shows the end-of-data tip.
                if (status == 1 && list != null && list.size() > 0) {
                    stateText_tv.setText(getString(R.string.lib_loading));
                    listview.setLoadable(true);
                    // A first load resets paging and replaces the records. A load-more appends
                    // them and advances PAGE, so a failed page is requested again with the same
                    // number.
                    if (loadstate == HttpResult.HttpResultLoadState.FISTLOAD) {
                        PAGE = 0;
                        mloadView.loadSuccess();
                        adapter.replaceRecords(list);
                        listview.setSelection(0);
                    } else {
                        adapter.addRecords(list);
                        PAGE++;
                    }
                } else {
                    if (loadstate == HttpResult.HttpResultLoadState.FISTLOAD) {
                        mloadView.loadNoData();
                    } else {
                        listview.setLoadable(false);
                        stateText_tv.setVisibility(View.VISIBLE);
                        stateText_tv.setText(R.string.zanwugengduoshuju);
                    }
                }
                break;

            case TOOL_TYPE_LIST:
                parseTypeList(result);//解析分类数据
                break;
        }
    }

    /**
     * Builds one LeftDataBean per array element, with missing fields taking org.json's opt
     * defaults. The first item is preselected and its type set as dataType before the record
     * request goes out. An empty array or a JSON error shows the no-data view instead.
     */
    private void parseTypeList(String result){
        isTypeDataReady = true;

        List<LeftDataBean> typeList = new ArrayList<>();
        String dataJson = JsonUtil.getDataArrayJson(result);
        try {
            JSONArray jsonArray = new JSONArray(dataJson);
            if (jsonArray.length() > 0) {
                JSONObject obj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = jsonArray.optJSONObject(i);
                    LeftDataBean bean = new LeftDataBean(obj.optInt("type"),obj.optString("item_code"),obj.optString("body"),false);
                    typeList.add(bean);
                }
                typeList.get(0).setSelected(true);
                dataType = String.valueOf(typeList.get(0).getType());
                loadToolList(0, HttpResult.HttpResultLoadState.FISTLOAD);
                typesAdapter.replaceItems(typeList);
            } else {
                mloadView.loadNoData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mloadView.loadNoData();
        }
    }

    @Override
    public void onRequestFail(int flag, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadstate, String toast) {
        // A failed first record load shows the network-error view with retry, while a failed
        // load-more only shows a toast. A failed type load leaves isTypeDataReady false, so retry
        // fetches the types again.
        switch (flag){
            case USEDRECORDLIST:
                isLoading = false;
                if(loadstate == HttpResult.HttpResultLoadState.FISTLOAD){
                    mloadView.loadNetError();
                }else{
                    WKToast.show(getContext(),toast);
                }
                break;

            case TOOL_TYPE_LIST:
                mloadView.loadNetError();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the record rows whenever the fragment becomes visible again.
        adapter.notifyDataSetChanged();
    }

    class TypesHolder extends WKBaseViewHolder {

        public TypesHolder(View itemView) {
            super(itemView);
        }

    }

    class TypesAdapter extends WKBaseAdapter<LeftDataBean> {

        public TypesAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses the holder of a recycled row, binds the category text and its selected state, and
         * attaches a click listener bound to this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TypesHolder typesHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ToolUsedRecordFragment.this.mContext).inflate(R.layout.layout_item_select, parent, false);
                typesHolder = new TypesHolder(convertView);
            } else {
                typesHolder = (TypesHolder) convertView.getTag();
            }

            typesHolder.setViewText(R.id.tv_type_item_name, getItem(position).getBody());
            TextView view = (TextView) typesHolder.getView(R.id.tv_type_item_name);
            view.setSelected(getItem(position).isSelected);
            typesHolder.setViewClickListener(R.id.tv_type_item_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItem(position);
                }
            });
            return convertView;
        }

        /**
         * Keeps a single selection by clearing every flag before marking the tapped item. Example:
         * tapping an item of type 5 sets dataType to "5" and reloads record page 0 for that type.
         */
        private void selectedItem(int position) {
            for(LeftDataBean bean: items){
                bean.isSelected = false;
            }
            items.get(position).setSelected(true);

            notifyDataSetChanged();

            dataType = String.valueOf(items.get(position).getType());

            loadToolList(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    /**
     * One category row: body is the label shown, type becomes dataType when the row is selected,
     * and isSelected drives the highlighted state.
     */
    class LeftDataBean {
        int type;
        String item_code;
        String body;
        boolean isSelected;

        public LeftDataBean(int type, String item_code, String body, boolean isSelected) {
            this.type = type;
            this.item_code = item_code;
            this.body = body;
            this.isSelected = isSelected;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getItem_code() {
            return item_code;
        }

        public void setItem_code(String item_code) {
            this.item_code = item_code;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
