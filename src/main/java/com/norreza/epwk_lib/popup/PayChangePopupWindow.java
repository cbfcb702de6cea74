/*
 * Bottom sheet for choosing a payment mode, kept as an int: 0 for the upay row, 1 for the alipay
 * row, 2 for the ye row. A row tap updates the check boxes, stores the mode, notifies
 * OnPayChangeListener and closes the sheet. setDefauleType presets the boxes without notifying
 * anyone. showPopupWindow sets up the ye row for one of three states before showing. All views are
 * looked up in the constructor, so these methods can run right after construction.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.PopupWindowUtil;

public class PayChangePopupWindow implements View.OnClickListener{
    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout wxBtn,upayBtn,yeBtn,alipayBtn;
    private CheckBox yeCB,wxCB,upayCB,aliCB;
    private TextView paychangepopup_noMoneyTV,paychangepopup_nopwdTV,yue_tv;
    private ImageView yue_Img;
    private View rootView;
    /**
     * Mode set by the last row tap or by setDefauleType.
     */
    private int payMode = 0;
    private OnPayChangeListener listener;

    public PayChangePopupWindow(Activity activity,OnPayChangeListener listener){
        this.activity = activity;
        this.listener = listener;
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_paychangepopup,null);
        popupWindow = PopupWindowUtil.getPopupWindow(activity,rootView);
        initView();
    }

    private void initView() {
        alipayBtn = (LinearLayout) rootView.findViewById(R.id.paychangepopup_alipayBtn);
        upayBtn = (LinearLayout) rootView.findViewById(R.id.paychangepopup_upayBtn);
        wxBtn = (LinearLayout) rootView.findViewById(R.id.paychangepopup_wxBtn);
        yeBtn = (LinearLayout) rootView.findViewById(R.id.paychangepopup_yeBtn);
        upayCB = (CheckBox) rootView.findViewById(R.id.paychangepopup_ch1);
        wxCB = (CheckBox) rootView.findViewById(R.id.paychangepopup_ch2);
        yeCB = (CheckBox) rootView.findViewById(R.id.paychangepopup_ch3);
        aliCB = (CheckBox) rootView.findViewById(R.id.alipaychangepopup_ch1);
        paychangepopup_nopwdTV = (TextView) rootView.findViewById(R.id.paychangepopup_nopwdTV);
        paychangepopup_noMoneyTV = (TextView) rootView.findViewById(R.id.paychangepopup_noMoneyTV);
        yue_tv = (TextView) rootView.findViewById(R.id.yue_tv);
        yue_Img = (ImageView) rootView.findViewById(R.id.yue_Img);
        upayBtn.setOnClickListener(this);
        alipayBtn.setOnClickListener(this);
        wxBtn.setOnClickListener(this);
        yeBtn.setOnClickListener(this);
        // Backdrop taps reach onClick, match no branch, and so only close the sheet.
        rootView.findViewById(R.id.view_bg).setOnClickListener(this);
    }

    /**
     * Each branch checks its own box and clears the others before reporting; the sheet closes
     * after any click routed here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paychangepopup_upayBtn) {
            upayCB.setChecked(true);
            aliCB.setChecked(false);
            yeCB.setChecked(false);
            listener(0);
        } else if (id == R.id.paychangepopup_alipayBtn) {
            aliCB.setChecked(true);
            upayCB.setChecked(false);
            yeCB.setChecked(false);
            listener(1);
        } else if (id == R.id.paychangepopup_yeBtn) {
            upayCB.setChecked(false);
            aliCB.setChecked(false);
            yeCB.setChecked(true);
            listener(2);
        }
        popupWindow.dismiss();
    }

    /**
     * Saves the mode and forwards it; with no listener only the field changes.
     */
    private void listener(int payMode) {
        this.payMode = payMode;
        if(listener != null){
            listener.onPayChange(payMode);
        }
    }

    /**
     * 设置默认支付方式
     */
    public void setDefauleType(int payMode){
        // All four boxes are cleared first, so a mode outside 0 to 2 leaves none checked. No
        // listener is called.
        this.payMode = payMode;
        upayCB.setChecked(false);
        wxCB.setChecked(false);
        yeCB.setChecked(false);
        aliCB.setChecked(false);
        switch (payMode) {
            default:
                break;
            case 0:
                upayCB.setChecked(true);
                break;
            case 1:
                aliCB.setChecked(true);
                break;
            case 2:
                yeCB.setChecked(true);
                break;
        }
    }



    public void showPopupWindow(int gotoPay) {
        // Resets the icon that case 2 swaps, so a later showing in another state does not keep the
        // dimmed image.
        yue_Img.setImageResource(R.mipmap.yue);
        // gotoPay 0 makes the ye row selectable, 1 sends its tap to onGotoPayMentPassWord and
        // shows the nopwd note, and 2 disables it and shows the no-money note in the dimmed color.
        // Other values keep the row's listener, notes and color from the previous call.
        switch (gotoPay){

            default:
                break;
            case 0:
                // Restores this class as the row's handler, which an earlier case 1 or 2 may have
                // replaced.
                yeBtn.setOnClickListener(this);
                paychangepopup_noMoneyTV.setVisibility(View.GONE);
                paychangepopup_nopwdTV.setVisibility(View.GONE);
                yue_tv.setTextColor(activity.getResources().getColorStateList(R.color.album_list_text_color));
                break;
            case 1:
                yeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onGotoPayMentPassWord();
                        }
                        popupWindow.dismiss();
                    }
                });
                paychangepopup_noMoneyTV.setVisibility(View.GONE);
                paychangepopup_nopwdTV.setVisibility(View.VISIBLE);
                yue_tv.setTextColor(activity.getResources().getColorStateList(R.color.album_list_text_color));
                break;
            case 2:
                yue_Img.setImageResource(R.mipmap.yue_n);
                // With no click listener a tap on the ye row does nothing and the sheet stays
                // open.
                yeBtn.setOnClickListener(null);
                paychangepopup_noMoneyTV.setVisibility(View.VISIBLE);
                paychangepopup_nopwdTV.setVisibility(View.GONE);
                yue_tv.setTextColor(activity.getResources().getColorStateList(R.color.list_line_color));
                break;
        }

        popupWindow.showAtLocation(rootView, Gravity.BOTTOM,0,0);
    }

    public interface OnPayChangeListener{
        void onPayChange(int payMode);
        void onGotoPayMentPassWord();
    }

}
