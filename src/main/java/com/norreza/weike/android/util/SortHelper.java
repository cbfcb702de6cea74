/*
 * Drives a bar of three sort buttons, where each button is a LinearLayout with a CheckBox label
 * and an ImageView arrow. The constructor wires clicks on views found in the activity's layout,
 * setDatas shows the buttons that receive labels, and chained setters choose arrow styles or hide
 * arrows. A click repaints its item and reports to OnItemCheckedListener, and lastCheckId turns a
 * repeat click on the same button into a separate callback. The index-based set and reset methods
 * redraw items 0 to 2 through three private painters that share one icon table but treat the
 * CheckBox differently.
 */
package com.norreza.weike.android.util;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.weike.android.R;

public class SortHelper implements View.OnClickListener {

    /**
     * Arrow style used only by onClick; the index-based methods pass their own fixed style.
     */
    CheckType checkType = CheckType.Up_Red_Dowm_Gray;

    LinearLayout btnFirst, btnSecond, btnThird;
    CheckBox cbFirst, cbSecond, cbThird;
    ImageView imgFirst, imgSecond, imgThird;

    /**
     * When set, every method passes Invisiable for that item instead of a style, so its arrow
     * stays hidden.
     */
    boolean isFirstLogoInvisiable;
    boolean isSecondLogoInvisiable;
    boolean isThirdLogoInvisiable;

    /**
     * View id of the last clicked button. 0 means none, so the next click on any button counts as
     * a new selection.
     */
    private int lastCheckId;

    private OnItemCheckedListener onItemCheckedListener;

    /**
     * The layout must contain all nine ids. findViewById returns null for a missing one, and the
     * setOnClickListener calls or later painting would then throw.
     */
    public SortHelper(Activity context) {
        btnFirst = context.findViewById(R.id.lly_btn_first);
        btnSecond = context.findViewById(R.id.lly_btn_second);
        btnThird = context.findViewById(R.id.lly_btn_third);

        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        btnThird.setOnClickListener(this);

        cbFirst = context.findViewById(R.id.tv_first);
        cbSecond = context.findViewById(R.id.tv_second);
        cbThird = context.findViewById(R.id.tv_third);

        imgFirst = context.findViewById(R.id.image_first);
        imgSecond = context.findViewById(R.id.image_second);
        imgThird = context.findViewById(R.id.image_third);


    }

    /**
     * Stores the flag and immediately clears item 0: unchecked with ic_down, or the arrow set to
     * GONE when true.
     */
    public SortHelper setFirstLogoInvisiable(boolean firstLogoInvisiable) {
        isFirstLogoInvisiable = firstLogoInvisiable;
        setCheckedState(false, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable :
                CheckType.Up_Red_Dowm_Gray);
        return this;
    }

    /**
     * Same as setFirstLogoInvisiable, for item 1.
     */
    public SortHelper setSecondLogoInvisiable(boolean secondLogoInvisiable) {
        isSecondLogoInvisiable = secondLogoInvisiable;
        setCheckedState(false, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable :
                CheckType.Up_Red_Dowm_Gray);
        return this;
    }

    /**
     * Same as setFirstLogoInvisiable, for item 2.
     */
    public SortHelper setThirdLogoInvisiable(boolean thirdLogoInvisiable) {
        isThirdLogoInvisiable = thirdLogoInvisiable;
        setCheckedState(false, cbThird, imgThird, isThirdLogoInvisiable ? CheckType.Invisiable :
                CheckType.Up_Red_Dowm_Gray);
        return this;
    }

    /**
     * Unchecks all three items and gives each one ic_down, or hides its arrow, according to the
     * invisible flags.
     */
    private void resetState() {
        setCheckedState(false, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable : CheckType
                .Up_Red_Dowm_Gray);
        setCheckedState(false, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable :
                CheckType.Up_Red_Dowm_Gray);
        setCheckedState(false, cbThird, imgThird, isThirdLogoInvisiable ? CheckType
                .Invisiable : CheckType.Up_Red_Dowm_Gray);
    }

    public SortHelper setItemListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
        return this;
    }

    public SortHelper setCheckType(CheckType checkType) {
        this.checkType = checkType;
        return this;
    }

    /**
     * Presetting this to a button's id makes the first click on that button report
     * onDuplicCheckedItem instead of a new selection, when a listener is set.
     */
    public void setLastCheckId(int lastCheckId) {
        this.lastCheckId = lastCheckId;
    }

    /**
     * Requires at least one label, and labels past the third are ignored. Only buttons that
     * receive a label are made visible; the others keep the visibility the layout gave them.
     * Example: setDatas("A", "B") shows the first two buttons and leaves the third untouched.
     */
    public SortHelper setDatas(String... datas) {
        int length = datas.length;
        if (length == 0) {
            throw new IllegalArgumentException("标题列表不能为空");
        }
        if (length >= 3) {
            btnThird.setVisibility(View.VISIBLE);
            cbThird.setText(datas[2]);
        }
        if (length >= 2) {
            btnSecond.setVisibility(View.VISIBLE);
            cbSecond.setText(datas[1]);
        }
        if (length >= 1) {
            btnFirst.setVisibility(View.VISIBLE);
            cbFirst.setText(datas[0]);
        }
        return this;
    }

    /**
     * Clears everything, then marks one item. For item 0, resetState gives every item ic_down,
     * then setCheckedStateReset(false, ...) checks item 0's CheckBox and gives it ic_down_red.
     * Indices other than 0 to 2 only clear.
     */
    public SortHelper checkItemReset(int item) {
        resetState();
        if (item == 0) {
            setCheckedStateReset(false, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Red);
        } else if (item == 1) {
            setCheckedStateReset(false, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Red);
        } else if (item == 2) {
            setCheckedStateReset(false, cbThird, imgThird, isThirdLogoInvisiable ? CheckType
                    .Invisiable : CheckType.Up_Red_Dowm_Red);
        }
        return this;
    }

    /**
     * Same marking as checkItemReset, but without clearing the other items first.
     */
    public SortHelper setCheckItem(int item) {
        if (item == 0) {
            setCheckedStateReset(false, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Red);
        } else if (item == 1) {
            setCheckedStateReset(false, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Red);
        } else if (item == 2) {
            setCheckedStateReset(false, cbThird, imgThird, isThirdLogoInvisiable ? CheckType
                    .Invisiable : CheckType.Up_Red_Dowm_Red);
        }
        return this;
    }

    /**
     * The CheckBox ends opposite to isChecked because setCheckedStateReset inverts it, while the
     * arrow follows isChecked. true gives ic_up_red with the box unchecked; false gives
     * ic_down_red with the box checked.
     */
    public SortHelper setCheckRedItem(int item, boolean isChecked) {
        if (item == 0) {
            setCheckedStateReset(isChecked, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Red);
        } else if (item == 1) {
            setCheckedStateReset(isChecked, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Red);
        } else if (item == 2) {
            setCheckedStateReset(isChecked, cbThird, imgThird, isThirdLogoInvisiable ? CheckType
                    .Invisiable : CheckType.Up_Red_Dowm_Red);
        }
        return this;
    }

    /**
     * Changes only the arrow and leaves the CheckBox as it is: ic_up_red when isChecked, otherwise
     * ic_down_red.
     */
    public SortHelper setUp_Red_Down_Red(int item, boolean isChecked) {
        if (item == 0) {
            setCheckedStateReset1(isChecked, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Red);
        } else if (item == 1) {
            setCheckedStateReset1(isChecked, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Red);
        } else if (item == 2) {
            setCheckedStateReset1(isChecked, cbThird, imgThird, isThirdLogoInvisiable ? CheckType
                    .Invisiable : CheckType.Up_Red_Dowm_Red);
        }
        return this;
    }

    /**
     * Arrow-only like setUp_Red_Down_Red, but the false case uses ic_down.
     */
    public SortHelper setUp_Red_Down_Grag(int item, boolean isChecked) {
        if (item == 0) {
            setCheckedStateReset1(isChecked, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Gray);
        } else if (item == 1) {
            setCheckedStateReset1(isChecked, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Gray);
        } else if (item == 2) {
            setCheckedStateReset1(isChecked, cbThird, imgThird, isThirdLogoInvisiable ? CheckType
                    .Invisiable : CheckType.Up_Red_Dowm_Gray);
        }
        return this;
    }

    /**
     * Passes false through the inverting painter, so the item's CheckBox is set checked and its
     * arrow becomes ic_down.
     */
    public SortHelper resetCheckItem(int item) {
        if (item == 0) {
            setCheckedStateReset(false, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Gray);
        } else if (item == 1) {
            setCheckedStateReset(false, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable :
                    CheckType.Up_Red_Dowm_Gray);
        } else if (item == 2) {
            setCheckedStateReset(false, cbThird, imgThird, isThirdLogoInvisiable ? CheckType
                    .Invisiable : CheckType.Up_Red_Dowm_Gray);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A second click on the last-clicked button goes to onDuplicCheckedItem only when a
        // listener exists. Without a listener it falls through and is handled as a fresh
        // selection.
        if (id == lastCheckId && onItemCheckedListener != null) {
            switch (id) {
                case R.id.lly_btn_first:
                    onItemCheckedListener.onDuplicCheckedItem(0);
                    break;

                case R.id.lly_btn_second:
                    onItemCheckedListener.onDuplicCheckedItem(1);
                    break;
                case R.id.lly_btn_third:
                    onItemCheckedListener.onDuplicCheckedItem(2);
                    break;
            }
            // Clearing the id makes the next click count as new again, so repeated clicks on one
            // button alternate between onCheckedItem and onDuplicCheckedItem.
            lastCheckId = 0;
            return;
        }
        // Only the clicked item is repainted here. The other two keep their CheckBox and arrow
        // state until the caller resets them.
        lastCheckId = id;
        if (id == R.id.lly_btn_first) {
            setCheckedState(true, cbFirst, imgFirst, isFirstLogoInvisiable ? CheckType.Invisiable : checkType);
            if (onItemCheckedListener != null) {
                onItemCheckedListener.onCheckedItem(0, true);
            }
        } else if (id == R.id.lly_btn_second) {
            setCheckedState(true, cbSecond, imgSecond, isSecondLogoInvisiable ? CheckType.Invisiable : checkType);
            if (onItemCheckedListener != null) {
                onItemCheckedListener.onCheckedItem(1, true);
            }
        } else if (id == R.id.lly_btn_third) {
            setCheckedState(true, cbThird, imgThird, isThirdLogoInvisiable ? CheckType.Invisiable : checkType);
            if (onItemCheckedListener != null) {
                onItemCheckedListener.onCheckedItem(2, true);
            }
        }
    }

    /**
     * The CheckBox follows checked directly. The arrow shows the type's up icon when checked and
     * its down icon otherwise; for example, with Up_Gray_Dowm_Red, true gives ic_up and false
     * gives ic_down_red. Invisiable sets GONE, and none of these methods makes the arrow visible
     * again.
     */
    private void setCheckedState(boolean checked, CheckBox checkBox, ImageView imageView, CheckType checkType) {
        checkBox.setChecked(checked);
        switch (checkType) {
            case Up_Red_Dowm_Gray:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up_red);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down_red);
                }
                break;
            case Up_Red_Dowm_Red:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up_red);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down_red);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down);
                }
                break;
            case Invisiable:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same icon table as setCheckedState, but the CheckBox is set to the opposite of checked, so
     * checked=false leaves the box checked with a down arrow.
     */
    private void setCheckedStateReset(boolean checked, CheckBox checkBox, ImageView imageView, CheckType
            checkType) {
        checkBox.setChecked(!checked);
        switch (checkType) {
            case Up_Red_Dowm_Gray:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up_red);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down_red);
                }
                break;
            case Up_Red_Dowm_Red:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up_red);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down_red);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down);
                }
                break;
            case Invisiable:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same icon table with no CheckBox change, for callers that flip only the arrow.
     */
    private void setCheckedStateReset1(boolean checked, CheckBox checkBox, ImageView imageView, CheckType
            checkType) {
        switch (checkType) {
            case Up_Red_Dowm_Gray:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up_red);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down_red);
                }
                break;
            case Up_Red_Dowm_Red:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up_red);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down_red);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_up);
                } else {
                    imageView.setImageResource(R.mipmap.ic_down);
                }
                break;
            case Invisiable:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 点击事件回调
     */
    public interface OnItemCheckedListener {
        /**
         * position is 0, 1 or 2 for the first, second or third button. onClick always passes true
         * for checked.
         */
        void onCheckedItem(int position, boolean checked);

        /**
         * Called for a repeat click on the button just clicked. The click after it is treated as
         * new.
         */
        void onDuplicCheckedItem(int position);
    }

    /**
     * Each name gives the arrow for the checked state (Up) and the unchecked state (Dowm). Red
     * picks the icon ending in _red, Gray picks the one without it, and Invisiable removes the
     * arrow.
     */
    public enum CheckType {
        Up_Red_Dowm_Gray,
        Up_Gray_Dowm_Red,
        Up_Red_Dowm_Red,
        Up_Gray_Dowm_Gray,
        Invisiable
    }

}
