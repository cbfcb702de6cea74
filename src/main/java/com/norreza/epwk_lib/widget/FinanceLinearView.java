/*
 * Builds one TextView per Finance_Search name into horizontal rows of three equal-weight cells,
 * keeping the views in items so mark can recolour them. The checked index outlives setData:
 * setLinstener stores a default that the next setData marks without reporting, and a new list
 * keeps the old index checked. A tap goes through checkItem, which marks the option red and
 * selected and then tells the listener.
 */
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

/**
 * The finance filter options in rows of three; one option is checked at a time, and tapping an
 * option or checking it from code (checkItem) calls {@link OnFinanceClick#onFinanceClick(int)} with its index.
 */
public class FinanceLinearView extends LinearLayout {

    public interface OnFinanceClick {
        void onFinanceClick(int index);
    }

    private static final int COLUMNS = 3;
    private static final int CHECKED_COLOR = Color.parseColor("#F74D4D");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final ArrayList<TextView> items = new ArrayList<>();
    private OnFinanceClick listener;
    private int checked = -1;

    public FinanceLinearView(Context context) {
        this(context, null);
    }

    public FinanceLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLinstener(OnFinanceClick listener, int defaultCheck) {
        this.listener = listener;
        // Only stored; no colour changes until setData or checkItem runs.
        this.checked = defaultCheck;
    }

    public void setData(ArrayList<Finance_Search> list) {
        removeAllViews();
        items.clear();
        // A null list leaves the view and items empty, so later marks change nothing.
        if (list == null) return;
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(list.get(i).getFinance_name());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkItem(index);
                }
            });
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items.add(tv);
        }
        if (row != null) {
            // Pads a short last row with blank weighted views so its options keep the width of
            // those above: 7 options leave 1 in the last row, so j runs 1 and 2 and adds two
            // blanks; 6 options give j = 0 and none.
            for (int j = list.size() % COLUMNS; j != 0 && j < COLUMNS; j++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
        mark(checked);
    }

    /** shows the option at the position as the checked one and reports it */
    public void checkItem(int position) {
        mark(position);
        // An out-of-range position still clears every mark, as -1 does in clean, but is not
        // reported.
        if (listener != null && position >= 0 && position < items.size()) {
            listener.onFinanceClick(position);
        }
    }

    private void mark(int position) {
        checked = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setTextColor(i == position ? CHECKED_COLOR : NORMAL_COLOR);
            items.get(i).setSelected(i == position);
        }
    }

    /** no option checked */
    public void clean() {
        mark(-1);
    }
}
