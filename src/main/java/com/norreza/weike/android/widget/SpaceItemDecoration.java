/*
 * Gives each RecyclerView item a right-hand gap, converted from dp to pixels once in the
 * constructor, and clears the top, left and bottom offsets.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.util.DensityUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;
    private int columnCount;

    public SpaceItemDecoration(Context context, int columnCount, int spacing) {
        this.spacing = DensityUtil.dp2px(context, spacing);
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
            .State state) {
        int count = columnCount;
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = 0;
        outRect.top = 0;
        outRect.bottom = 0;
        // Only the item whose position equals columnCount - 1 gets no gap. With columnCount 4 that
        // is position 3 alone, and every later position keeps the spacing.
        if (pos != count - 1) {
            outRect.right = spacing;
        } else {
            // 最后一列不设置间距
            outRect.right = 0;
        }

    }
}
