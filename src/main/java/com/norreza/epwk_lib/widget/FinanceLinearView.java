package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.model.Finance_Search;

import java.util.ArrayList;
import java.util.List;

/**
 * The finance filter panel: the types in rows of three; a tap checks one type and tells the listener.
 */
public class FinanceLinearView extends LinearLayout {

    public interface OnFinanceClick {
        void onFinanceClick(int index);
    }

    private static final int COLUMNS = 3;
    private final List<TextView> items = new ArrayList<>();
    private OnFinanceClick listener;
    private int width;

    public FinanceLinearView(Context context) {
        this(context, null);
    }

    public FinanceLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /** The listener, and the width the panel lays its cells out in. */
    public void setLinstener(OnFinanceClick listener, int width) {
        this.listener = listener;
        this.width = width;
    }

    public void setData(ArrayList<Finance_Search> list) {
        removeAllViews();
        items.clear();
        if (list == null) return;
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int index = i;
            TextView cell = new TextView(getContext());
            cell.setText(list.get(i).getFinance_name());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(pad, pad, pad, pad);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkItem(index);
                    if (listener != null) {
                        listener.onFinanceClick(index);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items.add(cell);
        }
        clean();
    }

    public void checkItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
            items.get(i).setTextColor(i == position ? Color.parseColor("#FF6A3D") : Color.parseColor("#333333"));
        }
    }

    public void clean() {
        checkItem(-1);
    }
}
