/*
 * Generic base for list adapters that holds items of type T in its own list. addItems appends and
 * redraws, replaceItems clears and then appends, and subclasses supply getView.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本适配器
 * 支持增加item，替换item
 * 实现了getCount，getItem方法
 *
 */
public abstract class WKBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    public WKBaseAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns the element typed as T and throws for any position outside 0 to getCount() - 1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }
}
