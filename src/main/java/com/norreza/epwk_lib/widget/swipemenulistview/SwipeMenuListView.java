/*
 * Wraps the caller's adapter so that every row is a SwipeMenuLayout, holding the caller's row and
 * a menu built by the creator. It tracks one touched row and one open row. A sideways drag beyond
 * the touch slop that is clearly wider than it is tall becomes a swipe and drags the row. On
 * release the row opens if it was pulled past half the menu width, and closes otherwise. A down on
 * another row while a menu is open only closes that menu. Taps on menu buttons come back through
 * the wrapping adapter, which passes the row's position to both listeners.
 */
package com.norreza.epwk_lib.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.norreza.epwk_lib.widget.WkListView;

/**
 * A WkListView whose rows open a swipe menu (built by a {@link SwipeMenuCreator}) when swiped
 * to the left. Tapping a menu button calls the menu listeners with the row position and the
 * button index; the menu closes unless the listener returns true.
 */
public class SwipeMenuListView extends WkListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuItemChangeClickListener {
        boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeOpen(int position);

        /**
         * Called right after onSwipeOpen, with the same position.
         */
        void onSwipeOpenEx(int position);

        void onSwipeClose(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnMenuItemChangeClickListener onMenuItemChangeClickListener;
    private OnSwipeListener onSwipeListener;
    private boolean menuEnabled = true;

    /**
     * How far in pixels a drag must travel before it can count as a swipe, from the platform's
     * scaled touch slop.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private int touchPosition = -1;
    /**
     * The row under the last down, or null when that row can't swipe; touchPosition is its list
     * position from pointToPosition.
     */
    private SwipeMenuLayout touchView;
    /**
     * The last row opened; it keeps this value after its menu closes, so isOpen is checked before
     * it is used.
     */
    private SwipeMenuLayout openView;
    private int openPosition = -1;
    /**
     * The row's scrollX at the down, so a drag on an open row carries on from the open offset.
     */
    private int startScroll;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnMenuItemChangeClickListener(OnMenuItemChangeClickListener listener) {
        this.onMenuItemChangeClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    /** allow or forbid opening the rows' menus */
    public void menuEnable(boolean enable) {
        this.menuEnabled = enable;
        // Turning menus off also animates any open menu shut.
        if (!enable) closeOpenMenu();
    }

    /** the background colour of the list's footer area */
    public void setFooterBackground(int color) {
        setBackgroundColor(color);
    }

    /** the row whose menu is open (or was last opened) */
    public SwipeMenuLayout getSwipeMenuLayout() {
        return openView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list always sees the MenuAdapter; a null adapter is passed on as null.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void closeOpenMenu() {
        // Does nothing unless the remembered row is still open; the close listener gets the
        // remembered position.
        if (openView != null && openView.isOpen()) {
            openView.smoothCloseMenu();
            if (onSwipeListener != null) onSwipeListener.onSwipeClose(openPosition);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the touched row and the start point here, since a child may consume the down
            // before this view's onTouchEvent would see it.
            onTouchEvent(ev);
            return super.onInterceptTouchEvent(ev);
        }
        // Once a swipe has begun, the list takes every later move, so children no longer get them.
        if (swiping) return true;
        // A child's gesture is taken over on the first move that qualifies as a swipe.
        return super.onInterceptTouchEvent(ev) || (ev.getAction() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev));
    }

    private boolean checkSwipeStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!menuEnabled || touchView == null) return false;
        // Example: with a slop of 16 px, dx 30 and dy 15 starts a swipe, since 30 > 22.5; dx 30
        // with dy 25 doesn't, and the list scrolls vertically.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 1.5f) {
            swiping = true;
            if (onSwipeListener != null) onSwipeListener.onSwipeStart(touchPosition);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // pointToPosition counts every list position, while children are numbered from the
                // first visible one.
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // Views not built by MenuAdapter, such as ones added with addHeaderView, aren't
                // SwipeMenuLayouts and can't be swiped.
                touchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
                touchPosition = position;
                // A down on any other row only closes the open menu, and it returns before super,
                // so the list gets no down for this touch.
                if (openView != null && openView.isOpen() && openView != touchView) {
                    closeOpenMenu();
                    return true;
                }
                startScroll = touchView == null ? 0 : touchView.getScrollX();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!swiping) checkSwipeStart(ev);
                if (swiping && touchView != null) {
                    // Example: a row open at 200 px and dragged 50 px to the right gets 200 +
                    // (-50) = 150.
                    touchView.swipe(startScroll + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && touchView != null) {
                    swiping = false;
                    // Example: with a 200 px menu, releasing at scrollX 120 opens it fully, and
                    // releasing at 90 closes it.
                    if (touchView.getScrollX() > touchView.getMenuWidth() / 2) {
                        touchView.smoothOpen();
                        openView = touchView;
                        openPosition = touchPosition;
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeOpen(touchPosition);
                            onSwipeListener.onSwipeOpenEx(touchPosition);
                        }
                    } else {
                        touchView.smoothCloseMenu();
                        if (onSwipeListener != null) onSwipeListener.onSwipeClose(touchPosition);
                    }
                    // The list gets a cancel instead of the up, so it ends its pressed and
                    // scrolling state without firing an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** wraps each row of the caller's adapter with its swipe menu */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuView.OnItemClick {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // ListView hands back only views of the same item view type, which this adapter
            // forwards, so a reused layout's menu was built for the same type.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row may still show the open menu of its old position, so it is
                // snapped shut first.
                layout.closeMenu();
                View content = adapter.getView(position, layout.getContentView(), parent);
                // If the caller's adapter returned a different view instead of reusing the old
                // content, a new layout and menu are built around it.
                if (content != layout.getContentView()) {
                    layout = newLayout(position, content);
                }
            } else {
                layout = newLayout(position, adapter.getView(position, null, parent));
            }
            // Set on every bind because recycled rows change position; onItemClick reads it back.
            layout.getMenuView().setPosition(position);
            return layout;
        }

        private SwipeMenuLayout newLayout(int position, View content) {
            SwipeMenu menu = new SwipeMenu(getContext());
            // The view type is set before the creator runs, so the creator can build a menu for
            // each type.
            menu.setViewType(adapter.getItemViewType(position));
            if (menuCreator != null) menuCreator.create(menu);
            SwipeMenuView menuView = new SwipeMenuView(menu);
            menuView.setOnItemClick(this);
            return new SwipeMenuLayout(content, menuView);
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            int position = view.getPosition();
            boolean keep = false;
            // Both listeners are asked, and the menu stays open if either returns true.
            if (onMenuItemClickListener != null) {
                keep = onMenuItemClickListener.onMenuItemClick(position, menu, index);
            }
            if (onMenuItemChangeClickListener != null) {
                keep |= onMenuItemChangeClickListener.onMenuItemClick(view, position, menu, index);
            }
            if (!keep) closeOpenMenu();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
