/*
 * Shows shop evaluations in a list, each row with a round-cornered picture, the task title, the
 * mark content, the money amount and the by_username value. Data arrives through replaceItems or
 * addItems, which both refresh the view. getView builds a ViewHolder only for a freshly inflated
 * row and reads it back from the tag when a row is recycled.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.Shop_Evaluation;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Shop_Evaluation> items;

    public EvaluationAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clearing first and then going through addItems turns a full swap into a single refresh.
     */
    public void replaceItems(List<Shop_Evaluation> evaluations) {
        items.clear();
        addItems(evaluations);
    }

    public void addItems(List<Shop_Evaluation> evaluations) {
        // addAll copies references out of the passed list, so later changes to it do not reach the
        // adapter. A null list throws NullPointerException.
        items.addAll(evaluations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Inflated without a parent, so the root layout params of the item layout are not
            // resolved against the list.
            convertView = View.inflate(context, R.layout.layout_evaluation_item, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.taskNameText = (TextView) convertView.findViewById(R.id.task_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.context);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.usernameText = (TextView) convertView.findViewById(R.id.username_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field below reads items.get(position) afresh, so a position outside the list
        // throws IndexOutOfBoundsException.
        GlideImageLoad.loadInRound(context, items.get(position).getPic(), holder.headImage, 5, 66);
        holder.taskNameText.setText(items.get(position).getTask_title());
        holder.contentText.setText(items.get(position).getMark_content());
        // Removes the "&nbsp;" entity text from the money string. getMoney() must not be null.
        holder.priceText.setText(items.get(position).getMoney().replace("&nbsp;", ""));
        holder.usernameText.setText(items.get(position).getBy_username());
        return convertView;
    }

    class ViewHolder {

        ImageView headImage;
        TextView taskNameText;
        TextView contentText;
        TextView priceText;
        TextView usernameText;
    }
}
