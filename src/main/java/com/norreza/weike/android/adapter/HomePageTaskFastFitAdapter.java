/*
 * Binds task cards for a RecyclerView, each sized to two thirds of a width value given at
 * construction. A card shows the cash, title, status, owner, publish time and an HTML-rendered
 * description. Tapping the card opens TaskDetailActivity for that task. The contact button hands
 * the item to the listener the caller supplied.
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

public class HomePageTaskFastFitAdapter extends WKBaseComAdapter<FastTaskFitData> {

    private OnContactClickListener onContactClickListener;
    /**
     * This is the width the caller passes, used only to size each card.
     */
    private final int windowWidth;

    public HomePageTaskFastFitAdapter(Context context, int windowWidth, OnContactClickListener onContactClickListener) {
        super(context, R.layout.layout_task_fast_fit_item);
        this.windowWidth = windowWidth;
        this.onContactClickListener = onContactClickListener;
    }


    @Override
    protected void convert(ViewHolder holder, final FastTaskFitData fastTaskFitData, final int position) {
        View view = holder.getView(R.id.lly_task_cash);
        // The cast needs lly_task_cash to be the item root laid out directly by the RecyclerView,
        // and any other parent type throws ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Integer division runs first: a width of 1000 gives 1000 / 3 = 333 and then 666, slightly
        // under the exact two thirds.
        layoutParams.width = (windowWidth / 3 * 2);
        // Margins are reset on every bind because recycled views keep their old params. Only the
        // first card gets the 15dp leading margin, and every card gets the 12dp trailing gap.
        if (position == 0) {
            layoutParams.setMargins(DensityUtil.dp2px(BaseApplication.getContext(), (float) 15), 0, DensityUtil.dp2px(BaseApplication.getContext(), (float) 12), 0);
        } else {
            layoutParams.setMargins(0, 0, DensityUtil.dp2px(BaseApplication.getContext(), (float) 12), 0);
        }
        view.setLayoutParams(layoutParams);

        holder.setText(R.id.tv_task_cash, fastTaskFitData.getTask_cash_desc());
        holder.setText(R.id.tv_task_title, fastTaskFitData.getTask_title());
        holder.setText(R.id.tv_task_status, fastTaskFitData.getTime_desc());
        holder.setText(R.id.tv_task_owner_name, fastTaskFitData.getUsername());
        holder.setText(R.id.tv_task_created_time, "发布于" + fastTaskFitData.getPub_time());

        TextView tvTaskDesc = (TextView) holder.getView(R.id.tv_task_desc);
        // The description is parsed as HTML, so markup in the data shows as formatting instead of
        // raw tags.
        tvTaskDesc.setText(Html.fromHtml(fastTaskFitData.getTask_desc()));

        holder.setOnClickListener(R.id.lly_btn_contact_owner, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a tap on the contact button does nothing.
                if (onContactClickListener != null)
                    onContactClickListener.onContactClick(fastTaskFitData);
            }
        });

        holder.setOnClickListener(R.id.lly_task_cash, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext comes from the base adapter. The task id is passed as "taskid" along
                // with a fixed "flag" of 0.
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtra("taskid", fastTaskFitData.getTask_id());
                intent.putExtra("flag", 0);
                mContext.startActivity(intent);
            }
        });

    }


    public interface OnContactClickListener {
        void onContactClick(FastTaskFitData fastTaskFitData);
    }

}
