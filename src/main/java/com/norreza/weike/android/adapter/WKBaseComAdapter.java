/*
 * Base for RecyclerView adapters built on CommonAdapter that starts from an empty ArrayList and
 * adds bulk replace and append plus single insert and remove, each followed by a full
 * notifyDataSetChanged.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class WKBaseComAdapter<T> extends CommonAdapter<T> {
    public WKBaseComAdapter(Context context, int layoutId) {
        // The list handed to the base becomes mDatas; it must be mutable because every method here
        // modifies it in place.
        super(context, layoutId, new ArrayList<>());
    }


    /**
     * Clears and then delegates to addDatas, so a replace triggers one refresh, not two.
     */
    public void setDatas(List<T> data) {
        mDatas.clear();
        addDatas(data);
    }

    public void addDatas(List<T> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    protected void removeItem(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();

    }


}
