/*
 * Pages through a fixed list of fragments, with page titles from a parallel array and optional
 * per-page argument bundles applied when a page is requested.
 */
package com.norreza.weike.android.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private String[] titles;
    private Bundle[] fragmentArgs;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);

        this.fragments.clear();
        // The fragments are copied into this adapter's own list, so later changes to the caller's
        // list do not change the page count.
        this.fragments.addAll(fragments);
        this.titles = titles;
    }

    // Returns the fragment shown at the given page
    @Override
    public Fragment getItem(int position) {
        if (!isEmptyArray(fragmentArgs)) {
            fragments.get(position).setArguments(fragmentArgs[position]);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or this throws for the later
        // pages.
        return titles[position];
    }

    private static boolean isEmptyArray(Object[] args) {

        if (args == null || args.length == 0)
            return true;

        return false;
    }
}
