/*
 * Single no-argument callback that signals a data load has finished.
 */
package com.norreza.epwk_lib.listener;

public interface OnDataLoadComplete {
    /**
     * 数据加载完成后刷新ListView
     */
    void onComplete();
}
