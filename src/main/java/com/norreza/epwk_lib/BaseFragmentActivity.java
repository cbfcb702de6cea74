/*
 * Alternative base screen built directly on FragmentActivity, without the title bar, message
 * broadcast or double-click guard of BaseActivity. onCreate registers the activity and its
 * load-result listener, keyed by the activity's hash code, before it inflates the subclass layout
 * and calls initData and initView, then styles the system bars. Statistics use the bare class name
 * as the page name, and a reused progress dialog serves loading states. Results with one of four
 * status codes show a login dialog and call the subclass singleLogin. onDestroy undoes the
 * registrations with the same key.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.util.StatisticsUtile;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFragmentActivity extends FragmentActivity implements AsyncHttpClient.OnLoadResultListener {
    /**
     * Returns the layout id that onCreate passes to the framework setContentView(int) overload.
     */
    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);
    protected ImmersionBar mImmersionBar;
    private Progress_Dialog progressDialog;


    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }
    /**
     * Set in onCreate and used in onDestroy as the key for stopping requests, so both calls refer
     * to the same client entries.
     */
    private int hashCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashCode = this.hashCode();
        BaseApplication.getInstance().addActivity(this);
        // Unlike BaseAsyncActivity, the listener is registered before the layout is inflated and
        // before initData, so requests started in initData or initView already have a listener in
        // place.
        BaseApplication.addOnLoadResultListener(this, hashCode);
        setContentView(setContentView());
        data(savedInstanceState);
        initView();
        initImmersionBar();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The page name defaults to an empty string, so statistics still receive a value if the
        // class-name lookup throws.
        String pageName = "";
        try {
            pageName = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtile.onResume(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String pageName = "";
        try {
            pageName = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtile.onPause(this, pageName);
    }


    protected void showToast(String text) {
        WKToast.show(this, text);
    }

    protected void showToast(int res) {
        WKToast.show(this, getString(res));
    }


    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    public void showLoadingProgressDialog(String text) {
        showProgressDialog(text);
    }

    public void showLoadingProgressDialog(int res) {
        showProgressDialog(res);
    }


    /**
     * A resource id of 0 selects the default loading text; unlike the BaseActivity version, this
     * one shows the dialog without checking the base context.
     */
    public void showProgressDialog(int res) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            if (res == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(getString(res));
            }

            // The single lazily created dialog is reused for each call, so a later call replaces
            // the message of one already shown.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 文字传null显示加载中..
     */
    public void showProgressDialog(String text) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            if (text == null) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(text);
            }

            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dissprogressDialog() {
        try {
            // Dismisses only when the dialog exists and is showing, so calling this with no dialog
            // open does nothing.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.title_color);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void loadResult(HttpResult result) {
        //单点登陆
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10086) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        } else if(JsonUtil.getStatus(result.getUnCoderData()) == -10085){
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }else if(JsonUtil.getStatus(result.getUnCoderData()) == -10084){
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }else if(JsonUtil.getStatus(result.getUnCoderData()) == -10087){
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }
    }

    protected abstract void singleLogin();

    @Override
    protected void onDestroy() {
        // Unregisters the listener and stops this activity's requests so results no longer reach a
        // destroyed screen, and drops it from the application's activity list.
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
        //注册事件失效
        BaseApplication.removeLoadResultListener(this);
        //把请求从队列中移除
        BaseApplication.stopInHashcodeClient(hashCode);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling finishes or pops the screen.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }
}
