/*
 * Wraps a plain Dialog instead of subclassing one. The constructor builds the dialog from the
 * activity with the Dialog style and the dialog_select_type layout, pins its window to the bottom
 * of the screen, and lets back presses and outside taps cancel it. show opens it, and a click
 * reported for iv_close dismisses it.
 */
package com.norreza.weike.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.weike.android.R;

public class SelectTypeDialog implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;
    private TextView tv_count, tv_goumai;
    private TextView tv_price;
    private EditText et_num;

    public void initView() {
    }

    public SelectTypeDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_select_type);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        setDialogWidth();


        initView();

    }

    /**
     * Reads the window's current attributes and writes them back unchanged, so the width stays
     * what the style and layout give.
     */
    public void setDialogWidth() {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }

    int num = 0;
    String goods_id = "";
    String item_id = "";
    String id = "";
    String wa_id = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
        }
    }
}
