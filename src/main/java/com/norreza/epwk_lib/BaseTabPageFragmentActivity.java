/*
 * Builds a tabbed screen. onCreate inflates a fixed layout, drops in optional nav and title views
 * from subclass layout ids, and sets the result as content. A later initData call reads the
 * fragments, titles and tab styling from the abstract hooks and wires a ViewPager to a
 * TabPageSlideIndicator. Subclasses must call initData themselves after onCreate, because it uses
 * the inflater and looks up the pager, the indicator and title_content_fragment in the content set
 * there. content_scroll then slides the title area up or down over 300 ms, sharing the up,
 * titleViewHeight and isAnimationing fields with initContent.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.util.SBXmBottom;
import com.norreza.epwk_lib.widget.TabPageIndicator;
import com.norreza.epwk_lib.widget.TabPageSlideIndicator;

import java.util.ArrayList;

public abstract class BaseTabPageFragmentActivity extends FragmentActivity {
    private View contentView;
    private LayoutInflater inflater;
    protected DisplayMetrics dm;
    private ViewPager pager;
    private TabPageSlideIndicator indicator;
    private String[] fragmentTitles;
    private ArrayList<BaseNotifyFragment> fragments;
    private ArrayList<View> views;
    private View title_content_fragment;
    private LinearLayout navView;
    private LinearLayout titleView;
    private TranslateAnimation animation;
    private boolean visibility = true;
    /**
     * Pixel offset of the last slide, negative when sliding up; the starting 48 is overwritten
     * before any use.
     */
    private int title_height = 48;
    /**
     * Measured height of titleView, read once on the first slide; -1 means it has not been read
     * yet.
     */
    private int titleViewHeight = -1;
    /**
     * Title state: 2 while shown, which is the start state, and 1 after a slide up has hidden it.
     */
    private int up = 2;
    /**
     * Set when a slide starts and cleared when it ends, so content_scroll ignores requests while
     * an animation runs.
     */
    private boolean isAnimationing = false;
    private TabPageIndicator.OnNewTablViewListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        SBXmBottom.sb(BaseTabPageFragmentActivity.this);
        inflater = LayoutInflater.from(BaseTabPageFragmentActivity.this);
        contentView = inflater.inflate(R.layout.lib_new_tabpage, null);
        // The hook's drawable id becomes the page background; 0 removes it.
        contentView.setBackgroundResource(setBackgroundResource());
        navView = (LinearLayout) contentView.findViewById(R.id.nav_view);
        titleView = (LinearLayout) contentView.findViewById(R.id.titleView);
        View mNavView = null;
        // A layout id that cannot be inflated, such as 0, throws; the error is only printed and
        // the nav slot stays empty.
        try {
            mNavView = inflater.inflate(setNavView(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNavView != null) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, changeToDp(48));
            // Heights from the hook are in dp: a positive value sets that height, 0 keeps the 48
            // dp default, and a negative value adds the view with no explicit params.
            int navH = changeToDp(setNavViewHeight());
            if (navH > 0) {
                llp.height = navH;
                navView.addView(mNavView, llp);
            } else if (navH == 0) {
                navView.addView(mNavView, llp);
            } else {
                navView.addView(mNavView);
            }
        }
        View mTitleView = null;
        try {
            mTitleView = inflater.inflate(setTitleView(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mTitleView != null) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, changeToDp(48));
            int navH = changeToDp(setTitleViewHeight());
            if (navH > 0) {
                llp.height = navH;
            }
            // 999 is a marker: the view is added without params, so the positive height set above
            // is ignored. Any other value gives that height, or 48 dp when it converts to 0 or
            // less.
            if (setTitleViewHeight() == 999) {
                titleView.addView(mTitleView);
            } else {
                titleView.addView(mTitleView, llp);
            }

        }
        setContentView(contentView);
    }


    public abstract int setBackgroundResource();

    public abstract int setNavView();

    public abstract float setNavViewHeight();

    public abstract int setTitleView();

    public abstract float setTitleViewHeight();

    public void content_scroll(boolean flag) {
        // Hiding when already hidden (flag true, up 1) or showing when already shown (flag false,
        // up 2) does nothing.
        if ((up == 1 && flag) || (up == 2 && !flag)) {
            return;
        }
        if (!isAnimationing) {
            initContent(flag);
        }
    }

    /**
     * Must run after onCreate. setFragments must return a non-null list, and setfragmentTitles an
     * array with at least as many entries, since the adapter indexes both by position.
     */
    protected void initData() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        fragmentTitles = setfragmentTitles();
        fragments = setFragments();
        int tableViewId = setTableView();
        listener = setTableViewListener();
        // Custom tab views are built only when both a layout id above 0 and a listener are given,
        // with one inflated copy per fragment; otherwise views stays null and the indicator keeps
        // its default tabs.
        if (tableViewId > 0 && listener != null) {
            views = new ArrayList<>();
            for (int i = 0; i < fragments.size(); i++) {
                View topView = inflater.inflate(tableViewId, null);
                views.add(topView);
            }
        }
        visibility = setTableVisibility();
        initView();
    }

    private void initContent(final boolean flag) {
        // Read lazily because the view has a height only after layout; for example, a 144 px title
        // slides by -144 to hide and +144 to show.
        if (titleViewHeight == -1) {
            titleViewHeight = titleView.getHeight();
        }
        if (flag) {
            up = 1;
            title_height = -titleViewHeight;
            animation = new TranslateAnimation(0, 0, 0, title_height);
        } else {
            up = 2;
            title_height = titleViewHeight;
            animation = new TranslateAnimation(0, 0, 0, title_height);
        }
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        // The translation moves title_content_fragment only visually. The real change comes when
        // onAnimationEnd clears the animation and sets titleView to GONE or VISIBLE, so the layout
        // reflows.
        title_content_fragment.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                title_content_fragment.clearAnimation();
                if (flag) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                isAnimationing = false;
            }
        });
        title_content_fragment.startAnimation(animation);

    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
        title_content_fragment = findViewById(R.id.title_content_fragment);
        // The hook's value goes straight to the ViewPager, which raises values below 1 to 1.
        pager.setOffscreenPageLimit(setPageLimit());
        indicator = (TabPageSlideIndicator) findViewById(R.id.indicator);
        indicator.setScreenWidth(getWindowWidth());
        indicator.setTabSize(fragments.size());
        indicator.setDefaultTablTextSize(setDefaultTablTextSize());
        indicator.setDefaultTablTextColor(setDefaultTablTextColor());
        indicator.setDefaultTbalBackgroundResource(setDefaultTbalBackgroundResource());
        indicator.setDefaultTabHeight(setDefaultTabHeight());
        indicator.setTableBackgroundResource(setTableBackgroundResource());
        indicator.setTableBackgroundColor(setTableBackgroundColor());
        indicator.setTableHeight(setTableHeight());
        // views is null unless initData built one view per fragment.
        if (views != null) {
            indicator.setTableView(views, listener);
        }
        indicator.setTableVisibility(visibility);
        indicator.setLineView(setLineView());
        indicator.setOnPageChangeListener(new TabPageSlideIndicator.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pageSelected(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                pageScrolled(arg0, arg1, arg2);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                pageScrollStateChanged(arg0);
            }
        });
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The adapter is set before the indicator is bound to the pager. pageSelected(0) is then
        // called by hand so subclasses see the first page as selected.
        indicator.setViewPager(pager);
        pageSelected(0);

    }

    /**
     * Serves fragments and titles by position from the activity's lists.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;

        public PageAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles[position];
        }

        @Override
        public int getCount() {
            // Reports 0 while fragments has not been filled.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    /**
     * Converts dp to pixels rounded to the nearest whole pixel: 33 dp at density 1.5 is 49.5, plus
     * 0.5 gives 50.
     */
    private int changeToDp(float f) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (f * density + 0.5f);
    }

    /**
     * Valid only after initData has filled dm.
     */
    private int getWindowWidth() {
        return dm.widthPixels;
    }

    public abstract void pageSelected(int arg0);

    public abstract void pageScrolled(int arg0, float arg1, int arg2);

    public abstract void pageScrollStateChanged(int arg0);

    public abstract int setPageLimit();

    public abstract ArrayList<BaseNotifyFragment> setFragments();

    public abstract String[] setfragmentTitles();

    /**
     * Moves the indicator's bar before switching the page.
     */
    public void setCurrentItem(int number) {
        indicator.setTableBarLp(number);
        pager.setCurrentItem(number);
    }

    public abstract float setDefaultTablTextSize();

    public abstract int setDefaultTablTextColor();

    public abstract int setDefaultTbalBackgroundResource();

    public abstract int setDefaultTabHeight();

    public abstract int setTableView();

    public abstract TabPageIndicator.OnNewTablViewListener setTableViewListener();

    public abstract int setTableBackgroundResource();

    public abstract int setTableBackgroundColor();

    public abstract float setTableHeight();

    public abstract boolean setTableVisibility();

    public abstract View setLineView();

    public void changeTableText(int menuIndex, String newText) {
        indicator.changeTableText(menuIndex, newText);
    }

    /**
     * Returns the entry from setfragmentTitles. changeTableText updates only the indicator, so a
     * renamed tab still returns its first title here.
     */
    public String getTableText(int menuIndex) {
        return fragmentTitles[menuIndex];
    }
}
