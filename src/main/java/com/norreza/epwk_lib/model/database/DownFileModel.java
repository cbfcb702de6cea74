/*
 * A LitePal model: extending DataSupport lets each instance be saved and queried as a row, with
 * the private fields as its columns. id has only a getter because LitePal fills it in when a row
 * is saved or loaded.
 */
package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A LitePal-stored row: a file downloaded for a task (name, local path, source, time saved).
 */
public class DownFileModel extends DataSupport {
    private int id;
    private String task_id;
    private String name;
    private String path;
    private String url;
    /**
     * time is stored exactly as the caller sets it; nothing here fills it in on save.
     */
    private long time;

    public int getId() {
        return id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
