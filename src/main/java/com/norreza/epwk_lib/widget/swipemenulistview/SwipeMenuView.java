/*
 * Builds a horizontal row of menu buttons from a SwipeMenu's items and reports which one was
 * tapped. The constructor turns each item, in list order, into a child layout whose view id is its
 * index. onClick reads that id back and passes it, with this view and the menu, to the OnItemClick
 * callback. The position is only stored and read here, so the code that shows the menu must set it
 * for the callback to know which row was hit.
 */
package com.norreza.epwk_lib.widget.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons of a swipe menu side by side; each button is a vertical LinearLayout holding its
 * icon and/or title. A tap on a button is passed to the list with the row's position.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    interface OnItemClick {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu menu;
    private OnItemClick onItemClick;
    private int position;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        // Counts items so the first button gets id 0, the second 1, and so on; onClick relies on
        // these ids matching the menu item indexes.
        int i = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItem(item, i++);
        }
    }

    private void addItem(SwipeMenuItem item, int index) {
        LinearLayout parent = new LinearLayout(getContext());
        // The id is the item index, not a resource id; it is what onClick passes on as index.
        parent.setId(index);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(VERTICAL);
        // Width comes from the item and height fills the row; getMenuWidth sums the same widths,
        // so the two agree.
        parent.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        parent.setBackground(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);
        if (item.getIcon() != null) {
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(item.getIcon());
            parent.addView(iv);
        }
        if (item.getTitle() != null) {
            TextView tv = new TextView(getContext());
            tv.setText(item.getTitle());
            tv.setGravity(Gravity.CENTER);
            // A size of 0 or less keeps the TextView's default text size.
            if (item.getTitleSize() > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            tv.setTextColor(item.getTitleColor());
            parent.addView(tv);
        }
    }

    /** the menu's total width */
    int getMenuWidth() {
        int w = 0;
        // Example: items 90 and 120 px wide give 210.
        for (SwipeMenuItem item : menu.getMenuItems()) w += item.getWidth();
        return w;
    }

    void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (onItemClick != null) {
            onItemClick.onItemClick(this, menu, v.getId());
        }
    }
}
