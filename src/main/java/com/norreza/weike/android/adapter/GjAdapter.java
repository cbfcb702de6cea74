/*
 * Binds ToolItem entries to rows showing a cover image, title, description and a price label whose
 * color and unit suffix depend on the adapter's type, which setType can change later. A price of
 * "0" is shown as "面议" at 1.5 times size instead of a number. Tapping a row reports the item and
 * the holder's position to the listener passed to the constructor.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.ToolItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class GjAdapter extends BaseQuickAdapter<ToolItem, BaseViewHolder> {
    Intent intent;

    public interface OnItemClickListener {
        void onItemClick(ToolItem value, int position);
    }

    ArrayList<ToolItem> data = new ArrayList<>();
    /**
     * Expected values are 1 to 4; any other value leaves the price orange from the fallback color
     * step and adds no unit suffix.
     */
    int type;
    private OnItemClickListener listener;

    public GjAdapter(int layoutResId, ArrayList<ToolItem> data, OnItemClickListener listener, int type) {
        super(layoutResId);
        this.listener = listener;
        this.data = data;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ToolItem tool) {
        ConstraintLayout cl = (ConstraintLayout) baseViewHolder.findView(R.id.cl);
        ((SimpleDraweeView) baseViewHolder.getView(R.id.sdv)).setImageURI(tool.getCover());
        baseViewHolder.setText(R.id.tv_title, tool.getTitle());
        baseViewHolder.setText(R.id.tv_content, tool.getDesc());
        TextView jiage = baseViewHolder.getView(R.id.tv_jiage);

        if (type == 1) {
            jiage.setTextColor(getContext().getResources().getColor(R.color.tv_33BBFF));
        } else {
            jiage.setTextColor(getContext().getResources().getColor(R.color.tv_FF794C));
        }

        // The price is compared as a string, so only exactly "0" gets the text label; "0.00" goes
        // down the numeric branch.
        if (tool.getPrice().equals("0")) {
            SpannableString spannableString = new SpannableString("面议");
            // The span from 0 to 2 covers both characters of "面议", enlarging the whole label.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            baseViewHolder.setText(R.id.tv_jiage, spannableString);
            switch (type) {
                case 1:
                    jiage.setTextColor(getContext().getResources().getColor(R.color.tv_33BBFF));

                    break;
                case 2:
                    jiage.setTextColor(getContext().getResources().getColor(R.color.tv_FF794C));

                    break;
                case 3:
                    jiage.setTextColor(getContext().getResources().getColor(R.color.tv_4560E6));

                    break;
                case 4:
                    jiage.setTextColor(getContext().getResources().getColor(R.color.tv_CDBD6A));

                    break;
            }
        } else {
            String danWei = "";
            switch (type) {
                case 1:
                    danWei = "/起";
                    jiage.setTextColor(getContext().getResources().getColor(R.color.tv_33BBFF));
                    break;
                case 2:
                    jiage.setTextColor(getContext().getResources().getColor(R.color.tv_FF794C));

                    danWei = "/次";
                    break;
                case 3:
                    danWei = "/起";
                    jiage.setTextColor(getContext().getResources().getColor(R.color.tv_4560E6));

                    break;
                case 4:
                    danWei = "/起";
                    jiage.setTextColor(getContext().getResources().getColor(R.color.tv_CDBD6A));

                    break;
            }
            // For type 2 and price "99", price becomes "￥99/次" and len is 3, so the span from 1 to
            // 3 enlarges only "99", leaving the currency sign and suffix at normal size.
            String price = "￥" + tool.getPrice() + danWei;
            int len = tool.getPrice().length() + 1;
            SpannableString ss = new SpannableString(price);
            ss.setSpan(new RelativeSizeSpan(1.5f), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            baseViewHolder.setText(R.id.tv_jiage, ss);
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row is bound, so it
                // reflects where the row sits at that moment.
                listener.onItemClick(tool, baseViewHolder.getPosition());
            }
        });
    }

    /**
     * Only convert reads type, so rows already on screen keep their old colors and suffix until
     * the adapter rebinds them.
     */
    public void setType(int type) {
        this.type = type;
    }
}
