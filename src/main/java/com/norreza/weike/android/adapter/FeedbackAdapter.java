/*
 * Lists feedback records, each drawn either as a pending card or as a handled card that also shows
 * the deal content, chosen by the record's deal status. A time stamp appears on the first row and
 * on any row more than five minutes older than the row before it. Rich content is formatted
 * through the shared WebTextFormat instance. Task links in handled rows open TaskDetailActivity
 * with the clicked value as the task id. The context must be an Activity because it is cast for
 * WebTextFormat.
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
import com.norreza.weike.android.util.CalendarHelper;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    private List<WantFeedbackData> feedbacks;
    private LayoutInflater inflater;


    public FeedbackAdapter(Context context, List<WantFeedbackData> feedbacks) {
        this.context = context;
        this.feedbacks = feedbacks;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (feedbacks == null)
            return 0;
        return feedbacks.size();
    }

    @Override
    public Object getItem(int i) {
        return feedbacks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final WantFeedbackData feedbackData = feedbacks.get(i);
        FeedbackHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_feedback, viewGroup, false);
            holder = new FeedbackHolder(view);
        } else {
            holder = (FeedbackHolder) view.getTag();
        }
        // The first row has no predecessor to compare with, so it always shows its time.
        if (i == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(feedbackData.getOn_time());
        } else {
            // Show the time only when more than five minutes passed since the previous item
            int index = i-1;
            if (index >=0 && index < feedbacks.size()){
                // Both times are parsed with the "yyyy.MM.dd HH:mm" pattern, and the previous time
                // minus this time must exceed 300000 ms. For example, on the same day a previous
                // row at 10:20 and this row at 10:10 give 600000, so the time shows. With 10:17
                // the result is 180000, so it hides. A time later than the previous one gives a
                // negative value and also hides.
                if (CalendarHelper.parseTimeMillis(feedbacks.get(index).getOn_time(), "yyyy.MM.dd HH:mm")
                        - CalendarHelper.parseTimeMillis(feedbackData.getOn_time(), "yyyy.MM.dd HH:mm") > 5 * 60 * 1000){
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(feedbackData.getOn_time());
                } else
                    holder.timeView.setVisibility(View.GONE);
            }else {
                holder.timeView.setVisibility(View.GONE);
            }
        }
        // Status 1 means handled, and any other value renders the pending card. Both branches set
        // the visibility of all three layouts, so a recycled view from the other state is fully
        // reset.
        if (feedbackData.getDeal_status() == 1) {
            holder.pendingLayout.setVisibility(View.GONE);
            holder.doneLayout.setVisibility(View.VISIBLE);
            holder.doneFooter.setVisibility(View.VISIBLE);
            holder.doneCategory.setText(feedbackData.getCate_name());
            holder.doneTaskCode.setText("任务编码：" + feedbackData.getTask_id());
            holder.doneStatus.setText("已处理");
            WebTextFormat.getInstance().setWebText((Activity) context, feedbackData.getContent(), holder.doneContent);
            WebTextFormat.getInstance().setWebText((Activity) context, feedbackData.getDeal_content(), holder.doneDealContent);
            // The listener is registered on the WebTextFormat singleton, so each handled row that
            // is bound replaces the previous registration. The handler uses only the context and
            // the clicked url.
            WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {

                @Override
                public void onUrlClick(String url) {
                    Intent intent = new Intent(context, TaskDetailActivity.class);
                    intent.putExtra("taskid", url);
                    intent.putExtra("flag", 0);
                    context.startActivity(intent);
                }
            });

        } else {
            holder.pendingLayout.setVisibility(View.VISIBLE);
            holder.doneLayout.setVisibility(View.GONE);
            holder.doneFooter.setVisibility(View.GONE);
            holder.pendingCategory.setText(feedbackData.getCate_name());
            holder.pendingTaskCode.setText("任务编码：" + feedbackData.getTask_id());
            holder.pendingStatus.setText("待处理");
            WebTextFormat.getInstance().setWebText((Activity) context, feedbackData.getContent(), holder.pendingContent);
        }


        return view;
    }


    class FeedbackHolder {
        private TextView timeView;
        private LinearLayout pendingLayout;
        private TextView pendingCategory, pendingTaskCode, pendingStatus, pendingContent;
        private LinearLayout doneLayout;
        private TextView doneCategory, doneTaskCode, doneStatus, doneContent;
        private LinearLayout doneFooter;
        private TextView doneDealContent;

        public FeedbackHolder(View view) {
            // This id comes from the library's R class while the others come from the app's, so
            // the feedback layout must contain that library id.
            timeView = (TextView) view.findViewById(com.norreza.epwk_lib.R.id.tv_time);
            pendingLayout = (LinearLayout) view.findViewById(R.id.feedback_pending);
            pendingCategory = (TextView) view.findViewById(R.id.tv_category);
            pendingTaskCode = (TextView) view.findViewById(R.id.tv_task_code);
            pendingStatus = (TextView) view.findViewById(R.id.tv_status);
            pendingContent = (TextView) view.findViewById(R.id.tv_content);

            doneLayout = (LinearLayout) view.findViewById(R.id.feedback_done);
            doneCategory = (TextView) view.findViewById(R.id.tv_done_category);
            doneTaskCode = (TextView) view.findViewById(R.id.tv_done_task_code);
            doneStatus = (TextView) view.findViewById(R.id.tv_done_status);
            doneContent = (TextView) view.findViewById(R.id.tv_done_content);
            doneFooter = (LinearLayout) view.findViewById(R.id.done_title_layout);
            doneDealContent = (TextView) view.findViewById(R.id.tv_done_deal_content);
            view.setTag(this);
        }
    }
}
