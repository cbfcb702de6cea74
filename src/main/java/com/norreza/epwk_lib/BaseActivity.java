/*
 * Base screen for the app's activities: it builds a screen from the layout id a subclass returns,
 * wires an optional title bar (back, close and three right-hand slots), registers the screen with
 * the application, and styles the system bars. onCreate runs in a fixed order: inflate, initData,
 * register, bind the title bar and call initView, register the message receiver, then apply
 * ImmersionBar. Title and button setters and a shared progress dialog are offered to subclasses. A
 * broadcast with MSG_ACTION shows a temporary popup, and an optional guard drops touch-downs that
 * come within one second of an accepted one.
 */
package com.norreza.epwk_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.StatisticsUtile;
import com.norreza.epwk_lib.util.WindowUtils;
import com.norreza.epwk_lib.widget.Progress_Dialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends FragmentActivity {


    /**
     * The subclass returns the layout resource id here; onCreate passes it to the framework
     * overload setContentView(int), which this zero-argument method only shares a name with.
     */
    protected abstract int setContentView();

    protected abstract void initView();

    /**
     * Runs before the title bar views are looked up, so titleText and the button fields are still
     * null here; title and button setters belong in initView or later.
     */
    protected abstract void initData(Bundle savedInstanceState);
    protected ImmersionBar mImmersionBar;
    /**
     * Kept by setTitleText only so onResume and onPause can add it to the page name; while unset
     * it appears as "null".
     */
    private String title;
    private Progress_Dialog progressDialog;
    private TextView nav_close;     //这里默认是隐藏的
    protected ImageButton backBtn;
    protected ImageButton r1Btn;
    protected ImageButton r2Btn;
    private Button r3Btn;
    private TextView titleText;
    /**
     * Action string of the broadcast that makes each activity that has registered its receiver
     * show the message popup.
     */
    public static final String MSG_ACTION =  "MSGGGGGGACTIONNNNN";
    /**
     * Turns on the fast-double-click guard in dispatchTouchEvent; off until a subclass calls
     * setFlag(true).
     */
    private boolean flag = false;
    /**
     * Static, so one timestamp is shared by every BaseActivity instance and by every caller of
     * isFastDoubleClick.
     */
    private static long lastClickTime;
    private Handler mHandler = new Handler();
    /**
     * The pending auto-hide task for the popup, kept so a newer broadcast can cancel it before
     * scheduling its own.
     */
    private Runnable mRunnable;


    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    /**
     * Each view is optional in the subclass layout and is wired only if found; the right buttons
     * and close are hidden until a setter shows them, and clicks go to the overridable hooks
     * below.
     */
    private void initTitleBtn() {
        backBtn = (ImageButton) findViewById(R.id.nav_back);
        r1Btn = (ImageButton) findViewById(R.id.nav_right1);
        r2Btn = (ImageButton) findViewById(R.id.nav_right2);
        r3Btn = (Button) findViewById(R.id.nav_right3);
        nav_close = (TextView) findViewById(R.id.nav_close);
        if (backBtn != null) {
            backBtn = (ImageButton) findViewById(R.id.nav_back);
            //设置点击监听
            this.backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        if (r1Btn != null) {
            //默认隐藏，如果使用了，调用setR1BtnImage设置显示
            r1Btn.setVisibility(View.GONE);
            r1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onR1BtnClick();
                }
            });
        }
        if (r2Btn != null) {
            //默认隐藏，如果使用了，调用setR2BtnImage设置显示
            r2Btn.setVisibility(View.GONE);
            r2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onR2BtnClick();
                }
            });
        }
        if (r3Btn != null) {
            //默认隐藏，如果使用了，调用setR3BtnText设置显示
            r3Btn.setVisibility(View.GONE);
            r3Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onR3BtnClick();
                }
            });
        }

        if (nav_close != null) {
            //默认隐藏，如果使用了，调用setCloseVisibility设置显示
            nav_close.setVisibility(View.GONE);
            nav_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick();
                }
            });
        }

    }

    protected void onCloseClick() {

    }

    protected void onR1BtnClick() {

    }

    protected void onR2BtnClick() {

    }

    protected void onR3BtnClick() {

    }


    /**
     * Any broadcast matching MSG_ACTION shows the popup; the intent contents are not read.
     */
    private BroadcastReceiver mMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initDialog(context);
        }
    };

    private void initDialog(Context context) {
        WindowUtils.showPopupWindow(context, R.layout.layout_msg_dialog);
        WindowUtils.setViewClickListener(R.id.dialog_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("epwk.messageview");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                BaseActivity.this.startActivity(intent);
                WindowUtils.hidePopupWindow();
            }
        });
        // Cancels an earlier pending hide so a popup shown by a second broadcast still stays up
        // for the full delay.
        if (null != mRunnable) {
            mHandler.removeCallbacks(mRunnable);
        }

        mRunnable = new Runnable() {

            @Override
            public void run() {
                WindowUtils.hidePopupWindow();
            }
        };
        // Hides the popup after 5000 ms unless a tap on it has already opened the message screen
        // and hidden it.
        mHandler.postDelayed(mRunnable, 5000);
    }

    protected void initMsgReceiver() {
        // Unregistered in onDestroy; a subclass that overrides this without registering still gets
        // through onDestroy, because that exception is caught there.
        registerReceiver(mMsgReceiver, new IntentFilter(MSG_ACTION));
    }

    /**
     * 是否快速双击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A call within 0 to 1000 ms of the last accepted one counts as a double click and does
        // not move the timestamp. Example: accepted at 10000, then 10500 gives true, and 11200
        // gives false and becomes the new accepted time.
        if (0 <= timeD && timeD <= 1000) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                // getExtras returns null when the intent has no extras; the NullPointerException
                // from the next line is then caught below.
                Bundle bundle = data.getExtras();
                String pay_result = bundle.getString("pay_result");
                if (pay_result != null && !pay_result.equalsIgnoreCase("success") && !pay_result.equalsIgnoreCase("fail")) {
                    if (pay_result.equalsIgnoreCase("onForget")) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = setContentView();
        // Calls the framework overload with the subclass layout; this must come first, because
        // everything after it looks views up in this layout.
        setContentView(layout);
        data(savedInstanceState);
        //添加应用中维护的Activity列表
        BaseApplication.getInstance().addActivity(this);
        // A failure while binding the title bar or in the subclass initView is printed rather than
        // thrown, and onCreate continues on to the system bar styling.
        try {
            view();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initImmersionBar();

    }

    private void setEmployerNav() {
        // In employer mode the title bar gets its own colours and the bottom line; a layout
        // without these views raises an exception that is only printed.
        if (BaseApplication.getInstance().isEmployer()) {
            try {
                backBtn.setImageResource(R.drawable.nav_back_e_selector);
                findViewById(R.id.layout_top).setBackgroundResource(R.color.emplory_title_color);
                findViewById(R.id.nav_b_line).setVisibility(View.VISIBLE);
                titleText.setTextColor(getResources().getColorStateList(R.color.album_list_text_color));
                r3Btn.setTextColor(getResources().getColorStateList(R.color.red_white_emp));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void view() {
        titleText = (TextView) findViewById(R.id.nav_title);
        initTitleBtn();
        //加入是雇佣模式，设置界面样式
        setEmployerNav();
        //加载布局控件
        initView();
        //初始化消息
        initMsgReceiver();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked; returning true consumes the event, so no view under the
            // finger receives it.
            if (flag)
                if (isFastDoubleClick()) {
                    return true;
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName;
        try {
            // String concatenation turns a null title into "null", so before any setTitleText the
            // name reads like "MainActivity(null)".
            pageName = getClass().getSimpleName() + "(" + title + ")";
        } catch (Exception e) {
            pageName = getClass().getSimpleName();
        }
        StatisticsUtile.onResume(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String pageName;
        try {
            pageName = getClass().getSimpleName() + "(" + title + ")";
        } catch (Exception e) {
            pageName = getClass().getSimpleName();
        }
        StatisticsUtile.onPause(this, pageName);
    }

    protected void setTitleText(String title, int max_length) {
        this.title = title;
        // Titles that are empty or fit max_length are shown as is; otherwise the text is cut to
        // make room for "...".
        if (TextUtil.isEmpty(title) || title.length() <= max_length) {
            titleText.setText(title);
        } else {
            String s;
            // Example: for title "abcdefghij" with max_length 6 the text becomes "abc...". With
            // max_length 2 the cut stays at three characters, giving "abc...".
            if (max_length - 3 <= 0) {
                s = title.substring(0, 3) + "...";
            } else {
                s = title.substring(0, max_length - 3) + "...";
            }
            titleText.setText(s);
        }

    }

    protected void setTitleText(String title) {
        this.title = title;
        titleText.setText(title);
    }


    /**
     * 设置R1按钮可见
     */
    protected void setR1BtnImage(int ResID) {
        try {
            r1Btn.setVisibility(View.VISIBLE);
            r1Btn.setImageResource(ResID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void setR1BtnVisibility(int visible) {
        // Assumes the layout has nav_right1; unlike setR1BtnImage this does not catch an
        // exception.
        r1Btn.setVisibility(visible);
    }

    /**
     * 设置R2按钮可见
     */
    protected void setR2BtnImage(int ResID) {
        try {
            if (ResID == 0) {//没有传入资源，隐藏按钮
                r2Btn.setVisibility(View.GONE);
            } else {//如果传入资源，显示按钮
                r2Btn.setVisibility(View.VISIBLE);
                r2Btn.setImageResource(ResID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setR2BtnVisibility(int visible) {
        r2Btn.setVisibility(visible);
    }


    /**
     * 设置R3按钮可见
     */
    protected void setR3BtnText(String Text) {
        // A null or empty text hides the button; any other text shows it.
        if (Text == null || Text.isEmpty()) {
            r3Btn.setVisibility(View.GONE);
        } else {
            r3Btn.setVisibility(View.VISIBLE);
            r3Btn.setText(Text);
        }
    }

    protected void setR3BtnTextAndColor(String txt, ColorStateList color) {
        // Always shows the button, whatever txt is.
        r3Btn.setVisibility(View.VISIBLE);
        r3Btn.setText(txt);
        r3Btn.setTextColor(color);
    }

    protected void setBackBtnVisibility(int visible) {
        backBtn.setVisibility(visible);
    }

    protected void setCloseVisibility(int visible) {
        nav_close.setVisibility(visible);
    }

    protected void setBackBtnImage(int ResId) {
        try {
            backBtn.setImageResource(ResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setBackBtnV(int visibility) {
        backBtn.setVisibility(visibility);
    }


    protected void showToast(String text) {
        WKToast.show(this, text);
    }

    protected void showToast(int res) {
        WKToast.show(this, getString(res));
    }

    protected void toastHint(String text) {
        WKToast.show(this, text);
    }



    public void showLoadingProgressDialog() {
        // A null literal cannot be an int, so this call resolves to the String overload and shows
        // the default loading text.
        showProgressDialog(null);
    }

    public void showLoadingProgressDialog(String text) {
        showProgressDialog(text);
    }

    public void showLoadingProgressDialog(int res) {
        showProgressDialog(res);
    }


    public void showProgressDialog(int res) {
        try {
            // One dialog is created lazily and reused for every later call, and only its message
            // changes.
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            if (res == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(getString(res));
            }
            // This int version shows the dialog only when the base context is non-null; the String
            // version does not check.
            if (getBaseContext() != null) {
                progressDialog.show();
            }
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
            // Dismisses only a dialog that exists and is showing, so it can be called when nothing
            // is shown.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Protected and called last in onCreate, so a subclass can override the bar styling after its
     * views exist.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.title_color);
        // The white navigation bar with dark icons is used only where ImmersionBar reports support
        // for dark navigation icons.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        // All settings above take effect only through this init call, so any further settings must
        // come before it.
        mImmersionBar.init();
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
        try {
            // Unregistering a receiver that was never registered throws; this happens when view()
            // failed before initMsgReceiver ran, and it is caught here.
            unregisterReceiver(mMsgReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the soft keyboard before the normal back handling; the title bar back button also
        // comes through here.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }
}
