/*
 * Builds a list header holding a centred spinner inside a frame. It shows or collapses the spinner
 * by switching the frame's layout height between wrap-content and zero, so the view stays attached
 * either way.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norreza.epwk_lib.util.DensityUtil;

/**
 * The loading header of a list (the task detail's work list): a spinner, shown or collapsed like NodataView.
 */
public class LoadingDataView extends LinearLayout {

    /**
     * Holds the spinner; show and hide change its height, not its visibility.
     */
    private FrameLayout container;

    /**
     * isTaskDetail chooses a 150dp or 30dp top margin, as in NodataView.
     */
    public LoadingDataView(Context context, boolean isTaskDetail) {
        super(context);
        container = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        barParams.topMargin = DensityUtil.dp2px(context, isTaskDetail ? 150f : 30f);
        container.addView(progressBar, barParams);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        // The cast holds because the constructor added the frame with LinearLayout parameters.
        // setLayoutParams must be called again for the changed height to take effect.
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(params);
    }

    public void hide() {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = 0;
        container.setLayoutParams(params);
    }
}
