package com.norreza.weike.android.model;

/**
 * 举报时附带的一条聊天记录（转为 JSON 随举报提交）
 */
public class ImHistroyMsgData {
    private String content;
    private String username;
    private long on_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getOn_time() {
        return on_time;
    }

    public void setOn_time(long on_time) {
        this.on_time = on_time;
    }
}
