/*
 * Base view holder that stores itself as its item view's tag, so a recycled row view can hand back
 * its holder through getTag, and that finds typed child views by id.
 */
package com.norreza.weike.android.adapter;

import android.view.View;
import android.widget.TextView;

public class BaseViewHolder {

    View itemView;

    public BaseViewHolder(View itemView) {
        itemView.setTag(this);
        this.itemView = itemView;
    }

    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }
    @SuppressWarnings("unchecked")
    public <O extends View> O findChildView(int id) {
        return (O) itemView.findViewById(id);
    }

    /**
     * The found view is cast to TextView, so resID must name a TextView inside the row.
     */
    public void setText2(int resID, String msg) {
        ((TextView) itemView.findViewById(resID)).setText(msg);
    }

    public void setOnClick(int resID, View.OnClickListener listener) {
        itemView.findViewById(resID).setOnClickListener(listener);
    }

}
