/*
 * Shows tool items with a rounded cover, title and price, styled by type: type 1 uses corner
 * radius 5 and one price color, and any other value uses 15 and another. A price of exactly "0"
 * shows "面议" enlarged; otherwise the price follows "￥" with its digits enlarged 1.5 times. Taps
 * report the item and its current position to the listener.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.ToolItem;

import java.util.ArrayList;

public class XqGjAdapter extends BaseQuickAdapter<ToolItem, BaseViewHolder> {
    Intent intent;
    ArrayList<ToolItem> data=new ArrayList<>();
    int type ;

    private OnItemClickListener listener;
    public XqGjAdapter(int layoutResId, ArrayList<ToolItem> data, OnItemClickListener listener,int type ) {
        super(layoutResId);
        this.listener = listener;
        this.data=data;
        this.type=type;
    }


    @Override
    protected void convert(BaseViewHolder helper, ToolItem item) {
        ConstraintLayout cl=(ConstraintLayout)helper.findView(R.id.cl);
        ImageView sdv=(ImageView)helper.getView(R.id.sdv);
        helper.setText(R.id.tv_title,item.getTitle());
        TextView tv_jiage=(TextView)helper.getView(R.id.tv_jiage);

        // type is read at bind time; setType does not refresh rows already drawn, so the caller
        // must notify the adapter for a change to show.
        if (type==1) {
            GlideImageLoad.loadRoundFitCenterImage(getContext(), item.getCover(), sdv, 5);
            tv_jiage.setTextColor(getContext().getResources().getColor(R.color.tv_33BBFF));
        }else {
            GlideImageLoad.loadRoundFitCenterImage(getContext(), item.getCover(), sdv, 15);
            tv_jiage.setTextColor(getContext().getResources().getColor(R.color.tv_FF794C));

        }
        // getPrice must be non-null, and only the exact string "0" matches; "0.00" takes the other
        // branch.
        if (item.getPrice().equals("0")){
            SpannableString spannableString1 = new SpannableString("面议");
            // The span 0 to 2 covers both characters of the two-character text.
            spannableString1.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          helper.setText(R.id.tv_jiage,spannableString1);
        }else {
            String jiage = "￥" + item.getPrice();
            SpannableString spannableString = new SpannableString(jiage);
            int length = item.getPrice().length();
            // For price "199" the text is "￥199"; length is 3, so the span runs from 1 to 4 and
            // enlarges only the digits, leaving the symbol at normal size.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 1, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_jiage,spannableString);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read when tapped, not captured at bind, and the listener must be
                // non-null.
                listener.onItemClick(item,helper.getPosition());

            }
        });


    }
    public interface OnItemClickListener {
        void onItemClick(ToolItem item, int pos);
    }
    public void setType(int type){
        this.type=type;
    }

}
