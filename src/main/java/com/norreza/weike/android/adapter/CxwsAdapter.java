/*
 * Binds each item's level name and price into a row and lets the user pick one integId by tapping
 * the row's container. The click handler rewrites the select flags in the list given to the
 * constructor, refreshes the adapter so convert reapplies the selected state to the container and
 * its three text views, and then reports the picked item, or null when a selected row is tapped
 * again, to the OnItemClickListener.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.Cxws;

import java.util.ArrayList;

public class CxwsAdapter extends BaseQuickAdapter<Cxws.cxwsItem, BaseViewHolder> {
    ArrayList<Cxws.cxwsItem> data = new ArrayList<>();
    private OnItemClickListener listener;
    Intent intent;

    public CxwsAdapter(int layoutResId, ArrayList<Cxws.cxwsItem> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.data = data;

    }

    @Override
    protected void convert(BaseViewHolder holder, Cxws.cxwsItem s) {
        holder.setText(R.id.tv1, s.getLevelName());
        holder.setText(R.id.tv2, s.getPrice() + "");
        LinearLayout ll = ((LinearLayout) holder.getView(R.id.ll));
        TextView view1 = ((TextView) holder.getView(R.id.tv1));
        TextView view2 = ((TextView) holder.getView(R.id.tv2));
        TextView view3 = ((TextView) holder.getView(R.id.tv_hint));
        // Both branches set the state on every view because a recycled row may still carry the
        // previous item's selection.
        if (s.isSelect()) {
            ll.setSelected(true);
            view1.setSelected(true);
            view2.setSelected(true);
            view3.setSelected(true);
        } else {
            ll.setSelected(false);
            view1.setSelected(false);
            view2.setSelected(false);
            view3.setSelected(false);
        }
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's current selected state decides the toggle: tapping a selected row
                // clears its entries and reports null, while any other tap selects every entry
                // with this integId and clears all the rest.
                if (ll.isSelected()) {
                    for (int i = 0; i < data.size(); i++) {
                        if (s.getIntegId() == data.get(i).getIntegId()) {
                            data.get(i).setSelect(false);
                        }
                    }
                    ll.setSelected(false);
                    // notifyDataSetChanged rebinds every row so the other rows' highlights follow
                    // the flags just written.
                    notifyDataSetChanged();
                    listener.onItemClick(null);
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        if (s.getIntegId() == data.get(i).getIntegId()) {
                            data.get(i).setSelect(true);
                        } else {
                            data.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    listener.onItemClick(s);
                }
            }
        });
    }

    /**
     * Receives the newly selected item, or null when the selection is cleared; it is called
     * without a null check, so a listener must be supplied.
     */
    public interface OnItemClickListener {
        void onItemClick(Cxws.cxwsItem s);

    }
}
