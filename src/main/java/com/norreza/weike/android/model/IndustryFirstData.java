/*
 * Models one first-level industry or skill category for pickers. It holds server strings (id,
 * name, flag, extras, group and parent ids), two int icon values (drawble and drawble_select) and
 * a choose flag for the current selection. It is both Serializable and Parcelable, so it can
 * travel in an Intent or Bundle either way. The Parcel path works only while writeToParcel and the
 * Parcel constructor keep the same field order.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 一级行业（技能分类）
 */
public class IndustryFirstData implements Serializable, Parcelable {
    private String id;
    private String name;
    private int drawble;
    private boolean choose;
    private String extras;
    private String flag;
    private String g_id;
    private String indus_pid;
    private int drawble_select;

    public IndustryFirstData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, drawble, choose,
     * extras, flag, g_id, indus_pid, drawble_select. A new field must be added at the same
     * position in both methods, or every later value is misread.
     */
    protected IndustryFirstData(Parcel in) {
        id = in.readString();
        name = in.readString();
        drawble = in.readInt();
        // choose travels as a single byte, so any non-zero byte reads back as true, matching the 1
        // or 0 that writeToParcel writes.
        choose = in.readByte() != 0;
        extras = in.readString();
        flag = in.readString();
        g_id = in.readString();
        indus_pid = in.readString();
        drawble_select = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(drawble);
        dest.writeByte((byte) (choose ? 1 : 0));
        dest.writeString(extras);
        dest.writeString(flag);
        dest.writeString(g_id);
        dest.writeString(indus_pid);
        dest.writeInt(drawble_select);
    }

    @Override
    public int describeContents() {
        // None of the written fields are file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances when unparcelling.
     * Without it, receiving this type through an Intent fails.
     */
    public static final Creator<IndustryFirstData> CREATOR = new Creator<IndustryFirstData>() {
        @Override
        public IndustryFirstData createFromParcel(Parcel in) {
            return new IndustryFirstData(in);
        }

        @Override
        public IndustryFirstData[] newArray(int size) {
            return new IndustryFirstData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawble() {
        return drawble;
    }

    public void setDrawble(int drawble) {
        this.drawble = drawble;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * extras, flag, g_id and indus_pid have no setters here, so only the Parcel constructor or
     * field-level deserialization can fill them.
     */
    public String getExtras() {
        return extras;
    }

    public String getFlag() {
        return flag;
    }

    public String getG_id() {
        return g_id;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public int getDrawble_select() {
        return drawble_select;
    }

    public void setDrawble_select(int drawble_select) {
        this.drawble_select = drawble_select;
    }
}
