/*
 * Binds upgrade rows: each row shows an icon chosen from the adapter-wide type together with the
 * item's level name, the level name with its price, the difference price, and a badge whose
 * visibility comes from isbj. Tapping the tv1 text view selects that item by integId, clears the
 * select flag on every other entry in the list given to the constructor, refreshes all rows and
 * reports the item to the listener. Tapping an entry that is already selected does nothing, so the
 * selection can be moved from here but not cleared.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.CxwsUpItem;

import java.util.ArrayList;

public class CxwsUpAdapter extends BaseQuickAdapter<CxwsUpItem, BaseViewHolder> {
    ArrayList<CxwsUpItem> data = new ArrayList<>();
    private OnItemClickListener listener;
    Intent intent;
    int isbj;
    String type;

    public CxwsUpAdapter(int layoutResId, ArrayList<CxwsUpItem> data,int isbj,String type, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.data = data;
        this.isbj = isbj;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, CxwsUpItem s) {

        ImageView view = (ImageView) holder.findView(R.id.sdv_1);

        // The type and the level name together pick one of nine icons; for example type
        // "carry_out" with level "银版" shows wan2. A type or level outside the listed values leaves
        // the ImageView untouched, so a recycled row keeps its earlier icon. type must be
        // non-null, because switching on a null String throws.
        switch (type) {
            case "original":
                switch (s.getLevelName()) {
                    case "铜版":
                        view.setImageResource(R.mipmap.yuan1);
                        break;
                    case "银版":
                        view.setImageResource(R.mipmap.yuan2);
                        break;
                    case "金版":
                        view.setImageResource(R.mipmap.yuan3);
                        break;
                }
                break;
            case "carry_out":
                switch (s.getLevelName()) {
                    case "铜版":
                        view.setImageResource(R.mipmap.wan1);
                        break;
                    case "银版":
                        view.setImageResource(R.mipmap.wan2);
                        break;
                    case "金版":
                        view.setImageResource(R.mipmap.wan3);
                        break;
                }
                break;
            case "aftermarket":
                switch (s.getLevelName()) {
                    case "铜版":
                        view.setImageResource(R.mipmap.shou1);
                        break;
                    case "银版":
                        view.setImageResource(R.mipmap.shou2);
                        break;
                    case "金版":
                        view.setImageResource(R.mipmap.shou3);
                        break;
                }
                break;
        }

        // The level name and price are joined with a yen sign, and the difference price gets its
        // own yen-prefixed label.
        holder.setText(R.id.tv_jg1, s.getLevelName() + " ￥" + s.getPrice());
        holder.setText(R.id.tv_jiner1, "￥" + s.getDiffPrice());
        TextView tv = (TextView) holder.findView(R.id.tv1);

        // Both branches set the state so a recycled row drops a selection from its previous item.
        if (s.isSelect()) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }

        ImageView view2 = (ImageView) holder.getView(R.id.iv_bj);
        // Only the value 1 shows the badge; any other value hides it on every row, since isbj is
        // fixed for the adapter.
        if (isbj == 1) {
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
        }
        ConstraintLayout layout = ((ConstraintLayout) holder.findView(R.id.cl1));

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // An already selected entry ignores the tap, which keeps exactly the chosen
                // entries selected.
                if (tv.isSelected()) {
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        if (s.getIntegId() == data.get(i).getIntegId()) {
                            data.get(i).setSelect(true);
                        } else {
                            data.get(i).setSelect(false);
                        }
                    }
                    // notifyDataSetChanged rebinds every row so the rows that were just cleared
                    // lose their highlight.
                    notifyDataSetChanged();
                    listener.onItemClick(s);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CxwsUpItem s);

    }
}
