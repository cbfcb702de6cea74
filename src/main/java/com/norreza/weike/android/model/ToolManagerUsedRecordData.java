/*
 * Holds one record made of string ids, a title, a source string, an int and two long values, and
 * passes it between components as a Parcelable. Only task_title, obj_id, on_time and month_time go
 * through writeToParcel and the Parcel constructor, in that order. dataFor, origin_id and source
 * are filled only through setters and read back as 0 or null on the receiving side of a parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ToolManagerUsedRecordData implements Parcelable {

    private int dataFor;
    private String origin_id;
    private String task_title;
    private String obj_id;
    private long on_time;
    private long month_time;
    private String source;

    /**
     * Leaves every field at 0 or null so instances can be filled through setters.
     */
    public ToolManagerUsedRecordData() {}

    /**
     * Reads the four parcelled values in the order writeToParcel writes them; both methods must
     * change together or later reads land on the wrong value.
     */
    protected ToolManagerUsedRecordData(Parcel in) {
        this.task_title = in.readString();
        this.obj_id = in.readString();
        this.on_time = in.readLong();
        this.month_time = in.readLong();
    }


    public int getDataFor() {
        return dataFor;
    }

    public long getMonth_time() {
        return month_time;
    }

    public String getObj_id() {
        return obj_id;
    }

    public long getOn_time() {
        return on_time;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public String getSource() {
        return source;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setDataFor(int dataFor) {
        this.dataFor = dataFor;
    }

    public void setMonth_time(long month_time) {
        this.month_time = month_time;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setOn_time(long on_time) {
        this.on_time = on_time;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, then the two longs, which is the order the Parcel constructor expects.
        dest.writeString(this.task_title);
        dest.writeString(this.obj_id);
        dest.writeLong(this.on_time);
        dest.writeLong(this.month_time);
    }

    public static final Creator<ToolManagerUsedRecordData> CREATOR = new Creator<ToolManagerUsedRecordData>() {
        @Override
        public ToolManagerUsedRecordData createFromParcel(Parcel source) {
            return new ToolManagerUsedRecordData(source);
        }

        @Override
        public ToolManagerUsedRecordData[] newArray(int size) {
            return new ToolManagerUsedRecordData[size];
        }
    };
}
