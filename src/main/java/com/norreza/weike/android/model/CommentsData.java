/*
 * Comment bean that holds its replies as a list of the same type, so comments form a tree. Because
 * the class is Serializable, a comment is serialized together with all of its nested replies. Deep
 * nesting therefore makes serialization recurse just as deeply.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条评论及其回复
 */
public class CommentsData implements Serializable {
    /**
     * Ids and time are all strings, so no parsing or numeric checks happen in this class.
     */
    private String commentsId;
    private String userID;
    private String userName;
    private String content;
    private String iconUrl;
    private String time;
    private String pusername;
    private String employer;
    /**
     * Replies as further CommentsData; null until set, so callers must handle a comment with no
     * list.
     */
    private java.util.ArrayList<CommentsData> commentsDataList;

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPusername() {
        return pusername;
    }

    public void setPusername(String pusername) {
        this.pusername = pusername;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public java.util.ArrayList<CommentsData> getCommentsDataList() {
        return commentsDataList;
    }

    public void setCommentsDataList(java.util.ArrayList<CommentsData> commentsDataList) {
        this.commentsDataList = commentsDataList;
    }
}
