/*
 * Gives BaseTabPageFragmentActivity default answers for every hook except setFragments,
 * setfragmentTitles and setTableViewListener, so a subclass supplies only those three.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;
import android.view.View;

public abstract class TabPageFragmentAcitvity extends BaseTabPageFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public int setBackgroundResource() {
		return 0;
	}

	/**
	 * Layout id 0 cannot be inflated, so the base class's inflate fails and no nav view is added
	 * by default; setTitleView behaves the same way.
	 */
	public int setNavView() {
		return 0;
	}

	public float setNavViewHeight() {
		return 0;
	}

	public int setTitleView() {
		return 0;
	}

	public float setTitleViewHeight() {
		return 0;
	}

	public int setPageLimit() {
		return 1;
	}

    public float setDefaultTablTextSize() {
		return 0;
	}

	public int setDefaultTablTextColor() {
		return 0;
	}

	public int setDefaultTbalBackgroundResource() {
		return 0;
	}

	public int setDefaultTabHeight() {
		return 0;
	}

	/**
	 * Id 0 keeps the indicator's own tabs, since custom tab views are built only for ids above 0.
	 */
	public int setTableView() {
		return 0;
	}

	public float setTableHeight() {
		return -1;
	}

	public int setTableBackgroundResource() {
		return 0;
	}

	public int setTableBackgroundColor() {
		return 0;
	}

	public View setLineView() {
		return null;
	}

	public boolean setTableVisibility() {
		return true;
	}

	public void pageSelected(int arg0) {

	}

	public void pageScrolled(int arg0, float arg1, int arg2) {

	}

	public void pageScrollStateChanged(int arg0) {

	}

}
