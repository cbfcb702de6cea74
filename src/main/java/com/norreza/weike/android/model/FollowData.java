/*
 * Mutable item of a selectable list; without @SerializedName, the field names must match the JSON
 * keys id, name and select for reflection-based parsing.
 */
package com.norreza.weike.android.model;

/**
 * One follow-up type of a speed-dating task, as read by Gson from all_track_type.
 */
public class FollowData {

    private int id;
    private String name;
    private int select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
