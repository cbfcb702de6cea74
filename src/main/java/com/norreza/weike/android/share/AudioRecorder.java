/*
 * Shows a bottom dialog with a hold-to-record button that writes an MP3 file into an
 * examplesoft_document folder on external storage. Pressing the button starts the recorder and a
 * chronometer. Releasing stops both and, unless the finger slid above the button, dismisses the
 * dialog and reports a finished recording if it lasted over one second. The chronometer tick stops
 * recording on its own at three minutes and calls the callback's stop. show must run before any
 * touch, because it builds the recorder and looks up the views.
 */
package com.norreza.weike.android.share;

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
import com.norreza.epwk_lib.R;

import java.io.File;
import java.io.IOException;

public class AudioRecorder implements View.OnTouchListener, Chronometer.OnChronometerTickListener {
    private Dialog dialog;
    private View contentView;
    private ImageButton recordButton;
    private LinearLayout recordPanel;
    private Chronometer timer;
    private TextView hintView;
    private MP3Recorder recorder;
    /**
     * Guards ACTION_DOWN so a second press during a recording does not restart the recorder.
     */
    private boolean recording;
    private RecordCallback listener;
    /**
     * Milliseconds since the press. It is updated only on chronometer ticks, so the one-second
     * check on release uses the last tick's value.
     */
    private long elapsedMs = 0;
    /**
     * Set when the finger moves above the button during a press. A cancelled release keeps the
     * dialog open and reports nothing.
     */
    private boolean cancelled;

    public void show(View v, Activity a, String fileName, RecordCallback lis) {
        listener = lis;
        // The dialog and its content view are built once and reused by later calls. The views are
        // still looked up again and the recorder recreated on every show.
        if (dialog == null) {
            contentView = LayoutInflater.from(a).inflate(R.layout.audio_record_pannel, null);
            dialog = new Dialog(a, R.style.weikeDialog);
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
        // The window is placed at the bottom, centered horizontally, and stretched to the full
        // device width.
        params.width = DeviceUtil.getWindowWidth(a);
        window.setAttributes(params);
        recordButton = (ImageButton) contentView.findViewById(R.id.rcd_btn_audio);
        recordButton.setOnTouchListener(this);
        recordPanel = (LinearLayout) contentView.findViewById(R.id.rcd_pnl_record);
        timer = (Chronometer) contentView.findViewById(R.id.rcd_time_record);
        hintView = (TextView) contentView.findViewById(R.id.rcd_txt_hint);

        // A new recorder is made per show, so each call writes to the file named by that call,
        // with ".mp3" appended.
        recorder = new MP3Recorder(new File(Environment.getExternalStorageDirectory() +
                "/examplesoft_document", fileName + ".mp3"));
        timer.setFormat("%s");
        timer.setOnChronometerTickListener(this);
        dialog.show();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Measured from the base set on press. Example: base 10000 and now 190000 give 180000 ms,
        // which triggers the stop.
        elapsedMs = SystemClock.elapsedRealtime() - timer.getBase();
        // Stops the recording automatically after three minutes
        if (elapsedMs >= 180000) {
            timer.stop();
            if (recorder != null) {
                recorder.stop();
            }
            elapsedMs = 0;
            // Clearing the flag lets the next press start a new recording.
            recording = false;
            if (listener != null)
                listener.stop();
            dialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                if (!recording) {
                    recording = true;
                    cancelled = false;
                    elapsedMs = 0;
                    recordPanel.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.GONE);
                    timer.setBase(SystemClock.elapsedRealtime());
                    try {
                        recorder.start();
                        timer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Y is relative to the button, so a negative value means the finger slid above it.
                // Moving back down does not clear the flag.
                if (y < 0) {
                    cancelled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recordPanel.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                recording = false;
                timer.stop();
                if (recorder != null) {
                    recorder.stop();
                }
                if (!cancelled) {
                    // Recordings of one second or less are stopped but not reported, e.g.
                    // elapsedMs of exactly 1000 reports nothing.
                    if (elapsedMs > 1000 && listener != null) {
                        listener.onRecordFinished();
                    }
                    dialog.dismiss();
                }
                break;
            // A cancelled gesture stops the recording like a release but never reports a finished
            // recording.
            case MotionEvent.ACTION_CANCEL:
                recording = false;
                timer.stop();
                if (recorder != null) {
                    recorder.stop();
                }
                if (!cancelled) {
                    dialog.dismiss();
                }
                break;
        }
        // Returning false does not consume the event, leaving it to the button's own handling.
        return false;
    }

    /**
     * onRecordFinished follows a normal release over one second. stop follows only the
     * three-minute cutoff.
     */
    public interface RecordCallback {
        void onRecordFinished();
        void stop();
    }
}
