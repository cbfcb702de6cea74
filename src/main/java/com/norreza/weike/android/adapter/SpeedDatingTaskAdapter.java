/*
 * Lists speed-dating tasks in two kinds of row: items of type 2 are header rows that show only a
 * match time, and all other items are task cards. A card's title is a spannable string made of
 * three parts: a two-character placeholder replaced by an image chosen by task model, then the
 * money in red, then the task title. Tapping a card opens TaskDetailActivity for that task. Items
 * are held in the adapter's own list, filled by replaceItems or appendItems.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.TaskServiceView;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.model.SpeedDatingTaskListData;
import com.norreza.weike.android.widget.VerticalCenterImageSpan;

import java.util.ArrayList;

public class SpeedDatingTaskAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<SpeedDatingTaskListData> items;

    public SpeedDatingTaskAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpeedDatingViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.speed_dating_task_item, null);
            holder = new SpeedDatingViewHolder(convertView);
        } else {
            holder = (SpeedDatingViewHolder) convertView.getTag();
        }

        final SpeedDatingTaskListData item = items.get(position);
        // Type 2 rows hide the card and divider and show the match time, and every other type does
        // the reverse. Each bind sets all three visibilities, so recycled rows never mix the two
        // shapes.
        if (item.getType() == 2) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(item.getMatch_time());

        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
            // The listener is set on each bind and captures this item, so a recycled card opens
            // the task it now shows. The task id goes in the "taskid" extra.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TaskDetailActivity.class);
                    intent.putExtra("taskid", item.getTaskID());
                    UIHelperUtil.startActivity(context, intent);
                }
            });

            ArrayList<Integer> sTags = item.getServicetag();
            // Offsets are recorded while the text is built. The two-character placeholder plus a
            // space gives length 3, and then the money is appended. For example, money "500" gives
            // length1 6, so characters 3 to 6 are the money, and the title starts after one more
            // space.
            String text = "类型" + " ";
            int length = text.length();
            text = text + item.getMoney();
            int length1 = text.length();
            text = text + " ";
            String title = text + item.getTitle();
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            Drawable leftDrawable = null;
            // Model ids 1 to 6 each pick a drawable, but not in matching order: 3, 4 and 5 map to
            // spd_type4, spd_type5 and spd_type3. Any other id leaves leftDrawable null.
            switch (item.getTask_model_id()) {
                case 1:
                    leftDrawable = context.getResources().getDrawable(R.drawable.spd_type1);
                    break;

                case 2:
                    leftDrawable = context.getResources().getDrawable(R.drawable.spd_type2);
                    break;
                case 3:
                    leftDrawable = context.getResources().getDrawable(R.drawable.spd_type4);
                    break;
                case 4:
                    leftDrawable = context.getResources().getDrawable(R.drawable.spd_type5);
                    break;
                case 5:
                    leftDrawable = context.getResources().getDrawable(R.drawable.spd_type3);
                    break;
                case 6:
                    leftDrawable = context.getResources().getDrawable(R.drawable.spd_type6);
                    break;

            }
            // The drawable is given its intrinsic size as bounds before being wrapped in the span.
            // The span covers characters 0 to 2, so the image stands in place of the placeholder.
            // Without a drawable, the placeholder text stays visible.
            if (leftDrawable != null) {
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable
                        .getIntrinsicHeight());
                VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(leftDrawable);
                style.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // An empty money string makes the two offsets equal. The check then skips the colour
            // span, since SpannableStringBuilder rejects zero-length SPAN_EXCLUSIVE_EXCLUSIVE
            // spans.
            if (length < length1) {
                style.setSpan(new ForegroundColorSpan(Color.parseColor
                                ("#F74D4D")), length, length1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(style);
            holder.moneyView.setText(item.getMoney());
            holder.joinView.setText(item.getJoin());
            holder.publishTimeView.setText(item.getTime());
            // setData is called only when the item has a tag list.
            if (sTags != null) {
                holder.serviceTagView.setData(sTags);
            }
        }

        return convertView;
    }

    /**
     * Clears, then appends through appendItems, so one notifyDataSetChanged covers the
     * replacement.
     */
    public void replaceItems(ArrayList<SpeedDatingTaskListData> items) {
        this.items.clear();
        appendItems(items);
    }

    public void appendItems(ArrayList<SpeedDatingTaskListData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it show in the rows only
     * after notifyDataSetChanged.
     */
    public ArrayList<SpeedDatingTaskListData> getItems() {
        return items;
    }

    class SpeedDatingViewHolder {
        private TextView timeView, titleView, moneyView, joinView, publishTimeView;

        private LinearLayout contentLayout;

        private TaskServiceView serviceTagView;

        private View divider;

        /**
         * Storing the holder as the tag is what getView reads back for recycled rows.
         */
        public SpeedDatingViewHolder(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            titleView = (TextView) convertView.findViewById(R.id.task_item_title);
            moneyView = (TextView) convertView.findViewById(R.id.task_item_money);
            joinView = (TextView) convertView.findViewById(R.id.task_item_join);
            publishTimeView = (TextView) convertView.findViewById(R.id.task_item_time);
            serviceTagView = (TaskServiceView) convertView.findViewById(R.id.task_item_servertag);
            divider = convertView.findViewById(R.id.view);
            convertView.setTag(this);
        }
    }
}
