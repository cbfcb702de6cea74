/*
 * A ScrollView that can stop an outer ScrollView from taking its touch gestures while an EditText
 * holds long text. Once setScrollViews has supplied the outer view and the EditText, each press
 * checks whether the text is non-empty and spans more lines than limitLineCount; if so, the outer
 * view is blocked until the matching release. Without setScrollViews it acts as a plain
 * ScrollView. In every case the event then goes through the normal ScrollView interception.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;

public class EditTextScrollView extends ScrollView {

    private ScrollView parentScrollView;
    private EditText editText;
    /**
     * Stays 0 until setLimitLineCount is called, so until then any non-empty text with at least
     * one laid-out line passes the check.
     */
    private int limitLineCount;

    public EditTextScrollView(Context context) {
        super(context);
    }


    public EditTextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 设置父ScrollView 是否可以拦截触摸事件
     */
    private void setParentScrollAble(boolean isDisable) {
        // The flag is inverted before the call: false makes the parent stop intercepting, and true
        // lets it intercept again.
        parentScrollView.requestDisallowInterceptTouchEvent(!isDisable);
    }

    /**
     * 设置父 ScrollView 和输入框
     */
    public void setScrollViews(ScrollView parentScrollView, EditText editText) {
        this.parentScrollView = parentScrollView;
        this.editText = editText;
    }

    public ScrollView getParent_scrollview() {
        return parentScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (parentScrollView == null) {
            return super.onInterceptTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // editText is read without a null check, so it must be set whenever
                // parentScrollView is; setScrollViews sets both together.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (editText.getLineCount() > limitLineCount) {
                        //禁止父节点拦截滑动事件
                        setParentScrollAble(false);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // On release the same text and line checks must pass before the parent is allowed
                // to intercept again.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (editText.getLineCount() > limitLineCount) {
                        //打开父节点拦截滑动事件
                        setParentScrollAble(true);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setLimitLineCount(int limitLineCount) {
        this.limitLineCount = limitLineCount;
    }
}
