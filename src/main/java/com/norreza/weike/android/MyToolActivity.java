/*
 * Shows two MyToolFragment pages, built with arguments 1 and 2, in a ViewPager linked to a
 * scrolling tab indicator. The fragments and titles are kept as parallel lists indexed by page
 * position. initView builds the lists, styles the tabs and installs an adapter that serves
 * fragments and tab views from those lists. An EventBus event with code 101166 moves to the first
 * page and passes the event data to that page's fragment through setScroll. sethide lets callers
 * hide the tab strip.
 */
package com.norreza.weike.android;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.weike.android.fragment.MyToolFragment;
import com.norreza.weike.android.service.WkJPushInterface;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

public class MyToolActivity extends BaseAsyncActivity implements View.OnClickListener {

    private ScrollIndicatorView tabLayout;
    private ViewPager viewPager;
    /**
     * fragments and titles must keep the same length and order, because the adapter takes its
     * count from fragments and each tab label from titles at the same index.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private ArrayList<String> titles=new ArrayList<>();

    /**
     * These instances are created once at construction. On a fresh start the pager adapter uses
     * them; after recreation onMessageEvent looks up the restored fragment on the first page.
     */
    MyToolFragment cygjFragment = new MyToolFragment(1);
    MyToolFragment cztcFragment = new MyToolFragment(2);

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(this, "");

    }




    @Override
    protected int setContentView() {
        return R.layout.activity_my_tool;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("我的工具");
        tabLayout= (ScrollIndicatorView) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments.add(cygjFragment);
        fragments.add(cztcFragment);
        titles.add("常用工具");
        titles.add("超值套餐");

        // The limit equals the page count (2), so the ViewPager keeps both pages attached and
        // neither page's view is torn down when the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        final int colorFirst = getResources().getColor(R.color.tv_000000);
        final int colorSecond = getResources().getColor(R.color.tv_323232);
        // The two colors apply to tab text according to selection state. Both sizes are 16, so
        // switching tabs changes only the color, not the size.
        tabLayout.setOnTransitionListener(new OnTransitionTextListener().setColor(colorFirst, colorSecond).setSize(16, 16));
        tabLayout.setSplitAuto(false);
        // Indicator bar in the accent color with a height of 9 and a width of 96; these values are
        // passed as given, with no dp-to-pixel conversion here.
        ColorBar slideBar = new ColorBar(this, getResources().getColor(R.color.tv_F33232), 9);
        slideBar.setWidth(96);
        tabLayout.setScrollBar(slideBar);
        IndicatorViewPager pager = new IndicatorViewPager(tabLayout, viewPager);
        pager.setClickIndicatorAnim(false);
        pager.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View clickItemView, int position) {
                return false;
            }
        });
        pager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {

                // preItem is checked because it can be negative when there is no previous page;
                // the previous tab's text goes back to a normal typeface.
                if(preItem>=0)
                    ((TextView)tabLayout.getItemView(preItem)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        });

        pager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                return fragments.get(position);
            }


            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Reuses convertView when one is given and otherwise inflates item_home_tab; the
                // cast below requires that layout's root to be a TextView.
                if (convertView == null) {
                    convertView = LayoutInflater.from(MyToolActivity.this)
                            .inflate(R.layout.item_home_tab, container, false);

                }
                TextView textView = (TextView) convertView;
                textView.setText(titles.get(position));
                int width = getTextWidth(textView);

                int padding= DensityUtil.dp2px(MyToolActivity.this,20);

                // Each tab gets an equal share of the window width, e.g. a 1080-pixel window with
                // two titles gives 540 per tab, so the tabs together span the screen.
                textView.setWidth(DeviceUtil.getWindowWidth(MyToolActivity.this)/titles.size());

                return convertView;
            }

            // Returns the right edge of the measured text bounds (the left offset plus the width),
            // or 0 for a null view.
            private int getTextWidth(TextView textView) {
                if (textView == null) {
                    return 0;
                }
                Rect bounds = new Rect();
                String text = textView.getText().toString();
                textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
                int width = bounds.left + bounds.width();
                return width;
            }
        });
    }




    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onRequestSuccess(int i, String s, String s1, HttpResult.HttpResultLoadState httpResultLoadState, String s2) {

    }

    @Override
    public void onRequestFail(int i, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String s) {

    }


    /**
     * Hides only the tab strip; the pager and its pages stay in place.
     */
    public void sethide(){
        tabLayout.setVisibility(View.GONE);
    }
    @Override
    public void onMessageEvent(EventBusEvent event) {
        // super runs first, so the base activity's handling applies to every event before the
        // 101166 case here.
        super.onMessageEvent(event);
        switch (event.getCode()){
            case 101166:
                // Switches to page 0 with animation before the lookup, so setScroll is applied to
                // the page now in view.
                viewPager.setCurrentItem(0,true);
                // The tag has the form "android:switcher:<pager id>:0". If what is found under it
                // is not a MyToolFragment, the call goes to cygjFragment instead. event.getData()
                // must be non-null, because toString is called on it.
                Fragment shown = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
                (shown instanceof MyToolFragment ? (MyToolFragment) shown : cygjFragment).setScroll(event.getData().toString());
                break;
        }
    }
}
