/*
 * Runs the same two-tab arrangement for tool usage history, using ToolRecordTabFragment instances
 * typed "1" and "2". initView always creates and adds a new first fragment without a tag, and the
 * second is created on its first tab tap. The fragments are tracked only through the two fields,
 * and each switch hides both in one transaction, then shows or adds the chosen one in another.
 */
package com.norreza.weike.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.RadioGroupLinear;
import com.norreza.weike.android.fragment.ToolRecordTabFragment;

public class ToolUsedRecordActivity extends BaseActivity implements RadioGroupLinear.OnItemClickListener{

	private RadioGroupLinear tabGroup;
	
	@Override
	protected int setContentView() {
		return R.layout.activity_tool_manager_used_record;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}
	
	/**
	 * Starts at 0, matching the fragment added in initView, so tapping tab 0 first does nothing.
	 */
	private int currentTab;
	ToolRecordTabFragment firstFragment;
	ToolRecordTabFragment secondFragment;

	@Override
	protected void initView() {
		setTitleText(getString(R.string.toolmanager_his));
		tabGroup = (RadioGroupLinear) findViewById(R.id.tabcontainer);
		tabGroup.setTextArray(getResources().getStringArray(R.array.tool_used_record_his_tabs), 
				0, R.color.tabtext_hl, 13f);
		tabGroup.setOnItemClickListener(this);
		firstFragment = new ToolRecordTabFragment();
		firstFragment.setType("1");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.container, firstFragment);
		ft.commit();
	}

	private void hideFragments() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (null != firstFragment) ft.hide(firstFragment);
		if (null != secondFragment) ft.hide(secondFragment);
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
				firstFragment = new ToolRecordTabFragment();
				firstFragment.setType("1");
				ft.add(R.id.container, firstFragment);
			} else {
				ft.show(firstFragment);
			}
			ft.commit();
			break;
		case 1:
			// Tab 1's fragment is created on its first selection; later taps only show it.
			if (null == secondFragment) {
				secondFragment = new ToolRecordTabFragment();
				secondFragment.setType("2");
				ft.add(R.id.container, secondFragment);
			} else {
				ft.show(secondFragment);
			}
			ft.commit();
			break;
		}
	}

}
