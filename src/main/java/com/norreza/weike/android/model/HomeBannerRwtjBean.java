/*
 * Banner item for the XBanner library that carries a task's title, cash text, model name and
 * industry name as plain get/set fields.
 */
package com.norreza.weike.android.model;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class HomeBannerRwtjBean extends SimpleBannerInfo {

    private String task_title;
    private String cashStr;
    private String modelName;
    private String indusName;

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getCashStr() {
        return cashStr;
    }

    public void setCashStr(String cashStr) {
        this.cashStr = cashStr;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getIndusName() {
        return indusName;
    }

    public void setIndusName(String indusName) {
        this.indusName = indusName;
    }

    /**
     * Always reports an empty string as the banner URL, so the item's content lives only in the
     * four text fields.
     */
    @Override
    public Object getXBannerUrl() {
        return "";
    }
}
