/*
 * Shows the user's favorites under three radio tabs, each backed by its own list fragment. A tab's
 * fragment is created the first time that tab is selected; after that it is only shown and asked
 * to reload if needed. A tab switch commits one transaction that hides every existing fragment,
 * then a second that adds or shows the chosen one. checkedId records the current tab and routes
 * activity results to its fragment. The right title button opens the favorites setting screen, and
 * the tab index helpers give callers a counter that cycles through 0, 1 and 2.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.weike.android.fragment.MyFavoriteFragment;
import com.norreza.weike.android.service.LoginService;

public class MyFavoriteActivity extends BaseAsyncActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Not touched by tab switching; read and changed only through the three public helpers below.
	 */
	private int tabIndex;
	/**
	 * Id of the tab whose fragment is showing; it stays 0 until the first check.
	 */
	private int checkedId;
	private String type;
	MyFavoriteFragment allFragment,doingFragment,doneFragment;
	@Override
	protected int setContentView() {
		return R.layout.layout_myfavorite;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	private void hideFragments(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (allFragment != null) {
            transaction.hide(allFragment);
		}
		if (doingFragment != null) {
            transaction.hide(doingFragment);
		}
		if (doneFragment != null) {
            transaction.hide(doneFragment);
		}
        transaction.commit();
	}

	@Override
	public void onRequestFail(int requestcode,
			HttpResult.HttpResultStatus requeststatus,
			HttpResult.HttpResultLoadState loadstate,
			String msg) {
	}

	@Override
	public void onRequestSuccess(
			int requestcode,
			String result,
			String msg,
			HttpResult.HttpResultLoadState loadstate,
			String add) {
		
	}
	public int getTabIndex() {
		return tabIndex;
	}
	/**
	 * Wraps modulo 3, e.g. 2 advances to 0.
	 */
	public void advanceTabIndex() {
		++tabIndex;
		tabIndex = tabIndex % 3;
	}

	public void resetTabIndex() {
		// Resets to 1 rather than 0.
		tabIndex = 1;
	}
	public void showSettingButton(){
		setR3BtnText(getString(com.norreza.epwk_lib.R.string.myfavorite_setting));
	}
	@Override
	protected void initView() {
		setTitleText(getString(com.norreza.epwk_lib.R.string.com_myfavorite));
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_tabs);
		radioGroup.setOnCheckedChangeListener(this);
		// Checking this tab fires onCheckedChanged, which builds the first fragment with type 1.
		radioGroup.check(R.id.rb_doing);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup.check reports the same tab twice (from the button and from the group).
		if (checkedId == this.checkedId) return;
		this.checkedId = checkedId;
		// Hiding runs in its own committed transaction, before the add or show below.
		hideFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (checkedId) {
		case R.id.rb_all:
			// Tab types are 0, 1 and 2 for rb_all, rb_doing and rb_done, given to the fragment
			// once, at creation.
			type = String.valueOf(0);
			if (allFragment == null) {
				allFragment = new MyFavoriteFragment();
				allFragment.setListType(type);
				transaction.add(R.id.container, allFragment);
			} else {
				// An existing fragment keeps its list type and decides for itself whether to
				// refresh.
				allFragment.reloadIfNeeded();
				transaction.show(allFragment);
			}
			break;

		case R.id.rb_doing:
			type = String.valueOf(1);
			if (doingFragment == null) {
				doingFragment = new MyFavoriteFragment();
				doingFragment.setListType(type);
				transaction.add(R.id.container, doingFragment);
			} else {
				doingFragment.reloadIfNeeded();
				transaction.show(doingFragment);
			}
			break;
			case R.id.rb_done:
				type = String.valueOf(2);
				if (doneFragment == null) {
					doneFragment = new MyFavoriteFragment();
					doneFragment.setListType(type);
					transaction.add(R.id.container, doneFragment);
				} else {
					doneFragment.reloadIfNeeded();
					transaction.show(doneFragment);
				}
				break;
		default:
			break;
		}
       transaction.commit();
	}
	@Override
	protected void onR3BtnClick() {
		super.onR3BtnClick();
		UIHelperUtil.startActivity(this, new Intent(this, MyFavoriteSettingActivity.class));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the current tab's fragment receives the result; the other fragments do not see it.
		switch (checkedId) {
		case R.id.rb_all:
			allFragment.onActivityResult(requestCode, resultCode, data);
			break;
		case R.id.rb_done:
			doneFragment.onActivityResult(requestCode, resultCode, data);
			break;
		case R.id.rb_doing:
			doingFragment.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}	
	}
	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(this, "");
	}
}
