/*
 * An adapter implements this to react to row gestures. A move passes both the dragged holder and
 * the one it is moved onto, while the other three callbacks get only the affected holder.
 */
package com.norreza.weike.android.widget.dragrecycleview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What an adapter does when its rows are dragged, swiped away, lifted and dropped.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void onItemDissmiss(RecyclerView.ViewHolder source);

    void onItemSelect(RecyclerView.ViewHolder source);

    void onItemClear(RecyclerView.ViewHolder source);
}
