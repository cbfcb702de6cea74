/*
 * Supplies a fixed list of fragments and matching titles to a ViewPager through
 * FragmentPagerAdapter. The constructors copy the caller's list into an internal one, so later
 * changes to that list are not seen, while addFragment appends directly. When a bundle array is
 * given, getItem attaches the bundle at the same index as that fragment's arguments before
 * returning it.
 */
package com.norreza.weike.android.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用ViewPager FragmentPageAdapter
 */

public class CommonViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();//存放Fragment的集合
    private String[] title;//存放标题的数组
    private Bundle[] mBundles;

    public CommonViewPagerAdapter(FragmentManager fm, List<Fragment> list, String[] title) {
        super(fm);
        mFragments.clear();
        mFragments.addAll(list);
        this.title = title;
    }

    public CommonViewPagerAdapter(FragmentManager fm, List<Fragment> list, String[] title, Bundle[] mBundles) {
        super(fm);
        mFragments.clear();
        mFragments.addAll(list);
        this.title = title;
        this.mBundles = mBundles;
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
        // Bundles are matched to fragments by index, so a non-empty bundle array needs an entry
        // for every page; a null or empty array leaves arguments untouched.
        if (!isEmpty(mBundles)) {
            mFragments.get(position).setArguments(mBundles[position]);
        }
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    //ViewPage中Fragemnt标题
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position without a bound check, so the array must cover every
        // page, including pages added later through addFragment.
        return title[position];
    }

    private static boolean isEmpty(Object[] array) {
        return (array == null || array.length == 0);
    }
}
