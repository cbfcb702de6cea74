/*
 * Minimal view holder that tags its item view with itself and finds typed child views by id.
 */
package com.norreza.weike.android.adapter;

import android.view.View;

public class SimpleViewHolder {

    protected View itemView;

    public SimpleViewHolder(View itemView) {
        itemView.setTag(this);
        this.itemView = itemView;
    }

    protected <T extends View> T findView(int resId) {

        return (T) itemView.findViewById(resId);
    }

}
