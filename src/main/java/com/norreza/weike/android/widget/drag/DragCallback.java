/*
 * Adds no behaviour of its own: the listener goes straight to ItemDragCallback, which handles each
 * drag.
 */
package com.norreza.weike.android.widget.drag;

import com.norreza.weike.android.widget.ItemDragCallback;

/**
 * Drag-to-reorder callback for the store decoration grid.
 */
public class DragCallback extends ItemDragCallback {

    public DragCallback(ItemDragListener listener) {
        super(listener);
    }
}
