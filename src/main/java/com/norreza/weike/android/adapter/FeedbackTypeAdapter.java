/*
 * Shows feedback categories as single-choice rows built from a list the caller passes in. The
 * selection flag on each TypeBean is the only record of the choice. A tap rewrites the flag on
 * every entry and redraws the list, and because the adapter keeps the caller's list object, the
 * caller sees the change through that same list.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.weike.android.model.FeedbackNewData;

import com.norreza.weike.android.R;

import java.util.List;

public class FeedbackTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FeedbackNewData.TypeBean> typeList;

    public FeedbackTypeAdapter(Context context, List<FeedbackNewData.TypeBean> typeList) {
        this.typeList = typeList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are drawn.
        return typeList == null ? 0 : typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder holder;
        // A null entry skips all the binding below, and the row is returned as inflated or
        // recycled.
        FeedbackNewData.TypeBean data = typeList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedback_type, parent, false);
            holder = new FeedbackViewHolder(convertView);
        } else {
            holder = (FeedbackViewHolder) convertView.getTag();
        }
        if (data != null) {
            // The listener is set again on each bind, so it captures this row's position. With
            // three entries, tapping row 1 sets the flags to 0, 1, 0.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < typeList.size(); i++) {
                        if (i == position) {
                            typeList.get(i).setIsSelected(1);
                        } else {
                            typeList.get(i).setIsSelected(0);
                        }
                    }
                    FeedbackTypeAdapter.this.notifyDataSetChanged();
                }
            });
            if (!TextUtil.isEmpty(data.getCate_desc())) {
                // A full-width colon joins the name and description, and the name alone is shown
                // when the description is empty.
                holder.titleText.setText(data.getCate_name() + "：" + data.getCate_desc());
            } else {
                holder.titleText.setText(data.getCate_name());
            }
            if (data.getIsSelected() == 1) {
                holder.checkIcon.setImageResource(R.mipmap.usercenter_feedback_icon_selected);
            } else {
                holder.checkIcon.setImageResource(R.mipmap.usercenter_feedback_icon_unselect);
            }
            // The last row hides its divider, so no line is drawn under the list.
            if (position == typeList.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * The holder stores itself as the view's tag, so getView can recover it when a convertView is
     * recycled.
     */
    public class FeedbackViewHolder{
        private LinearLayout contentLayout;
        private TextView titleText;
        private ImageView checkIcon;
        private View divider;

        public FeedbackViewHolder(View view) {
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            titleText = (TextView) view.findViewById(R.id.tv_name);
            checkIcon = (ImageView) view.findViewById(R.id.iv_select);
            divider = view.findViewById(R.id.view_line);
            view.setTag(this);
        }
    }
}
