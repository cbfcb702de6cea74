package com.norreza.weike.android.rongim.model;

/**
 * 举报类型：msg[report_type] 的一项（type 为提交值，content 为显示文字），isSelect 为选中标记
 */
public class ReportData {
    private String type;
    private String content;
    private int isSelect;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
