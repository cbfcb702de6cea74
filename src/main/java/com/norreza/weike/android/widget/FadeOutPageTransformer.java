/*
 * Fades the page to the right of centre by its offset, while pages between -1 and 0 stay opaque.
 * Returning true from isHorizontalFixed makes the base transform leave translationX at 0, so pages
 * move with the normal scroll.
 */
package com.norreza.weike.android.widget;

import android.view.View;

/**
 * 淡出页面切换动画效果
 *
 */

public class FadeOutPageTransformer extends BasePageTransformer {

    @Override
    protected boolean isHorizontalFixed() {
        return true;
    }

    /**
     * 先拉先消失，后拉不消失
     * @param page
     * @param position 当前页面在屏幕中的位置和偏移百分比的值 ViewPager有三个动画位置，分别是-1？0或者1。展示后面一页，-1到0，展示之前一页，0到1.一开始是0的位置
     */
    @Override
    protected void transformContent(View page, float position) { // 向前滑动，之后的不消失，向后滑动，之前的消失
        if (position <= 0f) {//当前页及前一页
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1f) {//当前页及后一页
            // 透明度
            page.setAlpha(1f - position);
            page.setPivotY(1f);
            // 缩放
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
