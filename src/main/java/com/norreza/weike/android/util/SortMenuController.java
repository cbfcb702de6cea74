/*
 * Drives a sort bar of up to four tabs found by fixed ids in the activity's layout, each with a
 * CheckBox label and an arrow image. Setup is chained through setTitles, setListener, setCheckType
 * and setSortColumn. A tab click resets every column, highlights the clicked one and reports its
 * index, and a second click on the same tab clears the selection. lastClickedId holds the view id
 * of the current selection and is what tells a repeat click from a new one.
 */
package com.norreza.weike.android.util;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.widget.SortMuiltView;
import com.norreza.weike.android.R;

/**
 * 通用的可排序菜单选择器,最多四个选项
 * */
public class SortMenuController implements View.OnClickListener {
    /**
     * Applied only to a clicked column; resets always draw with Up_Red_Dowm_Gray whatever this
     * holds.
     */
    SortMuiltView.CheckType checkType = SortMuiltView.CheckType.Up_Red_Dowm_Gray;
    LinearLayout firstTab, secondTab, thirdTab, fourthTab;
    private SortMenuListener listener;
    CheckBox firstCheck, secondCheck, thirdCheck, fourthCheck;
    ImageView firstArrow, secondArrow, thirdArrow, fourthArrow;
    /**
     * A true flag makes every redraw of that column choose Invisiable, hiding its arrow;
     * setFirstInvisible sets the first one.
     */
    boolean firstInvisible, secondInvisible, thirdInvisible, fourthInvisible;

    public SortMenuController setFirstInvisible(boolean invisible) {
        this.firstInvisible = invisible;
        // The column is redrawn unchecked right away, which also clears any highlight on it.
        updateColumn(false, firstCheck, firstArrow, firstInvisible ? SortMuiltView.CheckType.Invisiable :
                SortMuiltView.CheckType.Up_Red_Dowm_Gray);
        return this;
    }

    public void setLastClickedId(int lastClickedId) {
        // Takes a view id such as R.id.lineartab2, not a column index; setting it makes the next
        // click on that tab clear the sort instead of selecting it.
        this.lastClickedId = lastClickedId;
    }

    private int lastClickedId;
    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        // The clearing branch needs a listener; without one, a repeat click falls through and
        // selects the same tab again.
        if (clickedId == lastClickedId) {
            if (listener != null) {
                resetAllColumns();
                listener.onSortCleared();
                // 0 stands for no selection, so the next click on any tab selects.
                lastClickedId = 0;
                return;
            }
        }
        lastClickedId = clickedId;
        // Resetting first keeps exactly one column highlighted.
        resetAllColumns();
        if (clickedId == R.id.lineartab1) {
            updateColumn(true, firstCheck, firstArrow, firstInvisible ? SortMuiltView.CheckType.Invisiable : checkType);
            if (listener != null) {
                // The second argument is always true here, and the listener gets the index 0 to 3,
                // not the view id.
                listener.onCheckedItem(0, true);
            }
        }else if (clickedId == R.id.lineartab2) {
            updateColumn(true, secondCheck, secondArrow, secondInvisible ? SortMuiltView.CheckType.Invisiable : checkType);
            if (listener != null) {
                listener.onCheckedItem(1, true);
            }
        }else if (clickedId == R.id.lineartab3) {
            updateColumn(true, thirdCheck, thirdArrow, thirdInvisible ? SortMuiltView.CheckType.Invisiable : checkType);
            if (listener != null) {
                listener.onCheckedItem(2, true);
            }
        }else if (clickedId == R.id.lineartab4) {
            updateColumn(true, fourthCheck, fourthArrow, fourthInvisible ? SortMuiltView.CheckType.Invisiable : checkType);
            if (listener != null) {
                listener.onCheckedItem(3, true);
            }
        }
    }

    public interface SortMenuListener {

        void onSortCleared();

        void onCheckedItem(int position, boolean isHighToLow);
    }

    /**
     * The activity must already hold the layout with all twelve ids, since every view is looked up
     * here and the tabs get listeners at once.
     */
    public SortMenuController(Activity activity) {
        firstTab = (LinearLayout) activity.findViewById(R.id.lineartab1);
        secondTab = (LinearLayout) activity.findViewById(R.id.lineartab2);
        thirdTab = (LinearLayout) activity.findViewById(R.id.lineartab3);
        fourthTab = (LinearLayout) activity.findViewById(R.id.lineartab4);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        firstCheck = (CheckBox) activity.findViewById(R.id.sort_first);
        secondCheck = (CheckBox) activity.findViewById(R.id.sort_second);
        thirdCheck = (CheckBox) activity.findViewById(R.id.sort_third);
        fourthCheck = (CheckBox) activity.findViewById(R.id.sort_fourth);
        firstArrow = (ImageView) activity.findViewById(R.id.sort_first_arrow);
        secondArrow = (ImageView) activity.findViewById(R.id.sort_second_arrow);
        thirdArrow = (ImageView) activity.findViewById(R.id.sort_third_arrow);
        fourthArrow = (ImageView) activity.findViewById(R.id.sort_fourth_arrow);
    }
    public SortMenuController setListener(SortMenuListener listener) {
        this.listener = listener;
        return this;
    }

    public SortMenuController setCheckType(SortMuiltView.CheckType checkType) {
        this.checkType = checkType;
        return this;
    }

    /**
     * Tab k is shown and titled when at least k titles are given. Tabs beyond the count keep their
     * current visibility, and titles past the fourth are ignored: two titles show and name only
     * the first two tabs.
     */
    public SortMenuController setTitles(String... titles) {
        int param = titles.length;
        if (param == 0) {
            // An empty call is rejected.
            throw new IllegalArgumentException("标题列表不能为空");
        } else {
            if (param >= 4) {
                fourthTab.setVisibility(View.VISIBLE);
                fourthCheck.setText(titles[3]);
            }
            if (param >= 3) {
                thirdTab.setVisibility(View.VISIBLE);
                thirdCheck.setText(titles[2]);
            }
            if (param >= 2) {
                secondTab.setVisibility(View.VISIBLE);
                secondCheck.setText(titles[1]);
            }
            if (param >= 1) {
                firstTab.setVisibility(View.VISIBLE);
                firstCheck.setText(titles[0]);
            }
        }
        return this;
    }

    /**
     * Draws a column as selected without notifying the listener or changing lastClickedId, so a
     * later click on that tab is treated as a new selection. Index 0 to 2 picks that column; any
     * other value, negatives included, picks the fourth.
     */
    public SortMenuController setSortColumn(int columnIndex) {
        resetAllColumns();
        if (columnIndex ==0) {
            // Passing false with Up_Red_Dowm_Red ends up checking the box and showing sort_down_h.
            updateColumnReversed(false, firstCheck, firstArrow, firstInvisible ? SortMuiltView.CheckType.Invisiable :
                    SortMuiltView.CheckType.Up_Red_Dowm_Red);
        } else if (columnIndex ==1) {
            updateColumnReversed(false, secondCheck, secondArrow, secondInvisible ? SortMuiltView.CheckType.Invisiable :
                    SortMuiltView.CheckType.Up_Red_Dowm_Red);
        } else if (columnIndex ==2) {
            updateColumnReversed(false, thirdCheck, thirdArrow, thirdInvisible ? SortMuiltView.CheckType.Invisiable :
                    SortMuiltView.CheckType.Up_Red_Dowm_Red);
        } else {
            updateColumnReversed(false, fourthCheck, fourthArrow, fourthInvisible ? SortMuiltView.CheckType.Invisiable :
                    SortMuiltView.CheckType.Up_Red_Dowm_Red);
        }
        return this;
    }

    private void updateColumnReversed(boolean checked, CheckBox check, ImageView arrow, SortMuiltView.CheckType checkType){
        //checked是否为选中效果，这里为了达到取反的目的，用单取反
        check.setChecked(!checked);
        // The arrow still follows the unflipped value, so compared with updateColumn only the
        // checkbox state is reversed.
        switch (checkType) {
            case Up_Red_Dowm_Gray:
                if (checked){
                    arrow.setImageResource(R.mipmap.sort_up);
                } else {
                    arrow.setImageResource(R.mipmap.sort_up_h);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (checked){
                    arrow.setImageResource(R.mipmap.sort_down);
                }else {
                    arrow.setImageResource(R.mipmap.sort_down_h);
                }
                break;
            case Up_Red_Dowm_Red:
                if (checked) {
                    arrow.setImageResource(R.mipmap.sort_up);
                }else {
                    arrow.setImageResource(R.mipmap.sort_down_h);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (checked){
                    arrow.setImageResource(R.mipmap.sort_down);
                }else {
                    arrow.setImageResource(R.mipmap.sort_up_h);
                }
                break;
            case Invisiable:
                // Invisiable only sets the arrow GONE; no case makes it visible again, so a hidden
                // arrow stays hidden even after its flag is cleared.
                arrow.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * A checked column shows sort_up or sort_down and an unchecked one the matching _h image,
     * chosen per check type.
     */
    private void updateColumn(boolean checked, CheckBox check, ImageView arrow, SortMuiltView.CheckType checkType){
        check.setChecked(checked);
        switch (checkType) {
            case Up_Red_Dowm_Gray:
                if (checked){
                    arrow.setImageResource(R.mipmap.sort_up);
                } else {
                    arrow.setImageResource(R.mipmap.sort_up_h);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (checked){
                    arrow.setImageResource(R.mipmap.sort_down);
                }else {
                    arrow.setImageResource(R.mipmap.sort_down_h);
                }
                break;
            case Up_Red_Dowm_Red:
                if (checked) {
                    arrow.setImageResource(R.mipmap.sort_up);
                }else {
                    arrow.setImageResource(R.mipmap.sort_down_h);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (checked){
                    arrow.setImageResource(R.mipmap.sort_down);
                }else {
                    arrow.setImageResource(R.mipmap.sort_up_h);
                }
                break;
            case Invisiable:
                arrow.setVisibility(View.GONE);
        }
    }
    /**
     * Every column is drawn unchecked, with the default arrow style or hidden, whatever checkType
     * holds.
     */
    private void resetAllColumns(){
        updateColumn(false, firstCheck, firstArrow, firstInvisible ? SortMuiltView.CheckType.Invisiable :
                SortMuiltView.CheckType.Up_Red_Dowm_Gray);
        updateColumn(false, secondCheck, secondArrow, secondInvisible ? SortMuiltView.CheckType.Invisiable :
                SortMuiltView.CheckType.Up_Red_Dowm_Gray);
        updateColumn(false, thirdCheck, thirdArrow, thirdInvisible ? SortMuiltView.CheckType.Invisiable :
                SortMuiltView.CheckType.Up_Red_Dowm_Gray);
        updateColumn(false, fourthCheck, fourthArrow, fourthInvisible ? SortMuiltView.CheckType.Invisiable :
                SortMuiltView.CheckType.Up_Red_Dowm_Gray);
    }
}
