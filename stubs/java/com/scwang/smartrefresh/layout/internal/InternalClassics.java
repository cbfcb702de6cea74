// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.internal.InternalClassics): an
// arrow and a line of text, centred, that follow the refresh state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public abstract class InternalClassics extends LinearLayout {
    protected final ImageView mArrowView;
    protected final TextView mTitleText;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        mArrowView = new ImageView(context);
        // The arrow is hidden until setArrowResource supplies an image, whereas the library's
        // classic header and footer draw a built-in arrow from the start.
        mArrowView.setVisibility(GONE);
        LayoutParams arrowParams = new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        arrowParams.rightMargin = DensityUtil.dp2px(10);
        addView(mArrowView, arrowParams);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xFF666666);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return this;
    }

    public InternalClassics setArrowResource(int resId) {
        mArrowView.setImageResource(resId);
        mArrowView.setVisibility(VISIBLE);
        return this;
    }
}
