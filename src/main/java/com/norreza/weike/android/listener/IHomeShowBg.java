/*
 * Single-method callback carrying one boolean; implementers react to the flag passed.
 */
package com.norreza.weike.android.listener;

/**
 * 控制首页是否显示背景颜色
 */

public interface IHomeShowBg {
    void isHomeShowBg(boolean isBoolean);
}
