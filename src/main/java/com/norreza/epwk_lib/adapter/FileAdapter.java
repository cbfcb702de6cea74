/*
 * Supplies underlined file-name rows to a LinearGrid. The adapter keeps its own list: setDatas
 * copies the given files into it and asks the grid to redraw. getFileName and getFileUrl let
 * callers read the entry behind a given position.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class FileAdapter implements LinearGrid.GridAdapter {
    private LayoutInflater inflater;
    private LinearGrid linG;
    private ArrayList<TaskDetailFile> files;

    public FileAdapter(Context context, LinearGrid linG) {
        this.linG = linG;
        // The list is created once here; setDatas only clears and refills it.
        files = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    public String getFileName(int position) {
        return files != null ? files.get(position).getName() : "";
    }

    public String getFileUrl(int position) {
        return files != null ? files.get(position).getFileUrl() : "";
    }

    @Override
    public View getView(int position, View convertView) {
        TextView file_text = null;
        if (null == convertView) {
            // The underline flag is set only when a row is inflated; recycled rows keep it from
            // their first use.
            convertView = inflater.inflate(R.layout.taskdetail_file_item, null);
            file_text = (TextView) convertView.findViewById(R.id.employ_text);
            file_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            file_text = (TextView) convertView.findViewById(R.id.employ_text);
        }
        file_text.setText(files.get(position).getName());
        return convertView;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not alter the rows. A null
     * argument throws from addAll.
     */
    public void setDatas(ArrayList<TaskDetailFile> files_) {
        files.clear();
        files.addAll(files_);
        notifyDataSetChanged();
    }

    /**
     * The adapter has no observers of its own; redraws go through the LinearGrid passed to the
     * constructor.
     */
    public void notifyDataSetChanged() {
        linG.notifyDataSetChanged(0);
    }
}
