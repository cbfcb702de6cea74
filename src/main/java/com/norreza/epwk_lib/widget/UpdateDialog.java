/*
 * Shows a download progress dialog that back and outside touches cannot dismiss, so it has to be
 * closed from code. updateView writes the percentage into both the text and the progress bar.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class UpdateDialog extends Dialog {

    private Context mContext;
    private TextView textTV;
    private ProgressBar proBar;

    public UpdateDialog(Context context) {
        super(context);
        init(context);
    }

    public UpdateDialog(Context context, int themeRs) {
        super(context, themeRs);
        init(context);
    }

    protected UpdateDialog(Context context, boolean cancelAble, DialogInterface.OnCancelListener listener) {
        super(context, cancelAble, listener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_update);
        textTV = (TextView) findViewById(R.id.update_text);
        proBar = (ProgressBar) findViewById(R.id.update_pro);
    }

    public void updateView(int cur) {
        // For cur 42 the text is the downing string followed by "42%", and the bar is set to 42.
        textTV.setText(mContext.getString(R.string.downing)+cur+"%");
        proBar.setProgress(cur);
    }
}
