/*
 * Lists feedback categories as a single-choice list. Each row shows the category name, followed by
 * its description when there is one, and a selected or unselected icon. Tapping a row writes
 * isSelected 1 into that entry and 0 into every other entry of the list given to the constructor,
 * then refreshes the list so each row's icon is rebound from those flags. The choice is kept only
 * in those flags.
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
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.FeedbackNewData;

import java.util.List;

public class FeedbackNewTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<FeedbackNewData.TypeBean> list;
    private LayoutInflater inflater;

    public FeedbackNewTypeAdapter(Context mContext, List<FeedbackNewData.TypeBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the position rather than the TypeBean; the bean has to be read from the list.
     */
    @Override
    public Object getItem(int positon) {
        return positon;
    }

    @Override
    public long getItemId(int positon) {
        return positon;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FeedbackNewData.TypeBean bean = list.get(position);
        View mView = view;
        ViewHolder viewHolder;
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_feedback_new_type_item, viewGroup, false);
            viewHolder = new ViewHolder(mView);
        } else {
            viewHolder = (ViewHolder) mView.getTag();
        }

        // A null entry still gets a row, but its text, icon, divider and click handler are left as
        // the recycled view had them.
        if (bean != null) {
            viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection goes by position, so exactly one entry ends up with 1; for
                    // example, tapping position 2 of four rows gives the flags 0, 0, 1, 0.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).setIsSelected(1);
                        } else {
                            list.get(i).setIsSelected(0);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // With a description the row reads the name, a full-width colon and the description;
            // otherwise it shows only the name.
            if (!TextUtil.isEmpty(bean.getCate_desc())) {
                viewHolder.tv_name.setText(bean.getCate_name() + "：" + bean.getCate_desc());
            } else {
                viewHolder.tv_name.setText(bean.getCate_name());
            }

            // Any value other than 1 counts as unselected.
            if (bean.getIsSelected() == 1) {
                viewHolder.iv_select.setImageResource(R.mipmap.usercenter_feedback_icon_selected);
            } else {
                viewHolder.iv_select.setImageResource(R.mipmap.usercenter_feedback_icon_unselect);
            }
            // The divider is hidden only under the last row and explicitly shown on every other
            // row, so a recycled view does not keep a hidden divider.
            if (position == list.size() - 1) {
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
        }
        return mView;
    }

    public class ViewHolder {
        private LinearLayout ll_content;
        private TextView tv_name;
        private ImageView iv_select;
        private View view_line;

        public ViewHolder(View mView) {
            ll_content = mView.findViewById(R.id.ll_content);
            tv_name = mView.findViewById(R.id.tv_name);
            iv_select = mView.findViewById(R.id.iv_select);
            view_line = mView.findViewById(R.id.view_line);
            mView.setTag(this);
        }
    }


}
