/*
 * Lists matched tasks and shows a match-time header only where the time differs from the row
 * above, so rows with the same time appear as one group. Tapping the row body opens
 * TaskDetailActivity with the task id through UIHelperUtil. Tapping the action text passes the
 * task and the tapped view to the fragment's onTaskSelected. The layout and drawables come from
 * the library module's R.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.fragment.HomeSpeedDatingTaskFragment;
import com.norreza.weike.android.model.HomeSpeedDatingTaskListData;

import java.util.ArrayList;
import java.util.List;

public class SpeedDatingTaskAdapter2 extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    /**
     * The list is created in the constructor and changed only by addItems and setItems.
     */
    private List<HomeSpeedDatingTaskListData> items;

    private HomeSpeedDatingTaskFragment fragment;

    public SpeedDatingTaskAdapter2(Context context, HomeSpeedDatingTaskFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SpeedDatingHolder holder;
        if (view == null) {
            // Rows are inflated with no parent.
            view = inflater.inflate(R.layout.item_speed_dating_task, null);
            holder = new SpeedDatingHolder(view);
        } else {
            holder = (SpeedDatingHolder) view.getTag();
        }
        final HomeSpeedDatingTaskListData item = items.get(i);
        // Grouping depends only on adjacent rows. Times A, A, B show headers on rows 0 and 2,
        // while A, B, A show three headers. The previous row's match time must not be null,
        // because equals is called on it.
        if (i - 1 >= 0) {
            String last = items.get(i - 1).getMatch_time();
            String now = item.getMatch_time();
            if (last.equals(now)) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(item.getMatch_time());
            }
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(item.getMatch_time());
        }
        // The listener is set again on each bind, so a recycled row opens the task it now shows.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskDetailActivity.class);
                intent.putExtra("taskid", item.getTask_id());
                UIHelperUtil.startActivity(context, intent);
            }
        });
        holder.titleText.setText(item.getTask_title());
        holder.moneyText.setText(item.getTask_cash_desc());
        holder.modelText.setText(item.getModel_name());
        holder.joinText.setText(item.getTime_desc());
        // TextUtils.isEmpty treats null as empty, so a missing track name hides the view instead
        // of showing blank text.
        if (!TextUtils.isEmpty(item.getTrack_type_name())) {
            holder.trackText.setVisibility(View.VISIBLE);
            holder.trackText.setText(item.getTrack_type_name());
        } else {
            holder.trackText.setVisibility(View.GONE);
        }
        // Comparing in the "1".equals form tolerates a null push type. A value other than 1, 2 or
        // 3 sets neither text nor background, so the view keeps whatever it showed last.
        if ("1".equals(item.getPush_type())) {
            holder.pushTypeText.setBackgroundResource(R.drawable.background_drawable_02d7);
            holder.pushTypeText.setText("自动速配");
        } else if ("2".equals(item.getPush_type())) {
            holder.pushTypeText.setBackgroundResource(R.drawable.background_drawable_030e);
            holder.pushTypeText.setText("秘书直推");
        } else if ("3".equals(item.getPush_type())) {
            holder.pushTypeText.setBackgroundResource(R.drawable.background_drawable_02c3);
            holder.pushTypeText.setText("主动查询");
        }
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fragment, taps on the action text do nothing.
                if (fragment != null) {
                    fragment.onTaskSelected(item, v);
                }
            }
        });
        return view;
    }

    public void addItems(List<HomeSpeedDatingTaskListData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<HomeSpeedDatingTaskListData> items) {
        // Clearing first and then calling addItems replaces the contents with a single refresh.
        this.items.clear();
        addItems(items);
    }

    /**
     * Holds the row's nine views and stores itself as the view tag for reuse.
     */
    class SpeedDatingHolder{
        private LinearLayout contentLayout;
        private TextView titleText;
        private TextView moneyText;
        private TextView modelText;
        private TextView joinText;
        private TextView trackText;
        private TextView pushTypeText;
        private TextView actionText;
        private TextView timeText;

        public SpeedDatingHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.tv_time);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            titleText = (TextView) view.findViewById(R.id.task_item_title);
            moneyText = (TextView) view.findViewById(R.id.task_item_money);
            modelText = (TextView) view.findViewById(R.id.tv_model);
            joinText = (TextView) view.findViewById(R.id.task_item_join);
            trackText = (TextView) view.findViewById(R.id.tv_track_type);
            pushTypeText = (TextView) view.findViewById(R.id.tv_push_type);
            actionText = (TextView) view.findViewById(R.id.tv_dealwith);
            view.setTag(this);
        }
    }
}
