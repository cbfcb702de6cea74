/*
 * Builds a themed dialog with a title, a message, an icon and up to two buttons from a fixed
 * layout. Builder stores the texts, listeners and icon resource. create inflates the layout, hides
 * the title and any button whose text is null, and shows the icon. Unlike Custom1Dialog, it has no
 * input field and always dismisses after a button's listener runs.
 */
package com.norreza.weike.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.weike.android.R;

/**
 * Desc：自定义两个按钮和标题和图标的Dialog
 */
public class Custom2Dialog extends Dialog {

    public Custom2Dialog(Context context) {
        super(context);
    }

    public Custom2Dialog(Context context, int theme) {
        super(context, theme);
    }



    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;

        private int titleColor;
        private int messageColor;
        private int positiveColor;
        private int negativeColor;

        /**
         * Icon used when setIcon is not called. setIcon takes a drawable resource id, which create
         * passes straight to setImageResource.
         */
        private int iconResId =R.mipmap.identify_bg_idcardz;

        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int icon) {
            this.iconResId = icon;
            return this;
        }





        /**
         * A null text hides this button in create, and the listener receives the dialog and
         * BUTTON_POSITIVE.
         */
        public Builder setPositiveButton(String text, final OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, final OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }


        public Custom2Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Builder fields are not reset, so one Builder can produce several identical dialogs.
            final Custom2Dialog dialog = new Custom2Dialog(context, R.style.dialog_theme_style_00d5);
            View layout = inflater.inflate(R.layout.dialog_custom2, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView positive = (TextView) layout
                    .findViewById(R.id.positive);
            if (null != positiveText) {
                // A color of 0 keeps the layout's own text color.
                if(positiveColor != 0)
                    positive.setTextColor(positiveColor);
                positive.setText(positiveText);
                // A button given text but no listener gets no click handler, so tapping it does
                // not dismiss the dialog.
                if (null != positiveListener) {
                    positive.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener runs first, and the dialog is then dismissed
                            // unconditionally.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();

                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positive.setVisibility(View.GONE);
            }

            TextView negative = (TextView) layout
                    .findViewById(R.id.negative);
            if (null != negativeText) {
                if(negativeColor != 0)
                    negative.setTextColor(negativeColor);
                negative.setText(negativeText);
                if (null != negativeListener) {
                    negative.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negative.setVisibility(View.GONE);
            }

            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            if (null != title) {
                if(titleColor != 0)
                    titleTv.setTextColor(titleColor);
                titleTv.setText(title);
            } else {
                // if no title just set the visibility to GONE
                titleTv.setVisibility(View.GONE);
            }
            TextView messageTv = (TextView) layout.findViewById(R.id.tv_message);
            // A null message leaves the layout's default text; unlike the title, the message view
            // is never hidden.
            if (message != null) {
                if(messageColor != 0)
                    messageTv.setTextColor(messageColor);
                messageTv.setText(message);
            }
            ImageView iconIv = (ImageView) layout.findViewById(R.id.dialog_icon_iv);
            // Applied on every create, so the default resource appears unless setIcon changed it.
            iconIv.setImageResource(iconResId);
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
