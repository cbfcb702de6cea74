/*
 * Shows a custom two-line message at the top of the screen by borrowing a Snackbar. The default
 * bar is made transparent and flat, moved to the top, and a layout holding the title and tip is
 * added to it. Any exception along the way is shown as a toast with its message instead of
 * propagating.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.google.android.material.snackbar.Snackbar;
import com.hjq.toast.ToastUtils;

public class SnackBarUtil {
    public static void show(Activity activity, View view, String title, String tip) {
        try {
            // The view only anchors the Snackbar to a parent; its own text stays empty because the
            // inflated layout supplies the content.
            Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
            snackbar.getView().setElevation(0);
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            snackbar.getView().setPadding(0, 0, 0, 0);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // A top margin of 100 raw pixels, not dp, keeps the message off the top edge.
            layoutParams.topMargin = 100;
            snackbarLayout.setLayoutParams(layoutParams);
            View mView = LayoutInflater.from(activity).inflate(R.layout.snack_bar_layout, null);
            TextView tv_title = mView.findViewById(R.id.snacl_bar_title);
            tv_title.setText(title);
            TextView tv_tip = mView.findViewById(R.id.snacl_bar_tip);
            tv_tip.setText(tip);
            snackbarLayout.addView(mView);
            snackbar.show();
        } catch (Exception e) {
            ToastUtils.show(e.getMessage());
        }
    }
}
