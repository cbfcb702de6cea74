/*
 * Builds a themed dialog with an optional title, a message and up to two buttons through a chained
 * Builder. The setters only store values, and create inflates the layout and applies them, hiding
 * the title or any button whose text was never set. A button with a listener calls it with the
 * dialog and the matching button constant, then dismisses the dialog; a button without a listener
 * is shown but does nothing when tapped. Colors left at 0 are not applied, so the layout's own
 * colors remain.
 */
package com.norreza.weike.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.weike.android.R;

public class Custom3Dialog extends Dialog {
    public Custom3Dialog(Context context, int theme) {
        super(context, theme);
    }

    public Custom3Dialog(Context context) {
        super(context);
    }

    /**
     * The resource-id setters resolve their strings through the context when they are called, so
     * the context must be able to load them before create runs.
     */
    public static class Builder {

        private Context context;
        private String title;
        /**
         * These are color ints, and 0 means unset, so fully transparent black cannot be chosen
         * through setTextColor.
         */
        private int titleColor;
        private int messageColor;

        private String message;
        /**
         * Used only when no plain message is set, because create checks message first.
         */
        private Spanned messageStyle;
        private int exampleResId = R.mipmap.identify_bg_idcardz;
        private String positiveButtonText;
        private int negativeButtonTextColor;
        private int positiveButtonTextColor;
        private View contentView;

        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Stores the styled text apart from the plain message. If both are set, create shows the
         * plain message, and messageColor is never applied to the styled text.
         */
        public Builder setMessage(Spanned message) {
            this.messageStyle = message;
            return this;
        }

        /*
         * Set the Dialog message from String
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /*
         * Set the Dialog message from resource
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // getString drops any styling spans the resource text carries, so only the plain text
            // is kept; the same applies to the title and button overloads.
            this.message =
                    context.getString(message);
            return this;
        }

        /*
         * Set the Dialog title from String
         * @param title
         * @return
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Replaces the identify_bg_idcardz default that the field starts with.
         */
        public Builder setExampleResId(int exampleResId) {
            this.exampleResId = exampleResId;
            return this;
        }

        /*
         * Set the Dialog title from resource
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title =
                    context.getString(title);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /*
         * Set the positive button resource and it's
         * listener
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // getString throws Resources.NotFoundException for an unknown id, so a bad id fails
            // here rather than in create.
            this.positiveButtonText =
                    context
                            .getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Passing null text hides the button in create even when a listener is given.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /*
         * Set the negative button resource and it's
         * listener
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText =
                    context
                            .getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            // The negative button is the left one, following the argument order of setTextColor.
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Stays null until a setNegativeButton overload runs, and create hides the negative button
         * while it is null.
         */
        private String negativeButtonText;

        /*
         * Set title color
         * message color
         * left button text color
         * right button text color
         * in resource
         */
        public Builder setTextColor(int titleColor, int messageColor,
                                    int leftColor, int rightColor) {
            // The values go straight to TextView.setTextColor, which takes a color int rather than
            // a color resource id. leftColor styles the negative button and rightColor the
            // positive one.
            this.titleColor = titleColor;
            this.messageColor = messageColor;
            this.negativeButtonTextColor = leftColor;
            this.positiveButtonTextColor = rightColor;
            return this;
        }


        /**
         * Each call inflates a fresh layout and returns a new dialog, so one builder can produce
         * several dialogs with the same settings.
         */
        public Custom3Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Custom3Dialog dialog = new Custom3Dialog(context,
                    R.style.Dialog);
            final View layout = inflater.inflate(R.layout.custom3_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the positive button
            TextView positiveButton = ((TextView) layout
                    .findViewById(R.id.custom1_dialog_positiveButton));
            // Both buttons are cast from views in custom3_dialog_layout, so these ids must exist
            // there, or findViewById returns null and the calls below fail.
            if (positiveButtonText != null) {
                if (positiveButtonTextColor != 0)
                    positiveButton.setTextColor(positiveButtonTextColor);
                (positiveButton).setText(positiveButtonText);
                // Without a listener no click handler is set, so tapping the button neither calls
                // back nor dismisses the dialog.
                if (positiveButtonClickListener != null) {
                    (positiveButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_POSITIVE);
                                    // Dismissal comes after the callback, so the listener runs
                                    // while the dialog is still showing.
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                (positiveButton).setVisibility(View.GONE);
            }
            // set the negative button
            final TextView negativeButton = ((TextView) layout
                    .findViewById(R.id.custom1_dialog_negativeButton));
            // The same rules as the positive button apply: null text hides the button, color 0
            // keeps the layout color, and no listener means taps are not handled.
            if (negativeButtonText != null) {
                if (negativeButtonTextColor != 0)
                    negativeButton.setTextColor(negativeButtonTextColor);
                negativeButton
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeButton
                        .setVisibility(View.GONE);
            }
            // set the dialog title
            TextView tv = ((TextView) layout
                    .findViewById(R.id.custom1_dialog_title));
            if (title != null) {
                if (titleColor != 0)
                    tv.setTextColor(titleColor);
                tv.setText(title);
            } else {
                // if no title just set the visibility to gone
                tv.setVisibility(View.GONE);
            }
            // set the message
            TextView messageView = (TextView) layout
                    .findViewById(R.id.custom1_dialog_message);
            // The plain message takes precedence over the styled one. If neither is set, the
            // message view keeps whatever the layout gives it and stays visible.
            if (message != null) {
                if (messageColor != 0)
                    messageView.setTextColor(messageColor);
                messageView.setText(message);
            } else if (messageStyle != null) {
                messageView.setText(messageStyle);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
