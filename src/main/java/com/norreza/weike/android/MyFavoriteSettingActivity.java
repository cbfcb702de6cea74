/*
 * Flips one stored favorites preference between 1 and 0 and shows the toggle_on or toggle_off
 * image to match.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.service.LoginService;

public class MyFavoriteSettingActivity extends BaseAsyncActivity implements View.OnClickListener{

	private ImageView toggleView;
	private SharedManager sharedManager;
	@Override
	protected int setContentView() {
		return R.layout.layout_myfavorite_setting;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// initView reads the stored setting through this manager, so it has to be set before the
		// views are built.
		sharedManager=SharedManager.getInstance(this);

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

	@Override
	protected void initView() {
		setTitleText(getString(R.string.myfavorite_setting));
		toggleView = (ImageView) findViewById(R.id.iv_myfavorite_setting_toggle);
		toggleView.setOnClickListener(this);
		// Any stored value other than 1 shows as off.
		if(sharedManager.get_favorite_remain_setting() == 1){
			toggleView.setImageResource(R.drawable.toggle_on);
		}else{
			toggleView.setImageResource(R.drawable.toggle_off);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_myfavorite_setting_toggle){
			// Decides from the stored value, not the image; e.g. a stored 1 becomes 0 and the off
			// image is shown.
			if(sharedManager.get_favorite_remain_setting() == 1){
				sharedManager.set_favorite_remain_setting(0);
				toggleView.setImageResource(R.drawable.toggle_off);
			}else{
				sharedManager.set_favorite_remain_setting(1);
				toggleView.setImageResource(R.drawable.toggle_on);
			}
		}
	}

	@Override
	protected void singleLogin() {
		LoginService.handleSingleLogin(this, "");
	}
}
