/*
 * Shows a sort bar of up to four tappable items, each pairing a CheckBox title with an arrow
 * image, and keeps at most one item checked. A tap first resets every item to unchecked with the
 * down arrow. It then checks the tapped item, takes that item's arrow from checkType or hides it
 * when the item's invisible flag is set, and reports the item's index (0 to 3) to the listener.
 * setDatas and setItemListener both return the view so their calls can be chained.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.R;

public class SortMuiltView extends LinearLayout implements View.OnClickListener {
    public enum CheckType {
        Up_Red_Dowm_Gray,
        Up_Gray_Dowm_Red,
        Up_Red_Dowm_Red,
        Up_Gray_Dowm_Gray,
        Invisiable
    }
    private OnItemCheckedListener onItemCheckedListener;
    /**
     * Arrow scheme for the tapped item only; resetState uses Up_Red_Dowm_Gray for the unchecked
     * items whatever this holds.
     */
    CheckType checkType = CheckType.Up_Red_Dowm_Gray;

    LinearLayout btnFirst;
    LinearLayout btnSecond;
    LinearLayout btnThird;
    LinearLayout btrnForth;

    CheckBox cbFirst;
    CheckBox cbSecond;
    CheckBox cbThird ;
    CheckBox cbForth;

    ImageView imgFirst;
    ImageView imgSecond;
    ImageView imgThird ;
    ImageView imgForth;

    /**
     * When one of these flags is true, tapping the matching item checks it but hides its arrow
     * with CheckType.Invisiable instead of using checkType.
     */
    boolean isFirstLogoInvisiable;
    boolean isSecondLogoInvisiable;
    boolean isThirdLogoInvisiable ;
    boolean isForthLogoInvisiable;




    public SortMuiltView(Context context) {
        this(context, null);
    }

    public SortMuiltView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortMuiltView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root and then added as the only child, so the inflated root gets
        // this LinearLayout's default child parameters, not its own layout attributes.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_muilt_sort_item, null);
        btnFirst = (LinearLayout) v.findViewById(R.id.lly_btn_first);
        btnSecond = (LinearLayout) v.findViewById(R.id.lly_btn_second);
        btnThird = (LinearLayout) v.findViewById(R.id.lly_btn_third);
        btrnForth = (LinearLayout) v.findViewById(R.id.lly_btn_forth);

        // All four containers share this view's onClick, which tells them apart by view id.
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btrnForth.setOnClickListener(this);

        cbFirst = (CheckBox) v.findViewById(R.id.tv_first);
        cbSecond = (CheckBox) v.findViewById(R.id.tv_second);
        cbThird = (CheckBox) v.findViewById(R.id.tv_third);
        cbForth = (CheckBox) v.findViewById(R.id.tv_forth);

        imgFirst = (ImageView) v.findViewById(R.id.image_first);
        imgSecond = (ImageView) v.findViewById(R.id.image_second);
        imgThird = (ImageView) v.findViewById(R.id.image_third);
        imgForth = (ImageView) v.findViewById(R.id.image_forth);

        addView(v);

    }



    /**
     * Leaves every item unchecked with ic_down showing, so onClick can then check just one.
     */
    private void resetState() {
        setCheckedState(false,cbFirst,imgFirst, CheckType.Up_Red_Dowm_Gray);
        setCheckedState(false,cbSecond, imgSecond,CheckType.Up_Red_Dowm_Gray);
        setCheckedState(false,cbThird,imgThird,CheckType.Up_Red_Dowm_Gray);
        setCheckedState(false,cbForth,imgForth,CheckType.Up_Red_Dowm_Gray);
    }


    /**
     * isCheck selects the up image of the pair named by type and false selects the down image; for
     * example, Up_Gray_Dowm_Red with isCheck false shows ic_down_red.
     */
    private void setCheckedState(boolean isCheck, CheckBox checkBox, ImageView imageView, CheckType type) {
        checkBox.setChecked(isCheck);
        switch (type) {
            case Up_Red_Dowm_Gray:
                if (isCheck) {
                    imageView.setImageResource(R.mipmap.ic_up_red);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (isCheck) {
                    imageView.setImageResource(R.mipmap.ic_up);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down_red);
                }
                break;
            case Up_Red_Dowm_Red:
                if (isCheck) {
                    imageView.setImageResource(R.mipmap.ic_up_red);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down_red);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (isCheck) {
                    imageView.setImageResource(R.mipmap.ic_up);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down);
                }
                break;
            case Invisiable:
                imageView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The reset runs before the branch, so tapping the item that is already checked checks it
        // again and the listener still fires.
        resetState();
        int id = v.getId();
        if (id == R.id.lly_btn_first) {
            setCheckedState(true, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable : checkType);
            if (onItemCheckedListener != null)
                onItemCheckedListener.onCheckedItem(0, true);
        } else if (id == R.id.lly_btn_second) {
            setCheckedState(true, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable : checkType);
            if (onItemCheckedListener != null)
                onItemCheckedListener.onCheckedItem(1, true);
        } else if (id == R.id.lly_btn_third) {
            setCheckedState(true, cbThird, imgThird, isThirdLogoInvisiable ? CheckType.Invisiable : checkType);
            if (onItemCheckedListener != null)
                onItemCheckedListener.onCheckedItem(2, true);
        } else if (id == R.id.lly_btn_forth) {
            setCheckedState(true, cbForth, imgForth, isForthLogoInvisiable ? CheckType.Invisiable : checkType);
            if (onItemCheckedListener != null)
                onItemCheckedListener.onCheckedItem(3, true);
        }
    }

    /**
     * Fills the items from the last title given down to the first and makes each one VISIBLE.
     * Items beyond the number of titles are left as they are, and titles after the fourth are
     * ignored. For example, setDatas("Price", "Time") labels and shows the second and first items.
     * An empty call throws IllegalArgumentException.
     */
    public SortMuiltView setDatas(String... args) {
        int size = args.length;
        if (size == 0)
            throw new IllegalArgumentException("标题列表不能为空");
        if (size >= 4) {
            btrnForth.setVisibility(VISIBLE);
            cbForth.setText(args[3]);

        }
        if (size >= 3) {
            btnThird.setVisibility(VISIBLE);
            cbThird.setText(args[2]);
        }
        if (size >= 2) {
            btnSecond.setVisibility(VISIBLE);
            cbSecond.setText(args[1]);
        }
        if (size >= 1) {
            btnFirst.setVisibility(VISIBLE);
            cbFirst.setText(args[0]);
        }
        return this;
    }

    public interface OnItemCheckedListener {
        /**
         * index is 0-based, and onClick always passes true for isCheck.
         */
        void onCheckedItem(int index, boolean isCheck);
    }

    public SortMuiltView setItemListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
        return this;
    }
}
