/*
 * Single no-argument callback; implementers run their follow-up work inside onComplete.
 */
package com.norreza.weike.android.listener;

/**
 * 加载完成监听
 */
public interface OnDataLoadComplete {
    void onComplete();
}
