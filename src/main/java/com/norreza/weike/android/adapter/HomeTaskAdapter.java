/*
 * Binds one task card per task, showing price, model name, title, an optional status line, a
 * participation count, five flag icons and a tap handler. When the work number is non-empty, it is
 * shown together with a hint; otherwise the view number is shown in a separate text view. The flag
 * icons are set by scanning the task's pay item labels for five fixed single-character labels,
 * each of which turns on one icon. Tapping the root layout passes the task to the listener.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.task;

import java.util.ArrayList;

public class HomeTaskAdapter extends BaseQuickAdapter<task, BaseViewHolder> {
    private OnItemClickListener listener;
    Intent intent;

    /**
     * Keeps the listener that convert's tap handler calls.
     */
    public HomeTaskAdapter(int layoutResId, ArrayList<task> data, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, task item) {
        // getPrice() must return non-null, since getCash is called on it directly.
        baseViewHolder.setText(R.id.tv_money, "￥" + item.getPrice().getCash());
        baseViewHolder.setText(R.id.tv_type, item.getModelName());
        baseViewHolder.setText(R.id.tv_title, item.getTaskTitle());
        // An empty or null process description hides the status view but keeps its space;
        // otherwise the description is shown.
        if (TextUtils.isEmpty(item.getProcessDesc())) {
            baseViewHolder.setVisible(R.id.tv_status, false);
        } else {
            baseViewHolder.setVisible(R.id.tv_status, true);
            baseViewHolder.setText(R.id.tv_status, item.getProcessDesc());
        }
        // The two count views swap: one shows the work number with its hint, the other the view
        // number, and the unused one is removed from the layout.
        if (!TextUtils.isEmpty(item.getWork_num())) {
            baseViewHolder.setGone(R.id.tv_join, true);
            baseViewHolder.setVisible(R.id.tv_join1, true);
            baseViewHolder.setVisible(R.id.tv_join_hint, true);
            baseViewHolder.setText(R.id.tv_join1, item.getWork_num() + "");
        } else {
            baseViewHolder.setVisible(R.id.tv_join, true);
            baseViewHolder.setGone(R.id.tv_join1, true);
            baseViewHolder.setGone(R.id.tv_join_hint, true);
            baseViewHolder.setText(R.id.tv_join, item.getView_num() + "");
        }

        // The flags are cleared on every bind so that a reused row does not keep icons from the
        // previous task.
        boolean bj1 = false, sj2 = false, gd3 = false, ld4 = false, naz5 = false;
        if (item.getPayItemIco() != null) {
            // Repeated labels set the same flag again and unknown labels are ignored. For example,
            // ["急", "屏"] shows iv_2 and iv_4 and removes the other three.
            for (int i = 0; i < item.getPayItemIco().size(); i++) {
                if (item.getPayItemIco().get(i).equals("顶")) {
                    bj1 = true;
                }
                if (item.getPayItemIco().get(i).equals("急")) {
                    sj2 = true;
                }
                if (item.getPayItemIco().get(i).equals("隐")) {
                    gd3 = true;
                }
                if (item.getPayItemIco().get(i).equals("屏")) {
                    ld4 = true;
                }
                if (item.getPayItemIco().get(i).equals("卫")) {
                    naz5 = true;
                }
            }
            // setGone(false) shows the icon and setGone(true) removes it from the layout.
            if (bj1) {
                baseViewHolder.setGone(R.id.iv_1, false);
            } else {
                baseViewHolder.setGone(R.id.iv_1, true);
            }
            if (sj2) {
                baseViewHolder.setGone(R.id.iv_2, false);
            } else {
                baseViewHolder.setGone(R.id.iv_2, true);
            }
            if (gd3) {
                baseViewHolder.setGone(R.id.iv_3, false);
            } else {
                baseViewHolder.setGone(R.id.iv_3, true);
            }
            if (ld4) {
                baseViewHolder.setGone(R.id.iv_4, false);
            } else {
                baseViewHolder.setGone(R.id.iv_4, true);
            }
            if (naz5) {
                baseViewHolder.setGone(R.id.iv_5, false);
            } else {
                baseViewHolder.setGone(R.id.iv_5, true);
            }
        } else {
            baseViewHolder.setGone(R.id.iv_1, true);
            baseViewHolder.setGone(R.id.iv_2, true);
            baseViewHolder.setGone(R.id.iv_3, true);
            baseViewHolder.setGone(R.id.iv_4, true);
            baseViewHolder.setGone(R.id.iv_5, true);
        }

        LinearLayout ll_root = baseViewHolder.findView(R.id.ll_root);
        // The listener is reassigned on each bind so that it passes the task currently bound to
        // this row.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }


    public interface OnItemClickListener {
        void delete(String name);

        void onItemClick(task mes);

        void onTip(String name);
    }
}
