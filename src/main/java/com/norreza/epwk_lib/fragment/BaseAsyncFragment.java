/*
 * Base fragment that reacts to network results and shares one progress dialog. On creation it
 * registers with the event bus and adds itself to BaseApplication's result listeners under its own
 * hash code. On destruction it undoes both and stops the HTTP clients tied to that code. Every
 * result passes through loadResult, which opens the login dialog for four status codes.
 */
package com.norreza.epwk_lib.fragment;

import android.os.Bundle;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAsyncFragment extends BaseFragment implements AsyncHttpClient.OnLoadResultListener {

    protected abstract void singleLogin();

    private Progress_Dialog progressDialog;
    private int hashCode;

    /**
     * Dismisses only a dialog that exists and is showing. Any exception thrown is printed and
     * swallowed, so callers need no checks.
     */
    public void dissprogressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadResult(HttpResult httpResult) {
        if (JsonUtil.getStatus(httpResult.getUnCoderData()) == -10086) {
            OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(httpResult.getUnCoderData()));
            singleLogin();
        } else if(JsonUtil.getStatus(httpResult.getUnCoderData()) == -10085){
            OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(httpResult.getUnCoderData()));
            singleLogin();
        } else if(JsonUtil.getStatus(httpResult.getUnCoderData()) == -10084){
            OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(httpResult.getUnCoderData()));
            singleLogin();
        } else if(JsonUtil.getStatus(httpResult.getUnCoderData()) == -10087){
            OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(httpResult.getUnCoderData()));
            singleLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        // The hash code is kept in a field so that onDestroy unregisters and stops clients under
        // the same key used here.
        hashCode = hashCode();
        BaseApplication.addOnLoadResultListener(this, hashCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
    }

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * The dialog is built on the first call and reused afterward, and a null message falls back to
     * the loading_value string. If the fragment is detached, getString throws, and the catch
     * prints the error instead of crashing.
     */
    public void showProgressDialog(String msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(getActivity());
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

    public void showToast(String msg) {
        WKToast.show(getActivity(), msg);
    }

    public void toastHint(String msg) {
        WKToast.show(getActivity(), msg);
    }

    public void showLoadingProgressDialog(String message) {
        showProgressDialog(message);
    }

    public void showLoadingProgressDialog(int resId) {
        showProgressDialog(resId);
    }

    public void showProgressDialog(int resId) {
        try {
            if (progressDialog == null) {

                progressDialog = new Progress_Dialog(getActivity());
            }
            // Zero is treated as no resource id and shows the default loading text.
            if (resId == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(getString(resId));
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Events posted with EventBusUtils.sendEvent; screens that react override this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
    }
}
