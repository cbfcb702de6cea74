/*
 * Binds TaskBean rows in a task list: cash, model name, title, a status text and icon, a work or
 * view count, up to five flag icons and a bottom line. The status icon comes from the status name
 * by way of an int code. The count and flag views come in paired states, and each branch sets
 * every view explicitly because rows are recycled. Taps on the root layout go to the listener's
 * onItemClick.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.TaskBean;

import java.util.ArrayList;

public class RenwuAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    Intent intent;
    private OnItemClickListener listener;

    public RenwuAdapter(int layoutResId, ArrayList<TaskBean> mdata, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskBean item) {
        holder.setText(R.id.tv_money, item.getCashStr());
        holder.setText(R.id.tv_type, item.getModelName());
        holder.setText(R.id.tv_title, item.getTask_title());
        ImageView iv_status = holder.getView(R.id.iv_status);
        // The status text uses the process description when it is non-empty and the status name
        // otherwise. The switch below sets the icon afterwards in every case.
        if (TextUtils.isEmpty(item.getProcessDesc())) {
            holder.setText(R.id.tv_status, item.getStatusName());
        } else {
            holder.setText(R.id.tv_status, item.getProcessDesc());
            iv_status.setImageResource(R.mipmap.ic_home_time);
        }
        int type = -1;
        // Maps the status string to a code. Any other string leaves -1, which takes the default
        // time icon. Only "工作中" and "圆满完成" get icons of their own; "投标中" and "待验收" use the same
        // time icon as the default.
        switch (item.getStatusName()) {
            case "工作中":
                type = 0;//工作中
                break;
            case "圆满完成":
                type = 1;//圆满完成
                break;
            case "投标中":
                type = 2;//投标中
                break;
            case "待验收":
                type = 3;//待验收
                break;
        }

        switch (type) {
            case 0://工作中

                iv_status.setImageResource(R.mipmap.ic_gzz);
                break;
            case 1://圆满完成

                iv_status.setImageResource(R.mipmap.ic_ymwc);

                break;
            case 2://投标中

                iv_status.setImageResource(R.mipmap.ic_home_time);
                break;
            case 3://待验收

                iv_status.setImageResource(R.mipmap.ic_home_time);

                break;
            default:
                iv_status.setImageResource(R.mipmap.ic_home_time);
                break;
        }

        // "-1".equals is null-safe. A work count of "-1" shows the view count in tv_join and hides
        // tv_join1 and its hint. Any other value, null included, shows the work count with its
        // hint and hides tv_join.
        if (!"-1".equals(item.getWork_num())) {
            holder.setGone(R.id.tv_join, true);
            holder.setVisible(R.id.tv_join1, true);
            holder.setVisible(R.id.tv_join_hint, true);
            holder.setText(R.id.tv_join1, item.getWork_num() + "");
        } else {
            holder.setVisible(R.id.tv_join, true);
            holder.setGone(R.id.tv_join1, true);
            holder.setGone(R.id.tv_join_hint, true);
            holder.setText(R.id.tv_join, item.getView_num() + "");
        }
        // Each recognised flag string sets one boolean, and a row can carry several. For example,
        // ["顶","卫"] shows iv_1 and iv_5 and hides iv_2 to iv_4. Strings that match none of the
        // five are ignored.
        if (item.getPayItemIco() != null) {
            boolean d = false;
            boolean j = false;
            boolean f = false;
            boolean m = false;
            boolean w = false;

            for (int i = 0; i < item.getPayItemIco().size(); i++) {
                if (item.getPayItemIco().get(i).equals("顶")) {
                    d = true;
                }
                if (item.getPayItemIco().get(i).equals("急")) {
                    j = true;
                }
                if (item.getPayItemIco().get(i).equals("隐")) {
                    f = true;
                }
                if (item.getPayItemIco().get(i).equals("屏")) {
                    m = true;
                }
                if (item.getPayItemIco().get(i).equals("卫")) {
                    w = true;
                }
            }
            if (d) {
                holder.setGone(R.id.iv_1, false);
            } else {
                holder.setGone(R.id.iv_1, true);
            }
            if (j) {
                holder.setGone(R.id.iv_2, false);
            } else {
                holder.setGone(R.id.iv_2, true);
            }
            if (f) {
                holder.setGone(R.id.iv_3, false);
            } else {
                holder.setGone(R.id.iv_3, true);
            }
            if (m) {
                holder.setGone(R.id.iv_4, false);
            } else {
                holder.setGone(R.id.iv_4, true);
            }
            if (w) {
                holder.setGone(R.id.iv_5, false);
            } else {
                holder.setGone(R.id.iv_5, true);
            }
        } else {
            // A null flag list hides all five icons, so a recycled row does not keep icons from
            // its previous task.
            holder.setGone(R.id.iv_1, true);
            holder.setGone(R.id.iv_2, true);
            holder.setGone(R.id.iv_3, true);
            holder.setGone(R.id.iv_4, true);
            holder.setGone(R.id.iv_5, true);
        }
        LinearLayout oll = holder.findView(R.id.ll_root);
        oll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        // The line is shown only on a row whose task id equals the task id of the last item in the
        // data. If two tasks shared that id, both rows would show the line.
        if (getData().size() > 0) {

            if (getData().get(getData().size() - 1).getTask_id() == item.getTask_id()) {
                holder.setVisible(R.id.line, true);
            } else {
                holder.setGone(R.id.line, true);
            }
        } else {
            holder.setGone(R.id.line, true);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(TaskBean item);

        void onTip(String tip);

        void delete(String msg);
    }
}
