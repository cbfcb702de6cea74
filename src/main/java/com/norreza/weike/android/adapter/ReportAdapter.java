/*
 * Builds a fixed list of report options from three string-array resources at construction and
 * shows only each option's title in a row. Callers can get an option's content and type through
 * getItem as a map.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportAdapter extends BaseAdapter{

    private Context context;

    private List<Map<String, String>> items;

    public ReportAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.report_title);
        String[] contents = context.getResources().getStringArray(R.array.report_content);
        String[] types = context.getResources().getStringArray(R.array.report_type);
        // The three arrays are read as parallel: entry i of each forms one option. The count
        // follows the titles array, so the content and type arrays need at least as many entries,
        // or indexing throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < titles.length; i ++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("content", contents[i]);
            map.put("type", types[i]);
            items.add(map);
        }
    }

    @Override
    public int getCount() {
        if(items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Map getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder holder;
        if(convertView == null) {
            // The holder is filled here and stored as the tag, so recycled rows skip the view
            // lookup.
            holder = new ReportViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.report_list_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.ll_item_report);
            convertView.setTag(holder);
        } else {
            holder = (ReportViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position).get("title"));

        return convertView;
    }

    class ReportViewHolder {
        TextView titleView;
    }
}
