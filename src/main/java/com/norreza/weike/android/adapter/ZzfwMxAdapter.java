/*
 * Binds Payjg items to the rows of a BaseQuickAdapter list. For each row the base adapter passes
 * one item and its holder to convert, which writes the item's name, its type, and its price
 * prefixed with a yuan sign into three text views.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.Payjg;

import java.util.ArrayList;
import java.util.List;

public class ZzfwMxAdapter extends BaseQuickAdapter<Payjg, BaseViewHolder> {
    Intent intent;
    Drawable drawable1, drawable2;
    private List<Payjg> data = new ArrayList<>();
    private ToolManagerBuyGridviewAdapter card_adapter;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Payjg payjg);
    }


    public ZzfwMxAdapter(int layoutResId, ArrayList<Payjg> data) {
        super(layoutResId);
        this.data = data;
    }


    /**
     * The price text is built by string concatenation, so a null from getJiage is shown as
     * "￥null".
     */
    @Override
    protected void convert(BaseViewHolder holder, Payjg payjg) {

        holder.setText(R.id.tv_title, payjg.getName());
        holder.setText(R.id.tv_type, payjg.getType());
        holder.setText(R.id.tv_jiner, "￥" + payjg.getJiage());
    }
}
