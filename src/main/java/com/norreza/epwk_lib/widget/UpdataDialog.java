/*
 * Shows an untitled dialog with a progress bar from the dialog_update layout that users cannot
 * cancel, and lets callers push progress values through updateView. Every constructor runs the
 * same setup, so the views are bound before any update arrives.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class UpdataDialog extends Dialog {

    private TextView textTV;
    private ProgressBar proBar;

    public UpdataDialog(Context context) {
        super(context);
        init(context);
    }

    public UpdataDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected UpdataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_update);
        textTV = (TextView) findViewById(R.id.update_text);
        proBar = (ProgressBar) findViewById(R.id.update_pro);
    }

    /**
     * ProgressBar clamps values outside zero to its configured maximum.
     */
    public void updateView(int progress) {
        proBar.setProgress(progress);
    }
}
