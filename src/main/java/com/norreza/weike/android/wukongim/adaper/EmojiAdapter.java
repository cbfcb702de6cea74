/*
 * Shows each emoji string in its own text cell, and a tap on a cell passes that string to the
 * callback registered through the chaining setter. The callback has to be set before any cell can
 * be tapped.
 */
package com.norreza.weike.android.wukongim.adaper;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> datas = new ArrayList<>();
    OnClickListener listener;

    public EmojiAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        // Keeps the same list reference the caller handed to the base adapter.
        this.datas = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.findView(R.id.tv);
        helper.setText(R.id.tv,item);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               listener.select(item);
            }
        });
    }

    /**
     * Returns this so the setter can be chained right after construction.
     */
    public EmojiAdapter setClickListener(OnClickListener listener){
        this.listener=listener;
        return this;
    }

    public interface OnClickListener{
        void select(String emoji);
        void close();
    }
}
