/*
 * Shows a swipeable series of five image pages, one fragment per picture in guideImages, with a
 * dot indicator. When the user drags past the last page, it opens HomeActivity and closes itself.
 * The drag is detected by following the pager's scroll states in onPageScrollStateChanged through
 * the scrolledPastEnd flag. An intent extra show_ad of 1 also opens the cached ad page over the
 * guide.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.CirclePageIndicator;
import com.norreza.weike.android.fragment.GuidePageFragment;
import com.norreza.weike.android.widget.FadeOutPageTransformer;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;


	/**
	 * The adapter takes its page count from this array's length, so the fragment map built in
	 * initView must hold a key for every index.
	 */
	public static  int guideImages[] = new int[]{R.mipmap.guide_1_new, R.mipmap.guide_2_new, R.mipmap.guide_3_new, R.mipmap.guide_4_new, R.mipmap.guide_5_new};
	private GuidePagerAdapter pagerAdapter;

	/**
	 * Keyed by page position; getItem looks fragments up here by that key.
	 */
	private HashMap<Integer, GuidePageFragment> guideFragments;

	/**
	 * Set to false when a drag starts and to true once the pager settles, so it is still false at
	 * idle only when a drag moved to no page.
	 */
	boolean scrolledPastEnd = false;
	
	@Override 
	protected int setContentView() { 
		return R.layout.activity_guide;
	}

	@Override
	protected void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.keyboardEnable(true);
		// The navigation bar colour and dark icons are applied only where the device supports dark
		// navigation icons.
		if (ImmersionBar.isSupportNavigationIconDark()) {
			mImmersionBar.navigationBarColor(R.color.immersionbar_navigation_bar_0184);
			mImmersionBar.navigationBarDarkIcon(true);
		}
		mImmersionBar.init();
	}


	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_guide);
		viewPager = findViewById(R.id.pager);
		pageIndicator = findViewById(R.id.circlePageIndicator);

		guideFragments = new HashMap<>();
		// All five fragments are created up front, each with its picture and its own index.
		guideFragments.put(0, GuidePageFragment.newInstance(guideImages[0], 0));
		guideFragments.put(1, GuidePageFragment.newInstance(guideImages[1], 1));
		guideFragments.put(2, GuidePageFragment.newInstance(guideImages[2], 2));
		guideFragments.put(3, GuidePageFragment.newInstance(guideImages[3], 3));
		guideFragments.put(4, GuidePageFragment.newInstance(guideImages[4], 4));

		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), guideImages, guideFragments);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new FadeOutPageTransformer());
		pageIndicator.setViewPager(viewPager);
		// The page-change listener is registered on the indicator, which was bound to the pager on
		// the line above.
		pageIndicator.setOnPageChangeListener(this);

		int show_ad = getIntent().getIntExtra("show_ad", 0);
		// A missing extra defaults to 0, so the ad page opens only when the caller passes 1.
		if (show_ad == 1){
			openAd(this);
		}
	}

	/** Opens the cached start ad's page (RestrictionActivity), when an ad link is cached. */
	static void openAd(android.app.Activity from) {
		// Nothing opens when the cached ad link is empty. Otherwise the link and ad name are sent
		// as "url" and "title", with fixed values for "isHtml" and "share_data_flag".
		if (!WKStringUtil.isEmpty(OtherManager.getInstance(from).getAdLink())){
			Intent intent = new Intent(from, RestrictionActivity.class);
			intent.putExtra("url", OtherManager.getInstance(from).getAdLink());
			intent.putExtra("title", OtherManager.getInstance(from).getAdName());
			intent.putExtra("isHtml", "1");
			intent.putExtra("share_data_flag", "sharescratch");
			from.startActivity(intent);
		}
	}

	public class GuidePagerAdapter extends FragmentPagerAdapter {
		private int pageIds[];
		private HashMap<Integer, GuidePageFragment> pageFragments;

		public GuidePagerAdapter(FragmentManager fm, int pageIds[], HashMap<Integer, GuidePageFragment> pageFragments) {
			super(fm);
			this.pageIds = pageIds;
			this.pageFragments = pageFragments;
		}

		@Override
		public Fragment getItem(int pos) {
			// Returns null for any position that has no entry in the map.
			return pageFragments.get(pos);
		}

		@Override
		public int getCount() {
			return pageIds.length;
		}

	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		// The values match ViewPager's scroll states: 1 is dragging, 2 is settling and 0 is idle.
		switch (arg0) {
		case 1:
			scrolledPastEnd = false;
			break;

		case 2:
			scrolledPastEnd = true;
			break;
		case 0:
			// Idle on the last page after a drag that did not settle: the user swiped past the end.
			if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !scrolledPastEnd) {
				// Example: on page 4 of 0 to 4, a leftward drag gives state 1, which sets the flag
				// false. The pager cannot settle on another page, so idle arrives with the flag
				// still false and HomeActivity opens. A fling from page 3 to 4 passes through
				// state 2 and does not open it.
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
			// Setting the flag at idle stops a later idle with no new drag from opening
			// HomeActivity again.
			scrolledPastEnd = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

}
