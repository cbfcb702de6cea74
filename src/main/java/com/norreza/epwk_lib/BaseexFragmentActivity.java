/*
 * Base activity for screens that receive network results. onCreate registers the activity, and
 * registers itself as a load-result listener, with BaseApplication under its hash code; it then
 * sets the layout from setContentView() and calls initData before initView. onDestroy undoes both
 * registrations and stops the clients filed under that hash code. loadResult turns three status
 * codes into a login prompt plus the subclass's singleLogin. onResume and onPause report the
 * class's simple name to StatisticsUtile. One progress dialog is created on first use and reused
 * after that.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.util.StatisticsUtile;
import com.norreza.epwk_lib.widget.Progress_Dialog;

public abstract class BaseexFragmentActivity extends FragmentActivity implements
		AsyncHttpClient.OnLoadResultListener {
	private Progress_Dialog progressDialog;
	/**
	 * Stored so that onDestroy stops the same clients that were registered under this code in
	 * onCreate.
	 */
	private int hashCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hashCode = this.hashCode();
		BaseApplication.getInstance().addActivity(this);
		BaseApplication.addOnLoadResultListener(this, hashCode);
		this.setContentView(setContentView());
		data(savedInstanceState);
		this.initView();
	}

	private void data(Bundle savedInstanceState) {
		this.initData(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
		BaseApplication.removeLoadResultListener(this);
		BaseApplication.stopInHashcodeClient(hashCode);
	}

	@Override
	public void loadResult(HttpResult result) {
		// Statuses -10086 and -10084 show the plain login dialog, and -10085 shows it with the
		// long-idle message. Each then calls singleLogin; any other status is ignored.
		if (JsonUtil.getStatus(result.getUnCoderData()) == -10086) {
			OneLoginUtil.getInstance().showLoginDilog(this);
			singleLogin();
		} else if (JsonUtil.getStatus(result.getUnCoderData()) == -10085) {//长时间未操作
			OneLoginUtil.getInstance().showLoginDilog(this,R.string.login_longtime);
			singleLogin();
		} else if (JsonUtil.getStatus(result.getUnCoderData()) == -10084) {
			OneLoginUtil.getInstance().showLoginDilog(this);
			singleLogin();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		String activityname = "";
		try {
			activityname = this.getClass().getSimpleName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		StatisticsUtile.onResume(this, activityname);
	}

	@Override
	protected void onPause() {
		super.onPause();
		String activityname = "";
		try {
			activityname = this.getClass().getSimpleName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		StatisticsUtile.onPause(this, activityname);
	}

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract int setContentView();

	protected abstract void initView();

	/**
	 * 单点登录
	 */
	protected abstract void singleLogin();

	public void showLoadingProgressDialog() {
		showProgressDialog(null);
	}

	public void showLoadingProgressDialog(String msg) {
		showProgressDialog(msg);
	}

	public void showLoadingProgressDialog(int id) {
		showProgressDialog(id);
	}

	/**
	 * A null message shows the default loading text.
	 */
	public void showProgressDialog(String msg) {
		try {
			if (progressDialog == null) {
				progressDialog = new Progress_Dialog(this);
			}
			if (msg == null) {
				progressDialog.setMessage(getString(R.string.loading_value));
			} else {
				progressDialog.setMessage(msg);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgressDialog(int id) {
		try {
			if (progressDialog == null) {
				progressDialog = new Progress_Dialog(this);
			}
			// An id of 0 means no message was given and falls back to the default loading text.
			if (id == 0) {
				progressDialog.setMessage(getString(R.string.loading_value));
			} else {
				progressDialog.setMessage(getString(id));
			}

			progressDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dissprogressDialog() {
		try {
			// Dismisses only a dialog that is showing; before any dialog exists the call does
			// nothing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
