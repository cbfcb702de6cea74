/*
 * An EditText whose right compound drawable acts as a clear button. It watches its own focus and
 * text changes so the icon shows only while the field is focused and non-empty. It clears the text
 * when a tap lifts inside the icon's horizontal band, and forwards every text-change callback to
 * an optional TextChangedListener.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import com.norreza.weike.android.R;

/**
 * Desc：可清除文本的输入框
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener,
    TextWatcher{
    /**
     * 删除图标
     */
    private Drawable clearIcon;

    private boolean hasFocus;
    private TextChangedListener textChangedListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Uses a right drawable set in XML if there is one, else the bundled icon. Explicit bounds
        // are needed because setCompoundDrawables, unlike the intrinsic-bounds variant, draws with
        // the drawable's own bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) clearIcon = getResources().getDrawable(R.mipmap.icon_edittext_clear);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Because the view registers itself as focus listener, a later setOnFocusChangeListener
        // call from outside replaces it, and the icon then stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangedListener != null) textChangedListener.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangedListener != null)
            textChangedListener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focus state is kept so onTextChanged toggles the icon only while the field is
        // focused.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        if(textChangedListener !=null) textChangedListener.onTextChanged(s,start,before,count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap clears only while the right drawable is shown. The band runs from the icon's
            // left edge to the right padding, and the vertical position is not checked. Example:
            // width 300, padding 10 and a 24px icon give a total right padding of 34, so x between
            // 266 and 290 clears. Clearing fires onTextChanged, which hides the icon.
            if (getCompoundDrawables()[2] != null) {
                boolean isClean =
                    (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (
                        getWidth() - getPaddingRight()));
                if (isClean) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置删除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        // Keeps the left, top and bottom drawables and swaps only the right one.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
            getCompoundDrawables()[3]);
    }


    public interface TextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public void setOnTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }
}
