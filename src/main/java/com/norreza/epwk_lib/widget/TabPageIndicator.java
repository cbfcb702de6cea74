/*
 * Shows a horizontally scrolling strip of tabs bound to a ViewPager. setViewPager makes this view
 * the pager's page listener, builds one tab per adapter page, and forwards each page event to the
 * listener from setOnPageChangeListener. A page gets the caller's view from setTableView where one
 * exists, and otherwise a TextView tab styled from the setDefault* values. Selecting a page marks
 * its tab selected and posts a runnable, kept in mTabSelector, that scrolls the strip so the tab
 * is centred. Styling and custom views must be set before setViewPager, because the tabs are built
 * there.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

import java.util.ArrayList;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Title text used when no title is provided by the adapter.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Interface for a callback when the selected tab has been reselected.
     */
    public interface OnTabReselectedListener {
        /**
         * Callback when the selected tab has been reselected.
         *
         * @param position Position of the reselected tab.
         */
        void onTabReselected(int position);
    }

    public interface OnTablViewClickListener {
        void tablViewClick(int position);
    }

    public interface OnNewTablViewListener {
        void tablView(View view, int position, CharSequence title);
    }

    public interface OnHorizontalScrollViewWidthListener {
        void HorizontalScrollViewWidth(int width);
    }

    /**
     * Holds the pending centring scroll, or null when none is queued, so that a newer selection or
     * a detach can cancel it.
     */
    private Runnable mTabSelector;

    /**
     * Handles fallback TabView tabs. The click callback runs before the page changes, and the
     * reselect callback fires only if the tapped tab was already the current page.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            if (null != tablViewClickListener) {
                tablViewClickListener.tablViewClick(newSelected);
            }
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    /**
     * Same flow for views from setTableView, whose index is the Integer tag set in addNewTab.
     */
    private final OnClickListener newTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = (Integer) view.getTag();
            if (null != tablViewClickListener) {
                tablViewClickListener.tablViewClick(newSelected);
            }
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    private final IcsLinearLayout mTabLayout;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    private int mSelectedTabIndex;

    private OnTabReselectedListener mTabReselectedListener;

    private float textSize = 18.0f;

    /**
     * Holds the per-page views, either set by setTableView or appended by addTab at the index of
     * their page. A later rebuild finds those TextView tabs here and passes them through
     * addNewTab.
     */
    private ArrayList<View> views;

    /**
     * Stays 0 until it is set. Resource id 0 makes getColorStateList throw
     * Resources.NotFoundException, so TabView falls back to the default selector.
     */
    private int TextColorResource;
    private int BackgroundResource = R.drawable.vpi__tab_indicator;
    private OnTablViewClickListener tablViewClickListener;

    private OnNewTablViewListener newTablViewListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public void setTableView(ArrayList<View> views, OnNewTablViewListener newTablViewListener) {
        this.views = views;
        this.newTablViewListener = newTablViewListener;
    }

    private int tabHeight = 50;

    /**
     * Estimated strip width, reported once to widthListener. It stays 0, and is recomputed on each
     * measure, until the first view has a nonzero width.
     */
    private int width = 0;

    @SuppressLint("NewApi")
    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTabLayout = new IcsLinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnHorizontalScrollViewWidthListener(OnHorizontalScrollViewWidthListener widthListener) {
        this.widthListener = widthListener;
    }

    private OnHorizontalScrollViewWidthListener widthListener;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    /**
     * mTabSelector is not cleared here, so onAttachedToWindow can post the same runnable again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /**
     * Scrolls to the tab's left edge minus half the spare width, after layout. A tab at left 300
     * px and 100 px wide in a 400 px strip gives 300 - (400 - 100) / 2 = 150. Any earlier pending
     * scroll is cancelled, and the runnable clears mTabSelector once it has run.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // With an exact width the strip fills the viewport, so the weighted tabs stretch
            // across it; otherwise it keeps its natural width and scrolls.
            final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
            setFillViewport(lockedExpanded);

            final int oldWidth = getMeasuredWidth();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int newWidth = getMeasuredWidth();

            if (lockedExpanded && oldWidth != newWidth) {
                // Recenter the tab display if we're at a new (scrolled) position
                setCurrentItem(mSelectedTabIndex);
            }

            // Assumes every tab is as wide as the first, so four views 90 px wide give 360.
            // Exceptions here, such as from a null or empty views, are caught and printed.
            if (width <= 0) {
                width = views.get(0).getWidth() * views.size();
                if (null != widthListener && width > 0) {
                    widthListener.HorizontalScrollViewWidth(width);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag gives newTabClickListener its index, and the caller's callback can style the view
     * before it is added. Width 0 with weight 1 splits the strip evenly.
     */
    private void addNewTab(View v, int position, CharSequence text) {
        v.setTag(position);
        v.setClickable(true);
        v.setOnClickListener(newTabClickListener);
        if (null != newTablViewListener) {
            newTablViewListener.tablView(v, position, text);
        }
        mTabLayout.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Height is tabHeight passed through DensityUtil.dp2px. A WRAP_CONTENT width with weight 1
     * lets the tab widen into spare room.
     */
    private void addTab(int index, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(getContext());
        if (null == views) {
            views = new ArrayList<View>();
        }
        views.add(tabView);

        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(getContext(), this.tabHeight), 1));
    }

    /**
     * This setter and the three below ignore non-positive values and affect only fallback tabs
     * created afterwards.
     */
    public void setDefaultTbalBackgroundResource(int BackgroundResource) {
        if (BackgroundResource <= 0) return;
        this.BackgroundResource = BackgroundResource;
    }

    public void setDefaultTabHeight(int tabHeight) {
        if (tabHeight <= 0) return;
        this.tabHeight = tabHeight;
    }

    public void setDefaultTablTextColor(int TextColorResource) {
        if (TextColorResource <= 0) return;
        this.TextColorResource = TextColorResource;
    }

    public void setDefaultTablTextSize(float textSize) {
        if (textSize <= 0) return;
        this.textSize = textSize;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    /**
     * Rebinding the same pager returns without a rebuild. The new pager's page listener is
     * replaced by this view, and a pager without an adapter throws IllegalStateException.
     */
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            // Any failure of views.get(i), such as views being null or shorter than the page
            // count, falls back to a TextView tab.
            try {
                addNewTab(views.get(i), i, title);
            } catch (Exception e) {
                addTab(i, title, 0);
            }
        }
        // The index is lowered only when it exceeds count, so 5 with 3 pages becomes 2.
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Only TextView tabs change, and a position outside views throws.
     */
    public void changeTableText(int position, String text) {
        View view = views.get(position);
        if (view instanceof TabView) {
            TabView tabView = (TabView) view;
            tabView.setText(text);
        }
    }

    /**
     * Marks only the child at item as selected; an item outside the tab range leaves every tab
     * unselected and starts no scroll.
     */
    public void setCurrentItem(int item) {
        ViewPager viewPager = mViewPager;
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    public void setOnTablViewClickListener(OnTablViewClickListener tablViewClickListener) {
        this.tablViewClickListener = tablViewClickListener;
    }


    /**
     * As an inner class, each tab reads BackgroundResource, textSize and TextColorResource when it
     * is constructed; exceptions from setting the background are ignored.
     */
    private class TabView extends TextView {
        private int index;

        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            try {
                setBackgroundResource(BackgroundResource);
            } catch (Exception e) {

            }
            final int padding = DensityUtil.dp2px(context, 5);
            final int paddingV = DensityUtil.dp2px(context, 2);
            setPadding(padding, paddingV, padding, paddingV);
            setSingleLine(true);
            setTextSize(textSize);
            ColorStateList colorStateList;
            try {
                colorStateList = context.getResources().getColorStateList(TextColorResource);

            } catch (Resources.NotFoundException e) {
                // Fall back to the default tab text colors
                colorStateList = context.getResources().getColorStateList(R.color.selector_indicator_tabtext);
            }

            setTextColor(colorStateList);


        }

        public int getIndex() {
            return index;
        }

    }
}
