/*
 * Serializable record of one downloaded attachment and the task it belongs to. It keeps the file's
 * path, name, size and time, with the size and time held as longs.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下载的附件
 */
public class DownModel implements Serializable {
    private String path;
    private int type;
    private String filename;
    /**
     * A long, so sizes beyond the int range (about 2 GB) do not overflow.
     */
    private long fileSize;
    /**
     * A long timestamp whose unit is not fixed by this class.
     */
    private long fileTime;
    private String taskid;
    /**
     * Both type and id have setters only here and default to 0.
     */
    private int id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setType(int type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setId(int id) {
        this.id = id;
    }
}
