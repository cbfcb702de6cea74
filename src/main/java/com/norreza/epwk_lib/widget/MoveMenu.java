/*
 * Lays a draggable floating menu over a page: a 70dp image with a close mark at its top end,
 * stacked above two text buttons. showInView adds it to the page once and, after the page is laid
 * out, places it from initPosition and the edge insets, so the setters should run before that
 * placement. onInterceptTouchEvent records each press and takes over once the finger moves more
 * than 10px. onTouchEvent then drags the menu within the edges and snaps it sideways on release.
 * The moved flag they share keeps a drag from also counting as a tap on the image.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A floating menu laid over a page: an image that the user drags within the page's edges (snapping
 * to the nearer side when let go), a close mark, and two text buttons under it. A tap on the image
 * calls the OnMenuClickListener; the close mark calls the CloseListener.
 */
public class MoveMenu extends FrameLayout {

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    public interface CloseListener {
        void close();
    }

    private final OnMenuClickListener menuClickListener;
    private CloseListener closeListener;
    private final ImageView imageView;
    private final TextView textOne;
    private final TextView textTwo;
    /** 1 moves horizontally only, 2 vertically only, 3 freely */
    private int moveType = 3;
    private float stopShowScale;
    /** 1 keeps the menu on the left side, 2 on the right side */
    private int menuLayoutPosition = 2;
    private int edgeLeft, edgeTop, edgeRight, edgeBottom;
    /** tens digit: 1 left / 2 right; units digit: 0 top / 1 vertically centred / 2 bottom */
    private int initPosition = 21;
    private int topMargin;
    private float downX, downY, startX, startY;
    private boolean moved;

    public MoveMenu(Context context, OnMenuClickListener listener) {
        super(context);
        this.menuClickListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout imageBox = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageBox.addView(imageView, new LayoutParams((int) (70 * density), (int) (70 * density)));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.close();
            }
        });
        imageBox.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        column.addView(imageBox);
        textOne = new TextView(context);
        textTwo = new TextView(context);
        column.addView(textOne);
        column.addView(textTwo);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView.setOnClickListener(v -> {
            // moved is true after a drag, so lifting the finger over the image does not fire the
            // menu action.
            if (!moved && menuClickListener != null) {
                menuClickListener.onMenuClick();
            }
        });
        // hidden until the page has an activity to show in it
        setVisibility(GONE);
    }

    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    public void setStopShowScale(float stopShowScale) {
        this.stopShowScale = stopShowScale;
    }

    public void setMenuLayoutPosition(int menuLayoutPosition) {
        this.menuLayoutPosition = menuLayoutPosition;
    }

    /**
     * Insets in pixels from the parent's sides; initial placement, dragging and snapping all keep
     * the menu inside them.
     */
    public void setMoveEdge(int left, int top, int right, int bottom) {
        edgeLeft = left;
        edgeTop = top;
        edgeRight = right;
        edgeBottom = bottom;
    }

    public void setText(String one, String two, View.OnClickListener oneClick, View.OnClickListener twoClick) {
        textOne.setText(one);
        textTwo.setText(two);
        textOne.setOnClickListener(oneClick);
        textTwo.setOnClickListener(twoClick);
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setImg(String path) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /** Adds the menu over the given page at its initial position. */
    public void showInView(ViewGroup parent) {
        // Already attached, so a second call neither re-adds nor repositions the menu.
        if (getParent() != null) {
            return;
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Posted so the parent has its laid-out width and height; before its first layout both
        // would be zero.
        parent.post(() -> {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED); // hidden still: its size once shown
            int side = initPosition / 10;
            int vertical = initPosition % 10;
            // The tens digit picks the side. With a 1080px parent, a 210px-wide menu and edgeRight
            // 20, the default 21 gives x = 1080 − 210 − 20 = 850.
            float x = side == 1 ? edgeLeft : parent.getWidth() - getMeasuredWidth() - edgeRight;
            float y;
            if (vertical == 0) {
                y = edgeTop + topMargin;
            } else if (vertical == 2) {
                y = parent.getHeight() - getMeasuredHeight() - edgeBottom;
            } else {
                // The centred case ignores edgeTop and edgeBottom; only the max below keeps it
                // under the top inset.
                y = (parent.getHeight() - getMeasuredHeight()) / 2f;
            }
            setX(x);
            setY(Math.max(edgeTop, y));
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every press passes through here even when a child takes it, so the raw press point and
        // the menu's start position are recorded here rather than in onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            startX = getX();
            startY = getY();
            moved = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the menu moves under the finger. Once either
            // axis exceeds 10px, the gesture is taken from the children and later events go to
            // onTouchEvent.
            return Math.abs(ev.getRawX() - downX) > 10 || Math.abs(ev.getRawY() - downY) > 10;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View parent = (View) getParent();
        if (parent == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims a press on the menu's own background so the following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                if (moveType != 2) {
                    // The new position is the start position plus the finger's travel. For
                    // example, startX 850 with a drag of −900px gives −50, which is clamped up to
                    // edgeLeft.
                    setX(clamp(startX + ev.getRawX() - downX, edgeLeft, parent.getWidth() - getWidth() - edgeRight));
                }
                if (moveType != 1) {
                    setY(clamp(startY + ev.getRawY() - downY, edgeTop, parent.getHeight() - getHeight() - edgeBottom));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // snap to the side the menu belongs to, or to the nearer one
                boolean left = menuLayoutPosition == 1 || (menuLayoutPosition != 2 && getX() + getWidth() / 2f < parent.getWidth() / 2f);
                setX(left ? edgeLeft : parent.getWidth() - getWidth() - edgeRight);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private static float clamp(float v, float min, float max) {
        // The inner max keeps the upper bound from falling below min, so when the parent is
        // narrower than the menu plus its insets the result is min.
        return Math.max(min, Math.min(v, Math.max(min, max)));
    }
}
