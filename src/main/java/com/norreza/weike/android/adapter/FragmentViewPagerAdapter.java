/*
 * Feeds fragments and optional titles to a ViewPager, and can replace the whole fragment set at
 * runtime. setFragments removes the current fragments from the FragmentManager before loading the
 * new list. getItemPosition answers POSITION_NONE, so after notifyDataSetChanged the pager
 * discards its pages and asks getItem again.
 */
package com.norreza.weike.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();//存放Fragment的集合
    private CharSequence[] mTitles;
    private FragmentManager fm;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fm = fm;
        mFragments.clear();
        mFragments.addAll(list);
    }

    public FragmentViewPagerAdapter(FragmentManager fm
            , List<Fragment> list, CharSequence[] titles) {
        super(fm);
        this.fm = fm;
        mFragments.clear();
        mFragments.addAll(list);
        this.mTitles = titles;
    }


    /**
     * 添加单个fragment
     *
     * @param fragment Fragment
     */
    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    //ViewPage中Fragemnt标题
    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page gets an empty title.
        if (mTitles != null) {
            return mTitles[position];
        } else {
            return "";
        }
    }

    public void setFragments(List<Fragment> list) {
        if (mFragments != null) {
            // The removal is committed and run at once through executePendingTransactions.
            // Otherwise FragmentPagerAdapter would find the old fragment still registered for each
            // position and reuse it instead of calling getItem for the new one.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : mFragments) {
                ft.remove(f);
            }
            ft.commit();

            fm.executePendingTransactions();
        }

        mFragments.clear();
        mFragments.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
