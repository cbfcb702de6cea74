/*
 * Plain holder for one task row of a home-page list, filled through setters and read through
 * getters with no logic of its own. All fields are Strings except track_type, so ids, times and
 * flags stay text and any numeric comparison or parsing is left to callers. Unlike the Parcelable
 * models beside it, this class does not implement Parcelable.
 */
package com.norreza.weike.android.model;

public class HomeSpeedDatingTaskListData {
    private String time_desc;
    private String task_title;
    private String task_cash_desc;
    private String model_name;

    /**
     * Kept as a String, so any yes-or-no test on it is a string comparison done by the caller; it
     * is null when never set.
     */
    private String is_participation;
    private String match_time;
    private String model_id;
    private String push_type;
    private String task_id;
    /**
     * The only int field; it reads 0 when never set, while the String fields read null, so an
     * unset type cannot be told apart from an explicit 0.
     */
    private int track_type;
    private String track_type_name;

    public String getIs_participation() {
        return is_participation;
    }

    public String getMatch_time() {
        return match_time;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getPush_type() {
        return push_type;
    }

    public String getTask_cash_desc() {
        return task_cash_desc;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public int getTrack_type() {
        return track_type;
    }

    public String getTrack_type_name() {
        return track_type_name;
    }

    public void setIs_participation(String is_participation) {
        this.is_participation = is_participation;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setTask_cash_desc(String task_cash_desc) {
        this.task_cash_desc = task_cash_desc;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public void setTrack_type(int track_type) {
        this.track_type = track_type;
    }

    public void setTrack_type_name(String track_type_name) {
        this.track_type_name = track_type_name;
    }
}
