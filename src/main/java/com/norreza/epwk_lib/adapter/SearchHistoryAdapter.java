/*
 * Shows search history strings in a LinearGrid, each row with a delete button that reports its
 * position and text to OnSearchHistoryListener. The adapter owns its list: setDatas and addDatas
 * copy into it and delItem removes by position. Each change asks the grid to rebuild through
 * linearGrid.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class SearchHistoryAdapter implements LinearGrid.GridAdapter {

    private LayoutInflater inflater;
    private OnSearchHistoryListener listener;
    private ArrayList<String> lists;
    private LinearGrid linearGrid;

    public SearchHistoryAdapter(Context context,OnSearchHistoryListener l, LinearGrid linearGrid) {
        this.inflater = LayoutInflater.from(context);
        this.listener = l;
        this.lists = new ArrayList<>();
        this.linearGrid = linearGrid;
    }


    public void addDatas(ArrayList<String> lists) {
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * Clears before calling addDatas, so the grid is refreshed once with only the new entries.
     */
    public void setDatas(ArrayList<String> lists) {
        this.lists.clear();
        addDatas(lists);
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as ArrayList.remove does.
     */
    public void delItem(int position) {
        lists.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public View getView(final int position, View convertView) {
        // A new row is inflated on every call and convertView is ignored, so no holder or tag is
        // reused between calls.
        convertView = inflater.inflate(R.layout.layout_search_history_item, null);
        View.OnClickListener delListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is the one captured when this row was built, while lists.get
                    // reads the list as it stands at click time.
                    listener.onItemDelClick(position, lists.get(position));
                }
            }
        };
        HistoryItemHolder holder = new HistoryItemHolder(convertView);
        holder.historyText.setText(lists.get(position));
        holder.deleteButton.setOnClickListener(delListener);
        return convertView;
    }

    public void notifyDataSetChanged() {
        linearGrid.notifyDataSetChanged(0);
    }

    class HistoryItemHolder {
        TextView historyText;
        ImageButton deleteButton;
        public HistoryItemHolder(View convertView) {
            historyText = (TextView) convertView.findViewById(R.id.lib_search_history_item_text);
            deleteButton = (ImageButton) convertView.findViewById(R.id.lib_search_history_item_del);
        }
    }
    public interface OnSearchHistoryListener{
        void onItemDelClick(int position, String searchData);
    }
}
