/*
 * Serves a fixed list of fragments as pager pages and returns page titles when a title array is
 * present. setFragments removes the old fragments from the FragmentManager, runs that removal at
 * once, then swaps in the new list and refreshes. getItemPosition makes the pager treat every
 * existing page as gone.
 */
package com.norreza.weike.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<>();
	private FragmentManager fragmentManager;
	private CharSequence[] titles;

	public FragmentTabAdapter(FragmentManager fragmentManager,
			List<Fragment> fragments) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		// The adapter copies the caller's list into its own, so later changes to the caller's list
		// do not reach the pager.
		this.fragments.clear();
		this.fragments.addAll(fragments);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// When titles is null, every page gets an empty title.
		return titles != null ? titles[position] : "";
	}

	public void setFragments(List<Fragment> fragments) {
		// detach the current fragments from the manager before replacing them
		if (this.fragments != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (Fragment fragment : this.fragments) {
				transaction.remove(fragment);
			}
			transaction.commit();
			// The removal is forced to run now, so the old fragments are gone before
			// notifyDataSetChanged makes the pager ask for the new ones.
			fragmentManager.executePendingTransactions();
		}
		this.fragments.clear();
		this.fragments.addAll(fragments);
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are rebuilt on every data change
		return -2;

	}
}
