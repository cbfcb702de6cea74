package com.norreza.weike.android.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer that resets page properties each frame and then applies the subclass content
 * animation followed by an optional extra one.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    /**
     * 基础的位移动画
     *
     * @param page     当前页面 View
     * @param position 当前页面偏移的百分比
     */
    protected void applyBaseTransform(View page, float position) {
        // Every property is reset first because ViewPager reuses page views, and values left by an
        // earlier frame or transformer would otherwise remain.
        int width = page.getWidth();
        // 设置默认参数
        page.setRotationX(0F);
        page.setRotationY(0F);
        page.setRotation(0F);
        page.setScaleX(1F);
        page.setScaleY(1F);
        page.setPivotX(0F);
        page.setPivotY(0F);
        page.setTranslationY(0F);
        // 左右滑动
        page.setTranslationX(isHorizontalFixed() ? 0F : -width * position);
        // 设置透明度动画
        if (isFadeEnabled()) {
            // 设置透明
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        } else {
            page.setAlpha(1F);
        }
    }

    @Override
    public void transformPage(View page, float position) {  //position当前页面在屏幕中的位置和偏移百分比的值
        // Order matters: the content and extra steps override values from the base step.
        applyBaseTransform(page, position);         // 基础动画
        transformContent(page, position);           // 默认内容动画
        applyExtraTransform(page, position);        // 自定义内容动画
    }

    /**
     * 添加额外的动画属性
     *
     * @param page     当前页面
     * @param position 滚动百分比
     */
    protected void applyExtraTransform(View page, float position) {

    }

    /**
     * 当前动画是否支持透明度动画
     *
     * @return true 支持透明度动画
     */
    protected boolean isFadeEnabled() {
        return true;
    }

    /**
     * 横向是否固定，不支持拖拽操作
     * 例如视差移动动画就要设置 true
     *
     * @return true 固定不能滚动
     */
    protected abstract boolean isHorizontalFixed();

    /**
     * 内容动画实现方法
     *
     * @param view     当前页面
     * @param position 滚动百分比
     */
    protected abstract void transformContent(View view, float position);
}
