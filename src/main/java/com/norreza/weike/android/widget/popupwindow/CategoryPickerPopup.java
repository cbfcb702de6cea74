/*
 * Builds its whole view in code: a button bar above three equal-width NumberPicker wheels, shown
 * as a focusable popup. setData stores the nested lists and fills every wheel from index 0.
 * setSelectedOptions then moves the wheels, always refilling wheel2 and wheel3 after wheel1 so
 * their ranges follow the new parent. The wheel listeners repeat that refill when the user turns a
 * wheel, and setWheel is the only place where a wheel's range and labels change.
 * setSelectedOptions reads the lists that setData stored, so calling it first leaves the wheels
 * empty or hidden.
 */
package com.norreza.weike.android.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.weike.android.model.ClassifyData;

import java.util.ArrayList;

/**
 * Bottom popup with up to three linked wheels for picking a category and its sub-categories. With
 * linkage on, the second wheel lists the children of the first wheel's choice and the third those
 * of the second's. Confirm reports the three indexes.
 */
public class CategoryPickerPopup extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private ArrayList<ClassifyData> options1Items;
    private ArrayList<ArrayList<ClassifyData>> options2Items;
    private ArrayList<ArrayList<ArrayList<ClassifyData>>> options3Items;
    private boolean linkage;
    private int layoutType;
    private OnOptionsSelectListener optionsSelectListener;

    public CategoryPickerPopup(Activity activity) {
        // The popup spans the full width, and its height wraps the bar and wheels.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = newButton(activity, "取消");
        TextView confirm = newButton(activity, "确定");
        View space = new View(activity);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes all leftover width, which pushes cancel to the
        // left edge and confirm to the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = newWheel(activity, wheels);
        wheel2 = newWheel(activity, wheels);
        wheel3 = newWheel(activity, wheels);
        root.addView(wheels);

        setContentView(root);
        // Focusable lets the popup take key events such as back. PopupWindow handles outside
        // touches through its background, so a background is set alongside setOutsideTouchable.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // With linkage off, wheel2 and wheel3 do not depend on wheel1 and keep their
                // values. With it on, turning wheel1 to 2 refills wheel2 from options2Items.get(2)
                // and wheel3 from options3Items.get(2).get(0), and both restart at 0.
                if (linkage) {
                    fillWheel2(newVal, 0);
                    fillWheel3(newVal, 0, 0);
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // Only wheel3 depends on wheel2, so wheel1's current value is read and left as
                    // it is.
                    fillWheel3(wheel1.getValue(), newVal, 0);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    // The values are list indexes. An empty wheel also reports 0, so the listener
                    // cannot tell an empty level from a choice of its first item.
                    optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
                }
                dismiss();
            }
        });
    }

    private static TextView newButton(Activity activity, String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(16);
        // Converts 12dp to pixels. Density 2.0 gives 24 px; density 1.5 gives 18. The cast
        // truncates any fraction.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private static NumberPicker newWheel(Activity activity, LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(activity);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheel can only be scrolled, never typed into.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at the first and last items instead of cycling round.
        wheel.setWrapSelectorWheel(false);
        // Zero width with weight 1 splits the row equally among the visible wheels. A wheel set to
        // GONE gives its share to the others.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * Null lists leave their wheel hidden, so two lists give a two-wheel picker.
     */
    public void setData(ArrayList<ClassifyData> options1Items, ArrayList<ArrayList<ClassifyData>> options2Items,
                        ArrayList<ArrayList<ArrayList<ClassifyData>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        // Every new data set resets all three selections to the first item.
        setWheel(wheel1, options1Items, 0);
        fillWheel2(0, 0);
        fillWheel3(0, 0, 0);
    }

    /**
     * The layout variant asked for by the screen; this popup has one layout for every type.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    public void setSelectedOptions(int option1, int option2) {
        // Two-level pickers pass only two indexes; the third wheel gets 0.
        setSelectedOptions(option1, option2, 0);
    }

    public void setSelectedOptions(int option1, int option2, int option3) {
        setWheel(wheel1, options1Items, option1);
        // Reads wheel1.getValue() rather than option1 because setWheel turns an out-of-range index
        // into 0. For example, option1 = 9 with three items puts wheel1 at 0 and fills wheel2 from
        // group 0.
        fillWheel2(wheel1.getValue(), option2);
        fillWheel3(wheel1.getValue(), wheel2.getValue(), option3);
    }

    private void fillWheel2(int option1, int selected) {
        // A null level is hidden. It stays GONE until setWheel later receives a non-empty list for
        // it.
        if (options2Items == null) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        // Without linkage, group 0 serves every first-wheel choice, so options2Items then needs
        // only its first entry.
        int index = linkage ? option1 : 0;
        // A missing group gives an empty wheel, not an exception. With two groups and option1 = 3,
        // wheel2 gets null.
        setWheel(wheel2, index < options2Items.size() ? options2Items.get(index) : null, selected);
    }

    private void fillWheel3(int option1, int option2, int selected) {
        if (options3Items == null) {
            wheel3.setVisibility(View.GONE);
            return;
        }
        int groupIndex = linkage ? option1 : 0;
        // Two lookups, first the group for wheel1 and then the list for wheel2. Either index past
        // its list's end gives an empty wheel.
        ArrayList<ArrayList<ClassifyData>> group = groupIndex < options3Items.size() ? options3Items.get(groupIndex) : null;
        int index = linkage ? option2 : 0;
        setWheel(wheel3, group != null && index < group.size() ? group.get(index) : null, selected);
    }

    private static void setWheel(NumberPicker wheel, ArrayList<ClassifyData> items, int selected) {
        // An empty level becomes a 0..0 range with no labels and keeps whatever visibility it had.
        if (items == null || items.isEmpty()) {
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setValue(0);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        wheel.setVisibility(View.VISIBLE);
        // The old labels are cleared before the range changes. Otherwise a new maximum beyond the
        // old, shorter label array would be paired with it; for example, going from 3 names to 5
        // would need index 4 of a 3-entry array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // An out-of-range selection falls back to the first item. With 4 names, a selection of 7
        // or -1 both give 0.
        wheel.setValue(selected >= 0 && selected < names.length ? selected : 0);
    }
}
