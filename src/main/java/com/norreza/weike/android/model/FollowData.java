package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的分类
 */
public class FollowData implements Serializable {
    private String id;
    private String name;
    private String select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
