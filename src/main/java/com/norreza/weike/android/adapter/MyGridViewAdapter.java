/*
 * Supplies a grid with one text cell per IndustryThirdData entry, showing its name and marking
 * chosen entries by text color and selected state. getView reuses a recycled cell when one is
 * given. ViewHoldChild stores itself as the view's tag, so the text view is looked up only once
 * per inflated cell.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norreza.weike.android.R;
import com.milanix.networklib.bean.IndustryThirdData;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<IndustryThirdData> data;
    public MyGridViewAdapter(Context context, List<IndustryThirdData> data) {
        super();
        this.context = context;
        this.data=data;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHoldChild hold = null;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.industry_third_item_child , null);
            hold = new ViewHoldChild(view);
        } else {
            // A recycled view always carries its holder, because the holder's constructor set the
            // tag when the view was inflated.
            hold = (ViewHoldChild) view.getTag();
        }
        IndustryThirdData data1 = data.get(position);
        hold.item_chile_name.setText(data1.getName());
        // Both branches set the color and the selection, so a reused cell never keeps the state of
        // the entry it showed before.
        if(data1.isChoose()){
            hold.item_chile_name.setTextColor(ContextCompat.getColor(context,R.color.title_color));
            hold.item_chile_name.setSelected(true);
        }else {
            hold.item_chile_name.setTextColor(ContextCompat.getColor(context,R.color.album_list_text_color));
            hold.item_chile_name.setSelected(false);
        }

        return view;
    }

    class ViewHoldChild {
        TextView item_chile_name;
        public ViewHoldChild(View view) {
            item_chile_name = (TextView) view.findViewById(R.id.item_chile_name);

            view.setTag(this);
        }
    }
}
