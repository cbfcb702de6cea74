/*
 * Shows an empty-data panel inflated from layout_item_nodata, with a text slot and a separate
 * fuckView child that can be shown on top. Every constructor builds the panel once through init.
 * isTaskDetail, set only by the (Context, boolean) constructor before init, picks a 150dp or 30dp
 * top margin for the inner block. show and hide change the panel's height between wrap-content and
 * zero, while showFuck and hideFuck toggle fuckView together with the isShow flag. A touch that
 * ends or is cancelled on fuckView while isShow is true hides it and calls the dismiss listener.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class NodataView extends LinearLayout {

    private FrameLayout container;
    private View fuckView;
    /**
     * True exactly while fuckView is VISIBLE; showFuck and hideFuck keep the two in step.
     */
    private boolean isShow = false;
    /**
     * Uses PopupWindow's callback type only as a no-argument notification that fuckView was
     * dismissed by touch.
     */
    private PopupWindow.OnDismissListener listener;
    private LinearLayout nodata_lin;
    private TextView textView;
    private boolean isTaskDetail = false;

    public NodataView(Context context,boolean isTaskDetail) {
        super(context);
        this.isTaskDetail = isTaskDetail;
        init(context);
    }

    @TargetApi(21)
    public NodataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public NodataView(Context context) {
        this(context, null);
    }

    public NodataView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public NodataView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // Inflated without a parent, so the explicit params below decide the panel's size.
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_item_nodata, null);
        textView = (TextView) container.findViewById(R.id.tv_no_data);
        nodata_lin = (LinearLayout) container.findViewById(R.id.nodata_lin);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: task-detail mode pushes the text block down 150dp, otherwise 30dp; read once,
        // so later changes to the flag do nothing.
        if(isTaskDetail){
            layoutParams2.topMargin = (DensityUtil.dp2px(context, 150f));
        }else{
            layoutParams2.topMargin = (DensityUtil.dp2px(context, 30f));
        }
        nodata_lin.setLayoutParams(layoutParams2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(container, layoutParams);
        fuckView = container.findViewById(R.id.fuck);
        fuckView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                // UP and CANCEL are handled the same way, and only the first one after showFuck
                // dismisses, because hideFuck clears isShow before the listener runs.
                switch (action) {

                    case MotionEvent.ACTION_CANCEL:
                        if (isShow) {
                            hideFuck();
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isShow) {
                            hideFuck();
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to fuckView's own touch handling.
                return false;
            }
        });
        // Starts with fuckView gone and isShow false, whatever the layout declares.
        hideFuck();
    }

    public void setOnDismissListener( PopupWindow.OnDismissListener listener) {
        this.listener = listener;
    }

    public void show(){
        // The cast holds because container was added with LinearLayout.LayoutParams in init.
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(params);

    }

    public void hide(){
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Zero height collapses the panel without changing its visibility.
        params.height = 0;
        container.setLayoutParams(params);
    }

    public void showFuck(){
        isShow = true;
        fuckView.setVisibility(View.VISIBLE);
    }

    public void hideFuck(){
        isShow = false;
        fuckView.setVisibility(View.GONE);
    }

    /**
     * The int goes to TextView.setText(int), so it must be a string resource id, not a number to
     * display.
     */
    public void setText(int text) {
        textView.setText(text);
    }
}
