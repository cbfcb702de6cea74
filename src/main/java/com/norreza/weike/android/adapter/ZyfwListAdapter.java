/*
 * Binds one order row per ZyfwListBean.ListDTO: the industry name as title, the order id, the
 * order time formatted as a date string, and the status text. Only the row at position 0 shows the
 * top separator view.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.ZyfwListBean;
import com.milanix.networklib.bean.ZzfwListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZyfwListAdapter extends BaseQuickAdapter<ZyfwListBean.ListDTO, BaseViewHolder> {
    private OnItemClickListener listener;
    Intent intent;
    public ZyfwListAdapter(int layoutResId, ArrayList<ZyfwListBean.ListDTO> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    protected void convert(final BaseViewHolder helper, final ZyfwListBean.ListDTO s) {
        helper.setText(R.id.tv_title, s.getIndusName());
        helper.setText(R.id.tv_ddbh, "订单号: " + s.getOrderId());//订单号：
        // The long literal makes the multiplication run in long arithmetic, so a ten-digit seconds
        // value such as 1700000000 becomes 1700000000000 ms instead of wrapping past the int
        // range.
        Date date = new Date(s.getOrderTime() * 1000L); // *1000 是精确到秒，秒是10位
        // SimpleDateFormat(String) formats in the device's default time zone and locale, so the
        // same order time can display differently on devices set to other zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(date);
        helper.setText(R.id.tv_time, time);
        helper.setText(R.id.tv_xq, s.getOrderStatusCn());
        // Rows are recycled, so both branches must set the separator's visibility; otherwise a row
        // reused from position 0 would keep showing it further down the list.
        if(helper.getPosition()==0){
            helper.setVisible(R.id.view, true);
        }else{
            helper.setGone(R.id.view, true);
        }

    }

    /**
     * The callback contract offered to the screen that creates this adapter; convert itself calls
     * none of these methods.
     */
    public interface OnItemClickListener {
        void onItemClick(ZzfwListBean.ListDTO alist);

        void delete(ZzfwListBean.ListDTO alist);

        void onTip(ZzfwListBean.ListDTO alist);
    }

}
