/*
 * Draws the index letters evenly down its height and maps the y of a touch to a letter's slot. A
 * touch or slide reports each newly entered letter once and highlights it in black. Lifting the
 * finger or cancelling clears the highlight.
 */
package com.norreza.epwk_lib.widget.plistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side bar of index letters (A–Z until the screen gives its own): touching or sliding over a
 * letter reports it to the listener, which scrolls the list to that section.
 */
public class BladeView extends View {

	public interface OnCharItemClickListener {
		void onItemClick(String s);
	}

	private String[] mIndexes = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private OnCharItemClickListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted letter, or -1 when no finger is down.
	 */
	private int mChoose = -1;

	public BladeView(Context context) {
		this(context, null);
	}

	public BladeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnCharItemClickListener(OnCharItemClickListener listener) {
		this.mListener = listener;
	}

	/** the letters shown, top to bottom */
	public void initQuickBarIndex(String[] indexes) {
		// A null array keeps the current letters but still clears the choice.
		if (indexes != null) {
			mIndexes = indexes;
		}
		mChoose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mIndexes.length == 0) {
			return;
		}
		float itemHeight = (float) getHeight() / mIndexes.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < mIndexes.length; i++) {
			mPaint.setColor(i == mChoose ? Color.BLACK : Color.GRAY);
			// Puts each letter's visual centre at the middle of its slot, since ascent is negative
			// and descent positive. Example: a height of 520 with 26 letters gives 20 px slots, so
			// letter 3 centres at 70.
			float y = itemHeight * i + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(mIndexes[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			invalidate();
			return true;
		}
		if (mIndexes.length == 0 || getHeight() == 0) {
			return true;
		}
		// Scales y to a slot: y 130 on a 520 px bar with 26 letters gives slot 6, "G". A finger
		// below the bar gives an index past the end, which is ignored.
		int index = (int) (event.getY() / getHeight() * mIndexes.length);
		// Only a change of letter is reported, so sliding within one slot calls the listener once.
		if (index >= 0 && index < mIndexes.length && index != mChoose) {
			mChoose = index;
			if (mListener != null) {
				mListener.onItemClick(mIndexes[index]);
			}
			invalidate();
		}
		// Consumes every event, so the whole gesture after the down stays with the bar.
		return true;
	}
}
