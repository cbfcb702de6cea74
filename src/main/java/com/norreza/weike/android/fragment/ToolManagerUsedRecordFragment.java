/*
 * Shows a paged list of used records under sticky headers, loading page 0 as soon as the view is
 * built and further pages when the list reports it has reached the end. Requests carry id 1 and
 * the typeCode string. onRequestSuccess replaces the records on a first load and appends them
 * otherwise. isLoading keeps load-more requests from overlapping, and the footer view shows
 * progress or the end-of-list text.
 */
package com.norreza.weike.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.norreza.weike.android.R;
import com.norreza.weike.android.adapter.ToolManagerUsedRecordAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ToolManagerUsedRecordData;
import com.norreza.weike.android.parser.ApiResponseParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

public class ToolManagerUsedRecordFragment extends BaseAsyncFragment {

    private StickyListHeadersListView listView;
    private ArrayList<ToolManagerUsedRecordData> records;
    private ToolManagerUsedRecordAdapter adapter;
    private TextView footerText;
    private View footerProgress;
    private WkRelativeLayout loadView;
    /**
     * The last page accepted. Load-more asks for pageIndex + 1, and the field only advances when
     * that page has records.
     */
    private int pageIndex = 0;
    private RelativeLayout footerView;
    /**
     * True while a load-more request is pending; both result callbacks clear it for request 1.
     */
    private boolean isLoading = false;
    /**
     * Sent as the record type. setTypeCode must run before initView for the first request to use
     * it, since initView starts that request.
     */
    private String typeCode = "1";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_toolmanager_used_record, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here, before initView attaches it, so onResume can notify it.
        adapter = new ToolManagerUsedRecordAdapter(getContext());
    }

    @Override
    protected void initView(View rootView) {
        loadView = (WkRelativeLayout) rootView.findViewById(R.id.loadview);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadView.loadState();
                loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listview);
        listView.setLoadingMoreListener(new StickyListHeadersListView.OnLoadingMoreLinstener() {
            @Override
            public void OnLoadingMore() {
                // The footer shows progress on every end-of-list callback, but a new request goes
                // out only when none is pending.
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                if (!isLoading) {
                    isLoading = true;
                    loadPage(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);

                }
            }
        });
        listView.setLoadable(true);
        // The footer is inflated without a parent and added to the list before setAdapter.
        footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_common_listview_footer, null);
        footerProgress = footerView.findViewById(R.id.footer_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setText(getString(R.string.loadmore_text));
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }


    @Override
    public void onRequestFail(int which, HttpResult.HttpResultStatus responseStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        // Only request 1 is handled: a failed first load shows the network-error view with retry,
        // and any other failed load shows a toast.
        if(which == 1) {
            isLoading = false;
            if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                loadView.loadNetError();
            } else {
                WKToast.show(getContext(), msg);
            }
        }
    }


    @Override
    public void onRequestSuccess(int which, String result, String jsonStr, HttpResult.HttpResultLoadState loadState, String extraParams) {
        // Hidden on every response; only the end-of-data branch below makes the text visible
        // again.
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);

        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result) ;
        switch (which) {
            case 1:
                isLoading = false;
                records = ApiResponseParser.parseUsedRecordList(result);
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
                // A page with records restores the load-more text and turns loading back on.
                footerText.setText(getString(R.string.loadmore_text));
                listView.setLoadable(true);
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows with the current records whenever the fragment resumes.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void singleLogin() {
        LoginService.start(getActivity(), "");
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    private void loadPage(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        // Only a first load shows the loading view; load-more relies on the footer for its
        // progress display.
        if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadView.loadState();

        }
        ApiRequests.getPayItemRecords(pageIndex, typeCode, 1, loadState, this.hashCode());
    }
}
