package com.norreza.weike.android.model;

/**
 * 诚意信誉轮播中的一项；界面不读取其字段
 */
public class CYXYData {
}
