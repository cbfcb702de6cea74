/*
 * Makes RadioButtons anywhere in its subtree act as one group. addView walks each added child's
 * subtree and gives every RadioButton an id and the shared mChildListener. That listener and check
 * both uncheck the previous button, then record the new id and tell the listener. Unchecking runs
 * with mProtectFromCheckedChange set, so the programmatic change is not reported back as a new
 * selection. Only buttons present in a child's subtree at the moment it is added are joined.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit anywhere below it (in rows of nested layouts), not
 * only as direct children: checking one unchecks the others and tells the listener.
 */
public class WkRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(WkRadioGroup group, int checkedId);
	}

	private int mCheckedId = -1;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecks are ignored; the group acts only on the button that became checked.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			int id = buttonView.getId();
			// If A is checked and the user taps B, A is unchecked quietly, then B's id is stored
			// and reported.
			if (mCheckedId != -1 && mCheckedId != id) {
				setCheckedStateForView(mCheckedId, false);
			}
			setCheckedId(id);
		}
	};

	public WkRadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WkRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		hookButtons(child);
		super.addView(child, index, params);
	}

	/** joins every RadioButton in the subtree to this group */
	private void hookButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// An id is needed because the group finds buttons again by findViewById.
				button.setId(View.generateViewId());
			}
			// A button already checked when added takes over the selection without notifying the
			// listener.
			if (button.isChecked()) {
				if (mCheckedId != -1 && mCheckedId != button.getId()) {
					setCheckedStateForView(mCheckedId, false);
				}
				mCheckedId = button.getId();
			}
			button.setOnCheckedChangeListener(mChildListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				hookButtons(group.getChildAt(i));
			}
		}
	}

	public void check(int id) {
		// Checking the id already held does nothing; -1 clears the selection and reports -1 even
		// when nothing was checked.
		if (id != -1 && id == mCheckedId) {
			return;
		}
		if (mCheckedId != -1) {
			setCheckedStateForView(mCheckedId, false);
		}
		if (id != -1) {
			setCheckedStateForView(id, true);
		}
		setCheckedId(id);
	}

	public void clearCheck() {
		check(-1);
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		// The search covers the whole subtree, so nested buttons are found.
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			mProtectFromCheckedChange = true;
			((RadioButton) checkedView).setChecked(checked);
			mProtectFromCheckedChange = false;
		}
	}
}
