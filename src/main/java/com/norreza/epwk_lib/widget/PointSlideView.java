/*
 * Wraps a SlideView pager and a bottom-aligned horizontal strip of small indicator bars in one
 * FrameLayout, adding one bar for each image item it is given. setDatas rebuilds the bars and
 * images from scratch, addDatas appends to both, and remove deletes the current slide together
 * with its bar. The view registers itself as the pager's page-change and item-click listener, so
 * onPageSelected moves the wide selected bar and urlsSize hides the strip when there is at most
 * one image. pointViews, oldPoint and position must stay aligned with pointBar's children for the
 * index lookups to hold.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.ImageData;

import java.util.ArrayList;

public class PointSlideView extends FrameLayout implements ViewPager.OnPageChangeListener, SlideView.SlideViewItemClickListener{

	private SlideView slideView;
	private LinearLayout pointBar;
	private Context context;
	private int linearBg = 0x44000000;
	private ArrayList<View> pointViews;
	private FrameLayout.LayoutParams pointBarLp;
	/**
	 * Index of the bar currently shown as selected; setDatas resets it to 0 to match the bar
	 * creatPoint selects.
	 */
	private int oldPoint = 0;
	/**
	 * Becomes true once any non-empty list arrives and is not reset here; it gates the pointViews
	 * lookups in onPageSelected.
	 */
	private boolean isCanMove = false;
	/**
	 * Last page index reported by onPageSelected; remove deletes the slide at this index.
	 */
	private int position;
	private PointSlideViewClickListener listener;
	private boolean bHomepage;
	
	public PointSlideView(Context context) {
		this(context, null);
	}
	public PointSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public PointSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	/**
	 * Rounds to the nearest pixel, e.g. 9dp at density 2.75 gives 24.75 + 0.5 = 25.25, truncated
	 * to 25.
	 */
	private int dpToPx(float dp) {
		float densely = getResources().getDisplayMetrics().density;
		return (int) (dp * densely + 0.5f);
	}
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		slideView = new SlideView(context, attrs);
		pointBar = new LinearLayout(context);
		pointBar.setOrientation(LinearLayout.HORIZONTAL);
		pointBar.setGravity(Gravity.CENTER);
		addView(slideView);
		addView(pointBar);
		slideView.setOnPageChangeListener(this);
		slideView.setOnSlideViewItemClick(this);
		// The cast holds because addView above gave pointBar FrameLayout params; the same object
		// is kept so setPointBarHeight can edit it later.
		pointBarLp = (FrameLayout.LayoutParams) pointBar.getLayoutParams();
		pointBarLp.height = dpToPx(30);
		pointBarLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		pointBarLp.gravity = Gravity.BOTTOM;
		pointBar.setLayoutParams(pointBarLp);
		pointViews = new ArrayList<View>();
	}
	/**
	 * Appends an unselected 9dp bar with a 5dp left gap, so the existing selection is left
	 * unchanged when data is appended.
	 */
	private View addPoint(){
		View view = new View(context);
		view.setBackgroundResource(R.drawable.point_slideview_inditor);
		pointBar.addView(view);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = dpToPx(9);
		lp.height = dpToPx(2);
		lp.leftMargin = dpToPx(5);
		view.setLayoutParams(lp);
		return view;
	}
	/**
	 * Bar 0 is created 14dp wide, selected and without a left gap; the rest are 9dp with a 5dp
	 * gap, the same layout setPointParams produces for index 0.
	 */
	private View creatPoint(int location){
		View view = new View(context);
		view.setBackgroundResource(R.drawable.point_slideview_inditor);
		pointBar.addView(view);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (location == 0) {
			lp.width = dpToPx(14);
		} else {
			lp.width = dpToPx(9);
		}
		lp.height = dpToPx(2);
		if (location != 0) {
			lp.leftMargin = dpToPx(5);
		} else {
			view.setSelected(true);
		}
		view.setLayoutParams(lp);
		return view;
	}
	public void setPointBarHeight(float height) {
		pointBarLp.height = dpToPx(height);
		pointBarLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		pointBar.setLayoutParams(pointBarLp);
	}
	/**
	 * Appends without clearing; a null list is ignored entirely, while an empty one is still
	 * handed to slideView.
	 */
	public void addDatas(ArrayList<ImageData> datas) {
		if (datas != null) {
			if (datas.size() > 0) {
				isCanMove = true;
				for (int i = 0; i < datas.size(); i++) {
					pointViews.add(addPoint());
				}
			}
			slideView.addImageDatas(datas);
		}
	}
	/**
	 * Clearing the bars and oldPoint first lets bar 0 start as the selected one; a null list
	 * leaves the strip empty and slideView's images unchanged.
	 */
	public void setDatas(ArrayList<ImageData> datas) {
		pointBar.removeAllViews();
		pointViews.clear();
		oldPoint = 0;
		if (datas != null) {
			if (datas.size() > 0) {
				isCanMove = true;
				for (int i = 0; i < datas.size(); i++) {
					pointViews.add(creatPoint(i));
				}
			}
			slideView.setImageDatas(datas);
		}
	}
	/**
	 * Widens only the bar at index to 14dp and shrinks the others to 9dp, keeping the 5dp gap on
	 * every bar after the first.
	 */
	private void setPointParams(int index)
	{
		for(int i = 0; i < pointViews.size(); i++){
			View view = pointViews.get(i);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (index == i) {
				lp.width = dpToPx(14);
			} else {
				lp.width = dpToPx(9);
			}
			lp.height = dpToPx(2);
			if (i != 0) {
				lp.leftMargin = dpToPx(5);
			}
			view.setLayoutParams(lp);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Same-index events are skipped. Example: moving from 0 to 2 deselects bar 0, selects bar 2
	 * and makes it the 14dp bar.
	 */
	@Override
	public void onPageSelected(int selected) {
		position = selected;
		if(isCanMove && oldPoint != selected){
			pointViews.get(oldPoint).setSelected(false);
			pointViews.get(selected).setSelected(true);
			setPointParams(selected);
			oldPoint = selected;
		}
	}
	public void stop() {
		slideView.stop();
	}
	public void play() {
		slideView.play();
	}

	/**
	 * With one slide everything is cleared; with more, the slide at position leaves the pager, the
	 * strip and the list. Example: three slides at position 2 leave two, and position steps back
	 * to 1.
	 */
	public void remove() {
		if (pointViews.size() == 1) {
			pointBar.removeAllViews();
			pointViews.clear();
			slideView.clearImageData();
		} else if (pointViews.size() > 1) {
			slideView.removeImageData(position);
			pointBar.removeViewAt(position);
			pointViews.remove(position);
			// When the last slide is removed, position now equals the list size, so step back to
			// the new last slide.
			if (position >= pointViews.size()) {
				position = pointViews.size() - 1;
			}
			// Keeps oldPoint in step so the next onPageSelected deselects the right bar.
			oldPoint = position;
			pointViews.get(position).setSelected(true);
			slideView.setCurrentItem(position);
			setPointParams(position);
		}
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Forwards the pager's item-click index unchanged, and only when a listener has been set.
	 */
	@Override
	public void itemClick(int position) {
		if (listener != null) {
			listener.slideViewClick(position);
		}
	}
	public void setOnPointSlideViewClickListener(PointSlideViewClickListener listener) {
		this.listener = listener;
	}
	public interface PointSlideViewClickListener {
		void slideViewClick(int position);
	}
	public void setbHomepage(boolean bHomepage) {
		this.bHomepage = bHomepage;
		if (slideView != null) {
			slideView.setbHomepage(bHomepage);
		}
	}

	/**
	 * SlideView reports the image count here; the strip stays visible only for two or more images.
	 */
	@Override
	public void urlsSize(int size) {
		if (size > 1) {
			pointBar.setVisibility(VISIBLE);
		} else {
			pointBar.setVisibility(GONE);
		}
	}


}
