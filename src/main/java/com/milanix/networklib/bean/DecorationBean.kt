/*
 * Holds two lists, slide and custom, that share the SlideCustomBean element type.
 */
package com.milanix.networklib.bean

data class DecorationBean(val slide: List<SlideCustomBean>,val custom: List<SlideCustomBean>)
