package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可选中的类型项
 */
public class CommonTypeEntity implements Serializable {
    private int isSelect;
    private String name;

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
