/*
 * Builds a themed dialog from a layout holding a title, a message or a text input, and up to two
 * buttons. Builder collects texts, listeners and options, and create inflates the layout and wires
 * them in. Any title or button whose text is null is hidden. With input type 1 the message is
 * replaced by an EditText, whose trimmed text the caller reads back through the same Builder's
 * getInputText.
 */
package com.norreza.weike.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.weike.android.R;

/**
 * Desc：自定义两个按钮和标题的Dialog
 */
public class Custom1Dialog extends Dialog {

    public Custom1Dialog(Context context) {
        super(context);
    }

    public Custom1Dialog(Context context, int theme) {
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
         * Input type 1 turns the body into the input box, and any other value shows the message. A
         * maxLength of 0 or less means no length limit.
         */
        private int inputType = 0;
        private int maxLength = 0;

        /**
         * Assigned in create, so getInputText returns an empty string until a dialog has been
         * built.
         */
        private EditText inputEdit;

        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        /**
         * When false, button clicks leave the dialog open and the listener must call dismiss
         * itself.
         */
        private boolean dismissOnClick = true;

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

        public Builder setMaxLength(int length) {
            this.maxLength = length;
            return this;
        }

        public Builder setInputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder setDismissOnClick(boolean isDismiss) {
            this.dismissOnClick = isDismiss;
            return this;
        }

        public String getInputText() {
            if (inputEdit != null)
                return inputEdit.getText().toString().trim();
            else
                return "";
        }


        /**
         * The resource-id overloads resolve the text immediately through the builder's context.
         */
        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            this.negativeText = context.getString(textId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            this.positiveText = context.getString(textId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, final OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, final OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }


        public Custom1Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each create makes a new dialog and rebinds inputEdit to it, so getInputText reads
            // the most recently created dialog.
            final Custom1Dialog dialog = new Custom1Dialog(context, R.style.dialog_theme_style_00d5);
            View layout = inflater.inflate(R.layout.dialog_custom1, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView positive = (TextView) layout
                    .findViewById(R.id.positive);
            if (null != positiveText) {
                // A color of 0 keeps the layout's own text color.
                if(positiveColor != 0)
                    positive.setTextColor(positiveColor);
                positive.setText(positiveText);
                // A button given text but no listener is shown but has no click handler, so
                // tapping it neither runs code nor dismisses the dialog.
                if (null != positiveListener) {
                    positive.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // The listener runs before the optional dismiss, so it can still read
                            // the input field.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            if (dismissOnClick)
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
                            if(dismissOnClick)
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
            inputEdit = layout.findViewById(R.id.input);
            if (inputType == 1) {
                messageTv.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                // The length filter replaces any filters the layout gave the field; for example,
                // maxLength 20 stops input at 20 characters.
                if (maxLength > 0) {
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(maxLength);
                    inputEdit.setFilters(filters);
                }
            } else {
                messageTv.setVisibility(View.VISIBLE);
                inputEdit.setVisibility(View.GONE);
                // With a null message the text view stays visible, showing whatever text the
                // layout supplies.
                if (message != null) {
                    if(messageColor != 0)
                        messageTv.setTextColor(messageColor);
                    messageTv.setText(message);
                }
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
