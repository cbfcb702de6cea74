/*
 * Base for tab-pager screens that wires the shared title bar and routes network replies. onCreate
 * registers the screen with BaseApplication and as a load-result listener under its own hash code.
 * It also hides both right buttons and forwards their taps to the overridable onR1BtnClick and
 * onR2BtnClick. onDestroy undoes the two registrations in the same order and passes the same hash
 * code to stopInHashcodeClient. loadResult reacts to four status values by showing the login
 * dialog and calling singleLogin, and the right buttons become visible only through setR1BtnImage
 * or setR2BtnImage.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.TabPageIndicator;

/**
 * Tab pager screen (TabPageFragmentAcitvity) with the request hooks of BaseFragmentActivity and the
 * title buttons of BaseActivity, looked up in the title view. The subclass calls initView and
 * initData(Bundle) itself after onCreate, and initData() once its fragments are known.
 */
public abstract class BaseTabPageAsyncActivity extends TabPageFragmentAcitvity implements AsyncHttpClient.OnLoadResultListener {
    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void singleLogin();

    private Progress_Dialog progressDialog;
    /**
     * Taken once in onCreate and kept, so onDestroy hands stopInHashcodeClient the same value the
     * listener was registered under.
     */
    private int hashCode;
    protected ImageButton r1Btn;
    protected ImageButton r2Btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashCode = this.hashCode();
        BaseApplication.getInstance().addActivity(this);
        BaseApplication.addOnLoadResultListener(this, hashCode);
        // Each title view is looked up by id and may be absent from a subclass's layout, which is
        // why every lookup is null-checked before a listener is attached.
        View backBtn = findViewById(R.id.nav_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // Both right buttons start GONE; the setters below are the only code here that makes them
        // visible.
        r1Btn = (ImageButton) findViewById(R.id.nav_right1);
        r2Btn = (ImageButton) findViewById(R.id.nav_right2);
        if (r1Btn != null) {
            r1Btn.setVisibility(View.GONE);
            r1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onR1BtnClick();
                }
            });
        }
        if (r2Btn != null) {
            r2Btn.setVisibility(View.GONE);
            r2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onR2BtnClick();
                }
            });
        }
    }

    protected void onR1BtnClick() {

    }

    protected void onR2BtnClick() {

    }

    /**
     * Always shows the button with the given image, even for 0. If the layout has no nav_right1,
     * the field is null and the exception is caught and printed, so nothing changes on screen.
     */
    protected void setR1BtnImage(int ResID) {
        try {
            r1Btn.setVisibility(View.VISIBLE);
            r1Btn.setImageResource(ResID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setR2BtnImage(int ResID) {
        try {
            // A ResID of 0 hides the button instead of setting an image, so subclasses can take
            // the button away again.
            if (ResID == 0) {
                r2Btn.setVisibility(View.GONE);
            } else {
                r2Btn.setVisibility(View.VISIBLE);
                r2Btn.setImageResource(ResID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TabPageIndicator.OnNewTablViewListener setTableViewListener() {
        return null;
    }

    public void showLoadingProgressDialog() {
        try {
            // The dialog is created on first use and then reused, so repeated calls show the same
            // instance again with the loading text.
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            progressDialog.setMessage(getString(R.string.loading_value));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dissprogressDialog() {
        try {
            // Dismisses only when the dialog exists and is showing, so a call before any show, or
            // a second call, does nothing.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadResult(HttpResult result) {
        // The status is read from the raw reply text returned by getUnCoderData.
        int status = JsonUtil.getStatus(result.getUnCoderData());
        // Any of these four status values opens the login dialog with the reply's msg and then
        // calls singleLogin so the subclass can react; every other status is ignored here.
        if (status == -10086 || status == -10085 || status == -10084 || status == -10087) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
    }
}
