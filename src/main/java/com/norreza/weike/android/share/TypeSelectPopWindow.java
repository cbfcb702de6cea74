/*
 * Presents a full-screen popup that lists report choices from ReportAdapter and hands the chosen
 * row's map to the callback. init must come before showAt. The popup is built on the first init,
 * while every init binds the list and listeners to a fresh adapter for the given context. The
 * popup closes on a row tap, on a tap reaching the outer frame, or on any key event reaching the
 * content view.
 */
package com.norreza.weike.android.share;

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

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.adapter.ReportAdapter;

import java.util.Map;

public class TypeSelectPopWindow {
    public interface TypeSelectListener {
        void onReportSelected(Map<String, String> value);
    }

    private View contentView;
    private PopupWindow popup;
    private TypeSelectListener callback;

    public TypeSelectPopWindow(TypeSelectListener callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        if (popup == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.report_popwindow, null);
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            // Focusable lets the popup take key input, which the key listener below relies on.
            popup.setFocusable(true);
        }

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key, whether down or up, dismisses the popup. Returning false leaves the
                // event unconsumed.
                dismiss();
                return false;
            }
        });
        final ReportAdapter adapter = new ReportAdapter(context);
        ListView listView = (ListView) contentView.findViewById(R.id.report_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the callback runs with the selected item's map.
                dismiss();
                callback.onReportSelected(adapter.getItem(position));
            }
        });

        // Taps that reach the frame rather than a list row close the popup.
        FrameLayout layout = (FrameLayout) contentView.findViewById(R.id.popwindow);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAt(View layout) {
        // Before init the popup is null, and showAt and dismiss then do nothing.
        if (popup != null) {
            popup.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
