/*
 * An id and name item with a selection flag, used for lists of types that can be picked;
 * Serializable so such lists can be passed between screens.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可选中的类型项
 */
public class CommonTypeEntity implements Serializable {
    private String id;
    /**
     * Starts at 0 from both constructors; the class gives it no range or meaning of its own.
     */
    private int isSelect;
    private String name;

    public CommonTypeEntity() {
    }

    /**
     * Convenience constructor that leaves isSelect at its default of 0.
     */
    public CommonTypeEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
