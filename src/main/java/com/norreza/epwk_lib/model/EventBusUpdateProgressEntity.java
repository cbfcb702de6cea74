/*
 * Mutable event payload that holds a single int progress value.
 */
package com.norreza.epwk_lib.model;

/**
 * EventBus 更新进度
 */
public class EventBusUpdateProgressEntity {
    public int progress;
}
