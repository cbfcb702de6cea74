/*
 * Label of one evaluation tab; total is kept as a string, so the count is shown as received, with
 * no parsing here.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评价分类标签
 */
public class EvaluatioTab implements Serializable {
    private String total;
    private String name;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }
}
