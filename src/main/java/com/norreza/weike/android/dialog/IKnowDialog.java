/*
 * Shows a one-button notice that back presses and outside taps cannot close; tapping the confirm
 * text dismisses it. The message from setMessage is copied into the content view before showing,
 * and a null or empty message leaves the layout's text.
 */
package com.norreza.weike.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.weike.android.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class IKnowDialog extends BaseDialog<IKnowDialog> implements View.OnClickListener {
    private TextView messageView;
    private TextView confirmView;
    private String message;
    private String confirmText;

    public IKnowDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public IKnowDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * No id is matched. The only view registered here is the confirm text, and any click on it
     * just dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.shop_i_know_dialog, null);
        messageView = view.findViewById(R.id.content_tv);
        confirmView = view.findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(this);
        return view;
    }

    /**
     * Depends on onCreateView having run, because that is where both views are looked up.
     */
    @Override
    public void setUiBeforShow() {
        if (!TextUtil.isEmpty(message)) {
            messageView.setText(message);
        }

        if (!TextUtil.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
    }
}
