/*
 * Holds one task list entry made of string details, two ints and a list of Integer tags, and can
 * be passed either by Java serialization or through a Parcel. The Parcel format does not follow
 * declaration order. writeToParcel emits taskID, title, money, join, time, servicetag,
 * task_model_id, match_time and type, and the Parcel constructor reads them in that same order.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Parcel path uses only writeToParcel and the Parcel constructor, while Java serialization
 * writes every non-transient field through the default mechanism.
 */
public class SpeedDatingTaskListData implements Serializable, Parcelable {

    private String taskID, title, money, join, time, match_time;
    private int type, task_model_id;
    private ArrayList<Integer> servicetag;

    public SpeedDatingTaskListData() {
    }

    public String getJoin() {
        return join;
    }

    public String getMatch_time() {
        return match_time;
    }

    public String getMoney() {
        return money;
    }

    public ArrayList<Integer> getServicetag() {
        return servicetag;
    }

    public String getTaskID() {
        return taskID;
    }

    public int getTask_model_id() {
        return task_model_id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setServicetag(ArrayList<Integer> servicetag) {
        this.servicetag = servicetag;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTask_model_id(int task_model_id) {
        this.task_model_id = task_model_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskID);
        dest.writeString(this.title);
        dest.writeString(this.money);
        dest.writeString(this.join);
        dest.writeString(this.time);
        // writeList stores each Integer with a type tag, so the elements must come back through
        // readList, not as raw ints.
        dest.writeList(this.servicetag);
        dest.writeInt(this.task_model_id);
        dest.writeString(this.match_time);
        dest.writeInt(this.type);
    }

    protected SpeedDatingTaskListData(Parcel in) {
        this.taskID = in.readString();
        this.title = in.readString();
        this.money = in.readString();
        this.join = in.readString();
        this.time = in.readString();
        // The list is created before readList fills it, so servicetag is never null after
        // unparceling; after the no-arg constructor it stays null until set.
        this.servicetag = new ArrayList<>();
        in.readList(this.servicetag, Integer.class.getClassLoader());
        this.task_model_id = in.readInt();
        this.match_time = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels an entry.
     */
    public static final Creator<SpeedDatingTaskListData> CREATOR = new Creator<SpeedDatingTaskListData>() {
        @Override
        public SpeedDatingTaskListData createFromParcel(Parcel source) {
            return new SpeedDatingTaskListData(source);
        }

        @Override
        public SpeedDatingTaskListData[] newArray(int size) {
            return new SpeedDatingTaskListData[size];
        }


    };


}
