/*
 * Implements a four-option sort bar that inflates its row layout into itself and reports taps to a
 * SortListener. The first option is a plain selection; each of the other three switches direction
 * on repeated taps. All taps go through onClick, which shares two fields: selectedId remembers the
 * last tapped view and clickCount counts repeat taps on it. setSortListener must be called before
 * any tap, or onClick throws.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.weike.android.R;

public class SortView extends LinearLayout implements View.OnClickListener {

    private TextView sortText1, sortText2, sortText3, sortText4;
    private ImageView sortArrow2, sortArrow3, sortArrow4;
    private LinearLayout sortButton2, sortButton3, sortButton4;

    /**
     * Starts on the first option, so tapping it before any other option returns at once without a
     * callback.
     */
    private int selectedId = R.id.rb_1;
    /**
     * Counts repeat taps on the selected option; only its parity is read, and resetSortState
     * zeroes it whenever a different option is chosen.
     */
    private int clickCount;

    private SortListener listener;

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout params passed to addView below set its size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_item, null);
        bindViews(view);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns every label to the grey color and every arrow to ic_down, which clears the highlight
     * of whichever option was active before.
     */
    private void resetSortState() {
        sortText1.setTextColor(getResources().getColor(R.color.text_color_666666));
        sortText2.setTextColor(getResources().getColor(R.color.text_color_666666));
        sortText3.setTextColor(getResources().getColor(R.color.text_color_666666));
        sortText4.setTextColor(getResources().getColor(R.color.text_color_666666));

        sortArrow2.setImageResource(R.mipmap.ic_down);
        sortArrow3.setImageResource(R.mipmap.ic_down);
        sortArrow4.setImageResource(R.mipmap.ic_down);
        clickCount = 0;
    }

    private void bindViews(View view) {
        sortText1 = (TextView) view.findViewById(R.id.rb_1);
        sortText2 = (TextView) view.findViewById(R.id.rb_2);
        sortText3 = (TextView) view.findViewById(R.id.rb_3);
        sortText4 = (TextView) view.findViewById(R.id.rb_4);
        sortArrow2 = (ImageView) view.findViewById(R.id.image_up_down_2);
        sortArrow3 = (ImageView) view.findViewById(R.id.image_up_down_3);
        sortArrow4 = (ImageView) view.findViewById(R.id.image_up_down_4);
        sortButton2 = (LinearLayout) view.findViewById(R.id.btn_sort_2);
        sortButton3 = (LinearLayout) view.findViewById(R.id.btn_sort_3);
        sortButton4 = (LinearLayout) view.findViewById(R.id.btn_sort_4);

        sortText1.setOnClickListener(this);
        sortButton2.setOnClickListener(this);
        sortButton3.setOnClickListener(this);
        sortButton4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before any state changes, so a tap without a listener leaves the highlight and
        // counters untouched.
        if (listener == null) {
            throw new IllegalArgumentException("未设置onItemSelecterListener");
        }
        switch (v.getId()) {
            case R.id.rb_1: {
                if (selectedId == R.id.rb_1) {
                    return;
                }
                resetSortState();
                sortText1.setTextColor(getResources().getColor(R.color.text_red_check));
                listener.onDefaultSelected();
            }
            break;
            // The first tap here after another option gives clickCount 0; the next tap gives 1,
            // then 2, so the direction alternates with each tap.
            case R.id.btn_sort_2: {
                if (selectedId == R.id.btn_sort_2) {
                    clickCount++;
                } else {
                    resetSortState();
                }
                sortText2.setTextColor(getResources().getColor(R.color.text_red_check));

                boolean isClick;

                // the "券后价" label starts in the opposite direction to the other labels
                if (sortText2.getText().toString().equals("券后价")) {
                    isClick = clickCount % 2 == 0 ? false : true;
                } else {
                    isClick = clickCount % 2 == 0 ? true : false;
                }

                sortArrow2.setImageResource(isClick ? R.mipmap.ic_down : R.mipmap.ic_up);

                listener.onFirstSortChanged(isClick);
            }
            break;
            case R.id.btn_sort_3: {
                if (selectedId == R.id.btn_sort_3) {
                    clickCount++;
                } else {
                    resetSortState();
                }
                sortText3.setTextColor(getResources().getColor(R.color.text_red_check));

                // The first tap gives clickCount 0, which makes isClick true, shows ic_down and
                // passes true; the second tap gives 1 and flips all three.
                boolean isClick = clickCount % 2 == 0 ? true : false;
                sortArrow3.setImageResource(isClick ? R.mipmap.ic_down : R.mipmap.ic_up);

                listener.onSecondSortChanged(isClick);
            }
            break;
            case R.id.btn_sort_4: {
                if (selectedId == R.id.btn_sort_4) {
                    clickCount++;
                } else {
                    resetSortState();
                }
                sortText4.setTextColor(getResources().getColor(R.color.text_red_check));

                boolean isClick = clickCount % 2 == 0 ? true : false;
                sortArrow4.setImageResource(isClick ? R.mipmap.ic_down : R.mipmap.ic_up);

                listener.onThirdSortChanged(isClick);
            }
            break;
        }
        // Set after the switch so that the next tap can tell a repeat tap from a new choice.
        selectedId = v.getId();
    }

    public void setSortListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * Each isLow argument is the same flag that picks the arrow: true goes with ic_down and false
     * with ic_up.
     */
    public interface SortListener {
        void onDefaultSelected();

        void onFirstSortChanged(boolean isLow);

        void onSecondSortChanged(boolean isLow);

        void onThirdSortChanged(boolean isLow);
    }
}
