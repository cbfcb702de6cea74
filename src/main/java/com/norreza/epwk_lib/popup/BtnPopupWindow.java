/*
 * Bottom sheet dialog with three option rows and a close control, where each row reports to an
 * OnMyListener. The flag given to the second constructor picks which of rows two and three is
 * visible: true shows row two, while false or the one-argument constructor shows row three; row
 * one always shows. Views are inflated and wired in onCreateView, and the row handlers call the
 * listener directly, so setOnListener has to be called before any row is tapped.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norreza.epwk_lib.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class BtnPopupWindow extends BottomBaseDialog<BtnPopupWindow> implements View.OnClickListener {
    private Context context;
    View view;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private OnMyListener listener;
    boolean isSqqrjd=false;

    public BtnPopupWindow(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Unlike the one-argument constructor, this lets the caller show row two in place of row
     * three.
     */
    public BtnPopupWindow(Context context,boolean isSqqrjd) {
        super(context);
        this.context = context;
        this.isSqqrjd=isSqqrjd;
    }

    @Override
    public View onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_more_btn, null);
        initView();
        return view;
    }

    private void initView() {
        rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
        if (isSqqrjd){
            rl_2.setVisibility(View.VISIBLE);
            rl_3.setVisibility(View.GONE);
        }else {
            rl_2.setVisibility(View.GONE);
            rl_3.setVisibility(View.VISIBLE);
        }
        // Rows do not dismiss the sheet themselves; closing is left to the listener or the close
        // control.
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBtn1();
            }
        });

        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBtn2();
            }
        });
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBtn3();
            }
        });
        // The close control only dismisses and makes no listener callback.
        view.findViewById(R.id.lib_contact_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setUiBeforShow() {
    }

    public void setOnListener(OnMyListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the sheet without dimming the content behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public interface OnMyListener {
        void onBtn1();

        void onBtn2();

        void onBtn3();
    }
}
