/*
 * Shows a history of tool-use records in a sticky-header list grouped by month. Records accumulate
 * through addRecords or are swapped through replaceRecords, and each call redraws. getView fills
 * each row with a source label, an optional card id and a full timestamp. getHeaderId returns each
 * record's month_time, so neighbouring rows with equal values share one header. getHeaderView
 * formats that header as yyyy-MM, or as the now_month text for the current month.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersAdapter;
import com.norreza.weike.android.model.ToolManagerUsedRecordData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ToolManagerUsedRecordAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {

    private Context context;
    private ArrayList<ToolManagerUsedRecordData> records;

    public ToolManagerUsedRecordAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
        LayoutInflater.from(context);
    }

    /**
     * Copies the given elements into the adapter's own list and redraws. A null argument throws
     * from addAll.
     */
    public void addRecords (ArrayList<ToolManagerUsedRecordData> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and then delegates to addRecords, so only one redraw follows.
     */
    public void replaceRecords (ArrayList<ToolManagerUsedRecordData> records) {
        this.records.clear();
        addRecords(records);
    }

    @Override
    public int getCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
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
        ToolManagerUsedRecordViewHolder holder;
        final ToolManagerUsedRecordData data = records.get(position);

        if (convertView == null) {
            holder = new ToolManagerUsedRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_tool_manager_used_record_item, null);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tool_manager_item_title);
            holder.idView = (TextView) convertView.findViewById(R.id.tool_manager_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.used_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ToolManagerUsedRecordViewHolder) convertView.getTag();
        }

        if (data != null) {
            // When dataFor is 1, the source is preferred and the task title is the fallback for an
            // empty source. For any other dataFor value, the task title is always used.
            if (data.getDataFor() == 1) {
                if (TextUtil.isEmpty(data.getSource())) {
                    holder.sourceView.setText(data.getTask_title());
                } else {
                    holder.sourceView.setText(data.getSource());
                }
            } else {
                holder.sourceView.setText(data.getTask_title());
            }

            // The card_id prefix and obj_id are shown only when obj_id is non-empty and not "0".
            // Otherwise the text is set to "" so a recycled row does not keep an earlier id.
            if (!TextUtil.isEmpty(data.getObj_id()) && !"0".equals(data.getObj_id())) {
                holder.idView.setText(context.getString(R.string.card_id) + data.getObj_id());
            } else {
                holder.idView.setText("");
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // on_time is in seconds, and multiplying by 1000L forces long arithmetic. For example,
            // 1600000000 × 1000 fits only in a long, not an int.
            holder.timeView.setText(dateFormat.format(new Date(records.get(position).getOn_time() * 1000L)));
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tool_manager_used_record_header, null);
        TextView dateView = (TextView) view.findViewById(R.id.header_date_view);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // Uses the same seconds-to-milliseconds conversion. A result equal to the current yyyy-MM
        // shows now_month instead of the date.
        String time = format.format(new Date(records.get(position).getMonth_time() * 1000L));
        if (time.equals(format.format(new Date(System.currentTimeMillis())))) {
            dateView.setText(context.getString(R.string.now_month));
        } else {
            dateView.setText(time);
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Records with the same month_time that sit next to each other share one header.
        return records.get(position).getMonth_time();
    }

    static class ToolManagerUsedRecordViewHolder {
        private TextView sourceView;
        private TextView idView;
        private TextView timeView;
    }

}
