/*
 * Shows a dialog that closes itself after a countdown. The title and content are stored by chained
 * setters and written to the views in show(), which also starts a Handler that ticks every 1500
 * ms. After timeDownSeconds ticks it dismisses the dialog and calls onStop, and onStart fires when
 * the countdown begins. The dialog listens for its own dismissal, so closing it by any means
 * cancels the pending tick and drops the Handler.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class EpTimeDissmissDialog extends Dialog implements DialogInterface.OnDismissListener{
    /**
     * Counts the ticks since the last startTimeDown. It is reset to 0 each time the dialog is
     * shown.
     */
    int downTimes;
    Handler handler;
    Runnable timeDownRunnable;
    private String titleText = "没有标题";
    private String content = "没有内容";
    TextView tvTitle;
    TextView tvContent;
    /**
     * This is a number of 1.5-second ticks, not real seconds. The default of 5 closes the dialog
     * after 7.5 s.
     */
    int timeDownSeconds = 5;
    OnTimeDownListener onTimeDownListener;

    public EpTimeDissmissDialog(Context context) {
        this(context, 0);
    }

    public EpTimeDissmissDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setDialogCanclable(false);
        setContentView(R.layout.layout_dialog_auto_dismiss);
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvContent = (TextView) findViewById(R.id.dialog_content);
        // A Dialog holds only one dismiss listener, so calling setOnDismissListener later would
        // replace this one and the countdown would no longer be stopped on dismiss.
        setOnDismissListener(this);
    }

    public EpTimeDissmissDialog setDialogCanclable(boolean canScancle){
        this.setCanceledOnTouchOutside(canScancle);
        this.setCancelable(canScancle);
        return this;
    }

    public EpTimeDissmissDialog setTitleText(String title){
        this.titleText = title;

        return this;
    }
    public EpTimeDissmissDialog setContent(String content){
        this.content = content;
        return this;
    }

    public EpTimeDissmissDialog setTimeDownSeconds(int downSeconds){
        this.timeDownSeconds = downSeconds;
        return this;
    }
    public EpTimeDissmissDialog setOnTimeDownListener(OnTimeDownListener onTimeDownListener) {
        this.onTimeDownListener = onTimeDownListener;
        return this;
    }

    /**
     * The Handler is created lazily because onDismiss nulls it. Any earlier runnable is removed so
     * that showing the dialog again does not run two countdowns.
     */
    private void startTimeDown(){
        if(handler == null){
            handler = new Handler();
        }
        if(timeDownRunnable != null){
            handler.removeCallbacks(timeDownRunnable);
        }
        downTimes = 0;
        timeDownRunnable = new Runnable() {
            @Override
            public void run() {
                downTimes ++ ;
                // Example: with timeDownSeconds 3, ticks 1 and 2 repost and tick 3 dismisses, at
                // about 4.5 s. Any value of 1 or less dismisses on the first tick at 1.5 s.
                if(downTimes < timeDownSeconds){
                    handler.postDelayed(this, 1500);
                }else{
                    // dismiss() triggers onDismiss, which nulls handler, and this branch does not
                    // post again afterwards.
                    EpTimeDissmissDialog.this.dismiss();
                    if(onTimeDownListener != null){
                        onTimeDownListener.onStop();
                    }
                }
                Log.e("timeDown", "seconds = "+downTimes);
            }
        };
        if(onTimeDownListener != null){
            onTimeDownListener.onStart();
        }
        handler.postDelayed(timeDownRunnable, 1500);
    }

    private void stopTimeDown(){
        if(timeDownRunnable != null && handler != null){
            handler.removeCallbacks(timeDownRunnable);
        }
    }

    @Override
    public void show() {
        tvTitle.setText(titleText);
        tvContent.setText(content);
        startTimeDown();
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        stopTimeDown();
        handler = null;
    }


    public interface OnTimeDownListener{
        void onStart();
        void onStop();
    }
}
