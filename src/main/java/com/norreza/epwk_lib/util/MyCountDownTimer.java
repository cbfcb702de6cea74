/*
 * Runs a countdown and forwards each tick, with the milliseconds left, and the final finish to the
 * listener given at construction; start() and cancel() come from CountDownTimer.
 */
package com.norreza.epwk_lib.util;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that reports its ticks and its end to a listener.
 */
public class MyCountDownTimer extends CountDownTimer {

    public interface onCountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final onCountDownTimerListener listener;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, onCountDownTimerListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A null listener is allowed; the ticks then pass with nobody told.
        if (listener != null) listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onFinish();
    }
}
