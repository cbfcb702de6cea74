/*
 * Header for a pull-to-refresh list. The inflated root is added with height 0, and the owning list
 * grows or shrinks it through `setVisiableHeight` as the user drags, reading it back with
 * `getVisiableHeight`. `setState` switches the arrow, the progress view and the tip text among
 * three states, and in detail mode the ready state hides all three instead. `setTime` writes the
 * last-refresh text.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * XListView的头
 */
public class RKXListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0; // 普通
    public final static int STATE_READY = 1; // 准备刷新
    public final static int STATE_REFRESHING = 2; // 刷新
    private static final String TEXT_NORMAL = "下拉刷新";
    private static final String TEXT_REFRESHING = "正在刷新";
    private static final int ROTATE_ANIM_DURATION = 180; // 旋转动画动画时间
    private static String TEXT_READY = "松开刷新数据";
    private int state = STATE_NORMAL;
    private LinearLayout container; // 容器
    private ImageView headimg;
    private ImageView arrow_iv; // 箭头
    private TextView stateText_tv;// 状态文本
    private TextView time_tv;
    private View progress_pb; // 进度动画
    private ViewGroup viewGroup; // 根父容器

    private boolean isDetail = false;

    public RKXListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public RKXListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 根布局，容器
        viewGroup = (LinearLayout) View.inflate(context,
                R.layout.layout_xlistview_header, null);
        // Height 0 keeps the header invisible until `setVisiableHeight` gives it space. The
        // `LinearLayout` params also make the cast in `setVisiableHeight` hold.
        addView(viewGroup, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));

        container = (LinearLayout) viewGroup
                .findViewById(R.id.header_content);

        // These lookups run on the header itself, after the root has been added, so they search
        // the inflated subtree.
        headimg = (ImageView) findViewById(R.id.headimg);

        arrow_iv = (ImageView) findViewById(R.id.iv_header_arrow);
        stateText_tv = (TextView) findViewById(R.id.tv_header_tip);
        time_tv = (TextView) findViewById(R.id.tv_header_lasttime);
        progress_pb = findViewById(R.id.pb_header_progress);
        progress_pb.setVisibility(View.INVISIBLE);
    }

    public LinearLayout getContainer() {
        return container;
    }

    /**
     * 获取可见高度
     */
    public int getVisiableHeight() {
        // Returns the laid-out height, which can lag the last `setVisiableHeight` call until the
        // next layout pass.
        return viewGroup.getHeight();
    }


    public void setIsDetail(boolean isTaskDetail) {
        this.isDetail = isTaskDetail;
    }

    public void setHeadimg(int url) {

    }


    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(int state) {
        // `this.state` is only updated after the switch, so a repeated state does no work. An
        // unknown value changes no view but is still stored.
        if (state == this.state) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                progress_pb.setVisibility(View.INVISIBLE);
                arrow_iv.setVisibility(View.VISIBLE);
                stateText_tv.setText(TEXT_NORMAL);
                break;
            case STATE_READY:
                // Detail mode sets the arrow, progress and tip to GONE. The normal and refreshing
                // branches set arrow and progress visibility and the tip text, but not the tip's
                // visibility.
                if (isDetail) {
                    arrow_iv.setVisibility(View.GONE);
                    progress_pb.setVisibility(View.GONE);
                    stateText_tv.setVisibility(View.GONE);
                } else {
                    progress_pb.setVisibility(View.INVISIBLE);
                    arrow_iv.setVisibility(View.VISIBLE);
                    stateText_tv.setText(TEXT_READY);
                }
                break;
            case STATE_REFRESHING:
                progress_pb.setVisibility(View.VISIBLE);
                arrow_iv.setVisibility(View.INVISIBLE);
                stateText_tv.setText(TEXT_REFRESHING);
                break;
        }
        this.state = state;
    }


    /**
     * 设置上次刷新时间
     *
     * @param time
     */
    public void setTime(String time) {
        time_tv.setText(time);
    }

    /**
     * 设置可见高度
     *
     */
    public void setVisiableHeight(int height) {
        // Negative drag heights clamp to 0, so for example -20 collapses the header instead of
        // passing a negative height to layout.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) viewGroup.getLayoutParams();
        lp.height = height;
        viewGroup.setLayoutParams(lp);
    }
}
