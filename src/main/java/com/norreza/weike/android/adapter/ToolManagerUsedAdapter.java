/*
 * Produces rows from the layout_toolmanager_usedhistory_item layout for a WKBaseAdapter of
 * strings. getView binds no item data, so every row shows the layout exactly as inflated.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norreza.weike.android.R;

public class ToolManagerUsedAdapter extends WKBaseAdapter<String> {

    public ToolManagerUsedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Inflated against the parent without attaching, so the list adds the row itself. The
            // context field is inherited from WKBaseAdapter.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_toolmanager_usedhistory_item, parent, false);

            holder = new ViewHolder(convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }

    class ViewHolder extends BaseViewHolder{


        public ViewHolder(View convertView) {
            super(convertView);
        }
    }
}
