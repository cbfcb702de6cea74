/*
 * Base for the shop detail tabs: it shows a simple text list with an empty-state text and leaves
 * fetching to subclasses through loadRows. Loading starts in notifyData once both the shop info
 * and the list view exist, whichever arrives last. setShopInfo triggers it when the view is ready,
 * initView triggers it when the info is already set, and lazyLoad retries while nothing has loaded
 * yet. mHasLoadedOnce stops lazyLoad from fetching again, and setShopInfo resets it so that new
 * shop info is always loaded.
 */
package com.norreza.weike.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.Shop_info;
import com.norreza.weike.android.repository.ShopRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情（ShopDetailActivity）的一页：一个文字列表，空时显示提示；子类只给出如何取它的行（loadRows）。
 */
public abstract class ShopDetailListFragment extends BaseNotifyFragment {

    /**
     * Added as a lifecycle observer in initData, so it follows this fragment's lifecycle.
     */
    protected final ShopRepository repository = new ShopRepository();
    protected Shop_info shopInfo;
    protected ListView listView;
    private TextView emptyText;
    /**
     * Backing list shared with the ArrayAdapter; show changes it in place so the adapter sees the
     * new rows.
     */
    private final List<String> rows = new ArrayList<>();

    public void setShopInfo(Shop_info shopInfo) {
        this.shopInfo = shopInfo;
        // Reset so that a later lazyLoad fetches again for the new shop.
        mHasLoadedOnce = false;
        if (isPrepared) {
            notifyData();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_detail_list, container, false);
    }

    @Override
    protected void initView(View baseLayout) {
        listView = baseLayout.findViewById(R.id.shop_detail_list);
        emptyText = baseLayout.findViewById(R.id.shop_detail_empty);
        // simple_list_item_1 shows each string of rows as one text row.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // the list exists only now (BaseFragment runs initData before initView)
        isPrepared = true;
        notifyData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void lazyLoad() {
        // Skips when the view is not ready or a load has already started; notifyData is where the
        // flag gets set.
        if (isPrepared && !mHasLoadedOnce) {
            notifyData();
        }
    }

    @Override
    public void notifyData() {
        // Returns quietly if either is missing; the load then runs when the other arrives, through
        // setShopInfo or initView.
        if (shopInfo == null || listView == null) {
            return;
        }
        // Set before loadRows, so the flag records a started request, not a finished one.
        mHasLoadedOnce = true;
        loadRows();
    }

    /** Fetches this page's rows and hands them to {@link #show}. */
    protected abstract void loadRows();

    /**
     * Replaces every row, refreshes the adapter and shows the empty text only when lines is empty,
     * e.g. zero lines show the hint while three lines hide it.
     */
    protected void show(List<String> lines, String empty) {
        rows.clear();
        rows.addAll(lines);
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        emptyText.setText(empty);
        emptyText.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void singleLogin() {
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String url, HttpResult.HttpResultLoadState loadState, String tag) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
    }
}
