/*
 * Holds the talent category list that Gson reads from the reply. Each DataBean pairs an id and a
 * name with a checked flag that starts false unless the reply carries it, and the screen flips it
 * with setChecked. Both classes are Serializable, so the list can be put into an Intent or a
 * Bundle.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 人才分类列表（Gson 解析 public[witkey_cat] 的返回）
 */
public class WitkeyModel implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个人才分类；checked 为列表中的选中状态
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
