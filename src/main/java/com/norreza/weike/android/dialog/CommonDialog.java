/*
 * Shows a centered confirm dialog with left and right buttons, an optional title bar and an
 * optional close icon; back presses and outside taps do not close it. Callers set texts and flags
 * through chained setters. setUiBeforShow copies those values into the views that onCreateView
 * looked up, and the setters only store fields, so values set after that point do not reach the
 * screen through this code. A button click notifies whichever listeners are set and then
 * dismisses. The exception is the title-bar cancel button, which keeps the dialog open when a
 * CommonDialogListener is present.
 */
package com.norreza.weike.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import com.norreza.weike.android.R;

public class CommonDialog extends BaseDialog<CommonDialog> implements View.OnClickListener {
    private TextView leftButton;
    private TextView rightButton;
    private RelativeLayout titleBar;
    private ImageView cancelButton;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeIcon;
    private String content;
    private String title;
    private String leftText;
    private String rightText;
    /**
     * These flags default to false, so the title, title bar and close icon stay hidden unless they
     * are turned on.
     */
    private boolean showTitle = false;
    private boolean showTitleBar = false;
    private boolean showCloseIcon = false;
    private CommonConfirmListener confirmListener;
    private CommonDialogListener dialogListener;


    /**
     * With both kinds of cancel disabled, the dialog closes only through its own click handling.
     */
    public CommonDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface CommonConfirmListener {

        void onLeftClick();

        void onRightClick();
    }

    /**
     * Like CommonConfirmListener, but it also hears the title-bar cancel button, and having one
     * set changes whether that button dismisses.
     */
    public interface CommonDialogListener {
        void onLeftClick();

        void onRightClick();

        void onCancelClick();
    }

    public CommonDialog setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
        return this;
    }

    public CommonDialog setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public CommonDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Views with no case here, such as the close icon, fall through to dismiss without calling
        // any listener.
        switch (view.getId()) {
            // Without a dialog listener, the cancel button just breaks out and dismisses like the
            // other buttons.
            case R.id.canel_btn:
                if (dialogListener != null) {
                    dialogListener.onCancelClick();
                    // with a listener set, the dialog is left open
                    return;
                }
                break;
            // Both listener types may be set at once. Each is notified, the dialog listener first,
            // and either one may be null.
            case R.id.left_btn:

                if (dialogListener != null) {
                    dialogListener.onLeftClick();
                }

                if (confirmListener != null) {
                    confirmListener.onLeftClick();
                }

                break;
            case R.id.right_btn:

                if (dialogListener != null) {
                    dialogListener.onRightClick();
                }

                if (confirmListener != null) {
                    confirmListener.onRightClick();
                }

                break;

        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.shop_logistic_view, null);

        titleBar = view.findViewById(R.id.title_bar);
        cancelButton = view.findViewById(R.id.canel_btn);
        cancelButton.setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.content_tv);
        leftButton = view.findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        rightButton = view.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        closeIcon = view.findViewById(R.id.close_iv);
        closeIcon.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUiBeforShow() {

        // Visibility is written in both branches, so the flag alone decides the result and the
        // layout's default does not matter.
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
            // A null or empty title leaves the layout's own text. The same rule applies below to
            // the content and both button texts.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (showCloseIcon) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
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

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CommonDialog setOnConfirmListener(CommonConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public CommonDialog setOnDialogListener(CommonDialogListener dialogListener) {
        this.dialogListener = dialogListener;
        return this;
    }

}
