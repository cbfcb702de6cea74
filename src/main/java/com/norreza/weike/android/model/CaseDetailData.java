/*
 * Mutable bean for one case being viewed or edited: its category, title, text, review state,
 * images and flags. It is Serializable so it can travel in an Intent or Bundle. This works at
 * runtime only if every element in imgDatas is serializable as well. Several fields have setters
 * but no getters in this class.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作品详情
 */
public class CaseDetailData implements Serializable {
    private String cate_id;
    private String cate_name;
    private String case_id;
    private String title;
    private String context;
    /**
     * Review state as an int; no values are defined in this class, and it is 0 until set.
     */
    private int check_status;
    /**
     * Held apart from imgDatas; nothing here checks it against the list's size, so callers must
     * keep it in range.
     */
    private int coverPos;
    /**
     * Declared as ArrayList, not List, so a concrete Serializable type is stored.
     */
    private java.util.ArrayList<com.norreza.epwk_lib.model.PhotoWallModel> imgDatas;
    private String caseNameIndex;
    private String url;
    private String picurl;
    /**
     * Integer flags that default to 0 when unset; this class gives their values no further
     * meaning.
     */
    private int editFlag;
    private int is_draft;
    private int is_close;
    private String case_pic;
    private String avatar;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public int getCoverPos() {
        return coverPos;
    }

    public void setCoverPos(int coverPos) {
        this.coverPos = coverPos;
    }

    public java.util.ArrayList<com.norreza.epwk_lib.model.PhotoWallModel> getImgDatas() {
        return imgDatas;
    }

    public void setImgDatas(java.util.ArrayList<com.norreza.epwk_lib.model.PhotoWallModel> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public void setCaseNameIndex(String caseNameIndex) {
        this.caseNameIndex = caseNameIndex;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    public void setIs_draft(int is_draft) {
        this.is_draft = is_draft;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public String getCase_pic() {
        return case_pic;
    }

    public void setCase_pic(String case_pic) {
        this.case_pic = case_pic;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
