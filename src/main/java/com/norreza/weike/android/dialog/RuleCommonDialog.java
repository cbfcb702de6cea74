/*
 * Shows a dialog with a title, content and two buttons; back presses and outside taps do not close
 * it. Each button reports to the optional listener and then dismisses. Before showing,
 * setUiBeforShow writes each non-empty string field into the matching view found in onCreateView,
 * and null or empty fields leave the layout's text in place.
 */
package com.norreza.weike.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import com.norreza.weike.android.R;

public class RuleCommonDialog extends BaseDialog<RuleCommonDialog> implements View.OnClickListener {
    private TextView titleView, contentView, leftButton, rightButton;
    private String title, content, leftText, rightText;
    private RuleCommonDialogListener listener;

    public RuleCommonDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public RuleCommonDialog setOnRuleClickListener(RuleCommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RuleCommonDialogListener {

        void onLeftClick();

        void onRightClick();
    }

    /**
     * The dialog dismisses after either button whether or not a listener is set, so the listener
     * cannot keep it open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.right_btn:
                if (listener != null) {
                    listener.onRightClick();
                }

                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.rule_common_dialog, null);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.content_tv);
        leftButton = view.findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        rightButton = view.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        return view;
    }

    /**
     * The views written here are looked up in onCreateView, so that has to run first.
     */
    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

    }
}
