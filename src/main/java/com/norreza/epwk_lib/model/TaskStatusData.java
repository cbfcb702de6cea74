/*
 * Carries a step's name and time, both kept as strings with no parsing, and implements Parcelable
 * so steps can be passed in an Intent or Bundle.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a task's progress: its name and time.
 */
public class TaskStatusData implements Parcelable {
    private String name;
    private String time;

    public TaskStatusData() {
    }

    /**
     * Reads name, then time, in the order writeToParcel writes them; swapping either side swaps
     * the two values.
     */
    protected TaskStatusData(Parcel in) {
        name = in.readString();
        time = in.readString();
    }

    public static final Creator<TaskStatusData> CREATOR = new Creator<TaskStatusData>() {
        @Override
        public TaskStatusData createFromParcel(Parcel in) {
            return new TaskStatusData(in);
        }

        @Override
        public TaskStatusData[] newArray(int size) {
            return new TaskStatusData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; both strings are written as they are, nulls included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
