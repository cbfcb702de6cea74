/*
 * Shows a small delete popup just above an anchor view as soon as it is constructed, and reports a
 * tap on its delete icon through HeadPopCallBack.check_ok. Each instance inflates the given
 * layout, which must contain an iv_delete view, and is built for a single showing.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class MessageDeleteView implements View.OnClickListener {
    private PopupWindow popuWindow;
    private View contentView;
    private HeadPopCallBack listener;


    public MessageDeleteView(View parentView, int layout, final Activity activity, HeadPopCallBack listener) {
        this.listener = listener;
        // A new instance has no window yet, so this branch always runs.
        if (popuWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            contentView = inflater.inflate(layout, null);
            popuWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        contentView.findViewById(R.id.iv_delete).setOnClickListener(this);
        ColorDrawable dw = new ColorDrawable(0);
        popuWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(params);
        // Focusable and outside-touchable with a background set, so a tap outside closes the
        // popup.
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // Placed at the anchor's screen position, raised by 35 dp so it sits above the anchor.
        popuWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dp2px(activity, 35));
        popuWindow.update();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popuWindow.dismiss();
                    popuWindow = null;
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored and the popup stays open; with one, check_ok runs
        // before the popup closes.
        if (v.getId() == R.id.iv_delete) {
            if (listener != null) {
                listener.check_ok();
                popuWindow.dismiss();
            }
        }
    }

    public interface HeadPopCallBack {
        void check_ok();
    }
}
