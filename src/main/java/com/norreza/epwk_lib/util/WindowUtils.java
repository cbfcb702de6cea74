/*
 * Shows one inflated layout as an overlay across the top of the screen through WindowManager and
 * removes it again, keeping the manager, the view and a shown flag in static fields.
 * showPopupWindow must come before setViewClickListener. While isShown is true, further show calls
 * do nothing until hidePopupWindow runs.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class WindowUtils {

    private static final String LOG_TAG = "WindowUtils";

    private static WindowManager mWindowManager;
    private static Context mContext;
    private static View mView;
    public static Boolean isShown = false;

    public static void showPopupWindow(Context context, int view) {
        if (isShown) {
            return;
        }

        isShown = true;
        // The window manager comes from the application context, while the layout is inflated with
        // the given context.
        mContext = context.getApplicationContext();


        // get the window manager
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        // inflate the view to show
        mView = setUpView(context,view);

        // The window is not focusable, so key input goes to the windows behind it, and no-limits
        // lets the view extend past the screen edges.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        int Version = android.os.Build.VERSION.SDK_INT;
        // From API 26 the application overlay type is used; below that, both branches use
        // TYPE_PHONE.
        if (Version >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Version >= 19) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // set the layout parameters of the window
        params.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager
                .LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        // display the mView on the window
        mWindowManager.addView(mView, params);
    }

    // set the mView
    private static View setUpView(final Context context, int view) {
        // get the LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate the mView from a predefined XML layout

        return  inflater.inflate(view, null);
    }

    public static void hidePopupWindow() {
        if (isShown && null != mView) {
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }

    /**
     * 为PopupWindow上控件绑定监听器
     * @param id
     * @param viewClickListener
     */
    public static void setViewClickListener(int id , View.OnClickListener viewClickListener){
        // This throws if no view has been shown yet, since mView is null. After hiding, it still
        // binds to the removed view.
        mView.findViewById(id).setOnClickListener(viewClickListener);
    }

}
