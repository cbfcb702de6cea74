/*
 * Holder for an item's root view that tags the root with itself, so getTag on a recycled view
 * returns it, and gives subclasses protected shortcuts to find a view, set text, visibility or a
 * click listener by id, each by searching the tree anew.
 */
package com.norreza.weike.android.adapter;

import android.view.View;
import android.widget.TextView;

public class WKViewHolder {

    protected View itemRoot;

    public WKViewHolder(View itemRoot) {
        itemRoot.setTag(this);
        this.itemRoot = itemRoot;
    }

    protected <T extends View> T $(int rId) {
        return itemRoot.findViewById(rId);
    }

    protected void setText(int rId, String text) {
        ((TextView) itemRoot.findViewById(rId)).setText(text);
    }

    protected void setText(int rId, int resId) {
        ((TextView) itemRoot.findViewById(rId)).setText(resId);
    }

    /**
     * isVisiable wins: true gives VISIBLE whatever isGone is; false gives GONE when isGone,
     * otherwise INVISIBLE.
     */
    protected void setVisiable(int rId, boolean isVisiable, boolean isGone) {
        itemRoot.findViewById(rId).setVisibility(isVisiable ? View.VISIBLE : isGone ? View.GONE : View.INVISIBLE);
    }

    protected void setOnViewClickListener(int rId, View.OnClickListener clickListener) {
        itemRoot.findViewById(rId).setOnClickListener(clickListener);
    }
}
