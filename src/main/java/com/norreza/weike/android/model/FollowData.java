package com.norreza.weike.android.model;

<<<<<<< HEAD
import java.io.Serializable;
import java.util.List;

/**
 * 关注的分类
 */
public class FollowData implements Serializable {
    private String id;
    private String name;
    private String select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
=======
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
>>>>>>> weike-models
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

<<<<<<< HEAD
    public void setSelect(String select) {
=======
    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
>>>>>>> weike-models
        this.select = select;
    }
}
