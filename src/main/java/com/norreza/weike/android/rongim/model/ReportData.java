/*
 * Holds one report reason with its type, text and selection mark. All three are set by code, and
 * isSelect has a setter but no getter, so the mark is written through this class but never read
 * back through it.
 */
package com.norreza.weike.android.rongim.model;

/**
 * One report reason; isSelect 1 marks the chosen one.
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

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
