/*
 * Write-only summary of a message group. Setters store a title, the latest content, a time text
 * and two counters, and there are no getters.
 */
package com.norreza.weike.android.model;

/**
 * Summary of one message group (system, task, business).
 */
public class MessageData {

    private String title;
    private String content;
    private String time;
    /**
     * count and taskCount stay 0 until set.
     */
    private int count;
    private int taskCount;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}
