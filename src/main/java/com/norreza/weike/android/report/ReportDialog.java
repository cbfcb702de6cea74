/*
 * Shows a bottom-anchored, full-width dialog that lists report reasons and passes the chosen
 * reason's type and content to a listener. The dialog, its RecyclerView and its adapter are built
 * on the first show call and reused on later calls, while the listener field is replaced on every
 * call. Tapping a row notifies the listener, marks only that row as selected in the list,
 * refreshes the adapter and dismisses the dialog.
 */
package com.norreza.weike.android.report;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.weike.android.rongim.model.ReportData;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.norreza.weike.android.R;

import java.util.List;

public class ReportDialog {
    private Dialog dialog;
    private View contentView;
    private OnReportSelectedListener listener;
    /**
     * While the dialog exists, later calls reuse the adapter built from the first call's list, so
     * between calls only selectedListener takes effect.
     */
    public void show(View view, Activity context, final List<ReportData> list, final OnReportSelectedListener selectedListener) {
        listener = selectedListener;
        if (dialog == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_report_layout, null);
            dialog = new Dialog(context, R.style.dialog2);
            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            // Setting the width to the full window width makes the bottom-gravity dialog span the
            // screen.
            lp.width = DeviceUtil.getWindowWidth(context);
            dialogWindow.setAttributes(lp);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog and clears the reference, so the next show
                    // rebuilds both the dialog and the adapter from scratch.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        dialog = null;
                        return true;
                    }
                    return false;
                }
            });
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.content_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            CommonAdapter commonAdapter = new CommonAdapter<ReportData>(context, R.layout.item_report, list) {
                @Override
                protected void convert(final ViewHolder holder, final ReportData reportData, final int position) {
                    holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener may be null; in that case only the selection update and
                            // the dismiss happen.
                            if (listener != null) {
                                listener.onReportSelected(reportData.getType(), reportData.getContent());
                            }
                            // Clearing every flag and then setting 1 on the tapped position keeps
                            // exactly one row selected; for example, tapping row 2 of 4 leaves the
                            // flags 0, 0, 1, 0.
                            for (ReportData reportData1 : list) {
                                reportData1.setIsSelect(0);
                            }
                            list.get(position).setIsSelect(1);
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    holder.setText(R.id.content_tv, reportData.getContent());
                }
            };
            recyclerView.setAdapter(commonAdapter);
            TextView cancelBtn = contentView.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses and keeps the built dialog, so the next show reuses
                    // it.
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
    public interface OnReportSelectedListener {
        void onReportSelected(String type, String content);
    }
}
