/*
 * Read-only Serializable bean for one newcomer task; it has only getters, so values arrive through
 * deserialization, with the strings otherwise null and type 0.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 新手任务
 */
public class GuideTaskModel implements Serializable {
    private String title;
    private String desc;
    private String sub_desc;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSub_desc() {
        return sub_desc;
    }

    public int getType() {
        return type;
    }
}
