/*
 * Shows a bottom-anchored dialog with album, camera and cancel buttons and reports the choice
 * through HeadPopCallBack. initPopuWindow builds the dialog, fits it to the window width and shows
 * it at once.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DeviceUtil;

public class HeadPopWindow implements View.OnClickListener {
    private Dialog dialog;
    private View contentView;
    private HeadPopCallBack listener;


    public void initPopuWindow(View parentView, Activity activity, HeadPopCallBack listener) {
        this.listener = listener;
        // A dialog nulled by cancel or back is rebuilt here with a fresh content view; after album
        // or camera the old dialog and view are reused.
        if (dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            contentView = inflater.inflate(R.layout.layout_lib_popwindow, null);
            dialog = new Dialog(activity, R.style.dialog);
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        // Width comes from DeviceUtil.getWindowWidth, so the sheet spans the activity's window.
        lp.width = DeviceUtil.getWindowWidth(activity);
        window.setAttributes(lp);
        contentView.findViewById(R.id.btn_album).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cemera).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    dialog = null;
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }


    /**
     * Each button acts only when a listener was given; with none, taps do nothing and the dialog
     * stays open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_album) {
            if (listener != null) {
                listener.album();
                // The callback runs before the dialog closes.
                dialog.dismiss();
            }
        } else if (v.getId() == R.id.btn_cemera) {
            if (listener != null) {
                listener.camera();
                dialog.dismiss();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            if (listener != null) {
                dialog.dismiss();
                // Dropping the dialog makes the next initPopuWindow build a new one.
                dialog = null;
            }
        }

    }

    public interface HeadPopCallBack {
        void album();

        void camera();
    }
}
