/*
 * Renders task summaries as list rows, building each title as rich text: a task-model icon over
 * the first two characters, then the money in red, then the title. Items accumulate through
 * addItems or are swapped through replaceItems, and each call triggers a redraw. updateJoinCount
 * rewrites one item's join text in place. showFirstHeader toggles a top spacer on the first row,
 * and showExtra toggles side views on every row. In select mode, each row looks up its task id in
 * a TaskDetailTable and greys the title when the lookup returns anything but -1.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.widget.TaskServiceView;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.widget.VerticalCenterImageSpan;

import java.util.ArrayList;

public class TaskListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed at construction time. When it is true, every bound row queries taskDetailTable to
     * choose the title colour.
     */
    private boolean selectMode = false;
    private boolean showFirstHeader = false;
    private boolean showExtra = false;
    private ArrayList<TaskListData> items;

    /**
     * Opened in the constructor with the adapter's context and used only by getView in select
     * mode.
     */
    private TaskDetailTable taskDetailTable;

    public TaskListAdapter(Context context) {
        this(context, false);
    }

    public TaskListAdapter(Context context, boolean selectMode) {
        this.context = context;
        this.selectMode = selectMode;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        taskDetailTable = new TaskDetailTable(context);
    }

    public void setShowFirstHeader(boolean showFirstHeader) {
        this.showFirstHeader = showFirstHeader;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen. A null argument throws from addAll.
     */
    public void addItems(ArrayList<TaskListData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and then delegates to addItems, so the redraw happens once, after the new
     * items are in place.
     */
    public void replaceItems(ArrayList<TaskListData> items) {
        this.items.clear();
        addItems(items);
    }

    /**
     * 更新参与
     * @param position position
     * @param join join
     */
    public void updateJoinCount(int position, int join) {
        try {
            // A join count of 12 becomes the text "12人投标". Any exception, including a position out
            // of range, is printed, and the list is left as it was.
            this.items.get(position).setJoin(String.format("%d人投标", join));
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public TaskListData getTaskData(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the task; getTaskData gives the TaskListData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<TaskListData> getData () {
        return this.items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The holder constructor tags itself on the new view, which is why getTag below works
            // for fresh and recycled rows alike.
            convertView = inflater.inflate(R.layout.layout_task_item, null);
            new TaskListViewHolder(convertView);
        }
        TaskListViewHolder holder = (TaskListViewHolder) convertView.getTag();
        TaskListData data = items.get(position);
        // The spacer is managed only while the flag is true; when the flag is false, its
        // visibility is not touched here.
        if (showFirstHeader) {
            if (position == 0) {
                holder.spaceView.setVisibility(View.VISIBLE);
            } else {
                holder.spaceView.setVisibility(View.GONE);
            }
        }

        if (showExtra) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.VISIBLE);
        } else {
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.GONE);
        }

        ArrayList<Integer> serviceTag = data.getServicetag();

        // "类型" plus a space gives a prefixLength of 3. With money "500", moneyLength is 6 and the
        // text is "类型 500 " followed by the title, so indices 0–1 are the icon placeholder and 3–5
        // are the money.
        String temp = "类型" + " ";
        int prefixLength = temp.length();

        temp += data.getMoney();
        int moneyLength = temp.length();
        temp += " ";
        temp += data.getTitle();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(temp);

        Drawable drawable = null;

        // Model ids 1 to 6 each pick an icon. Any other id leaves drawable null, so no image span
        // is set and the two placeholder characters show as text.
        switch (data.getTask_model_id()) {
            case 1:
                drawable = context.getResources().getDrawable(R.mipmap.ic_task_money);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.mipmap.ic_task_gift);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.mipmap.ic_task_point);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.mipmap.ic_task_daka);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.mipmap.ic_task_inquiry);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.mipmap.ic_task_reward);
                break;
        }
        if (drawable != null) {
            // The bounds must be set before the span can draw, and the intrinsic size keeps the
            // icon at its natural dimensions.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            VerticalCenterImageSpan verticalCenterImageSpan = new VerticalCenterImageSpan(drawable);
            spannableString.setSpan(verticalCenterImageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Colouring is skipped when the money is empty, because prefixLength then equals
        // moneyLength and the range would be empty.
        if (prefixLength < moneyLength) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F74D4D")), prefixLength, moneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.titleView.setText(spannableString);
        holder.moneyView.setText(data.getMoney());
        holder.joinView.setText(data.getJoin());
        holder.timeView.setText(data.getTime());
        holder.serviceView.setData(serviceTag);

        if (selectMode) {
            // A result of -1 gives a black title, and any other value greys it.
            int count = taskDetailTable.selectTaskLine(data.getTaskID());
            if (count != -1) {
                holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.text_grey));
            } else {
                holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.app_black));
            }
        }
        return convertView;
    }


    /**
     * Built once per inflated row. Its constructor finds every child view and attaches the holder
     * as the row's tag.
     */
    class TaskListViewHolder {
        private TextView titleView;
        private TextView moneyView;
        private TextView joinView;
        private TextView timeView;
        private TaskServiceView serviceView;
        private View spaceView;
        private View leftView;
        private View rightView;

        public TaskListViewHolder(View view) {
            spaceView = view.findViewById(R.id.view_space);
            leftView = view.findViewById(R.id.view_left);
            rightView = view.findViewById(R.id.view_right);
            titleView = (TextView) view.findViewById(R.id.task_item_title);
            moneyView = (TextView) view.findViewById(R.id.task_item_money);
            joinView = (TextView) view.findViewById(R.id.task_item_join);
            timeView = (TextView) view.findViewById(R.id.task_item_time);
            serviceView = (TaskServiceView) view.findViewById(R.id.service_view);
            view.setTag(this);
        }
    }
}
