/*
 * Static helpers that show toasts through ToastUtils. show uses the black style, while the other
 * two first set a custom layout and then show their text in it.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;

import com.norreza.epwk_lib.R;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.BlackToastStyle;

public class WKToast {

    public static void show(Context context, String text) {
        ToastUtils.setStyle(new BlackToastStyle());
        ToastUtils.show(text);
    }

    public static void showSignSuccessToast(String name){
        ToastUtils.setView(R.layout.layout_integral_toast);
        ToastUtils.show(name);
    }

    public static void showReportSuccessToast() {
        ToastUtils.setView(R.layout.layout_report_success);
        ToastUtils.show("举报成功");
    }

}
