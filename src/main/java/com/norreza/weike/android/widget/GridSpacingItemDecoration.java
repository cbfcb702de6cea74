/*
 * Adds spacing around grid items in a RecyclerView. getItemOffsets takes the adapter position,
 * derives the column as position modulo spanCount and reads the item total from the adapter. It
 * then passes these to the vertical or horizontal helper according to orientation, which starts as
 * VERTICAL. With includeEdge the outer edges get spacing too; otherwise only the gaps between
 * items do. onDraw paints backgroundColor under the items, but only when it is non-zero.
 */
package com.norreza.weike.android.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation = LinearLayout.VERTICAL;
    private int spanCount;
    private int verticalSpacing;
    private int horizontalSpacing;
    private boolean includeEdge;
    private int backgroundColor;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing,
                                     boolean includeEdge) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.includeEdge = includeEdge;
    }

    //根据当前的position计算上下左右的间隔

    /**
     * @param spanIndex 最小为零
     */
    private void setHorizontalOffsets(Rect outRect, int position, int spanIndex, int childCount) {
        if (includeEdge) {
            outRect.top = verticalSpacing - verticalSpacing * spanIndex / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.bottom = verticalSpacing * (spanIndex + 1) / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (isFirstSpan(position, spanCount)) {
                outRect.left = horizontalSpacing;
            }
            outRect.right = horizontalSpacing;
        } else {
            outRect.top = verticalSpacing * spanIndex / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.bottom = verticalSpacing - verticalSpacing * (spanIndex + 1) / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (isFirstSpan(spanCount, position)) {
                outRect.left = horizontalSpacing;
            }
            if (!isLastRow(spanCount, position, childCount))
                outRect.right = horizontalSpacing;
        }
    }

    //根据当前的position计算上下左右的间隔

    /**
     * @param spanIndex 最小为零
     */
    private void setVerticalOffsets(Rect outRect, int position, int spanIndex, int childCount) {
        if (includeEdge) {
            // Spacing is split so that every gap between columns adds up to the full
            // horizontalSpacing. Example with spacing 12 and three spans: column 0 gets left 12
            // and right 4, column 1 gets 8 and 8, and column 2 gets 4 and 12, so 4+8 and 8+4 each
            // make 12.
            outRect.left = horizontalSpacing - horizontalSpacing * spanIndex / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = horizontalSpacing * (spanIndex + 1) / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (isFirstSpan(spanCount, position)) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // Without edges the outer sides get nothing. With spacing 12 and three spans, column 0
            // gets 0 and 8, column 1 gets 4 and 4, and column 2 gets 8 and 0.
            outRect.left = horizontalSpacing * spanIndex / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = horizontalSpacing - horizontalSpacing * (spanIndex + 1) / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (!isLastRow(spanCount, position, childCount))
                outRect.bottom = verticalSpacing;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Treats every item as one span wide, so the column comes straight from the position.
        int spanIndex = position % spanCount;
        // With no adapter the count is 0, which makes isLastRow report true for every item.
        int childCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;

        if (orientation == LinearLayout.VERTICAL) {
            setVerticalOffsets(outRect, position, spanIndex, childCount);
        } else {
            setHorizontalOffsets(outRect, position, spanIndex, childCount);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (backgroundColor != 0) {
            c.drawColor(backgroundColor);
        }
    }

    private boolean isLastRow(int spanCount, int pos, int childCount) {
        // This is the index of the last row. For example, 7 items in 3 spans give rowCount 2, so
        // positions 6 and up form the last row. With 3 or fewer items rowCount is 0, and every
        // item counts as last.
        int rowCount = (childCount - 1) / spanCount;
        if (rowCount < 1) return true;
        return pos >= (rowCount) * spanCount;
    }

    /**
     * True for positions inside the first spanCount items.
     */
    private boolean isFirstSpan(int spanCount, int pos) {
        return pos < spanCount;
    }
}
