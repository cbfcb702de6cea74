/*
 * Holds the content for a share action: a task title, a description, a link, a picture address and
 * a second title. All are plain strings with getters and setters. It is Serializable, so the whole
 * share payload can be passed between screens.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分享内容：标题、描述、链接与图片
 */
public class ShareData implements Serializable {
    private String task_title;
    private String task_desc;
    private String url;
    private String picurl;
    /**
     * task_title_index is a second title stored alongside task_title. Nothing here picks between
     * them, so the caller decides which one to use.
     */
    private String task_title_index;

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTask_title_index() {
        return task_title_index;
    }

    public void setTask_title_index(String task_title_index) {
        this.task_title_index = task_title_index;
    }
}
