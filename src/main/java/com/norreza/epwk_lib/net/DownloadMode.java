package com.norreza.epwk_lib.net;

/**
 * The state of a file download that AsyncHttpClient hands to its listener: progress, saved path, file name, tag, the error text of a failure and the listener of this download.
 */
public class DownloadMode {
    private int progress;
    private String path;
    private String fileName;
    private String tag;
    private String errorMsg;
    private AsyncHttpClient.OnDownloadProgressListener listener;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public AsyncHttpClient.OnDownloadProgressListener getListener() {
        return listener;
    }

    public void setListener(AsyncHttpClient.OnDownloadProgressListener listener) {
        this.listener = listener;
    }
}
