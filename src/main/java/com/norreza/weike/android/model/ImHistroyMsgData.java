/*
 * Setters fill the sender, text and time of one chat line. There are no getters, so the fields
 * leave the object only through field-level serialization.
 */
package com.norreza.weike.android.model;

/**
 * One chat message attached to a report, written to JSON by Gson; on_time is in seconds.
 */
public class ImHistroyMsgData {

    private String content;
    private String username;
    private long on_time;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOn_time(long on_time) {
        this.on_time = on_time;
    }
}
