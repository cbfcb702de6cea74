/*
 * Builds a full-width popup in code, with a cancel and confirm bar above three NumberPicker
 * wheels. The wheels are fed from a province list, per-province city lists and per-city area
 * lists. setPicker stores the lists and refills every wheel from index 0. With linkage on, turning
 * wheel 1 refills wheels 2 and 3, and turning wheel 2 refills wheel 3, so their values always
 * index into the chosen parent's lists. Confirm passes the three current wheel values to the
 * listener and then dismisses; cancel only dismisses. setSelectOptions reads the lists stored by
 * setPicker.
 */
package com.norreza.epwk_lib.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.model.database.City;

import java.util.ArrayList;

/**
 * Bottom popup for picking a province, its city and (when given) the city's area on linked
 * wheels. With linkage the city wheel lists the chosen province's cities and the area wheel the
 * chosen city's areas. Confirm reports the three indexes.
 */
public class OptionsPopupWindow extends PopupWindow {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final NumberPicker wheel1;
	private final NumberPicker wheel2;
	private final NumberPicker wheel3;
	/**
	 * Entry i of options2Items holds the cities of province i, and options3Items.get(i).get(j)
	 * holds the areas of that city.
	 */
	private ArrayList<City> options1Items;
	private ArrayList<ArrayList<City>> options2Items;
	private ArrayList<ArrayList<ArrayList<City>>> options3Items;
	/**
	 * With linkage off, wheels 2 and 3 always show the first inner lists, whatever wheel 1 shows.
	 */
	private boolean linkage;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		TextView cancel = newButton(context, "取消");
		TextView confirm = newButton(context, "确定");
		bar.addView(cancel);
		// A zero-width spacer with weight 1 pushes the confirm button to the right edge.
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
		bar.addView(confirm);
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheel1 = newWheel(context, wheels);
		wheel2 = newWheel(context, wheels);
		wheel3 = newWheel(context, wheels);
		root.addView(wheels);

		setContentView(root);
		// A focusable popup takes the touches and the back key; with outside touches allowed and a
		// background drawable set, a touch outside the popup closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (linkage) {
					// Wheel 2 resets to its first city before wheel 3 is filled, and
					// wheel2.getValue() is read after that refill, so wheel 3 shows the areas of
					// the new city 0.
					fillWheel2(newVal, 0);
					fillWheel3(newVal, wheel2.getValue(), 0);
				}
			}
		});
		wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (linkage) {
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
					optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
				}
				dismiss();
			}
		});
	}

	private static TextView newButton(Context context, String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(16);
		// 12 dp in pixels: on a screen with density 2 the padding is 24 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		button.setPadding(pad, pad, pad, pad);
		button.setGravity(Gravity.CENTER);
		return button;
	}

	private static NumberPicker newWheel(Context context, LinearLayout parent) {
		NumberPicker wheel = new NumberPicker(context);
		// Keeps the picker's inner text field from taking focus, so values are chosen only by
		// scrolling.
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Without wrapping, the wheel stops at its first and last names.
		wheel.setWrapSelectorWheel(false);
		parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return wheel;
	}

	/** provinces and their cities: a two-wheel picker */
	public void setPicker(ArrayList<City> options1Items, ArrayList<ArrayList<City>> options2Items, boolean linkage) {
		setPicker(options1Items, options2Items, null, linkage);
	}

	/** provinces, cities and areas; a null list leaves its wheel hidden */
	public void setPicker(ArrayList<City> options1Items, ArrayList<ArrayList<City>> options2Items,
						  ArrayList<ArrayList<ArrayList<City>>> options3Items, boolean linkage) {
		this.options1Items = options1Items;
		this.options2Items = options2Items;
		this.options3Items = options3Items;
		this.linkage = linkage;
		setWheel(wheel1, options1Items, 0);
		// Wheels 2 and 3 start from province 0 and its city 0.
		fillWheel2(0, 0);
		fillWheel3(0, 0, 0);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.optionsSelectListener = listener;
	}

	public void setSelectOptions(int option1, int option2) {
		setSelectOptions(option1, option2, 0);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		setWheel(wheel1, options1Items, option1);
		// Reads wheel1.getValue() rather than option1, because setWheel falls back to 0 for an
		// index out of range: option1 9 with 5 provinces fills wheel 2 from province 0.
		fillWheel2(wheel1.getValue(), option2);
		fillWheel3(wheel1.getValue(), wheel2.getValue(), option3);
	}

	private void fillWheel2(int option1, int selected) {
		if (options2Items == null) {
			wheel2.setVisibility(View.GONE);
			return;
		}
		int index = linkage ? option1 : 0;
		// A province index past the end of options2Items gives a blank wheel instead of an
		// exception.
		setWheel(wheel2, index < options2Items.size() ? options2Items.get(index) : null, selected);
	}

	private void fillWheel3(int option1, int option2, int selected) {
		if (options3Items == null) {
			wheel3.setVisibility(View.GONE);
			return;
		}
		int index1 = linkage ? option1 : 0;
		ArrayList<ArrayList<City>> group = index1 < options3Items.size() ? options3Items.get(index1) : null;
		int index2 = linkage ? option2 : 0;
		setWheel(wheel3, group != null && index2 < group.size() ? group.get(index2) : null, selected);
	}

	private static void setWheel(NumberPicker wheel, ArrayList<City> items, int selected) {
		// NumberPicker expects the names array to cover every value from min to max, so the old
		// array is dropped before the range changes.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		// An empty or missing list leaves one blank entry at value 0, and confirm then reports 0
		// for this wheel; the wheel's visibility is left as it was.
		if (items == null || items.isEmpty()) {
			wheel.setMaxValue(0);
			wheel.setDisplayedValues(new String[]{""});
			wheel.setValue(0);
			return;
		}
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getName();
		}
		wheel.setVisibility(View.VISIBLE);
		wheel.setMaxValue(names.length - 1);
		wheel.setDisplayedValues(names);
		// An out-of-range selection falls back to the first name: selected 7 on a 5-name list
		// gives 0.
		wheel.setValue(selected >= 0 && selected < names.length ? selected : 0);
	}
}
