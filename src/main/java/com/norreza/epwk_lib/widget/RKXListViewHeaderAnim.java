/*
 * Pull-to-refresh header whose layout includes an animated drawable, started once when the view is
 * built. The inflated root starts at height 0 and is resized by the owning list through
 * `setVisiableHeight`. `setState` moves among normal, ready and refreshing. It flips the arrow up
 * with a 180° rotation on entering ready and back down when returning from ready to normal, and it
 * swaps the arrow for the progress view while refreshing. `setTime` writes the last-refresh text.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * XListView的头
 */
public class RKXListViewHeaderAnim extends LinearLayout {

    public final static int STATE_NORMAL = 0; // 普通
    public final static int STATE_READY = 1; // 准备刷新
    public final static int STATE_REFRESHING = 2; // 刷新

    private static final String TEXT_NORMAL = "下拉刷新";
    private static final String TEXT_READY = "松开刷新数据";
    private static final String TEXT_REFRESHING = "正在刷新";

    private static final int ROTATE_ANIM_DURATION = 180; // 旋转动画动画时间

    private int state = STATE_NORMAL;

    private RelativeLayout container; // 容器
    private ImageView arrow_iv; // 箭头
    private TextView stateText_tv;// 状态文本
    private TextView time_tv;
    private View progress_pb; // 进度动画
    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    private ViewGroup viewGroup; // 根父容器
    private ImageView iv_anim;

    public RKXListViewHeaderAnim(Context context) {
        super(context);
        initView(context);
    }

    public RKXListViewHeaderAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 根布局，容器
        viewGroup = (LinearLayout) View.inflate(context,
                R.layout.layout_anim_home, null);
        // Height 0 hides the header until `setVisiableHeight` grows it. These `LinearLayout`
        // params make the later cast to `LayoutParams` valid.
        addView(viewGroup, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));

        container = (RelativeLayout) viewGroup.findViewById(R.id.header_content);

        arrow_iv = (ImageView) findViewById(R.id.iv_header_arrow);
        stateText_tv = (TextView) findViewById(R.id.tv_header_tip);
        time_tv = (TextView) findViewById(R.id.tv_header_lasttime);
        progress_pb = findViewById(R.id.pb_header_progress);
        progress_pb.setVisibility(View.INVISIBLE);
        iv_anim = (ImageView) findViewById(R.id.iv_anim);
        // The drawable of `iv_anim` must implement `Animatable`, or this cast throws. It is
        // started here and is not stopped anywhere in this class.
        Animatable animatable = (Animatable) iv_anim.getDrawable();
        animatable.start();

        // Rotates the arrow from 0° to -180° about its own center (0.5, 0.5 relative to self) over
        // 180 ms. `setFillAfter` keeps it flipped once the animation ends.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        rotateUpAnim.setFillAfter(true);
        // The reverse turn, from -180° back to 0°, used when a drag falls back from ready to
        // normal.
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        rotateDownAnim.setFillAfter(true);
    }

    public RelativeLayout getContainer() {
        return container;
    }

    /**
     * 获取可见高度
     */
    public int getVisiableHeight() {
        return viewGroup.getHeight();
    }


    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                progress_pb.setVisibility(View.INVISIBLE);
                arrow_iv.setVisibility(View.VISIBLE);

                // At this point `this.state` still holds the previous state, so these checks pick
                // the transition. Ready→normal animates the arrow back down, while
                // refreshing→normal drops any leftover transform so the arrow shows unrotated.
                if (this.state == STATE_READY) {
                    arrow_iv.startAnimation(rotateDownAnim);
                }
                if (this.state == STATE_REFRESHING) {
                    arrow_iv.clearAnimation();
                }
                stateText_tv.setText(TEXT_NORMAL);

                break;
            case STATE_READY:
                progress_pb.setVisibility(View.INVISIBLE);
                arrow_iv.setVisibility(View.VISIBLE);
                // Clearing first drops any kept rotation before the up-flip starts from 0°.
                arrow_iv.clearAnimation();
                arrow_iv.startAnimation(rotateUpAnim);
                stateText_tv.setText(TEXT_READY);
                break;
            case STATE_REFRESHING:
                progress_pb.setVisibility(View.VISIBLE);
                // Clears the kept flip before hiding, so the arrow does not reappear rotated when
                // the header later returns to normal.
                arrow_iv.clearAnimation();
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
     */
    public void setVisiableHeight(int height) {
        // Clamps negative heights to 0. For example, a drag delta that yields -15 collapses the
        // header fully.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) viewGroup.getLayoutParams();
        lp.height = height;
        viewGroup.setLayoutParams(lp);
    }

}
