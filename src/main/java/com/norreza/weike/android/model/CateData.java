package com.norreza.weike.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 作品分类
 */
public class CateData implements Serializable {
    private int count_case;
    private int cate_id;
    private String cate_name;
    /** The album's first cases, shown as its preview row. */
    @SerializedName("case")
    private List<CaseX> caseX;

    public int getCount_case() {
        return count_case;
    }

    public void setCount_case(int count_case) {
        this.count_case = count_case;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public List<CaseX> getCaseX() {
        return caseX;
    }

    /** A case of the album's preview row. */
    public static class CaseX implements Serializable {
        private String case_id;
        private String case_name;
        private String case_pic;
        private int check_status;

        public String getCase_id() {
            return case_id;
        }

        public String getCase_name() {
            return case_name;
        }

        public String getCase_pic() {
            return case_pic;
        }

        public int getCheck_status() {
            return check_status;
        }
    }
}
