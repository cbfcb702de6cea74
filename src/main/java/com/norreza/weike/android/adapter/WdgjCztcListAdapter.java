/*
 * Binds each WdgjListBean to a row with a picture, title and description, followed by a nested
 * two-column staggered grid of its children drawn by BkCztcListAdapter. The constructor passes
 * only the layout to the base class and keeps the list and listener in its own fields, so rows
 * come from whatever data the base adapter is given separately.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.WdgjListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class WdgjCztcListAdapter extends BaseQuickAdapter<WdgjListBean, BaseViewHolder> {
    Intent intent;
    private ArrayList<WdgjListBean> data=new ArrayList<>();

    private OnItemClickListener listener;
    public WdgjCztcListAdapter(int layoutResId, ArrayList<WdgjListBean> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder holder, WdgjListBean item) {
      SimpleDraweeView  sdv =(  SimpleDraweeView )holder.getView(R.id.sdv);
        sdv.setImageURI(item.getBig_pic());

        holder.setText(R.id.tv_title,item.getItemName());
        holder.setText(R.id.tv_hint,item.getItemDesc());
        // The divider with id view is shown only on the first row and set gone on every other, so
        // recycled rows are reset.
        if (holder.getPosition()==0){
            holder.setVisible(R.id.view,true);
        }else holder.setGone(R.id.view,true);
        RecyclerView     recyclerview=holder.findView(R.id.recyclerview);
        // A new layout manager and a new child adapter are created on every bind, replacing those
        // left on a recycled row's inner RecyclerView.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);

    // The child list is cast to a raw ArrayList for the constructor and then handed to setList
    // again.
    BkCztcListAdapter bkJxgmListadapter = new BkCztcListAdapter(R.layout.recycler_item_cztc_zx, (ArrayList) item.getChild());
              recyclerview.setAdapter(bkJxgmListadapter);
                 bkJxgmListadapter.setList(item.getChild());

    }


    public interface OnItemClickListener {
        void onItemClick(WdgjListBean bean);
        void onJxgm(WdgjListBean bean);
    }
}
