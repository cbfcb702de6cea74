/*
 * Wraps a reusable drop-down PopupWindow that shows a FinanceLinearView of Finance_Search options
 * under an anchor view. initPopuWindow must run first: it builds the window once, then on every
 * call rebinds the option listener, the default checked item, the data and the gray_bg click
 * handler. checkItem, setData and both dismiss-listener setters use objects created there. clean,
 * isShowing, dismiss and show also cope with a window that was never built. On newer platform
 * levels show sizes the window to fill the screen below the anchor.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.FinanceLinearView;
import com.norreza.epwk_lib.widget.FinanceLinearView.OnFinanceClick;

import java.util.ArrayList;

public class FinanceSearchPopWindow {

    private FinanceLinearView linearGrid;
    private PopupWindow popuWindow;
    private View contentView;
    private Context mContext;
    private ArrayList<Finance_Search> mlist;
    private OnFinanceClick listener;


    /**
     * Gives the grid the option listener and the default checked index before the data, then loads
     * the options.
     */
    private void initView(View parentView, int defaultCheck, ArrayList<Finance_Search> mlist) {
        linearGrid = (FinanceLinearView) parentView.findViewById(R.id.finance);
        linearGrid.setLinstener(listener,defaultCheck);
        linearGrid.setData(mlist);
    }
    public void checkItem(int position){
        linearGrid.checkItem(position);
    }
    public void clean(){
        if (linearGrid!=null){
            linearGrid.clean();
        }
    }

    /**
     * The window and content view are created only on the first call; later calls reuse them and
     * replace the listener, data and settings.
     */
    public void initPopuWindow(Context context, int defaultCheck, ArrayList<Finance_Search> mlist, OnFinanceClick listener,
            View.OnClickListener clickListener) {
        this.listener = listener;
        mContext = context;
        this.mlist = mlist;
        if (popuWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.layout_lib_financesearch_pop, null);
            popuWindow = PopupWindowUtil.getPopupWindow(context, contentView);
        }
        // A ColorDrawable of value 0 is fully transparent, so the layout's own gray_bg area gives
        // the visible backdrop.
        ColorDrawable dw = new ColorDrawable(0);
        contentView.findViewById(R.id.gray_bg).setOnClickListener(clickListener);
        popuWindow.setBackgroundDrawable(dw);
        // Neither focusable nor outside-touchable, so closing is left to gray_bg's click handler,
        // the back-key listener or dismiss.
        popuWindow.setFocusable(false);
        popuWindow.setOutsideTouchable(false);
        initView(contentView,defaultCheck,mlist);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * PopupWindow keeps a single dismiss listener, so this method and setOnDismissListener replace
     * each other and the last call wins.
     */
    public void setOnWindowDissmissListener(PopupWindow.OnDismissListener listener){
        popuWindow.setOnDismissListener(listener);
    }

    /** Told when the panel closes (the service-order screens dim their background while it shows). */
    public interface OnDismissListener {
        void dismiss();
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.dismiss();
            }
        });
    }

    public boolean isShowing() {
        return popuWindow != null && popuWindow.isShowing();
    }

    /** New options for the panel built by initPopuWindow. */
    public void setData(ArrayList<Finance_Search> mlist) {
        this.mlist = mlist;
        linearGrid.setData(mlist);
    }

    public void dismiss() {
        if (popuWindow != null && popuWindow.isShowing()) {
            popuWindow.dismiss();
        }
    }

    /**
     * Does nothing if initPopuWindow has not run or the window is already showing.
     */
    public void show(View parentView) {
        if (popuWindow != null) {
            if (!popuWindow.isShowing()) {
                if (Build.VERSION.SDK_INT < 24) {
                    popuWindow.showAsDropDown(parentView);
                } else {
                    Rect visibleFrame = new Rect();
                    parentView.getGlobalVisibleRect(visibleFrame);
                    // Height is the space from the anchor's visible bottom edge to the screen
                    // bottom, e.g. a 1920 px screen and an anchor ending at 300 px give 1620 px.
                    int height = DeviceUtil.getScreenHeight(parentView.getContext()) - visibleFrame.bottom;
                    popuWindow.setHeight(height);
                    popuWindow.showAsDropDown(parentView);
                }
            }
        }
    }
}
