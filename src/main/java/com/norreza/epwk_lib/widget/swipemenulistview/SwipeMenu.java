/*
 * Holds one row's menu buttons in the order they were added, the context used to build them, and
 * the row's item view type. The adapter sets the view type before the creator runs, so different
 * kinds of row can get different menus.
 */
package com.norreza.epwk_lib.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe menu of a row: its buttons, and the row's view type (the adapter's item view type),
 * so a creator can build different menus for different rows.
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    /**
     * The index is the order of adding; an index out of range throws.
     */
    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
