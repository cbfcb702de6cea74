package com.norreza.weike.android.model;

/**
<<<<<<< HEAD
 * 诚意信誉轮播中的一项；界面不读取其字段
=======
 * One item of the home cyxy banner page.
>>>>>>> weike-models
 */
public class CYXYData {
}
