/*
 * Parcelable pair of a String task_id and a long event_id. writeToParcel writes them in that
 * order, the Parcel constructor reads them back the same way, and CREATOR rebuilds instances from
 * a Parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventRemainData implements Parcelable {

    private String task_id;
    /**
     * A primitive long, so it defaults to 0 and is never null, unlike task_id.
     */
    private long event_id;

    public EventRemainData(){

    }

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // task_id goes first, then event_id; swapping the order on one side alone would read the
        // long out of string data.
        dest.writeString(this.task_id);
        dest.writeLong(this.event_id);
    }

    protected EventRemainData(Parcel in) {
        this.task_id = in.readString();
        this.event_id = in.readLong();
    }

    public static final Parcelable.Creator<EventRemainData> CREATOR = new Parcelable.Creator<EventRemainData>() {
        @Override
        public EventRemainData createFromParcel(Parcel source) {
            return new EventRemainData(source);
        }

        @Override
        public EventRemainData[] newArray(int size) {
            return new EventRemainData[size];
        }
    };
}
