/*
 * Holds the tag data list and the one change listener that a TagFlowLayout registers; setDatas or
 * notifyDataChanged makes that layout rebuild all tag views through getView.
 */
package com.norreza.epwk_lib.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a {@link TagFlowLayout}: the tags' data and the view of each tag.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> datas;
    private OnDataChangedListener listener;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one, so the count is zero; getItem outside the list throws
        // from the List.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** replace the tags and show them */
    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataChanged();
    }

    /** the data changed: the layout builds its tags again */
    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Only one listener is kept, so a second layout given this adapter takes over the change
     * notices.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
