package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作品分类
 */
public class CateData implements Serializable {
    private String count_case;
    private String cate_id;
    private String cate_name;
    private String caseX;

    public String getCount_case() {
        return count_case;
    }

    public void setCount_case(String count_case) {
        this.count_case = count_case;
    }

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

    public String getCaseX() {
        return caseX;
    }
}
