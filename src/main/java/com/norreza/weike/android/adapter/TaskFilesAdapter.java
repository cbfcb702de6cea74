/*
 * Binds each TaskFiles item to a row whose name TextView shows getName() and, when tapped, passes
 * that item to the listener's onItemClick.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.TaskFiles;

import java.util.ArrayList;

public class TaskFilesAdapter extends BaseQuickAdapter<TaskFiles, BaseViewHolder> {
    Intent intent;
    private TaskFilesAdapter.OnItemClickListener listener;

    public TaskFilesAdapter(int layoutResId, ArrayList<TaskFiles> list, OnItemClickListener listener) {
        // Only the layout id goes to the superclass, so the adapter starts empty and rows appear
        // once data is set through BaseQuickAdapter's own data methods.
        super(layoutResId);
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(TaskFiles taskFiles);

        void onTip(String str);

        void delete(String id);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskFiles item) {
        helper.setText(R.id.tv_wd_name,item.getName());
        TextView textView = helper.getView(R.id.tv_wd_name);
        // Only the name text is clickable, not the whole row; each bind of a recycled holder
        // replaces the previous listener.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });
    }
}
