/*
 * Holds one store-decoration module: an int index and a name.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺装修模块
 */
public class StoreDecorationData implements Serializable {
    private int index;
    private String index_name;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * index_name has a setter but no getter, so callers cannot read it back from this object.
     */
    public void setIndex_name(String index_name) {
        this.index_name = index_name;
    }
}
