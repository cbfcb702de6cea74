/*
 * Plain holder for a notice's title, body text and timestamp.
 */
package com.norreza.weike.android.model;

/**
 * One task or system notice; time is in seconds.
 */
public class MessageTaskSystemlData {

    private String title;
    private String content;
    /**
     * Because time counts seconds, it must be multiplied by 1000 before passing it to millisecond
     * APIs such as Date. An unset value is 0.
     */
    private long time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
