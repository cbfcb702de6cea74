/*
 * Shows a network-error panel inflated from layout_item_neterror, with a reload button whose
 * clicks go to a listener the caller sets. Every constructor builds the panel once through init.
 * The inner spacing depends on isTaskDetail, which only the (Context, boolean) constructor sets
 * before init runs. show and hide switch the panel between its natural height and zero height
 * rather than changing its visibility.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class NetErrorView extends LinearLayout{

    private FrameLayout container;
    private View.OnClickListener listener;
    /**
     * Read only inside init, so changing it after construction has no effect on the spacing.
     */
    private boolean isTaskDetail = false;
    private LinearLayout neterror_lin;

    public NetErrorView(Context context, boolean isTaskDetail) {
        super(context);
        this.isTaskDetail = isTaskDetail;
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // Inflated without a parent, so the root's XML layout params are dropped and the params
        // passed to addView below are used instead.
        container = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.layout_item_neterror, null);
        neterror_lin = (LinearLayout) container.findViewById(R.id.neterror_lin);
        // Reload clicks are forwarded only when a listener exists, so clicks before
        // setOnClickListener do nothing.
        container.findViewById(R.id.tv_wkload_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClick(view);
                }
            }
        });

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Task-detail mode pads the inner block by 140dp top and 150dp bottom with no margin;
        // otherwise it gets a 30dp top margin and no extra padding.
        if(isTaskDetail){
            neterror_lin.setPadding(0, DensityUtil.dp2px(context,140),0,DensityUtil.dp2px(context,150));//(left, top, right, bottom)
        }else{
            layoutParams2.topMargin = (DensityUtil.dp2px(context, 30f));
        }
        neterror_lin.setLayoutParams(layoutParams2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, layoutParams);
    }

    /**
     * Replaces View.setOnClickListener without calling super, so the listener receives only
     * reload-button clicks, not clicks on this view itself.
     */
    public void setOnClickListener(View.OnClickListener listener){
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
        // Height 0 collapses the panel while it stays attached and visible.
        params.height = 0;
        container.setLayoutParams(params);
    }

}
