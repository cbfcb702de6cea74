/*
 * Shows name entries as rows, each with a "名字" line holding the annotated text and a "释义" line
 * holding the original text, and lets the list switch between a single row and all rows. The
 * display mode is an int read from the first element of qmData: 0 shows neither toggle, 1 is
 * collapsed and 2 is expanded. qmData is the list the rows come from, and qmData1 holds the full
 * set. The caller supplies both lists, and the toggle handlers clear and refill qmData in place.
 * Taps on a row go to the listener's onItemClick.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.work_desc_bename;

import java.util.ArrayList;

public class QmNameAdapter extends BaseQuickAdapter<work_desc_bename, BaseViewHolder> {

    Intent intent;
    boolean isShow;
    boolean isSqlShow = false;
    private OnItemClickListener listener;
    private ArrayList<work_desc_bename> qmData;
    private ArrayList<work_desc_bename> qmData1 = new ArrayList<>();

    public QmNameAdapter(int layoutResId, boolean isShow, ArrayList<work_desc_bename> qmData1, ArrayList<work_desc_bename> qmData, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.qmData = qmData;
        this.qmData1 = qmData1;
        this.isShow = isShow;
    }


    @Override
    protected void convert(BaseViewHolder holder, work_desc_bename item) {
        holder.setText(R.id.tv_name, "名字：" + item.getAnnotate_text());
        holder.setText(R.id.tv_content, "释义：" + item.getOriginal_text());
        TextView tv_ckgd = holder.getView(R.id.tv_ckgd);
        TextView tv_sql = holder.getView(R.id.tv_sql);
        // qmData must hold at least one element whenever a row binds, because the mode is read
        // from index 0. After either toggle, qmData's first element is qmData1's first element, so
        // the mode written in the click handlers is the one read here.
        switch (qmData.get(0).isShow()) {
            case 0://初始
                tv_ckgd.setVisibility(View.GONE);
                tv_sql.setVisibility(View.GONE);
                if (qmData.size() == 1) {
                    holder.setGone(R.id.view, true);
                }
                break;
            case 1://收起
                // In collapsed mode only the row at position 0 shows tv_ckgd. The divider is
                // hidden on every row.
                if (holder.getPosition() == 0) {
                    tv_ckgd.setVisibility(View.VISIBLE);
                } else {
                    tv_ckgd.setVisibility(View.GONE);
                }
                holder.setGone(R.id.view, true);
                tv_sql.setVisibility(View.GONE);
                break;
            case 2://全部
                tv_ckgd.setVisibility(View.GONE);
                // In expanded mode tv_sql appears only on the row at position 4, so a list of
                // fewer than five rows shows no tv_sql. The divider is hidden on that row and on
                // the last row.
                if (holder.getPosition() == 4) {
                    tv_sql.setVisibility(View.VISIBLE);
                    holder.setGone(R.id.view, true);
                } else {
                    tv_sql.setVisibility(View.GONE);
                    if (getData().size() - 1 == holder.getPosition()) {
                        holder.setGone(R.id.view, true);
                    } else {
                        holder.setVisible(R.id.view, true);
                    }
                }
                break;
        }
        // The divider is hidden on the final row in every mode, including an unmatched mode value.
        if (getData().size() - 1 == holder.getPosition()) {
            holder.setGone(R.id.view, true);
        }
        tv_ckgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores mode 2 on qmData1's first element, then refills qmData with every element
                // of qmData1 and passes it to setList. For example, 6 entries in qmData1 give 6
                // rows.
                qmData1.get(0).setShow(2);
                tv_ckgd.setVisibility(View.GONE);
                tv_sql.setVisibility(View.VISIBLE);
                qmData.clear();
                qmData.addAll(qmData1);
                setList(qmData);
                notifyDataSetChanged();
            }
        });
        tv_sql.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores mode 1, then cuts qmData down to qmData1's first element, so the list
                // drops to one row that shows tv_ckgd.
                qmData1.get(0).setShow(1);
                tv_ckgd.setVisibility(View.VISIBLE);
                tv_sql.setVisibility(View.GONE);
                qmData.clear();
                qmData.add(qmData1.get(0));
                setList(qmData);
                holder.setGone(R.id.view, true);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(work_desc_bename item);

        void ckgd(String item);

        void sql(String item);
    }
}
