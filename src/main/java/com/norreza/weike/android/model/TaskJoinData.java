/*
 * Holds eight values set and read through plain accessors: a string id, an int id, two pairs of a
 * label string and an int value, and two int status fields. Nothing checks or links them, so
 * strings stay null and ints stay 0 until set, and no method derives one field from another.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;

/**
 * Java serialization handles the whole object with no custom hooks, because every field is a
 * String or an int; renaming or retyping a field changes the serialized form.
 */
public class TaskJoinData implements Serializable {
    private String uid;
    private int model_id;
    private String btnOneText;
    private int btnOneValue;
    private String btnTwoText;
    private int btnTwoValue;
    private int task_status;
    private int work_status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getBtnOneText() {
        return btnOneText;
    }

    public void setBtnOneText(String btnOneText) {
        this.btnOneText = btnOneText;
    }

    public int getBtnOneValue() {
        return btnOneValue;
    }

    public void setBtnOneValue(int btnOneValue) {
        this.btnOneValue = btnOneValue;
    }

    public String getBtnTwoText() {
        return btnTwoText;
    }

    public void setBtnTwoText(String btnTwoText) {
        this.btnTwoText = btnTwoText;
    }

    public int getBtnTwoValue() {
        return btnTwoValue;
    }

    public void setBtnTwoValue(int btnTwoValue) {
        this.btnTwoValue = btnTwoValue;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }
}
