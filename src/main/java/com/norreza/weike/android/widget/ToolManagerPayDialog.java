/*
 * Builds a payment dialog that shows a price and a usage message and collects a pay password. The
 * Builder's setters store texts and listeners. create() inflates the layout, wires the confirm,
 * cancel and forgot-password views and keeps the password field, so checkPassword works only after
 * create(). checkPassword checks the length locally, then fetches the server time. Once the time
 * arrives, it hashes the password with MD5, signs the hash through UCenter with that time and
 * reports the result to the given listener.
 */
package com.norreza.weike.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.PayPasswordCheckUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * The Builder below creates this dialog with the commonDialog style.
 */
public class ToolManagerPayDialog extends Dialog {

    public ToolManagerPayDialog(Context context) {
        super(context);
    }

    public ToolManagerPayDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder so calls chain; no view exists until create() runs.
     */
    public static class Builder {

        private Context context;
        private String message, price;
        private String positiveText, negativeText;
        private View.OnClickListener confirmListener;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private int positiveTextColor, negativeTextColor;
        /**
         * Set by create() and read by checkPassword, so it points to the field of the most
         * recently created dialog.
         */
        private EditText passwordEdit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener){
            this.confirmListener = listener;
            return this;
        }
        /**
         * The text is a string resource id, resolved at once with the builder's context.
         */
        public Builder setPositiveButton(int positiveText, OnClickListener listener) {
            this.positiveText = context.getString(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public void checkPassword(final Activity activity, final PayPasswordCheckUtil.OnPayPasswordCheckListener listener) {
            final String password = passwordEdit.getText().toString();
            // Rejects a password shorter than 6 or longer than 20 characters with a toast and
            // returns without calling the listener. For example, a 5-character entry stops here.
            if (password.equals("") || password.length() < 6 || password.length() > 20) {
                WKToast.show(activity, activity.getString(R.string.safetycode_lenth_error));
                return;
            }
            // The result reaches the listener only through one of the two callbacks below.
            BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
                @Override
                public void onSuccess(long serviceTime) {
                    String md5_pay_pwd = Md5Util.MD5(password);
                    String sign = null;
                    // If encoding throws, the stack trace is printed and sign stays null.
                    // passwordTrue is still called, with that null sign alongside the MD5 hash.
                    try {
                        sign = UCenter.getInstance(activity).encode(md5_pay_pwd, 60, serviceTime);
                    } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.passwordTrue(sign, md5_pay_pwd);
                    }
                }

                @Override
                public void onFaile() {
                    // On failure the listener hears passwordFalse first, then a connection-failure
                    // toast is shown.
                    if (listener != null) {
                        listener.passwordFalse();
                    }
                    WKToast.show(activity, activity.getString(R.string.connect_fail));
                }
            });
        }

        public Builder setNegativeButton(int negativeText, OnClickListener listener) {
            this.negativeText = context.getString(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public ToolManagerPayDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ToolManagerPayDialog dialog = new ToolManagerPayDialog(context, R.style.commonDialog);
            View layout = inflater.inflate(R.layout.toolmanager_paydialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView positiveBtn = (TextView) layout.findViewById(R.id.confirm);
            // A button without text is hidden with GONE, so leaving out setPositiveButton removes
            // it from the layout.
            if (positiveText != null) {
                if (positiveTextColor != 0) {
                    positiveBtn.setTextColor(positiveTextColor);
                }
                positiveBtn.setText(positiveText);
                // Unlike the cancel button, the confirm button does not dismiss the dialog; its
                // listener must do that if needed.
                if (positiveListener != null) {
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                positiveBtn.setVisibility(View.GONE);
            }
            TextView negativeBtn = (TextView) layout.findViewById(R.id.cancel);
            if (negativeText != null) {
                if (negativeTextColor != 0) {
                    negativeBtn.setTextColor(negativeTextColor);
                }
                negativeBtn.setText(negativeText);
                if (negativeListener != null) {
                    negativeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            // Dismiss runs after the listener, so the listener still sees the
                            // dialog open.
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                negativeBtn.setVisibility(View.GONE);
            }

            TextView priceText = (TextView) layout.findViewById(R.id.toolPrice);
            // String concatenation turns an unset price into the word null after the currency
            // sign.
            priceText.setText("¥" + price);

            TextView usageText = (TextView) layout.findViewById(R.id.tool_usage_tv);
            usageText.setText(message);

            // Replaced on every create(), which ties checkPassword to this dialog's field.
            passwordEdit = (EditText) layout.findViewById(R.id.et_toolPassword);
            // The confirm listener goes to the "忘记密码" text, not to the positive button.
            TextView confirm = (TextView) layout.findViewById(R.id.forget_tv);
            if (confirmListener != null){
                confirm.setOnClickListener(confirmListener);
            }
            // set the content view
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
