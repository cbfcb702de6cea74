/*
 * Drops a panel holding a TaskTypeTitleView of task-type names below an anchor view.
 * initPopuWindow inflates the content once, fills the title view with the names, the window width
 * and the selected task type, and wires the gray background to the caller's listener. It then
 * replaces popuWindow with one built by PopupWindowUtil around that content. show(anchor) reads
 * popuWindow, so it must follow initPopuWindow. On dismissal, the activity window opacity is set
 * back to 1 and the optional listener is told.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.TaskTypeTitleView;

public class TaskTypePop {
    private View contentView;

    private PopupWindow popuWindow;

    private TaskTypeTitleView list;

    private OnPopupWindowDismissListener onPopupWindowDismissListener;

    /**
     * Forwards a name to the title view; this does nothing until initPopuWindow has run.
     */
    public void click(String name) {
        if (list != null) {
            list.setClick(name);
        }
    }

    public void dismiss(){
        if (popuWindow != null){
            popuWindow.dismiss();
        }
    }

    public void initPopuWindow(final Activity activity, int task_type, String[] names, String[] subNames, String title, String subTitle, TaskTypeTitleView.OnTextClick click, View.OnClickListener listener) {

            // The window created here is replaced further down; this check mainly keeps
            // contentView from being inflated again on later calls.
            if (popuWindow == null) {

                contentView = LayoutInflater.from(activity).inflate(R.layout.layout_lib_taskpop, null);

                popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            }

        list = (TaskTypeTitleView) contentView.findViewById(R.id.pop);

        // The caller decides what a tap on the gray background does, because outside touches are
        // disabled below.
        contentView.findViewById(R.id.gray_bg).setOnClickListener(listener);

        list.setData(names, subNames, title, subTitle, DeviceUtil.getWindowWidth(activity), true, task_type);

        list.setLinstener(click);

        // Closes a showing instance before popuWindow is reassigned, so it is not left on screen
        // with no reference.
        if (popuWindow != null && popuWindow.isShowing()) {
            popuWindow.dismiss();
        }
        popuWindow = PopupWindowUtil.getPopupWindow(activity, contentView);

        popuWindow.setFocusable(false);

        popuWindow.setOutsideTouchable(false);

        popuWindow.update();
        // The content layer is drawn at 90% opacity.
        contentView.findViewById(R.id.lay).setAlpha(0.9F);
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Window opacity is put back to 1 on every dismissal, whether it came from
                // dismiss(), the back key or elsewhere.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                if (null != onPopupWindowDismissListener){
                    onPopupWindowDismissListener.onDismiss();
                }
            }
        });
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

    public void setOnPopupWindowDismissListener(OnPopupWindowDismissListener onPopupWindowDismissListener){
        this.onPopupWindowDismissListener = onPopupWindowDismissListener;
    }


    /**
     * Does nothing if the popup is already showing. On API 24 and above, the height is set to the
     * space between the anchor's bottom and the screen's bottom before dropping down; for example,
     * a 1920 px screen with an anchor ending at 400 px gives 1520 px.
     */
    public void show(View anchor) {
        if (!popuWindow.isShowing()) {
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = DeviceUtil.getScreenHeight(anchor.getContext()) - rect.bottom;
                popuWindow.setHeight(h);
                popuWindow.showAsDropDown(anchor);
            } else {
                popuWindow.showAsDropDown(anchor);
            }
        }
    }

    /**
     * Lets the caller react after the activity window's opacity has been restored.
     */
    public interface OnPopupWindowDismissListener{

        void onDismiss();

    }
}
