/*
 * Shows task menu entries, each with an icon loaded through GlideImageLoad and a name, and reports
 * taps on an entry to an optional listener. The item layout and the list handling come from
 * BaseRecyclerAdapter.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomePageInusAdapter extends BaseRecyclerAdapter<TaskMenu> {

    private Context context;
    private OnMenuClickListener listener;

    public HomePageInusAdapter(Context context) {
        super(context, com.norreza.weike.android.R.layout.item_task_menu);
        this.context = context;
    }

    public interface OnMenuClickListener {
        void onItemClick(int pos, TaskMenu taskMenu);
    }

    @Override
    public void replaceItems(List<TaskMenu> list) {
        // Clears and refills the inherited list in place, then redraws everything.
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final TaskMenu item, final int position) {
        ImageView taskIcon = (ImageView) holder.getView(R.id.image);
        GlideImageLoad.loadFitCenterImage(context, item.getPicPath(), taskIcon);
        holder.setText(R.id.text, item.getName());
        holder.setOnClickListener(com.norreza.weike.android.R.id.ll_task_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still
                // receives taps. The position passed is the one captured at bind time.
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
    }
}
