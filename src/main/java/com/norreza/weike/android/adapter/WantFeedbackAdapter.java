/*
 * Renders feedback entries in a list, each row headed by its time only when it is the first row or
 * far enough from the previous entry. Rows with deal_status 1 use a white card plus a gray block
 * holding the reply; any other status shows a single all-white card marked pending. Content is
 * formatted through WebTextFormat into the row's TextViews, and task links clicked in handled rows
 * open TaskDetailActivity. The context must be an Activity, because getView casts it.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.weike.android.R;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.model.WantFeedbackData;
import com.norreza.weike.android.util.TimeUtils;

import java.util.List;

public class WantFeedbackAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<WantFeedbackData> caseItemList;

    /**
     * mContext must be an Activity; it is cast when formatting text and used to start
     * TaskDetailActivity.
     */
    public WantFeedbackAdapter(Context mContext, List<WantFeedbackData> caseItemList) {
        super();
        this.mContext = mContext;
        this.caseItemList = caseItemList;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        if (caseItemList == null) {
            return 0;
        }
        return caseItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return caseItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WantFeedbackData caseItem = caseItemList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching; the ViewHolder constructor then tags
            // the view so the else branch can read it back.
            convertView = inflater.inflate(R.layout.layout_want_feedback_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //判断显示时间
        if (position == 0) {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(caseItem.getOn_time());
        } else if (position - 1 >= 0 && position - 1 < caseItemList.size()) {
            // The header decision compares each entry only with the one directly above it in the
            // list.
            WantFeedbackData preVisitRecord = caseItemList.get(position - 1);
            // Both times are parsed with the same pattern, so their difference is in whatever unit
            // getDateTimestamp returns.
            long DateA = TimeUtils.getDateTimestamp(preVisitRecord.getOn_time(), "yyyy.MM.dd HH:mm");
            long DateB = TimeUtils.getDateTimestamp(caseItem.getOn_time(), "yyyy.MM.dd HH:mm");

            // Only a gap where the previous entry is later counts: for values 1,000,400,000 above
            // and 1,000,000,000 here the difference 400,000 exceeds 300,000 and the header shows;
            // if this entry is the later one the difference is negative and the header is hidden.
            if (DateA - DateB > 300000) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(caseItem.getOn_time());
            } else {
                holder.tv_time.setVisibility(View.GONE);
            }
        } else {
            holder.tv_time.setVisibility(View.GONE);

        }

        //已处理
        if (caseItem.getDeal_status() == 1) {
            holder.ll_allwhite.setVisibility(View.GONE);
            holder.ll_white.setVisibility(View.VISIBLE);
            holder.ll_gray.setVisibility(View.VISIBLE);
            holder.tv_white_type.setText(caseItem.getCate_name());
            holder.tv_white_task_id.setText("任务编码：" + caseItem.getTask_id());
            holder.tv_white_status.setText("已处理");
            WebTextFormat.getInstance().setWebText((Activity) mContext, caseItem.getContent(), holder.tv_white_content);
            WebTextFormat.getInstance().setWebText((Activity) mContext, caseItem.getDeal_content(), holder.tv_deal_content);
            // The handler uses only mContext and the clicked task_id, not this row's data, and is
            // registered on the object getInstance returns each time a handled row binds.
            WebTextFormat.getInstance().setOnTaskUrlClickListener(task_id -> {
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtra("taskid", task_id);
                intent.putExtra("flag", 0);
                mContext.startActivity(intent);
            });
        }
        //未处理全白
        else {
            holder.ll_allwhite.setVisibility(View.VISIBLE);
            holder.ll_white.setVisibility(View.GONE);
            holder.ll_gray.setVisibility(View.GONE);
            holder.tv_type.setText(caseItem.getCate_name());
            holder.tv_task_id.setText("任务编码：" + caseItem.getTask_id());
            holder.tv_status.setText("待处理");
            // Pending rows fill only the all-white views; the reply text is left untouched because
            // its block is hidden.
            WebTextFormat.getInstance().setWebText((Activity) mContext, caseItem.getContent(), holder.tv_content);
        }

        return convertView;
    }

    /**
     * Looks up every view of both layouts once and tags the row with itself, so rebinding a
     * recycled row needs no further lookups.
     */
    public class ViewHolder {
        private TextView tv_time;

        private LinearLayout ll_allwhite;
        private TextView tv_type, tv_task_id, tv_status, tv_content;

        private LinearLayout ll_white;
        private TextView tv_white_type, tv_white_task_id, tv_white_status, tv_white_content;

        private LinearLayout ll_gray;
        private TextView tv_deal_content;


        public ViewHolder(View convertView) {
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            ll_allwhite = (LinearLayout) convertView.findViewById(R.id.ll_allwhite);
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tv_task_id = (TextView) convertView.findViewById(R.id.tv_task_id);
            tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            ll_white = (LinearLayout) convertView.findViewById(R.id.ll_white);
            tv_white_type = (TextView) convertView.findViewById(R.id.tv_white_type);
            tv_white_task_id = (TextView) convertView.findViewById(R.id.tv_white_task_id);
            tv_white_status = (TextView) convertView.findViewById(R.id.tv_white_status);
            tv_white_content = (TextView) convertView.findViewById(R.id.tv_white_content);

            ll_gray = (LinearLayout) convertView.findViewById(R.id.ll_gray);
            tv_deal_content = (TextView) convertView.findViewById(R.id.tv_deal_content);


            convertView.setTag(this);
        }

    }


}
