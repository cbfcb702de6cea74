/*
 * Lazy-loading base fragment with the same network-result handling and progress dialog as
 * BaseAsyncFragment, without the event bus or toasts. onCreate registers it with BaseApplication
 * under its hash code, and onDestroy removes it and stops that code's HTTP clients. loadResult
 * routes four status codes to the login dialog and singleLogin.
 */
package com.norreza.epwk_lib.fragment;

import android.os.Bundle;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;

public abstract class BaseRxLazyFragment extends BaseLazyFragment implements AsyncHttpClient.OnLoadResultListener {

    protected abstract void singleLogin();

    private Progress_Dialog progressDialog;
    private int hashCode;

    /**
     * Dismisses only a dialog that exists and is showing. Exceptions are printed and swallowed.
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
        // Storing the hash code lets onDestroy remove the listener and stop the clients registered
        // under the same value.
        hashCode = hashCode();
        BaseApplication.addOnLoadResultListener(this, hashCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
    }

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * The first call builds the dialog and later calls reuse it, and a null message shows
     * loading_value. A failure, such as getString while detached, is printed rather than thrown.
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
            // A resId of 0 means no resource and falls back to loading_value.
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
}
