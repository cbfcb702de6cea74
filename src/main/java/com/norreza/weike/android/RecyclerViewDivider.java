/*
 * Reserves a gap under every row and paints it. getItemOffsets adds the gap below each child, and
 * onDraw fills that band between the parent's left and right padding.
 */
package com.norreza.weike.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a vertical list: a gap of the given spacing (px) under each row, drawn in the given colour.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * Gap height in pixels, 1 unless setSpacing changes it; with 0 nothing is reserved or drawn.
     */
    private int spacing = 1;

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example: a child ending at y 200 with spacing 8 gets a band from 200 to 208.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + spacing, paint);
        }
    }
}
