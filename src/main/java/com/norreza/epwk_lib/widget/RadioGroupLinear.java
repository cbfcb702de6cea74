/*
 * Tab-like selector: a vertical `LinearLayout` with a horizontal `RadioGroup` of equal-width,
 * text-only buttons above a thin divider line. `setTextArray` rebuilds the buttons with ids 1..n,
 * and `onCheckedChanged` turns the checked id back into a zero-based index for the
 * `OnItemClickListener`. `onMeasure` gives the group the whole measured height minus the line
 * height. The text color and size used by the two-argument `setTextArray` come from `init`
 * defaults or from the last four-argument call.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class RadioGroupLinear extends LinearLayout implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * The divider's height in pixels, converted from 0.5 dp in `init`. It is also subtracted from
     * the group's height in `onMeasure`.
     */
    private int lineHeight;// 线高
    private Context context;
    /**
     * 点击接口
     */
    private OnItemClickListener listener;
    private RadioGroup radioG;
    private int textColor;
    private float textSize;
    private View lineView;

    public RadioGroupLinear(Context context) {
        this(context, null);
    }

    public RadioGroupLinear(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioGroupLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RadioGroupLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setOrientation(VERTICAL);
        lineHeight = DensityUtil.dp2px(context , 0.5f);
        // Passed to `RadioButton.setTextSize(float)`, which treats it as sp.
        textSize = 14;
        // Holds a color resource id, not a color value: buttons resolve it with
        // `getColorStateList`, so it must name a color or color-state-list resource.
        textColor = R.color.text_red_check;
        radioG = new RadioGroup(context);
        radioG.setOrientation(HORIZONTAL);
        lineView = new View(context);
        lineView.setBackgroundResource(R.color.uc_line);
        addView(radioG);
        addView(lineView);
        lineView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, lineHeight));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (null != listener) {
            // Button ids are `i + 1`, so for example the third button (id 3) reports index 2.
            // `clearCheck` would report -2, but `setTextArray` detaches this listener before
            // calling it.
            listener.onItemClick(checkedId - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a measured height of 45 px with a 1 px line gives the group 44 px. The line
        // keeps its own fixed height below it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, heightSize - lineHeight);
        radioG.setLayoutParams(lp);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置text
     *
     * @param textArray   :text资源
     * @param selectIndex :选中index
     */
    public void setTextArray(String[] textArray, int selectIndex,
                             int textColor, float textSize) {
        this.textColor = textColor;
        this.textSize = textSize;
        // Detaching before clearing and re-checking means the rebuild, including the preselected
        // button, does not fire `onItemClick`. The listener is reattached at the end.
        radioG.setOnCheckedChangeListener(null);
        radioG.clearCheck();
        radioG.removeAllViews();
        int size = textArray.length;
        for (int i = 0; i < size; i++) {
            RadioButton rb = new RadioButton(context);
            // Ids start at 1 so the button index can be recovered as `checkedId - 1`. They repeat
            // across instances, since every rebuild numbers from 1.
            rb.setId(i + 1);
            // An empty drawable removes the radio circle, leaving only the centered text.
            rb.setButtonDrawable(new BitmapDrawable());
            rb.setTextColor(context.getResources().getColorStateList(textColor));
            rb.setTextSize(textSize);
            rb.setSingleLine(true);
            rb.setGravity(Gravity.CENTER);
            rb.setText(textArray[i]);
            radioG.addView(rb);
            // Width 0 with weight 1 splits the row equally, for example three buttons in 300 px
            // get 100 px each.
            LayoutParams layoutParams = new LayoutParams(
                    0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            rb.setLayoutParams(layoutParams);
            // A `selectIndex` outside 0..n-1 leaves no button checked.
            if (i == selectIndex) {
                rb.setChecked(true);
            }
        }
        radioG.setOnCheckedChangeListener(this);
    }

    /**
     * 设置text
     *
     * @param textArray   :text内容
     * @param selectIndex :选中index
     */
    public void setTextArray(String[] textArray, int selectIndex) {
        radioG.setOnCheckedChangeListener(null);
        radioG.clearCheck();
        radioG.removeAllViews();
        int size = textArray.length;
        for (int i = 0; i < size; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setId(i + 1);
            rb.setButtonDrawable(new BitmapDrawable());
            rb.setTextColor(context.getResources().getColorStateList(textColor));
            rb.setTextSize(textSize);
            rb.setSingleLine(true);
            rb.setGravity(Gravity.CENTER);
            rb.setText(textArray[i]);
            radioG.addView(rb);
            LayoutParams layoutParams = new LayoutParams(
                    0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            rb.setLayoutParams(layoutParams);
            if (i == selectIndex) {
                rb.setChecked(true);
            }
        }
        radioG.setOnCheckedChangeListener(this);
    }

    public void setTextSize(float textSize) {
        // Only affects buttons built by a later `setTextArray` call. Existing buttons keep their
        // size.
        this.textSize = textSize;
    }

    public interface OnItemClickListener {
        void onItemClick(int selectIndex);
    }
}
