/*
 * Lists the products of a single order: each row takes its image and name from a ProductNameDTO,
 * while the time, status and total come from the one ListDTO passed to the constructor and are the
 * same on every row. An order whose status is "待支付" shows the order total in tv_df; any other
 * status shows that product's own cash in tv_sf. Rows come from data given to the base adapter
 * separately, since the constructor passes only the layout.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.norreza.weike.android.util.TimeUtils;
import com.milanix.networklib.bean.ZzfwListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ZxListAdapter extends BaseQuickAdapter<ZzfwListBean.ListDTO.ProductNameDTO, BaseViewHolder> {
    Intent intent;
    /**
     * Shared by every row; convert names its parameter item1 so that this field stays reachable.
     */
    ZzfwListBean.ListDTO  item;

    private OnItemClickListener listener;
    public ZxListAdapter(int layoutResId, ArrayList<ZzfwListBean.ListDTO.ProductNameDTO> data, ZzfwListBean.ListDTO  item, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.item=item;

    }

    @Override
    protected void convert(BaseViewHolder holder, ZzfwListBean.ListDTO.ProductNameDTO item1) {
      SimpleDraweeView  sdv =(  SimpleDraweeView )holder.findView(R.id.sdv);
        sdv.setImageURI(item1.getCover());
   // getOrderTime is multiplied by 1000L, so the product is computed in long arithmetic before
   // formatting.
   holder.setText(R.id.tv_time,"时间："+TimeUtils.stamp2Time(item.getOrderTime()*1000L,"yyyy-MM-dd HH:mm:ss"));
       holder.setText(R.id.tv_title,item1.getItemName());
        // getStatusCn must be non-null, and the exact text decides which price view is visible.
        if (item.getStatusCn().equals("待支付")){
            holder.setVisible(R.id.tv_df,true);
            holder.setGone(R.id.tv_sf,true);
            String  s="￥"+item.getOrderAmount();
            SpannableString spannableString = new SpannableString(s);
            int length = item.getOrderAmount().length();
            // For amount "58.00" the text is "￥58.00"; length is 5, so the span 1 to 6 enlarges
            // the number only.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 1, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_df,spannableString);
        } else {
            holder.setGone(R.id.tv_df,true);
            holder.setVisible(R.id.tv_sf,true);

            String  s="实付:￥"+item1.getCash();
            SpannableString spannableString = new SpannableString(s);
         int   length = item1.getCash().length();
            // The prefix "实付:￥" is 4 characters, so cash "12.5" gives a span from 4 to 8 covering
            // just the digits.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), "实付:￥".length(), "实付:￥".length() + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_sf,spannableString);
        }




    }



    public interface OnItemClickListener {
        void onItemClick(ZzfwListBean.ListDTO item);
        void delete(ZzfwListBean.ListDTO item);
        void onTip(ZzfwListBean.ListDTO item);
    }
}
