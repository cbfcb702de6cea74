/*
 * Recycler adapter base that starts from an empty backing list, so rows come only from addItems or
 * replaceItems, and each of these redraws the whole list.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends CommonAdapter<T> {
    public BaseRecyclerAdapter(Context c, int layoutId) {
        super(c, layoutId, new ArrayList<T>());
    }

    public void addItems(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then goes through addItems, so a replace triggers exactly one redraw.
     */
    public void replaceItems(List<T> items) {
        mDatas.clear();
        addItems(items);
    }
}
