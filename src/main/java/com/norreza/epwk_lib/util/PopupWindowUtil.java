/*
 * Creates full-size popups and shows or hides them below an anchor; callers pass the same
 * PopupWindow back each time, so showPopBottom acts as a toggle.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds the app's popup windows: the content view filling the window, focusable,
 * closed by a touch outside or the back key.
 */
public class PopupWindowUtil {

    public static PopupWindow getPopupWindow(Context context, View contentView) {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background is set because on older platform versions a PopupWindow only
        // closes on an outside touch or back key when it has one.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        return window;
    }

    /** show the popup right below the anchor view */
    public static void showPopBottom(PopupWindow window, View anchor) {
        if (window == null || anchor == null) return;
        // A call while showing closes the popup instead of showing it again.
        if (window.isShowing()) {
            window.dismiss();
        } else {
            window.showAsDropDown(anchor);
        }
    }
}
