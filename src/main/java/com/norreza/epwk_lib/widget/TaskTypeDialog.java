/*
 * Shows an untitled dialog with a transparent background holding a TasTypeItemView, which receives
 * the status list and num passed to the constructor. Back, a touch outside or the OK button closes
 * it.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskStatusData;

import java.util.ArrayList;

public class TaskTypeDialog extends Dialog implements View.OnClickListener{

    public TaskTypeDialog (Context context,ArrayList<TaskStatusData> TaskStatus,int num){
        super(context);
        init(TaskStatus,num);
    }

    private void init(ArrayList<TaskStatusData> list_type,int num){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own drawing visible, without
        // the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_task_type_dialog);
        // findViewById finds this view only because setContentView ran just before.
        TasTypeItemView itemView = (TasTypeItemView) findViewById(R.id.task_type_view);
        itemView.setData(list_type,num);
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            dismiss();
        }
    }
}
