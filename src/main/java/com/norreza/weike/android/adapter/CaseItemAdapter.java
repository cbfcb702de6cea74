/*
 * Backs a list of case entries, each row showing an image, name, category and date from a
 * CaseItemData. Callers change the list through addItems, removeItem, clearItems, updateItem and
 * replaceItems, and each of these ends with notifyDataSetChanged so the attached list redraws.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag and loads the picture
 * with GlideImageLoad.loadDefault.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.CaseItemData;

import java.util.ArrayList;
import java.util.List;

public class CaseItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CaseItemData> items;
    private Context context;

    public CaseItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends after the existing entries. addAll copies the element references, so later changes
     * to the passed list do not reach the adapter, and a null list throws NullPointerException.
     */
    public void addItems(List<CaseItemData> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The data argument goes to setCate_date, and getView later cuts that value to its first ten
     * characters.
     */
    public void updateItem(int position, String pic, String name, String data) {
        items.get(position).setCase_pic(pic);
        items.get(position).setCase_name(name);
        items.get(position).setCate_date(data);
        notifyDataSetChanged();
    }

    public void replaceItems(List<CaseItemData> list) {
        // Clearing first and letting addItems notify gives one refresh for the whole swap.
        items.clear();
        addItems(list);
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
        return position;
    }

    public CaseItemData getCaseItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        CaseItemData model = getCaseItem(position);


        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_case_list_item, parent, false);

            holder = new ViewHolder(convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(model.getCase_name());
        holder.cateText.setText(model.getCate_name());
        // Keeps characters 0 to 9 of the date. A date shorter than ten characters throws
        // StringIndexOutOfBoundsException, and a null date throws NullPointerException.
        holder.dateText.setText(model.getCate_date().substring(0, 10));
        GlideImageLoad.loadDefault(context, model.getCase_pic(), holder.headImage);

        return convertView;
    }

    public class ViewHolder {

        private ImageView headImage;
        private TextView nameText;
        private TextView cateText;
        private TextView dateText;

        public ViewHolder(View convertView) {

            headImage = (ImageView) convertView.findViewById(R.id.iv_list_head);
            nameText = (TextView) convertView.findViewById(R.id.tv_list_name);
            cateText = (TextView) convertView.findViewById(R.id.tv_list_cate);
            dateText = (TextView) convertView.findViewById(R.id.tv_list_date);

            convertView.setTag(this);
        }
    }
}
