/*
 * A GridLayoutManager that sets its RecyclerView's height once, before the first draw, so that all
 * rows fit. It reads the theme's list divider, takes the first child's height as the row height,
 * and sets the view's height to the rows times that height plus one divider gap between each pair
 * of rows. The pre-draw listener removes itself after running, so later draws do not resize.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemGridLayoutManager extends GridLayoutManager {
    /**
     * The item count given at construction, not the adapter's count; the row count is derived from
     * it.
     */
    private int itemCount;
    TypedArray typedArray;
    Drawable divider;
    ViewTreeObserver viewTreeObserver;

    public ItemGridLayoutManager(Context context, int spanCount, int itemCount, final RecyclerView recyclerView) {
        super(context, spanCount);
        this.itemCount = itemCount;
        typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = typedArray.getDrawable(0);
        viewTreeObserver = recyclerView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // At pre-draw time the children have been laid out, so the first child has a real
                // height; with no child, itemHeight stays 0 and only the divider gaps remain.
                adjustHeight(recyclerView);
                try {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                }catch (Exception e){

                }
                // Returning true lets this frame draw.
                return true;
            }
        });

    }

    private void adjustHeight(RecyclerView recyclerView) {
        int itemHeight = 0;
        if (recyclerView.getChildAt(0) != null) {
            itemHeight = recyclerView.getChildAt(0).getHeight();
        }
        // itemCount divided by getSpanCount(), rounded up. For example, 7 and 3 give 3 rows.
        int rowCount = itemCount / getSpanCount();
        if (itemCount % getSpanCount() > 0) {
            rowCount++;
        }
        //设置recyclerView的高度,总行数*每个item的高度+(总行数-1)*分割线高度 = 一共的高度
        int recyclerViewHeight = rowCount * itemHeight + (rowCount - 1) * divider.getIntrinsicWidth();
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = recyclerViewHeight;
        recyclerView.setLayoutParams(params);
    }
}
