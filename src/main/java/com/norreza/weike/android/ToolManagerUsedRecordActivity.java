/*
 * Hosts two usage-record fragments behind a two-tab bar, one with type code "1" and the other with
 * "2". The fragments are tagged "first" and "second", so initView reuses fragments the fragment
 * manager restored instead of adding duplicates. A tab switch first commits a transaction hiding
 * both fragments, then a second one that shows the chosen fragment or adds it on first use.
 */
package com.norreza.weike.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.RadioGroupLinear;
import com.norreza.weike.android.fragment.ToolManagerUsedRecordFragment;

public class ToolManagerUsedRecordActivity extends BaseActivity implements RadioGroupLinear.OnItemClickListener {

	private RadioGroupLinear tabGroup;
	/**
	 * Starts at 0, matching the first tab shown in initView; onItemClick ignores taps on the tab
	 * already showing.
	 */
	private int currentTab;
	ToolManagerUsedRecordFragment firstFragment;
	ToolManagerUsedRecordFragment secondFragment;
	
	@Override
	protected int setContentView() {
		return R.layout.activity_tool_manager_used_record;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.tool_used_record_title));
		tabGroup = (RadioGroupLinear) findViewById(R.id.tabcontainer);
		tabGroup.setTextArray(getResources().getStringArray(R.array.tool_used_record_group), 
				0, R.color.tabtext_hl, 13f);
		tabGroup.setOnItemClickListener(this);
		firstFragment = (ToolManagerUsedRecordFragment) getSupportFragmentManager().findFragmentByTag("first");
		secondFragment = (ToolManagerUsedRecordFragment) getSupportFragmentManager().findFragmentByTag("second");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (null == firstFragment) {
			firstFragment = new ToolManagerUsedRecordFragment();
			firstFragment.setTypeCode("1");
			ft.add(R.id.container, firstFragment, "first");
		} else {
			ft.show(firstFragment);
		}
		// A restored second fragment gets its type code again and stays hidden, since the first
		// tab is shown after recreation.
		if (null != secondFragment) {
			secondFragment.setTypeCode("2");
			ft.hide(secondFragment);
		}
		ft.commit();
	}

	/**
	 * Hides whichever fragments exist, in its own committed transaction that runs before the one
	 * in onItemClick.
	 */
	private void hideFragments() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (null != firstFragment) {
			ft.hide(firstFragment);
		}
		if (null != secondFragment) {
			ft.hide(secondFragment);
		}
		ft.commit();
	}
	
	@Override
	public void onItemClick(int index) {
		if (currentTab == index) return;
		currentTab = index;
		hideFragments();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (index) {
		case 0:
			if (null == firstFragment) {
				firstFragment = new ToolManagerUsedRecordFragment();
				firstFragment.setTypeCode("1");
				firstFragment.setTypeCode("1");
				ft.add(R.id.container, firstFragment, "first");
			} else {
				ft.show(firstFragment);
			}
			ft.commit();
			break;
		case 1:
			if (null == secondFragment) {
				secondFragment = new ToolManagerUsedRecordFragment();
				secondFragment.setTypeCode("2");
				ft.add(R.id.container, secondFragment, "second");
			} else {
				ft.show(secondFragment);
			}
			ft.commit();
			break;
		}
	}

}
