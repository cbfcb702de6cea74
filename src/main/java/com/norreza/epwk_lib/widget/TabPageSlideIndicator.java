/*
 * Draws a row of equally weighted tabs for a ViewPager's pages, with a bar underneath that follows
 * the scroll. setViewPager registers the widget as the pager's page listener, builds one tab per
 * adapter page and places the bar. After that, onPageScrolled moves the bar, onPageSelected marks
 * the selected tab through setTableBarLp, and every callback is passed on to the caller's
 * listener. The bar width comes from tabWidth, which onSizeChanged recomputes. Styling setters and
 * setTableView must come before setViewPager, because tabs are built only there.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

import java.util.ArrayList;

/**
 * Tab strip of equal-width tabs over a ViewPager with a bar under the current tab that slides
 * along as the pages scroll. Tabs are the caller's views (filled by its listener) or text tabs
 * built from the page titles.
 */
public class TabPageSlideIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Receives every pager callback after the indicator has handled it, with the pager's arguments
	 * unchanged.
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int arg0);

		void onPageScrolled(int arg0, float arg1, int arg2);

		void onPageScrollStateChanged(int arg0);
	}

	/**
	 * Holds the tabs in one row; it is the first child of this vertical layout, so the bar strip
	 * sits below it.
	 */
	private final LinearLayout mTabLayout;
	/**
	 * Strip under the tabs that holds only the bar, which moves by translation, not by layout.
	 */
	private final FrameLayout mLineLayout;
	private View mLine;
	private ViewPager mViewPager;
	private OnPageChangeListener mListener;
	/**
	 * Tabs in page order, indexed by page position for selection and retitling; buildTabs rebuilds
	 * it.
	 */
	private final ArrayList<View> mTabs = new ArrayList<>();

	/**
	 * Pixels; when above zero it stands in for this view's width in tabWidth, so the bar has a
	 * width before the first layout.
	 */
	private int screenWidth;
	/**
	 * Divisor for the bar width; it starts at one and setTabSize keeps it at one or more, so
	 * tabWidth never divides by zero.
	 */
	private int tabSize = 1;
	private float textSize = 16;
	/**
	 * Colour resource for default tabs and the default bar; zero means unset, and textColors then
	 * falls back.
	 */
	private int textColorResource;
	private int tabBackgroundResource;
	/** dp */
	private int tabHeight = 48;
	/** dp; not above zero keeps the tabs' own height */
	private float tableHeight = -1;
	private ArrayList<View> views;
	private TabPageIndicator.OnNewTablViewListener newTablViewListener;

	public TabPageSlideIndicator(Context context) {
		this(context, null);
	}

	public TabPageSlideIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(HORIZONTAL);
		addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLineLayout = new FrameLayout(context);
		addView(mLineLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setTabSize(int tabSize) {
		this.tabSize = tabSize > 0 ? tabSize : 1;
	}

	public void setDefaultTablTextSize(float textSize) {
		// These setters ignore zero and negatives, keeping the earlier value; they affect only
		// tabs built afterwards by setViewPager.
		if (textSize <= 0) return;
		this.textSize = textSize;
	}

	public void setDefaultTablTextColor(int textColorResource) {
		if (textColorResource <= 0) return;
		this.textColorResource = textColorResource;
	}

	public void setDefaultTbalBackgroundResource(int backgroundResource) {
		if (backgroundResource <= 0) return;
		this.tabBackgroundResource = backgroundResource;
	}

	public void setDefaultTabHeight(int tabHeight) {
		if (tabHeight <= 0) return;
		this.tabHeight = tabHeight;
	}

	public void setTableBackgroundResource(int resource) {
		if (resource <= 0) return;
		setBackgroundResource(resource);
	}

	public void setTableBackgroundColor(int color) {
		if (color == 0) return;
		setBackgroundColor(color);
	}

	public void setTableHeight(float height) {
		this.tableHeight = height;
		if (height > 0) {
			// The row's height is set directly, and buildTabs then gives tabs MATCH_PARENT so they
			// fill it; zero or less leaves the current height in place.
			mTabLayout.getLayoutParams().height = DensityUtil.dp2px(getContext(), height);
			mTabLayout.requestLayout();
		}
	}

	/** the caller's tab views; the listener fills each with its title */
	public void setTableView(ArrayList<View> views, TabPageIndicator.OnNewTablViewListener listener) {
		this.views = views;
		this.newTablViewListener = listener;
	}

	public void setTableVisibility(boolean visibility) {
		setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/** the bar under the current tab; null gives a plain coloured bar */
	public void setLineView(View lineView) {
		// Only one bar is kept: the strip is emptied before the new one goes in.
		mLineLayout.removeAllViews();
		if (lineView == null) {
			lineView = new View(getContext());
			// The default bar takes the selected-state colour of the tab text colours, or red if
			// that state list has no colour for the selected state.
			lineView.setBackgroundColor(textColors().getColorForState(SELECTED_STATE_SET, Color.RED));
			mLineLayout.addView(lineView, new FrameLayout.LayoutParams(tabWidth(), DensityUtil.dp2px(getContext(), 2)));
		} else {
			// A view can have only one parent, so a bar still attached elsewhere is detached
			// first; addView would throw otherwise.
			if (lineView.getParent() instanceof ViewGroup) {
				((ViewGroup) lineView.getParent()).removeView(lineView);
			}
			ViewGroup.LayoutParams lp = lineView.getLayoutParams();
			// The caller's height is kept when positive; MATCH_PARENT, WRAP_CONTENT or no params
			// fall back to 2 dp, and the width is always one tab.
			int height = lp != null && lp.height > 0 ? lp.height : DensityUtil.dp2px(getContext(), 2);
			mLineLayout.addView(lineView, new FrameLayout.LayoutParams(tabWidth(), height));
		}
		mLine = lineView;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.mListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		// Removing the listener from the old pager stops that pager from moving this bar after a
		// switch.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = pager;
		pager.addOnPageChangeListener(this);
		// Tabs are built from the adapter as it is now; pages added later show no tab until
		// setViewPager is called again.
		buildTabs();
		// Places the bar and the selection for the page shown now, before any scroll callback
		// arrives.
		setTableBarLp(pager.getCurrentItem());
	}

	private void buildTabs() {
		mTabLayout.removeAllViews();
		mTabs.clear();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = "";
			}
			View tab;
			// Tab i is the caller's views.get(i) while i is in range, passed to the listener with
			// its title; later pages get default text tabs, so three views and five pages give
			// three custom tabs and two text tabs.
			if (views != null && i < views.size()) {
				tab = views.get(i);
				if (newTablViewListener != null) {
					newTablViewListener.tablView(tab, i, title);
				}
			} else {
				TextView text = new TextView(getContext());
				text.setGravity(Gravity.CENTER);
				text.setSingleLine(true);
				text.setTextSize(textSize);
				text.setTextColor(textColors());
				if (tabBackgroundResource > 0) {
					text.setBackgroundResource(tabBackgroundResource);
				}
				text.setText(title);
				tab = text;
			}
			// Copied into a final local so each click handler keeps its own page; the click goes
			// through setCurrentItem, so onPageSelected then moves the bar and selection.
			final int position = i;
			tab.setClickable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the row equally among the tabs.
			int height = tableHeight > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtil.dp2px(getContext(), tabHeight);
			mTabLayout.addView(tab, new LayoutParams(0, height, 1));
			mTabs.add(tab);
		}
	}

	/**
	 * Uses the set resource if it resolves, else the library's selector; while textColorResource
	 * is zero the lookup throws NotFoundException, so the selector is used.
	 */
	private ColorStateList textColors() {
		Resources res = getContext().getResources();
		try {
			return res.getColorStateList(textColorResource);
		} catch (Resources.NotFoundException e) {
			return res.getColorStateList(R.color.selector_indicator_tabtext);
		}
	}

	private int tabWidth() {
		// For example, screenWidth 1080 and tabSize 4 give 270 px. Before layout getWidth is 0, so
		// without screenWidth the bar is 0 wide until onSizeChanged.
		int width = screenWidth > 0 ? screenWidth : getWidth();
		return width / tabSize;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A bar set before the first layout got its width from the old size, so it is resized and
		// moved again here.
		if (mLine != null && mLine.getLayoutParams() != null) {
			ViewGroup.LayoutParams lp = mLine.getLayoutParams();
			lp.width = tabWidth();
			mLine.setLayoutParams(lp);
			setTableBarLp(mViewPager != null ? mViewPager.getCurrentItem() : 0);
		}
	}

	/** puts the bar under tab position and marks that tab selected */
	public void setTableBarLp(int position) {
		if (mLine != null) {
			// The bar's left edge goes to position tabs from the start; page 2 at 270 px per tab
			// is 540 px.
			mLine.setTranslationX(position * tabWidth());
		}
		for (int i = 0; i < mTabs.size(); i++) {
			mTabs.get(i).setSelected(i == position);
		}
	}

	public void changeTableText(int menuIndex, String newText) {
		if (menuIndex < 0 || menuIndex >= mTabs.size()) {
			return;
		}
		View tab = mTabs.get(menuIndex);
		// Custom tabs get their new text only through the listener; a default tab is a TextView
		// and gets setText.
		if (views != null && menuIndex < views.size()) {
			if (newTablViewListener != null) {
				newTablViewListener.tablView(tab, menuIndex, newText);
			}
		} else if (tab instanceof TextView) {
			((TextView) tab).setText(newText);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mLine != null) {
			// Moves the bar with the finger: position 1 with offset 0.5 and a 270 px tab gives 405
			// px, halfway between tabs 1 and 2.
			mLine.setTranslationX((position + positionOffset) * tabWidth());
		}
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setTableBarLp(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
