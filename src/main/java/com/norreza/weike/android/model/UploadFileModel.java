/*
 * Holds the reply of a file upload as Gson reads it, where data is a list of DataBean entries and
 * each entry gives one stored file's file_id and url.
 */
package com.norreza.weike.android.model;

import java.util.List;

/**
 * Reply of a file upload, read by Gson: data lists the stored files.
 */
public class UploadFileModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String file_id;
        private String url;

        public String getFile_id() {
            return file_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
