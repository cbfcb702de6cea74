package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Floating menu laid over a page: an image (the activity ad) with a close button and up to two
 * text buttons. It can be dragged inside its parent within the given edges; with move type 3 it
 * snaps to the nearer side when let go. Tapping the image calls the menu listener.
 */
public class MoveMenu extends FrameLayout {

	public interface OnMenuClickListener {
		void onMenuClick();
	}

	public interface CloseListener {
		void close();
	}

	/** move type that snaps the menu to the nearer left or right side when released */
	public static final int MOVE_TYPE_SNAP_SIDE = 3;

	private final OnMenuClickListener menuClickListener;
	private final LinearLayout content;
	private final ImageView imageView;
	private final TextView closeView;
	private final LinearLayout textLayout;
	private final TextView textOne;
	private final TextView textTwo;
	private CloseListener closeListener;

	private int moveType;
	private float stopShowScale;
	private int menuLayoutPosition;
	private int edgeLeft, edgeTop, edgeRight, edgeBottom;
	private int initPosition = 21;
	private int topMargin;
	private boolean positioned;

	private final int touchSlop;
	private float downRawX, downRawY, downX, downY;
	private boolean dragging;

	public MoveMenu(Context context, OnMenuClickListener listener) {
		super(context);
		this.menuClickListener = listener;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;

		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		closeView = new TextView(context);
		closeView.setText("×");
		closeView.setTextSize(16);
		closeView.setTextColor(Color.GRAY);
		closeView.setGravity(Gravity.CENTER);
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeListener != null) {
					closeListener.close();
				} else {
					setVisibility(View.GONE);
				}
			}
		});
		LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density));
		closeLp.gravity = Gravity.END;
		content.addView(closeView, closeLp);

		imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		imageView.setMaxWidth((int) (80 * density));
		imageView.setMaxHeight((int) (80 * density));
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick();
				}
			}
		});
		content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setVisibility(View.GONE);
		textOne = newText(context, density);
		textTwo = newText(context, density);
		textLayout.addView(textOne);
		textLayout.addView(textTwo);
		content.addView(textLayout);
	}

	private static TextView newText(Context context, float density) {
		TextView text = new TextView(context);
		text.setTextSize(12);
		text.setGravity(Gravity.CENTER);
		int pad = (int) (4 * density);
		text.setPadding(pad, pad, pad, pad);
		text.setVisibility(View.GONE);
		return text;
	}

	/** 3: snaps to the nearer side when let go; other types stay where dropped */
	public void setMoveType(int moveType) {
		this.moveType = moveType;
	}

	/** share of the menu's width left beyond the side it snaps to (0 shows it whole) */
	public void setStopShowScale(float stopShowScale) {
		this.stopShowScale = Math.max(0f, Math.min(1f, stopShowScale));
	}

	/** where the text buttons go: 1 above the image, otherwise below it */
	public void setMenuLayoutPosition(int position) {
		this.menuLayoutPosition = position;
		content.removeView(textLayout);
		if (position == 1) {
			content.addView(textLayout, 1);
		} else {
			content.addView(textLayout);
		}
	}

	/** the margins (px) inside the parent the menu may not be dragged into */
	public void setMoveEdge(int left, int top, int right, int bottom) {
		edgeLeft = left;
		edgeTop = top;
		edgeRight = right;
		edgeBottom = bottom;
	}

	public void setText(String one, String two, OnClickListener oneClick, OnClickListener twoClick) {
		setText(textOne, one, oneClick);
		setText(textTwo, two, twoClick);
		textLayout.setVisibility(textOne.getVisibility() == VISIBLE || textTwo.getVisibility() == VISIBLE ? VISIBLE : GONE);
	}

	private static void setText(TextView view, String text, OnClickListener click) {
		view.setText(text);
		view.setOnClickListener(click);
		view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
	}

	/** tens: 1 left side, 2 right side; units: 0 top, 1 centred, 2 bottom */
	public void setInitPosition(int initPosition) {
		this.initPosition = initPosition;
		positioned = false;
	}

	/** px kept free above the menu, on top of the top edge */
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	/** the image shown, read from a file */
	public void setImg(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** adds the menu over parent (moving it from any earlier parent) */
	public void showInView(ViewGroup parent) {
		if (getParent() == parent) {
			return;
		}
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		positioned = false;
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View parent = (View) getParent();
		if (!positioned && parent != null && parent.getWidth() > 0) {
			positioned = true;
			int side = initPosition / 10;
			int vertical = initPosition % 10;
			float x = side == 1 ? minX() : maxX();
			float y;
			if (vertical == 0) {
				y = minY();
			} else if (vertical == 2) {
				y = maxY();
			} else {
				y = (minY() + maxY()) / 2f;
			}
			setX(x);
			setY(clamp(y, minY(), maxY()));
		}
	}

	private float minX() {
		return edgeLeft - getWidth() * stopShowScale;
	}

	private float maxX() {
		View parent = (View) getParent();
		return parent.getWidth() - edgeRight - getWidth() * (1 - stopShowScale);
	}

	private float minY() {
		return edgeTop + topMargin;
	}

	private float maxY() {
		View parent = (View) getParent();
		return Math.max(minY(), parent.getHeight() - edgeBottom - getHeight());
	}

	private static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(max, v));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downRawX = ev.getRawX();
				downRawY = ev.getRawY();
				downX = getX();
				downY = getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
					dragging = true;
				}
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getParent() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downRawX = ev.getRawX();
				downRawY = ev.getRawY();
				downX = getX();
				downY = getY();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				dragging = true;
				setX(clamp(downX + ev.getRawX() - downRawX, edgeLeft, ((View) getParent()).getWidth() - edgeRight - getWidth()));
				setY(clamp(downY + ev.getRawY() - downRawY, minY(), maxY()));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging && moveType == MOVE_TYPE_SNAP_SIDE) {
					View parent = (View) getParent();
					boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
					animate().x(left ? minX() : maxX()).setDuration(200).start();
				}
				dragging = false;
				return true;
		}
		return super.onTouchEvent(ev);
	}
}
