/*
 * Holds a choice's text, which is null until set, and a checked flag that starts false and can be
 * changed through the field or through setIsCheck.
 */
package com.norreza.epwk_lib.model;

/**
 * A choice of the task filter lists: its text and whether it is checked (the adapters read isCheck directly).
 */
public class TaskChoice4AdaterData {
    private String content;
    public boolean isCheck;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
