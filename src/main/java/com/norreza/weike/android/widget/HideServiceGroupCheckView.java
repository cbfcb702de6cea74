/*
 * Wraps an inflated two-button RadioGroup and keeps hideType in step with the checked button: 1
 * for radio1 and 2 for radio2. Each constructor path inflates the group and checks radio1, which
 * runs onCheckedChanged, so hideType starts at 1. Callers read the choice with getHideType and can
 * preselect a button with setDefaultCheck.
 */
package com.norreza.weike.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norreza.epwk_lib.R;

public class HideServiceGroupCheckView extends FrameLayout implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * 声明RadioGroup控件
     */
    private RadioGroup radioGroup;
    /**
     * 声明两个按钮对象
     */
    private RadioButton radioButton1, radioButton2;

    /**
     * The starting value 1 matches radio1, which initView checks.
     */
    private int hideType = 1;

    public HideServiceGroupCheckView(Context context) {
        this(context, null);
    }

    public HideServiceGroupCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideServiceGroupCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HideServiceGroupCheckView(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout root's own params are dropped and addView gives
        // it this FrameLayout's default params.
        radioGroup = (RadioGroup) LayoutInflater.from(context).inflate(
                com.norreza.epwk_lib.R.layout.item_hide_group, null);
        addView(radioGroup);
        radioButton1 = (RadioButton) radioGroup.findViewById(R.id.radio1);
        radioButton2 = (RadioButton) radioGroup.findViewById(R.id.radio2);
        // The listener is registered before radio1 is checked, so that first check also goes
        // through onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) radioGroup.findViewById(R.id.radio1)).setChecked(true);
    }

    public int getHideType() {
        return hideType;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other id leaves hideType as it was.
        if (checkedId == R.id.radio1) {
            hideType = 1;
        } else if (checkedId == R.id.radio2) {
            hideType = 2;
        }
    }

    /**
     * Values other than 1 or 2 change nothing; a new check reaches onCheckedChanged, which updates
     * hideType.
     */
    public void setDefaultCheck(int checkType) {
        switch (checkType) {
            case 1:
                radioButton1.setChecked(true);
                break;
            case 2:
                radioButton2.setChecked(true);
                break;
        }
    }
}
