/*
 * Fills in the SwipeMenu of each new row view that is built.
 */
package com.norreza.epwk_lib.widget.swipemenulistview;

/**
 * Builds the swipe menu of a row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
