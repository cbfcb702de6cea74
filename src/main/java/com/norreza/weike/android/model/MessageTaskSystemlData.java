package com.norreza.weike.android.model;

/**
 * 任务/系统消息详情：msg[msg_info] 的标题、内容和时间（秒）
 */
public class MessageTaskSystemlData {
    private String title;
    private String content;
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
