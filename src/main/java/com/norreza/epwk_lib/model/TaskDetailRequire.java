/*
 * Carries a requirement's name, int type, int state and a province string, and implements
 * Parcelable so it can be passed between screens in an Intent or Bundle. Nothing here gives type
 * or state a meaning; they are stored and copied as given.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A requirement of a task (its name, type, state and the province it names).
 */
public class TaskDetailRequire implements Parcelable {
    private String name;
    private int type;
    private int state;
    private String province_nick;

    public TaskDetailRequire() {
    }

    /**
     * Reads string, int, int, string, mirroring writeToParcel; a mismatch in order or count makes
     * every later field read the wrong bytes.
     */
    protected TaskDetailRequire(Parcel in) {
        name = in.readString();
        type = in.readInt();
        state = in.readInt();
        province_nick = in.readString();
    }

    public static final Creator<TaskDetailRequire> CREATOR = new Creator<TaskDetailRequire>() {
        @Override
        public TaskDetailRequire createFromParcel(Parcel in) {
            return new TaskDetailRequire(in);
        }

        @Override
        public TaskDetailRequire[] newArray(int size) {
            return new TaskDetailRequire[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; the write order here is the format the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(province_nick);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProvince_nick() {
        return province_nick;
    }

    public void setProvince_nick(String province_nick) {
        this.province_nick = province_nick;
    }
}
