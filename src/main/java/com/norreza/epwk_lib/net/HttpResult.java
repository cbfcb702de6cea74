/*
 * Holds the outcome of one request as AsyncHttpClient builds it and hands it to listeners: status,
 * log text, raw body and converted body, routing code, request code, load state, tag and item
 * position. Only AsyncHttpClient fills it, then posts it once through its handler.
 */
package com.norreza.epwk_lib.net;

public class HttpResult {
    private int requestCode;
    private String unCoderData;
    private String enCoderData;
    private HttpResult.HttpResultStatus status;
    private String log;
    /**
     * Stays -1 until set; AsyncHttpClient sets it on every result it builds, and the handler
     * routes by it.
     */
    private int hashCode = -1;
    private HttpResult.HttpResultLoadState load_status;
    private String tag;
    private int itemPosition;

    public HttpResult() {
    }

    public int getHashCode() {
        return this.hashCode;
    }

    public void setHashCode(int hashcode) {
        this.hashCode = hashcode;
    }

    public HttpResult.HttpResultLoadState getLoad_status() {
        return this.load_status;
    }

    public void setLoad_status(HttpResult.HttpResultLoadState load_status) {
        this.load_status = load_status;
    }

    public int getItemPosition() {
        return this.itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getUnCoderData() {
        return this.unCoderData;
    }

    public void setUnCoderData(String unCoderData) {
        this.unCoderData = unCoderData;
    }

    public String getEnCoderData() {
        return this.enCoderData;
    }

    public void setEnCoderData(String enCoderData) {
        this.enCoderData = enCoderData;
    }

    public HttpResult.HttpResultStatus getStatus() {
        return this.status;
    }

    public void setStatus(HttpResult.HttpResultStatus status) {
        this.status = status;
    }

    public String getLog() {
        return this.log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Puts request code, status, both bodies and log on separate lines; routing code, tag, load
     * state and position are left out.
     */
    public String toString() {
        String httpResultMessage = "requestCode=" + this.getRequestCode() + '\n' + "&status=" + this.getStatus() + '\n' + "&unCoderData=" + this.getUnCoderData() + '\n' + "&enCoderData=" + this.getEnCoderData() + '\n' + "&log=" + this.getLog();
        return "" + httpResultMessage;
    }

    /**
     * Passed unchanged from asyncPost to the listener; the GET and upload paths leave it null.
     */
    public static enum HttpResultLoadState {
        REFRESH,
        LOADMORE,
        FISTLOAD;

        private HttpResultLoadState() {
        }
    }

    /**
     * The handler calls onRequestSuccess for SUCCESS and onRequestFail for NET_ERROR or
     * SERVICE_ERROR; ABORT receives only loadResult.
     */
    public static enum HttpResultStatus {
        ABORT,
        NET_ERROR,
        SERVICE_ERROR,
        SUCCESS;

        private HttpResultStatus() {
        }
    }
}
