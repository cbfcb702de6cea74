/*
 * Binds each WdgjListBean to a row with cover, title, description, an optional VIP label, buy and
 * user buttons, and a nested vertical list of its items drawn by BkListAdapter. A buy tap sends
 * the row's bean to onJxgm, while a user tap calls onItemClick with null. The listener is called
 * without a null check, so it must be supplied, and rows come from data given to the base adapter
 * separately, since the constructor passes only the layout.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.WdgjListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class WdgjListAdapter extends BaseQuickAdapter<WdgjListBean, BaseViewHolder> {
    Intent intent;
    private ArrayList<WdgjListBean> data=new ArrayList<>();

    private OnItemClickListener listener;
    public WdgjListAdapter(int layoutResId, ArrayList<WdgjListBean> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder holder, WdgjListBean item) {
      SimpleDraweeView  sdv =(  SimpleDraweeView )holder.getView(R.id.sdv);
        sdv.setImageURI(item.getCover());
        holder.setText(R.id.tv_title,item.getItemName());
        holder.setText(R.id.tv_hint,item.getItemDesc());
        // tv_time shows the VIP text when it is non-empty and is gone otherwise; setting both
        // cases keeps recycled rows correct.
        if (!TextUtils.isEmpty(item.getVipStr())){
            holder.setVisible(R.id.tv_time,true);
          holder.setText(R.id.tv_time,item.getVipStr());
        }
        else holder.setGone(R.id.tv_time,true);

        TextView tv_buy =holder.findView(R.id.tv_buy);
        TextView tv_user=holder.findView(R.id.tv_user);
        // getIs_hidden() must not be null here. tv_user is shown again when the item is not hidden,
        // so a recycled row reflects the current item.
        if (item.getIs_hidden().equals("1")){
            tv_user.setVisibility(View.GONE);
        } else {
            tv_user.setVisibility(View.VISIBLE);
        }
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Throws NullPointerException if the adapter was built with a null listener.
                    listener.onJxgm(item);

            }
        });

        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Passes null rather than this row's bean, so the receiver must accept null.
                    listener.onItemClick(null);

            }
        });

        // Only the first row shows the top divider.
        if (holder.getPosition()==0){
            holder.setVisible(R.id.view,true);
        }else holder.setGone(R.id.view,true);
        RecyclerView     recyclerview=holder.findView(R.id.recyclerview);
        // A new manager and child adapter are created per bind, replacing those on the recycled
        // inner RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //设置滚动方向
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

    BkListAdapter bkJxgmListadapter = new BkListAdapter(R.layout.recycler_item_card, (ArrayList) item.getItems());
              recyclerview.setAdapter(bkJxgmListadapter);
                 bkJxgmListadapter.setList(item.getItems());

    }


    public interface OnItemClickListener {
        void onItemClick(WdgjListBean item);
        void onJxgm(WdgjListBean item);
    }
}
