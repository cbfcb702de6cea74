/*
 * Feeds a list widget with rows that each show an AdModel's original text and annotate text from
 * the layout_adcase_item layout. The list starts empty in the constructor, and getView inflates a
 * row only when no recycled view is passed in, storing a ViewHolder in the row's tag so later
 * calls reuse the looked-up views.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.model.AdModel;

import java.util.ArrayList;
import java.util.List;

public class AdCaseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AdModel> items;
    private Context context;

    private int selectedPosition = -1;// 选中的位置

    public AdCaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever rows before it shift.
        return position;
    }

    public AdModel getModel(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // getModel throws IndexOutOfBoundsException for a position outside the list.
        AdModel model = getModel(position);


        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_adcase_item, parent, false);

            holder = new ViewHolder(convertView);

        } else {
            // A recycled view carries the holder its constructor stored with setTag, so
            // findViewById is not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.originalText.setText(model.getOriginal_text());
        holder.annotateText.setText(model.getAnnotate_text());

        return convertView;
    }

    public class ViewHolder {

        private TextView originalText;
        private TextView annotateText;

        public ViewHolder(View convertView) {

            // Both views are cast to EditText, so the layout must hold an EditText or a subclass
            // at these ids, or the cast throws ClassCastException.
            originalText = (EditText) convertView.findViewById(R.id.tv_original);
            annotateText = (EditText) convertView.findViewById(R.id.tv_annotate);

            convertView.setTag(this);
        }
    }
}
