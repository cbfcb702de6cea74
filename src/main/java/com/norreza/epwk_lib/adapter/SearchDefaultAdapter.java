/*
 * Lays out a ranked list of SearchData entries in a LinearGrid. Each cell shows its 1-based rank
 * and the entry's getIndus_name text, with one color for the first three ranks and another for
 * every later rank.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.SearchData;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.List;

public class SearchDefaultAdapter implements LinearGrid.GridAdapter {

    private LayoutInflater inflater;
    private OnSearchHotListener onSearchHotListener;
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes show up the
     * next time the grid builds cells.
     */
    private List<SearchData> tag;

    public SearchDefaultAdapter(Context context, List<SearchData> tag, OnSearchHotListener l) {
        this.inflater = LayoutInflater.from(context);
        this.tag = tag;
        onSearchHotListener = l;
    }

    @Override
    public int getCount() {
        return tag == null ? 0 : tag.size();
    }

    @Override
    public View getView(int position, View convertView) {

        final SearchData searchData = tag.get(position);
        final DefaultItemHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_search_default_item, null);
            // The holder tags itself onto the view in its constructor, so the recycled branch
            // below can read it back with getTag.
            itemHolder = new DefaultItemHolder(convertView);
        } else {
            itemHolder = (DefaultItemHolder) convertView.getTag();
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (position == 0 || position == 1 || position == 2) {
            itemHolder.orderText.setTextColor(Color.parseColor("#F74D4D"));
        } else {
            itemHolder.orderText.setTextColor(Color.parseColor("#C8C8C8"));
        }

        // Rank is position plus one, so position 0 shows "1" in the first color and position 3
        // shows "4" in the second.
        itemHolder.orderText.setText((position + 1) + "");
        itemHolder.nameText.setText(searchData.getIndus_name());
        return convertView;
    }

    class DefaultItemHolder {
        private TextView orderText;
        private TextView nameText;

        public DefaultItemHolder(View convertView) {
            orderText = (TextView) convertView.findViewById(R.id.tv_order);
            nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(this);
        }
    }

    public interface OnSearchHotListener {
        void onItemClick(int position, String name);
    }

}
