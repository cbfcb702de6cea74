/*
 * Shows one full-screen, non-cancelable dialog that asks the user either to log in again or to
 * leave. The dialog is used both for an expired login and for being signed out elsewhere. Both
 * dialog builders share a guard: a new dialog is refused while one is flagged as shown and the
 * activity that showed it is still alive. Both buttons clear the flag, send the app to its home
 * activity, broadcast either the quit action or the re-login action defined by WkReLoginReceiver,
 * and close the dialog. Only showLoginDilog first checks that a user access token is stored.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.broadcastreceiver.WkReLoginReceiver;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;

public class OneLoginUtil {
    private static OneLoginUtil util;
    /**
     * 弹出提示的标签，防止多次弹出
     */
    private boolean isShowDilog = false;
    /**
     * Held weakly so the utility does not keep a finished activity alive; it only tells the guard
     * whether the dialog's owner still exists.
     */
    private WeakReference<Activity> dialogActivity;

    /**
     * A flag left true by an activity that is now finishing, garbage-collected or being recreated
     * no longer blocks a new dialog.
     */
    private boolean isDialogShowing() {
        Activity shownActivity = dialogActivity == null ? null : dialogActivity.get();
        return isShowDilog && shownActivity != null && !shownActivity.isFinishing() && !shownActivity.isChangingConfigurations();
    }

    private OneLoginUtil() {

    }

    public static OneLoginUtil getInstance() {
        // The outer synchronized block already serializes every call, so the inner check runs
        // under the same lock and always sees the same result as the outer one.
        synchronized (OneLoginUtil.class) {
            if (util == null) {
                synchronized (OneLoginUtil.class) {
                    if (util == null) {
                        util = new OneLoginUtil();
                    }
                }
            }
        }
        return util;
    }

    public void showKickedOfflineLoginDilog(final Activity activity) {
        showKickedOfflineLoginDilog(activity, R.string.reLogin_msg);
    }

    public void showLoginDilog(final Activity activity) {
        showLoginDilog(activity, R.string.reLogin_msg);
    }

    public void showLoginDilog(final Activity activity, int msgId) {
        showLoginDilog(activity, activity.getString(msgId));
    }

    public void showLoginDilog(final Activity activity, String msgStr) {
        if(isDialogShowing()){
            return;
        }
        String userToken = SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token();
        // With an empty or missing access token, no dialog is shown and the flag stays unchanged.
        if (TextUtil.isEmpty(userToken)){
            return;
        }
        // The flag is set before the dialog exists and is cleared only by the two buttons, because
        // the dialog cannot be cancelled or dismissed by an outside touch.
        isShowDilog = true;
        dialogActivity = new WeakReference<Activity>(activity);
        final Dialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen).create();
        // show comes before setContentView and before the window changes, because AlertDialog
        // installs its own layout the first time it is shown, and that would replace a view set
        // earlier.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mLayoutParams = dialog.getWindow().getAttributes();
        // Sizing the window to the whole display and giving it a transparent background lets the
        // inflated layout cover the full screen.
        mLayoutParams.height = mDisplay.getHeight();
        mLayoutParams.width = mDisplay.getWidth();
        dialog.getWindow().setAttributes(mLayoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//无title时背景变透明
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_login_dialog, null);
        dialog.setContentView(v);
        Button btn_exit = ((Button) v.findViewById(R.id.btn_exit));
        ((TextView) v.findViewById(R.id.tv_msg)).setText(msgStr);
        Button btn_relogin = ((Button) v.findViewById(R.id.btn_relogin));

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before navigation and the broadcast, so the guard does not
                // refuse a dialog requested while they are handled.
                isShowDilog = false;
                BaseApplication.getInstance().goToHomeActivity();
                Intent intent = new Intent();
                intent.setAction(WkReLoginReceiver.quitAction);
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });

        btn_relogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDilog = false;
                BaseApplication.getInstance().goToHomeActivity();
                Intent intent = new Intent();
                intent.setAction(WkReLoginReceiver.reLoginAction);
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
    }
    /**
     * Builds the same dialog as showLoginDilog but without the token check; msg is a string
     * resource id that is passed to setText.
     */
    public void showKickedOfflineLoginDilog(final Activity activity,int msg) {
        if(isDialogShowing()){
            return;
        }
        isShowDilog = true;
        dialogActivity = new WeakReference<Activity>(activity);
        final Dialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mLayoutParams = dialog.getWindow().getAttributes();
        mLayoutParams.height = mDisplay.getHeight();
        mLayoutParams.width = mDisplay.getWidth();
        dialog.getWindow().setAttributes(mLayoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//无title时背景变透明
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_login_dialog, null);
        dialog.setContentView(v);
        Button btn_exit = ((Button) v.findViewById(R.id.btn_exit));
        ((TextView) v.findViewById(R.id.tv_msg)).setText(msg);
        Button btn_relogin = ((Button) v.findViewById(R.id.btn_relogin));
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDilog = false;
                BaseApplication.getInstance().goToHomeActivity();
                Intent intent = new Intent();
                intent.setAction(WkReLoginReceiver.quitAction);
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        btn_relogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDilog = false;
                BaseApplication.getInstance().goToHomeActivity();
                Intent intent = new Intent();
                intent.setAction(WkReLoginReceiver.reLoginAction);
                activity.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
    }
}
