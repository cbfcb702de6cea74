/*
 * Shows a bottom-anchored dialog with a hold-to-talk button that records MP3 audio through
 * MP3Recorder. initPopuWindow must run first: it builds the dialog once, binds the views, creates
 * a recorder for the given file name and shows the dialog. Pressing the button starts the recorder
 * and chronometer. Releasing stops both, calls listener.voice() if more than one second was
 * recorded, and dismisses the dialog. Each chronometer tick refreshes mTime and ends the recording
 * at three minutes with listener.stop(). isSay keeps a second press from restarting a recording
 * that is still running.
 */
package com.norreza.weike.android.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.weike.android.R;

import java.io.File;
import java.io.IOException;

public class PopAudioWindow implements View.OnTouchListener, Chronometer.OnChronometerTickListener {

    
    private Chronometer yunyin_time;
    private LinearLayout yunyin_show;
    private View contentView;
    private Dialog dialog;
    private ImageButton yunyin_btn;
    /**
     * When true, release and cancel leave the dialog open; it is cleared on each new press and by
     * any move that stays at or below the button's top edge.
     */
    private boolean bMoveUp;
    private TextView yuyin_tishi;
    private HeadPopCallBack listener;
    private MP3Recorder mRecorder;
    /**
     * True from the press that starts a recording until release or the three-minute limit; while
     * true, ACTION_DOWN does nothing.
     */
    private boolean isSay;

    public PopAudioWindow() {
    }

    /**
     * 初始化弹出框
     *
     * @param act
     */
    public void initPopuWindow(View view, Activity act, String filePath, HeadPopCallBack listener) {
        this.listener = listener;
        // The dialog and content view are created only on the first call; later calls reuse them,
        // reattach the same view and rebind the listeners.
        if (dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(act);
            contentView = inflater.inflate(R.layout.layout_task_yuyin,
                    null);
            dialog = new Dialog(act, R.style.dialog);
        }
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The window is stretched to the device width reported by DeviceUtil, and the gravity
        // above pins it to the bottom, centered.
        lp.width = DeviceUtil.getWindowWidth(act);
        dialogWindow.setAttributes(lp);

        yunyin_btn = (ImageButton) contentView.findViewById(R.id.yunyin_btn);
        yunyin_btn.setOnTouchListener(this);
        yunyin_show = (LinearLayout) contentView.findViewById(R.id.yunyin_show);
        yunyin_time = (Chronometer) contentView.findViewById(R.id.yunyin_time);
        yuyin_tishi = (TextView) contentView.findViewById(R.id.yuyin_tishi);

        // Each call makes a new recorder for "<external storage>/norreza_document/<filePath>.mp3",
        // so a repeated filePath points at the same file.
        mRecorder = new MP3Recorder(new File(Environment.getExternalStorageDirectory() + "/norreza_document", filePath+".mp3"));
        // With the format "%s", the chronometer shows only its elapsed-time text.
        yunyin_time.setFormat("%s");
        yunyin_time.setOnChronometerTickListener(this);
        dialog.show();

    }

    /**
     * Elapsed milliseconds of the current recording; reset on press and updated by the chronometer tick.
     */
    private long mTime = 0L;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isSay) {
                    isSay = true;
                    // Duration and chronometer base are both reset here, so mTime counts from this
                    // press.
                    mTime = 0L;
                    bMoveUp = false;
                    yunyin_show.setVisibility(View.VISIBLE);
                    yuyin_tishi.setVisibility(View.GONE);
                    yunyin_time.setBase(SystemClock.elapsedRealtime());
                    // If start throws IOException, the chronometer is never started, no ticks
                    // arrive, and mTime stays 0, so the release will not call voice().
                    try {
                        mRecorder.start();
                        yunyin_time.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                yunyin_show.setVisibility(View.GONE);
                yuyin_tishi.setVisibility(View.VISIBLE);
                isSay = false;
                yunyin_time.stop();
                if (null != mRecorder)
                    mRecorder.stop();
                // mTime comes from the last tick, so a 0.8 s tap leaves it at 0: the recorder
                // stops and the dialog closes without voice(). The dialog is dismissed either way.
                if (!bMoveUp) {
                    if (mTime > 1000)
                        if (listener != null)
                            listener.voice();
                    dialog.dismiss();

                }

                break;
            // A cancelled gesture stops the chronometer and the recorder but never reports the
            // recording.
            case MotionEvent.ACTION_CANCEL:
                yunyin_time.stop();
                if (null != mRecorder)
                    mRecorder.stop();
                if (!bMoveUp) {
                    dialog.dismiss();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge; that case changes
                // nothing, while any other move clears bMoveUp.
                if (event.getY() < 0) {

                } else {
                    bMoveUp = false;
                }
                break;
        }
        // Returning false lets the button's own touch handling run as well.
        return false;
    }


    /* (non-Javadoc)
     * @see android.widget.Chronometer.OnChronometerTickListener#onChronometerTick(android.widget.Chronometer)
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Elapsed time since the base set on press; ticks arrive about once per second while the
        // chronometer runs.
        mTime = SystemClock.elapsedRealtime() - yunyin_time.getBase();
        // 180000 ms is three minutes. At that point the recording ends by itself, isSay and mTime
        // are reset, and stop() is called instead of voice().
        if (mTime >= 180000L) {
            yunyin_time.stop();
            if (null != mRecorder) {
                mRecorder.stop();
            }
            mTime = 0L;
            isSay = false;
            if (listener != null)
                listener.stop();
            dialog.dismiss();
        }
    }

    /**
     * voice() follows a released recording longer than one second; stop() follows the automatic
     * end at three minutes.
     */
    public interface HeadPopCallBack {
        void voice();

        void stop();
    }
}
