/*
 * A ScrollView meant to sit inside another ScrollView. After bindViews supplies the outer view and
 * a TextView, it stops the outer one from intercepting touches from finger-down to finger-up
 * whenever the TextView has text, so drags scroll this inner view. Until bindViews is called it
 * behaves as a plain ScrollView.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

public class TextViewScrollView extends ScrollView {
    private ScrollView parentScrollView;
    private TextView textView;

    private void setParentScrollAble(boolean isStop) {
        // Passing false asks the outer view to stop intercepting, and true lets it intercept
        // again.
        parentScrollView.requestDisallowInterceptTouchEvent(!isStop);   //这里的parentScrollView就是我们最外层的Scrollview
    }

    public TextViewScrollView(Context context) {
        super(context);
    }

    public TextViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViews(ScrollView parent_scrollview, TextView tv_blog) {
        this.parentScrollView = parent_scrollview;
        textView = tv_blog;
    }

    public ScrollView getParent_scrollview() {
        return parentScrollView;
    }


    public void setLimitLineCount(int linesMax) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (parentScrollView == null) {
            return super.onInterceptTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {    //当按下时
            // textView is read without a null check, so bindViews must be given a TextView
            // whenever it is given a parent.
            if (!TextUtils.isEmpty(textView.getText().toString())) {
                setParentScrollAble(false);//停止父scrollView响应滑动
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {//当抬起时，恢复父scrollView的滑动状态
            if (!TextUtils.isEmpty(textView.getText().toString())) {
                setParentScrollAble(true);//恢复父scrollView滑动
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        }
        return super.onInterceptTouchEvent(event);
    }
}
