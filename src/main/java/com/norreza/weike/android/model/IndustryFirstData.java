package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一级行业（技能分类）
 */
public class IndustryFirstData implements Serializable {
    private String id;
    private String name;
    private String drawble;
    private boolean choose;
    private String extras;
    private String flag;
    private String g_id;
    private String indus_pid;
    private String drawble_select;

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

    public String getDrawble() {
        return drawble;
    }

    public void setDrawble(String drawble) {
        this.drawble = drawble;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getExtras() {
        return extras;
    }

    public String getFlag() {
        return flag;
    }

    public String getG_id() {
        return g_id;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public void setDrawble_select(String drawble_select) {
        this.drawble_select = drawble_select;
    }
}
