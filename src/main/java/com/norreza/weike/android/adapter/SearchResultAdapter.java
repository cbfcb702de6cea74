/*
 * Shows keyword strings, one per row, reusing recycled rows through a holder kept in the view tag.
 * The whole list is replaced at once by replaceKeywords.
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
import java.util.List;

public class SearchResultAdapter extends BaseAdapter{

    private Context context;

    private List<String> keywords;

    public SearchResultAdapter(Context context) {
        this.context = context;
        keywords = new ArrayList<>();
    }

    /**
     * Copies the given keywords into the adapter's own list and redraws. Passing an empty list
     * clears the rows.
     */
    public void replaceKeywords(List<String> keywords) {
        this.keywords.clear();
        this.keywords.addAll(keywords);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(keywords == null) {
            return 0;
        }
        return keywords.size();
    }

    @Override
    public String getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so a clicked keyword is identified by its position through
        // getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchResultViewHolder holder;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item, null);
            holder = new SearchResultViewHolder(convertView);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        String keyword = getItem(position);
        holder.textView.setText(keyword);
        return convertView;
    }

    class SearchResultViewHolder {
        TextView textView;

        /**
         * Storing itself as the tag is what lets getView cast getTag back to this holder.
         */
        public SearchResultViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.tv_search_result);
            convertView.setTag(this);
        }
    }
}
