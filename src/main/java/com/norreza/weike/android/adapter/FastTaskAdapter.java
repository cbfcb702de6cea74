/*
 * Binds each quick-task record into a card inside a RecyclerView, sizing the card from the width
 * given to the constructor and spacing it with margins that depend on its position. Tapping the
 * contact area passes the record to the supplied TaskClickListener. Tapping the card body opens
 * TaskDetailActivity for that task's id.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.model.FastTaskFitData;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class FastTaskAdapter extends BaseRecyclerAdapter<FastTaskFitData> {
    private TaskClickListener listener;
    private final int itemWidth;
    public FastTaskAdapter(Context context, int itemWidth, TaskClickListener listener) {
        super(context, R.layout.item_fast_task);
        this.itemWidth = itemWidth;
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final FastTaskFitData task, int position) {
        View contentLayout = holder.getView(R.id.lly_task_cash);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
        // Integer division runs first, so itemWidth 900 gives 300 * 2 = 600, and itemWidth 100
        // gives 33 * 2 = 66.
        layoutParams.width = (itemWidth / 3) * 2;
        // Only the first card gets the 15dp left inset, and every card gets a 12dp right gap.
        // Holders are reused, so the else branch has to reset the left margin to 0, or a recycled
        // first card would keep its inset.
        if (position == 0) {
            layoutParams.setMargins(DensityUtil.dp2px(BaseApplication.getContext(), 15),
                    0, DensityUtil.dp2px(BaseApplication.getContext(), 12), 0);
        } else {
            layoutParams.setMargins(0, 0, DensityUtil.dp2px(BaseApplication.getContext(), 12), 0);
        }
        contentLayout.setLayoutParams(layoutParams);
        holder.setText(R.id.tv_task_cash, task.getTask_cash_desc());
        holder.setText(R.id.tv_task_title, task.getTask_title());
        holder.setText(R.id.tv_task_status, task.getTime_desc());
        holder.setText(R.id.tv_task_owner_name, task.getUsername());
        holder.setText(R.id.tv_task_created_time, "发布于" + task.getPub_time());
        TextView desText = holder.getView(R.id.tv_task_desc);
        // The description is parsed as HTML markup rather than shown as plain text.
        desText.setText(Html.fromHtml(task.getTask_desc()));
        holder.setOnClickListener(R.id.lly_btn_contact_owner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps on the contact area do nothing.
                if(listener != null) {
                    listener.onItemClick(task);
                }
            }
        });
        holder.setOnClickListener(R.id.lly_task_cash, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                // The extras travel under the string keys "taskid" and "flag", and the receiving
                // activity must read those same keys.
                intent.putExtra("taskid", task.getTask_id());
                intent.putExtra("flag", 0);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Callback that receives the record whose contact area was tapped.
     */
    public interface TaskClickListener {
        void onItemClick(FastTaskFitData item);
    }
}
