/*
 * Supplies a LinearGrid with shop skill tags, each row showing the tag's industry name, and marks
 * the first tag with the main-skill icon. Rows are reused through a ViewHolder kept in the view's
 * tag. A null tag list gives a count of zero. The list is held by reference, so changes the caller
 * makes to it show up on the next redraw.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.ShopFileSkill;

import java.util.List;

public class ShopsTagAdapter implements LinearGrid.GridAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ShopFileSkill> tagArray;

    public ShopsTagAdapter(Context context, List<ShopFileSkill> tagArray) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tagArray = tagArray;
    }

    @Override
    public int getCount() {
        if (tagArray == null) {
            return 0;
        }
        return tagArray.size();
    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_shoptag_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(tagArray.get(position).getIndus_name());
        // Only position 0 shows iv_main_skill. Every other row hides it explicitly, because a
        // recycled view may have been bound at position 0 before.
        if (position == 0) {
            holder.iv_main_skill.setVisibility(View.VISIBLE);
        } else {
            holder.iv_main_skill.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_main_skill;
        private TextView tv_name;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.shops_tag);
            iv_main_skill = (ImageView) view.findViewById(R.id.iv_main_skill);
            view.setTag(this);
        }
    }

}
