/*
 * Loads share content with a type 1 request, then lets the user share it through ShareDialog. When
 * ShareDialog reports a successful share, a type 2 request claims the share credit. The title-bar
 * button opens IntegralShareServiceActivity, whose own title button finishes it, so the two
 * screens work as alternating views.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.parser.ShareParser;
import com.norreza.weike.android.service.LoginService;

public class IntegralShareAppActivity extends BaseAsyncActivity implements View.OnClickListener, ShareDialog.ShareEventListener,
        SinaShareView.OnSinaShareListener, ShareDialog.ShareResultListener, WkRelativeLayout.OnReTryListener {
    private ShareDialog shareHelper;
    private WkRelativeLayout loadView;
    private ShareData shareData;

    /**
     * The dialog is built once from shareData and reused, so it keeps the content of the first
     * build; a type 1 response must already have set shareData. It anchors to fl_content and falls
     * back to the load view if that throws.
     */
    private void share() {
        if (shareHelper == null)
            shareHelper = new ShareDialog(this,
                    shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(),
                    shareData.getTask_desc(), this, this);
        shareHelper.setLayoutType(3);
        try {
            shareHelper.show(findViewById(R.id.fl_content));
        } catch (Exception e) {
            e.printStackTrace();
            shareHelper.show(loadView);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {



    }

    @Override
    protected void initView() {
        findViewById(R.id.share_btn).setOnClickListener(this);
        setTitleText(getString(R.string.integral_share_text1));
        setR2BtnImage(R.mipmap.share_service);
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        loadView.loadState();
        loadView.setOnReTryListener(this);
        // Type 1 fetches the share content; the load view stays in its loading state until the
        // response arrives.
        ApiRequests.getCreditShare(1, hashCode());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                share();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        startActivityForResult(new Intent(this, IntegralShareServiceActivity.class), 11);
    }

    @Override
    public void onReTryClick() {
        loadView.loadState();
        ApiRequests.getCreditShare(1, hashCode());
    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {
        dissprogressDialog();
        WKToast.show(this, trim);
        // Only a failed content load switches to the error view with retry.
        if (requestType == 1) {
            loadView.loadNetError();
        }
    }

    @Override
    public void onRequestSuccess(int requestType, String result, String result2, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);

        switch (requestType) {
            case 1:
                if (status == 1) {
                    loadView.loadSuccess();
                    shareData = ShareParser.parseShare(result);
                } else {
                    loadView.loadNoData();
                }
                break;
            // Status 1 shows the server's message; any other status still shows the generic
            // share-success text, because the share itself has already succeeded.
            case 2:
                if (status == 1) {
                    WKToast.show(this, msg);
                } else {
                    WKToast.show(this, getString(R.string.share_succeed));
                }
                break;
        }



    }

    @Override
    public void onShareSpeak(String content) {
        // Forwards the text entered in the Sina share view to the dialog, which posts it with the
        // image.
        shareHelper.shareImageToSina(content);
    }

    @Override
    public void shareError() {
        WKToast.show(this, getString(R.string.lib_share_false));
    }

    @Override
    public void shareSuccess(String result) {
        // Called by ShareDialog after a successful share; requests the share credit as type 2.
        ApiRequests.getShareCredit(2, hashCode());
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_share_app;
    }
}
