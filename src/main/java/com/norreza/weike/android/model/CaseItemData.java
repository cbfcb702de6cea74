/*
 * Bean for one entry in a case list: the server's fields plus a selection flag used only by the
 * UI. It is Serializable, so entries can be passed between screens. Getters exist for the fields a
 * list row reads, while category id and picture size have setters only.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作品列表的一项
 */
public class CaseItemData implements Serializable {
    /**
     * case_id and cate_id are ints here, while CaseDetailData and CateData.CaseBean keep case ids
     * as strings.
     */
    private int case_id;
    private String case_pic;
    private int check_status;
    private String case_name;
    private String case_desc;
    private String cate_date;
    private String cate_name;
    private int cate_id;
    /**
     * Picture width and height stored as given, 0 when not supplied.
     */
    private int case_pic_width;
    private int case_pic_height;
    //列表多选时的选中状态，1 为选中（只在界面上用，不来自服务端）
    public int isSelect;

    public int getCase_id() {
        return case_id;
    }

    public void setCase_id(int case_id) {
        this.case_id = case_id;
    }

    public String getCase_pic() {
        return case_pic;
    }

    public void setCase_pic(String case_pic) {
        this.case_pic = case_pic;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getCase_name() {
        return case_name;
    }

    public void setCase_name(String case_name) {
        this.case_name = case_name;
    }

    public String getCase_desc() {
        return case_desc;
    }

    public void setCase_desc(String case_desc) {
        this.case_desc = case_desc;
    }

    public String getCate_date() {
        return cate_date;
    }

    public void setCate_date(String cate_date) {
        this.cate_date = cate_date;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCase_pic_width(int case_pic_width) {
        this.case_pic_width = case_pic_width;
    }

    public void setCase_pic_height(int case_pic_height) {
        this.case_pic_height = case_pic_height;
    }
}
