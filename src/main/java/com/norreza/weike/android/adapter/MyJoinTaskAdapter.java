/*
 * Lists the tasks a user has joined, each row built from a TaskListData and its TaskJoinData.
 * getView composes a title in which a task-model icon replaces a two-character prefix and the
 * money amount is colored. It then fills the texts, two action buttons, a suggestion button and a
 * prize image. Button texts and values come from the join data. Taps go to the
 * OnTaskActionListener given at construction, with the row position and the button's value.
 * replaceData, appendData and updateTask change the list in place and redraw, and getTask is how
 * callers read a row's data.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.widget.TaskServiceView;
import com.norreza.weike.android.model.TaskJoinData;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.widget.VerticalCenterImageSpan;

import java.util.ArrayList;

public class MyJoinTaskAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * Created empty and owned here. It is replaced or extended only through replaceData and
     * appendData.
     */
    private ArrayList<TaskListData> taskList;
    private Activity activity;
    private OnTaskActionListener listener;

    public MyJoinTaskAdapter(Activity activity, OnTaskActionListener listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        taskList = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Clears and then appends, so the list redraws once, inside appendData.
     */
    public void replaceData(ArrayList<TaskListData> newData) {
        taskList.clear();
        appendData(newData);
    }

    public void appendData(ArrayList<TaskListData> newData) {
        taskList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item. Callers read row data with getTask instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder = null;
        // A reused row carries its holder in its tag, set in TaskViewHolder's constructor.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.layout_myjointask_item, null);
            holder = new TaskViewHolder(convertView);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        TaskListData data = taskList.get(position);
        // The spacer shows only above the first row and is hidden again on reused views.
        if(position == 0) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        // Builds "类型 " + money + " " + title and records where the money starts and ends. Example:
        // money "500" and title "Logo" give "类型 500 Logo" with start 3 and end 6.
        String str = "类型" + " ";
        int start = str.length();
        str = str + data.getMoney();
        int end = str.length();
        str = str + " ";
        String sStr = str + data.getTitle();
        SpannableStringBuilder style = new SpannableStringBuilder(sStr);
        Drawable drawable = null;
        // Task models 1 to 6 each pick an icon. Any other value leaves drawable null, and the two
        // prefix characters show as plain text.
        switch (data.getTask_model_id()) {
            case 1:
                drawable = activity.getResources().getDrawable(R.mipmap.task_icon_danshang);
                break;
            case 2:
                drawable = activity.getResources().getDrawable(R.mipmap.task_icon_duoshang);
                break;
            case 3:
                drawable = activity.getResources().getDrawable(R.mipmap.task_icon_jijian);
                break;
            case 4:
                drawable = activity.getResources().getDrawable(R.mipmap.task_icon_zhaobiao);
                break;
            case 5:
                drawable = activity.getResources().getDrawable(R.mipmap.task_icon_guyong);
                break;
            case 6:
                drawable = activity.getResources().getDrawable(R.mipmap.task_icon_zhijieguyong);
                break;
        }
        if(drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The span covers characters 0 to 2, so the icon replaces the prefix "类型" and keeps
            // the space after it.
            style.setSpan(new VerticalCenterImageSpan(drawable), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // With an empty money string, start equals end and no color span is added.
        if(start < end) {
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#F74D4D")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.titleView.setText(style);
        holder.serviceTagView.setData(data.getServicetag());
        holder.moneyView.setText(data.getMoney());
        holder.joinView.setText(data.getJoin());
        holder.timeView.setText(data.getTime());
        final TaskJoinData joinData = data.getJoinData();
        final int firstValue = joinData.getBtnOneValue();
        String firstText = joinData.getBtnOneText();
        final int secondValue = joinData.getBtnTwoValue();
        String secondText = joinData.getBtnTwoText();
        holder.cancelButton.setText(firstText);
        // A button whose text is empty is hidden. Its click listener is still set, but a gone view
        // takes no taps.
        if(firstText.equals("")) {
            holder.cancelButton.setVisibility(View.GONE);
        } else {
            holder.cancelButton.setVisibility(View.VISIBLE);
        }
        // Position and value are captured as finals at bind time and handed back on tap.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onFirstButtonClick(position, firstValue);
                }
            }
        });
        holder.okButton.setText(secondText);
        if(secondText.equals("")) {
            holder.okButton.setVisibility(View.GONE);
        } else {
            holder.okButton.setVisibility(View.VISIBLE);
        }
        holder.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onSecondButtonClick(position, secondValue);
                }
            }
        });
        // The suggestion button is hidden for model 6 when its task status is 8, and for model 3
        // in any status. It is shown for every other model.
        if(data.getTask_model_id() == 6) {
            if(data.getTask_status() == 8) {
                holder.suggestionButton.setVisibility(View.GONE);
            } else {
                holder.suggestionButton.setVisibility(View.VISIBLE);
            }
        } else if(data.getTask_model_id() == 3) {
            holder.suggestionButton.setVisibility(View.GONE);
        } else {
            holder.suggestionButton.setVisibility(View.VISIBLE);
        }
        holder.suggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onSuggestionClick(position);
                }
            }
        });
        // A result of 0 or less means no prize. A positive result is used as the image resource
        // id, taken from a second call with the same arguments.
        int prize = PrizeUtil.getPrize(activity, joinData.getUid(), joinData.getModel_id(), joinData.getTask_status(), joinData.getWork_status());
        L.e("prize = " + prize);
        if(prize <= 0) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            int resId = PrizeUtil.getPrize(activity, joinData.getUid(), joinData.getModel_id(), joinData.getTask_status(), joinData.getWork_status());
            holder.imageView.setImageResource(resId);
        }
        return convertView;
    }

    private class TaskViewHolder {
        private View spaceView;
        private TextView titleView;
        private TextView moneyView;
        private TextView joinView;
        private TaskServiceView serviceTagView;
        private TextView timeView;
        private Button cancelButton;
        private Button okButton;
        private Button suggestionButton;
        private ImageView imageView;

        TaskViewHolder(View convertView) {
            spaceView = convertView.findViewById(R.id.view_space);
            titleView = (TextView) convertView.findViewById(R.id.task_item_title);
            moneyView = (TextView) convertView.findViewById(R.id.task_item_money);
            joinView = (TextView) convertView.findViewById(R.id.task_item_join);
            serviceTagView = (TaskServiceView) convertView.findViewById(R.id.service_view);
            timeView = (TextView) convertView.findViewById(R.id.task_item_time);
            cancelButton = (Button) convertView.findViewById(R.id.myjointask_cancl_btn);
            okButton = (Button) convertView.findViewById(R.id.myjointask_ok_btn);
            suggestionButton = (Button) convertView.findViewById(R.id.myjointask_suggestion_btn);
            imageView = (ImageView) convertView.findViewById(R.id.myjointask_img);
            convertView.setTag(this);
        }
    }



    /**
     * Updates every row whose task id equals task_id; the loop does not stop at the first match.
     * The list then redraws once. Fields are copied into the row's existing object. When the work
     * ids match, the whole join data is replaced. Otherwise only both buttons' texts and values
     * and the task status are copied into the existing join data.
     */
    public void updateTask(String task_id, TaskListData data) {
        for(int i=0; i<taskList.size(); i++) {
            if(taskList.get(i).getTaskID().equals(task_id)) {
                taskList.get(i).setTaskID(data.getTaskID());
                taskList.get(i).setTime(data.getTime());
                taskList.get(i).setJoin(data.getJoin());
                taskList.get(i).setMoney(data.getMoney());
                taskList.get(i).setServicetag(data.getServicetag());
                taskList.get(i).setTask_type(data.getTask_type());
                taskList.get(i).setTitle(data.getTitle());
                taskList.get(i).setModel_id(data.getModel_id());
                if(taskList.get(i).getWork_id().equals(data.getWork_id())) {
                    taskList.get(i).setJoinData(data.getJoinData());
                } else {
                    taskList.get(i).getJoinData().setBtnOneText(data.getJoinData().getBtnOneText());
                    taskList.get(i).getJoinData().setBtnOneValue(data.getJoinData().getBtnOneValue());
                    taskList.get(i).getJoinData().setBtnTwoText(data.getJoinData().getBtnTwoText());
                    taskList.get(i).getJoinData().setBtnTwoValue(data.getJoinData().getBtnTwoValue());
                    taskList.get(i).getJoinData().setTask_status(data.getJoinData().getTask_status());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * index must lie between 0 and getCount() - 1.
     */
    public TaskListData getTask(int index) {
        return taskList.get(index);
    }

    /**
     * Callbacks for taps on a row's first, second and suggestion buttons. Each value argument is
     * the one the row's join data gave that button.
     */
    public interface OnTaskActionListener {
        void onFirstButtonClick(int position, int value);
        void onSecondButtonClick(int position, int value);
        void onSuggestionClick(int position);
    }

}
