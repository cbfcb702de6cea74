/*
 * Single-choice list of TaskChoice4AdaterData options in which tapping a row makes it the only
 * checked entry. The click handler clears every flag, checks the tapped entry and reports its
 * position to the optional OnTask5ItemClickListener. It then refreshes, so the title selection and
 * check icon follow isCheck. The last row hides its divider line.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskChoice4AdaterData;

import java.util.ArrayList;
import java.util.List;

public class TaskChoice5Adapter extends BaseAdapter {


    private LayoutInflater inflater;
    private List<TaskChoice4AdaterData> datas = new ArrayList<>();
    private OnTask5ItemClickListener listener;

    public TaskChoice5Adapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    public void setDatas(List<TaskChoice4AdaterData> datas) {
        this.datas.clear();
        addDatas(datas);
    }

    public void addDatas(List<TaskChoice4AdaterData> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Only resets the flags through setIsCheck(false); the views change after a refresh, which the
     * click handler triggers after checking the tapped entry.
     */
    private void clearAll() {
        for (TaskChoice4AdaterData data : datas) {
            data.setIsCheck(false);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it affect the rows shown after the
     * next refresh.
     */
    public List<TaskChoice4AdaterData> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public TaskChoice4AdaterData getData(int index) {
        return datas.get(index);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHold viewHold;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_sort_money_item, null);
            viewHold = new ViewHold(view);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        final TaskChoice4AdaterData data = datas.get(i);
        final boolean check = data.isCheck;
        viewHold.tvTitle.setSelected(check);

        viewHold.tvTitle.setText(data.getContent());
        viewHold.ivSelectedTag.setVisibility(check ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind so that it captures this call's position i and entry
        // data, which differ when a recycled view is reused for another row.
        viewHold.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAll();
                data.setIsCheck(true);
                if (listener != null) {
                    listener.onItemClick(i, data.isCheck);
                }
                notifyDataSetChanged();
            }
        });
        // The divider hides only on the last index, so with five entries position 4 hides it and
        // positions 0 to 3 show it.
        if (i == datas.size() - 1) {
            viewHold.view_line.setVisibility(View.GONE);
        } else {
            viewHold.view_line.setVisibility(View.VISIBLE);
        }
        return view;
    }


    public class ViewHold {
        TextView tvTitle;
        ImageView ivSelectedTag;
        View view_line;
        View root;


        public ViewHold(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_indus_title);
            ivSelectedTag = (ImageView) view.findViewById(R.id.iv_gou);
            view_line = view.findViewById(R.id.view_line);
            root = view;
            view.setTag(this);
        }
    }

    public void setListener(OnTask5ItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnTask5ItemClickListener {
        void onItemClick(int position, boolean ischeck);
    }
}
