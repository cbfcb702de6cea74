/*
 * Binds order rows: the order id, the status text, and a nested vertical list of the order's
 * product names shown through ZxListAdapter. The pay marker and a whole-row click that calls
 * onItemClick with the order appear only when the status text is 待支付. The top separator shows only
 * on the first row.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.ZzfwListBean;

import java.util.ArrayList;

public class ZzfwListAdapter extends BaseQuickAdapter<ZzfwListBean.ListDTO, BaseViewHolder> {
    private OnItemClickListener listener;
    Intent intent;
    public ZzfwListAdapter(int layoutResId, ArrayList<ZzfwListBean.ListDTO> data, OnItemClickListener listener) {
        // Unlike the other adapters here, the data list goes to the base class, which displays it
        // directly.
        super(layoutResId, data);
        this.listener = listener;
    }

    protected void convert(final BaseViewHolder helper, final ZzfwListBean.ListDTO s) {
        helper.setText(R.id.tv_ddbh, "订单号：" + s.getOrderId());//订单号：
        helper.setText(R.id.tv_status,  s.getStatusCn());

        // Whether the row can be paid depends only on an exact match of the status text.
        if (s.getStatusCn().equals("待支付"))
        {
            helper.setVisible(R.id.tv_pay,true);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(s);

                }


            });
        }
        else
        {
            helper.setGone(R.id.tv_pay,true);
            // recycled rows must not keep the click of a previous pending order
            helper.itemView.setOnClickListener(null);
        }
        // Both branches set the separator so a recycled first row does not carry it to other
        // positions.
        if(helper.getPosition()==0){
            helper.setVisible(R.id.view, true);
        }else{
            helper.setGone(R.id.view, true);
        }
        RecyclerView recyclerView = helper.findView(R.id.recyclerview);
        // A new layout manager and inner adapter are created on every bind; the inner callbacks
        // are empty, so taps inside the product list do nothing here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ZxListAdapter adapter = new ZxListAdapter(R.layout.recycler_item_bk, (ArrayList) s.getProductName(), s, new ZxListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ZzfwListBean.ListDTO alist) {

            }

            @Override
            public void delete(ZzfwListBean.ListDTO alist) {

            }

            @Override
            public void onTip(ZzfwListBean.ListDTO alist) {

            }
        });
        recyclerView.setAdapter(adapter);
        // Fills the inner adapter with the order's product names after it is attached to the
        // RecyclerView.
        adapter.setList(s.getProductName());

    }

    /**
     * Only onItemClick is called by this adapter, for rows whose status is pending payment.
     */
    public interface OnItemClickListener {
        void onItemClick(ZzfwListBean.ListDTO alist);

        void delete(ZzfwListBean.ListDTO alist);

        void onTip(ZzfwListBean.ListDTO alist);
    }

}
