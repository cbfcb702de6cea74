/*
 * Shows speed-matched task rows grouped under match-time headers. The rows come from an internal
 * list that setData replaces, addData extends and removeItem shrinks, and each of those calls
 * refreshes the list. Tapping a row's content opens TaskDetailActivity for its task. Tapping the
 * deal-with view hands the row's data and the tapped view to the owning
 * HomeSpeedDatingTaskFragment through onTaskSelected. getDataList exposes the live list, so
 * changes made through it are not shown until one of the adapter's own methods calls
 * notifyDataSetChanged.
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

import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.fragment.HomeSpeedDatingTaskFragment;
import com.norreza.weike.android.model.HomeSpeedDatingTaskListData;

import java.util.ArrayList;
import java.util.List;

public class HomeSpeedDatingTaskAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeSpeedDatingTaskListData> list;
    private Context context;
    /**
     * This may be null, and the deal-with tap checks it before calling back.
     */
    private HomeSpeedDatingTaskFragment homeSpeedDatingTaskFragment;

    public HomeSpeedDatingTaskAdapter(Context context, HomeSpeedDatingTaskFragment speedDatingTaskFragment) {
        super();
        this.context = context;
        homeSpeedDatingTaskFragment = speedDatingTaskFragment;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<HomeSpeedDatingTaskListData>();
    }

    public void setData(List<HomeSpeedDatingTaskListData> aData_list) {
        list.clear();
        // Goes through addData so the refresh happens in one place, and the argument must be
        // non-null.
        addData(aData_list);
    }

    public void addData(List<HomeSpeedDatingTaskListData> aData_list) {
        list.addAll(aData_list);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Positions outside the list are ignored instead of throwing, so a stale position after an
        // earlier removal does nothing.
        if (position >= 0 && position < getCount()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    public HomeSpeedDatingTaskListData getTaskData(int position) {
        return list.get(position);
    }

    public List<HomeSpeedDatingTaskListData> getDataList() {
        // This returns the adapter's own list, not a copy.
        return list;
    }

    public String getTaskId(int position) {
        // Unlike removeItem, there is no bounds check here, so an invalid position throws from
        // List.get.
        return list.get(position).getTask_id();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int p) {
        // This returns the position rather than the data item, so use getTaskData for the row's
        // data.
        return p;
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_home_speed_dating_task_item, null);
            hold = new ViewHold(convertView);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        final HomeSpeedDatingTaskListData data = list.get(position);
        // The time header shows on the first row and on any row whose match time differs from the
        // row before it. With times A, A, B, rows 0 and 2 show it and row 1 hides it. The previous
        // row's match time must be non-null because equals is called on it.
        if (position - 1 >= 0) {
            if (list.get(position - 1).getMatch_time().equals(data.getMatch_time())) {
                hold.tv_time.setVisibility(View.GONE);
            } else {
                hold.tv_time.setVisibility(View.VISIBLE);
                hold.tv_time.setText(data.getMatch_time());
            }
        } else {
            hold.tv_time.setVisibility(View.VISIBLE);
            hold.tv_time.setText(data.getMatch_time());
        }

        // A fresh listener is attached on every bind, so a recycled row opens the task it now
        // shows and not the one it first displayed.
        hold.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskDetailActivity.class);
                intent.putExtra("taskid", data.getTask_id());
                UIHelperUtil.startActivity(context, intent);
            }
        });

        hold.task_item_title.setText(data.getTask_title());
        hold.task_item_money.setText(data.getTask_cash_desc());
        hold.tv_model.setText(data.getModel_name());
        hold.task_item_join.setText(data.getTime_desc());
        // The track-type label appears only for a non-empty name and is hidden otherwise.
        if (!TextUtils.isEmpty(data.getTrack_type_name())) {
            hold.tv_track_type.setVisibility(View.VISIBLE);
            hold.tv_track_type.setText(data.getTrack_type_name());
        } else {
            hold.tv_track_type.setVisibility(View.GONE);
        }
        // Push-type codes "1", "2" and "3" each set a fixed label and badge background. Any other
        // code leaves the badge's background and text as this view last had them.
        if ("1".equals(data.getPush_type())) {
            hold.tv_push_type.setBackgroundResource(R.drawable.shape_cccccc_3radius_bg);
            hold.tv_push_type.setText("自动速配");
        } else if ("2".equals(data.getPush_type())) {
            hold.tv_push_type.setBackgroundResource(R.drawable.shape_febf14_3radius_bg);
            hold.tv_push_type.setText("秘书直推");
        } else if ("3".equals(data.getPush_type())) {
            hold.tv_push_type.setBackgroundResource(R.drawable.shape_01e27b_3radius_bg);
            hold.tv_push_type.setText("主动查询");
        }

        hold.tv_dealwith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeSpeedDatingTaskFragment != null) {
                    // Both the row's data and the tapped deal-with view are passed to the
                    // fragment.
                    homeSpeedDatingTaskFragment.onTaskSelected(data, view);
                }
            }
        });

        return convertView;
    }

    class ViewHold {
        private TextView tv_time;
        private LinearLayout ll_content;
        private TextView task_item_title;
        private TextView task_item_money;
        private TextView tv_model;
        private TextView task_item_join;
        private TextView tv_track_type;
        private TextView tv_push_type;
        private TextView tv_feedback;
        private TextView tv_dealwith;

        public ViewHold(View v) {
            tv_time = v.findViewById(R.id.tv_time);
            ll_content = v.findViewById(R.id.ll_content);
            task_item_title = v.findViewById(R.id.task_item_title);
            task_item_money = v.findViewById(R.id.task_item_money);
            tv_model = v.findViewById(R.id.tv_model);
            task_item_join = v.findViewById(R.id.task_item_join);
            tv_track_type = v.findViewById(R.id.tv_track_type);
            tv_push_type = v.findViewById(R.id.tv_push_type);
            tv_feedback = v.findViewById(R.id.tv_feedback);
            tv_dealwith = v.findViewById(R.id.tv_dealwith);
            // Tagging the view with this holder lets getView recover it from a recycled
            // convertView.
            v.setTag(this);
        }
    }


}
