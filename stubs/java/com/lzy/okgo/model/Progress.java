// Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress): how far a download has come.
package com.lzy.okgo.model;

/**
 * Has none of OkGo's status, speed or tag fields.
 */
public class Progress {
    public String url;
    public String filePath;
    public String fileName;
    public float fraction;
    public long currentSize;
    public long totalSize;
}
