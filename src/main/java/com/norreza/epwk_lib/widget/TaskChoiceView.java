/*
 * Builds a two-column chooser from ChoiceData lists: a left list and a right list of radio
 * buttons, each in its own scroll view taking half the width. Each button carries the item's type
 * as its tag and its position plus one as its id. The checked-change listeners subtract one to
 * recover the position and report the tag and position through OnChoiceListener. A tap on a
 * right-hand button also reports the last checked right-hand position through childClick. Set the
 * listener before setData or setFaterView, because the button checked while the lists are filled
 * only reaches a listener that is already set.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.ChoiceData;
import com.norreza.epwk_lib.util.L;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class TaskChoiceView extends LinearLayout {

    private Context context;
    private ScrollView faterScrollView;
    private ScrollView childScrollView;
    private RadioGroup faterRadioGroup;
    private RadioGroup childRadioGroup;
    /**
     * Row height in dp; every button gets dp2px(itemHeight) pixels of height.
     */
    private int itemHeight = 49;
    private OnChoiceListener listener;

    /**
     * Item counts of the last lists given; changeBg compares them and leaves the background
     * unchanged when they are equal.
     */
    private int fatherSize = 0;
    private int childSize = 0;

    /**
     * Zero-based position of the last checked right-hand button, kept by childClickListener so
     * childCListener can report it; rebuilding the right list does not reset it.
     */
    private int childId = 0;

    public TaskChoiceView(Context context) {
        this(context, null);
    }

    public TaskChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void changeBg() {
        if (childSize > fatherSize) {
            setBackgroundResource(R.color.uc_bg);
        } else if (fatherSize > childSize) {
            setBackgroundResource(R.color.white);
        }
    }

    /**
     * Converts dp to pixels for the screen density and truncates the result; for example 49 dp at
     * density 1.5 gives 73.5, returned as 73.
     */
    private int dp2px(int dp) {
        int add = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        return add;
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        // One params object with width 0 and weight 1 is shared by both scroll views, so they
        // split the row width equally.
        LinearLayout.LayoutParams viewParams = new LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        viewParams.weight = 1;

        faterScrollView = new ScrollView(context);
        childScrollView = new ScrollView(context);
        faterScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        childScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        faterScrollView.setVerticalScrollBarEnabled(false);
        childScrollView.setVerticalScrollBarEnabled(false);

        faterScrollView.setLayoutParams(viewParams);
        childScrollView.setLayoutParams(viewParams);

        faterRadioGroup = new RadioGroup(context);
        childRadioGroup = new RadioGroup(context);
        faterRadioGroup.setOrientation(RadioGroup.VERTICAL);
        childRadioGroup.setOrientation(RadioGroup.VERTICAL);
        FrameLayout.LayoutParams rgParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        faterRadioGroup.setLayoutParams(rgParams);
        childRadioGroup.setLayoutParams(rgParams);

        // Listeners are attached before any button exists, so a button checked during setFaterView
        // or setChildView already reports through them.
        faterRadioGroup.setOnCheckedChangeListener(faterClickListener);
        childRadioGroup.setOnCheckedChangeListener(childClickListener);
        faterScrollView.addView(faterRadioGroup);
        childScrollView.addView(childRadioGroup);
        addView(faterScrollView, 0);
        addView(childScrollView, 1);
        faterRadioGroup.setBackgroundColor(0xfff0f0f0);
        childScrollView.setBackgroundColor(0xffffffff);
    }

    /**
     * Rebuilds the right list. With isImmediately true the first button is checked. Otherwise the
     * button at the childId argument, which shadows the field, is checked, and no button is
     * checked when that index is outside the list. A null list is logged and the current buttons
     * stay.
     */
    public void setChildView(ArrayList<ChoiceData> childData, boolean isImmediately, int
            childId) {
        if (childData == null) {
            L.e("childData 为空");
            return;
        }
        childRadioGroup.removeAllViews();
        childSize = childData.size();
        for (int i = 0; i < childSize; i++) {
            RadioButton radioButton = new RadioButton(context);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, dp2px(itemHeight));
            radioButton
                    .setTextColor(getResources().getColorStateList(R.color.gaojian_text_selecter1));
            // A click runs after the button has been checked, so childCListener sees childId
            // already updated to this button.
            radioButton.setOnClickListener(childCListener);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // 去掉底部点的间隙
            Drawable d = new ColorDrawable(0);
            radioButton.setButtonDrawable(d);
            radioButton.setTag(childData.get(i).getType());
            radioButton.setText(childData.get(i).getName());
            // Ids start at 1; the listeners rely on id minus one being the button's index in the
            // group.
            radioButton.setId(i + 1);
            radioButton.setPadding(dp2px(58), 0, 0, 0);
            radioButton.setLayoutParams(params);
            // The button is checked before addView, so the RadioGroup takes it as its checked
            // button when it is added, which fires childClickListener.
            if (i == 0 && isImmediately) {
                radioButton.setChecked(true);
            }
            if (!isImmediately && i == childId) {
                radioButton.setChecked(true);
            }
            childRadioGroup.addView(radioButton);
        }
        changeBg();
    }

    /**
     * Fills the left list, then the right list with its first item checked.
     */
    public void setData(ArrayList<ChoiceData> faterData,
                        ArrayList<ChoiceData> childData) {
        setFaterView(faterData);
        setChildView(childData, true, 0);
    }

    private RadioGroup.OnCheckedChangeListener faterClickListener = new RadioGroup
            .OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (listener != null) {
                final int positionf = checkedId - 1;
                // RadioGroup can report a pre-checked button while addView is still running,
                // before the button is its child, so getChildAt may return null here; the posted
                // retry runs after the add completes.
                RadioButton button = (RadioButton) group.getChildAt(positionf);
                if (button == null) {
                    // 子项尚未添加完成时延迟再取
                    final RadioGroup fGroup = group;
                    fGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            RadioButton radioButton = (RadioButton) fGroup.getChildAt(positionf);
                            if (radioButton != null && listener != null) {
                                listener.faterChoice((String) radioButton.getTag(), positionf);
                            }
                        }
                    });
                } else {
                    listener.faterChoice((String) button.getTag(), positionf);
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener childClickListener = new RadioGroup
            .OnCheckedChangeListener() {
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            childId = checkedId - 1;
            if (listener != null) {
                RadioButton button = (RadioButton) group.getChildAt(childId);
                // Unlike the left list, the retry waits 20 ms and derives the index from checkedId
                // again.
                if(button == null){
                    // 子项尚未添加完成时延迟再取
                    group.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RadioButton radioButton = (RadioButton) group.getChildAt(checkedId - 1);
                            listener.childChoice((String) radioButton.getTag(),
                                    checkedId - 1);
                        }
                    },20);
                } else {
                    listener.childChoice((String) button.getTag(), childId);
                }
            }
        }
    };
    /**
     * Reports only the position remembered in childId, not the tag.
     */
    private View.OnClickListener childCListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.childClick(childId);
            }
        }
    };

    /**
     * Rebuilds the left list and always checks its first button, which reports position 0 through
     * faterChoice when a listener is set. An empty list checks nothing; a null list is logged and
     * ignored.
     */
    public void setFaterView(ArrayList<ChoiceData> faterData) {
        if (faterData == null) {
            Log.e("faterData","faterData 为空");
            return;
        }
        faterRadioGroup.removeAllViews();
        fatherSize = faterData.size();
        for (int i = 0; i < fatherSize; i++) {
            RadioButton radioButton = new RadioButton(context);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, dp2px(itemHeight));
            // Only left-hand buttons get the selector background; right-hand buttons keep the
            // default.
            radioButton.setBackgroundResource(R.drawable.choice_f_selector);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            radioButton
                    .setTextColor(getResources().getColorStateList(R.color.gaojian_text_selecter1));
            // 去掉底部点的间隙
            Drawable d = new ColorDrawable(0);
            radioButton.setButtonDrawable(d);
            radioButton.setTag(faterData.get(i).getType());
            radioButton.setText(faterData.get(i).getName());
            radioButton.setId(i + 1);
            radioButton.setPadding(dp2px(58), 0, 0, 0);
            radioButton.setLayoutParams(params);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            faterRadioGroup.addView(radioButton);
        }
        changeBg();
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * faterChoice and childChoice receive the button's tag, which holds the item's type, as name,
     * plus the zero-based position; childClick receives only the position.
     */
    public interface OnChoiceListener {
        public void childClick(int pisition);

        public void faterChoice(String name, int position);

        public void childChoice(String name, int position);
    }

    /**
     * Checks the left button at zero-based index id, which fires faterClickListener with that same
     * position.
     */
    public void setTrue(int id) {
        RadioButton rb = (RadioButton) faterRadioGroup.getChildAt(id);
        rb.setChecked(true);
    }
}
