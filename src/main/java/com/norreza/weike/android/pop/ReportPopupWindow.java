/*
 * Shows a full-screen popup listing report options supplied by ReportAdapter and passes the chosen
 * option back through onReportClick. initPopup must run before show: it creates the PopupWindow
 * once and then, on each call, attaches a fresh adapter and click handlers. Picking an item
 * dismisses the popup and hands that row's map to choose(). Tapping the ll_report frame or any key
 * on the content view only dismisses it. show and dismiss do nothing until initPopup has run.
 */
package com.norreza.weike.android.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norreza.weike.android.R;
import com.norreza.weike.android.adapter.ReportAdapter;

import java.util.Map;

public class ReportPopupWindow {
    private View contentView;
    private PopupWindow popupWindow;
    private onReportClick onReportClick;


    public interface onReportClick {

        void choose(Map<String, String> map);

    }

    /**
     * Without a callback, picking an item only closes the popup.
     */
    public ReportPopupWindow() {
    }

    public ReportPopupWindow(onReportClick onReportClick) {
        this.onReportClick = onReportClick;
    }

    public void initPopup(final Context mContext) {
        if (popupWindow == null) {

            LayoutInflater mInflater = LayoutInflater.from(mContext);
            contentView = mInflater.inflate(R.layout.layout_report_popup, null);
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup is made focusable so that key events and touches go to its content.
            popupWindow.setFocusable(true);
        }
        // Every key event, whether down or up, dismisses the popup; returning false lets the key
        // continue to other handlers.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dismiss();
                return false;
            }
        });
        // Each call to initPopup replaces the adapter and item listener with new ones bound to
        // this context.
        final ReportAdapter reportAdapter = new ReportAdapter(mContext);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setAdapter(reportAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first, then the map for the tapped position is reported.
                dismiss();
                if (onReportClick != null) {
                    onReportClick.choose(reportAdapter.getItem(position));
                }
            }
        });
        ((FrameLayout) contentView.findViewById(R.id.ll_report)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void show(View v) {

        if (null != popupWindow) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }


    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }

    }

}
