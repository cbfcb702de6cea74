/*
 * Wraps an item's root view, stores itself as the root's tag so getTag on a recycled view returns
 * the holder, and sets text, click listeners or fetches views by id; every call searches the view
 * tree again, and nothing is cached.
 */
package com.norreza.weike.android.adapter;

import android.view.View;
import android.widget.TextView;

public class WKBaseViewHolder {
    View root;

    protected <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public WKBaseViewHolder(View root) {
        root.setTag(this);
        this.root = root;
    }


    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    public void setViewText(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public void setViewClickListener(int id, View.OnClickListener clickListener) {
        root.findViewById(id).setOnClickListener(clickListener);
    }

    public <O extends View> O getView(int id) {
        return root.findViewById(id);
    }

    public void setViewText(int id, int resId) {
        ((TextView) root.findViewById(id)).setText(resId);
    }
}
