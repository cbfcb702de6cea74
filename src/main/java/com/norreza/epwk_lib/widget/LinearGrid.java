package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * (Written from its callers and its twin weike widget/LinearGridForShop.)
 * Lays adapter views into rows of lineCount cells, padding the last row with empty cells so every
 * row has lineCount cells.
 */
public class LinearGrid extends LinearLayout implements View.OnClickListener {

    /** feeds the grid: the number of items and the view of each */
    public interface GridAdapter {
        int getCount();

        View getView(int position, View convertView);
    }

    /** hears a tap on an item, with its adapter position */
    public interface OnLinearGridItemClickListener_L {
        void onLinearGridClickListener(View view, int position);
    }

    private int lineCount = 1;
    private int itemBackground = 0;

    private Context context;
    private GridAdapter adapter;
    private LinearLayout currentRow;
    /**
     * Keyed by the view's hashCode, so onClick can report the adapter position.
     */
    private HashMap<Integer, Integer> viewPositions;

    private OnLinearGridItemClickListener_L itemClickListener;

    private float density;
    private int dividerHeight, dividerWidth;

    private LayoutParams rowLayoutParams;

    public LinearGrid(Context context) {
        this(context, null);
    }

    public LinearGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public LinearGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;

        setOrientation(VERTICAL);

        viewPositions = new HashMap<Integer, Integer>();
    }

    /**
     * The setters only store values, so call this afterwards to apply a new column count, spacing
     * or background.
     */
    public void refreshViews() {
        removeAllViews();
        rowLayoutParams = null;
        fillItems();
    }

    private void fillItems() {
        //是否有适配器
        if (this.adapter == null) return;
        FrameLayout item;
        int count = this.adapter.getCount();
        // For example, 7 items in 3 columns leave 1 cell, so 2 empty cells pad the last row.
        int suplement = count % lineCount;
        int emptyView;
        //  如果当前的项数无法填满每一行，就需要对末行进行补空
        if (suplement != 0) {
            emptyView = lineCount - suplement;
        } else {
            emptyView = 0;
        }

        for (int i = 0; i < count; i++) {
            final View view = adapter.getView(i, null);
            if (itemBackground != 0) {
                view.setBackgroundResource(itemBackground);
            }
            //  通过hashCode与position确定唯一性
            viewPositions.put(view.hashCode(), i);
            view.setOnClickListener(this);

            //检查换行
            if (i % lineCount == 0) {
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(HORIZONTAL);
                //在此根据需求修改参数
                addView(currentRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                //行距控制
                if (i != 0) {
                    if (rowLayoutParams == null) {
                        rowLayoutParams = (LayoutParams) currentRow.getLayoutParams();
                        rowLayoutParams.topMargin = dividerHeight;
                    } else {
                        currentRow.setLayoutParams(rowLayoutParams);
                    }
                }
            }

            item = new FrameLayout(context);
            // The cell is added to the row first, because its LayoutParams only exist after
            // addView, and applyItemLayout reads them.
            currentRow.addView(item);
            applyItemLayout(currentRow, item);

            item.addView(view);

            //检查补空，即当项数末端时
            if (i == count - 1) {
                //插入空白占位view
                for (int j = 0; j < emptyView; j++) {
                    item = new FrameLayout(context);
                    currentRow.addView(item);
                    applyItemLayout(currentRow, item);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onLinearGridClickListener(v, viewPositions.get(v.hashCode()));
    }

    /**
     * 设置行与行间的分割线高度
     *
     * @param pixel 分割线高度
     */
    public void setDividerHeight(float pixel) {

        // Multiplied by density and rounded: 3 at density 1.5 gives 5 px.
        this.dividerHeight = (int) (pixel * density + 0.5f);
    }

    /**
     * 设置列与列间的分割线宽度
     *
     * @param pixel 分割线宽度
     */
    public void setDividerWidth(float pixel) {

        // Same rounding as setDividerHeight: 2 at density 3 gives 6 px.
        this.dividerWidth = (int) (pixel * density + 0.5f);
    }

    /**
     * 设置项目的背景
     *
     * @param resid 背景资源
     */
    public void setItemBackgroundResource(int resid) {
        this.itemBackground = resid;
    }

    /**
     * 设置项目列数
     *
     * @param lineCount 数量
     */
    public void setLine(int lineCount) {
        // Values below 1 are ignored, so the % lineCount in fillItems never divides by zero.
        if (lineCount < 1) return;
        this.lineCount = lineCount;
    }

    /**
     * 设置adapter (the items are laid out from the first one; the start position is kept for the
     * callers' form)
     */
    public void setAdapter(GridAdapter adapter, int start) {
        this.adapter = adapter;
        refreshViews();
    }

    /**
     * 设置点击事件
     */
    public void setOnLinearGridItemClickListener(OnLinearGridItemClickListener_L itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 对项目布局进行设置
     *
     * @param row  行布局
     * @param item item布局
     */
    private void applyItemLayout(LinearLayout row, FrameLayout item) {
        // 设置子项布局参数
        LayoutParams rowParams = (LayoutParams) item.getLayoutParams();
        rowParams.width = LayoutParams.WRAP_CONTENT;
        rowParams.height = LayoutParams.WRAP_CONTENT;

        //边距控制
        if (row.getChildCount() == 1) {
            rowParams.leftMargin = 0;
        } else {
            rowParams.leftMargin = dividerWidth;
        }
        item.setLayoutParams(rowParams);
    }

    /**
     * The adapter's data changed: the items are laid out again (from the first one; the start
     * position is kept for the callers' form).
     */
    public void notifyDataSetChanged(int start) {
        refreshViews();
    }
}
