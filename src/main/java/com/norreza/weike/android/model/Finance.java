/*
 * Parcelable record of one finance entry. It holds text descriptions, two Long time values, in and
 * out amounts as Strings, in_month and out_month strings, an int display flag and several ids.
 * writeToParcel writes all thirteen fields in declaration order and the Parcel constructor reads
 * them back in the same order, so the two must change together. The two Long fields use writeValue
 * and readValue rather than writeLong, so a null time survives the trip.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Finance implements Parcelable{

    private String desc;
    private String task_title;
    /**
     * A boxed Long, so it can be null when no time was supplied; unboxing it to a long in that
     * case throws a NullPointerException.
     */
    private Long fina_time;
    private Long fina_time_fomat;
    /**
     * This field is named in, the same as the Parcel parameter of the constructor below, so that
     * constructor must assign it through this.in.
     */
    private String in;
    private String out;
    private String payitem_name;
    /**
     * An int flag written with writeInt, defaulting to 0.
     */
    private int show_payitem;
    private String task_id;
    private String in_month;
    private String out_month;
    private String fina_id;
    private String type;

    public Finance(){

    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public Long getFina_time() {
        return fina_time;
    }

    public void setFina_time(Long fina_time) {
        this.fina_time = fina_time;
    }

    public Long getFina_time_fomat() {
        return fina_time_fomat;
    }

    public void setFina_time_fomat(Long fina_time_fomat) {
        this.fina_time_fomat = fina_time_fomat;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getPayitem_name() {
        return payitem_name;
    }

    public void setPayitem_name(String payitem_name) {
        this.payitem_name = payitem_name;
    }

    public int getShow_payitem() {
        return show_payitem;
    }

    public void setShow_payitem(int show_payitem) {
        this.show_payitem = show_payitem;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getIn_month() {
        return in_month;
    }

    public void setIn_month(String in_month) {
        this.in_month = in_month;
    }

    public String getOut_month() {
        return out_month;
    }

    public void setOut_month(String out_month) {
        this.out_month = out_month;
    }

    public String getFina_id() {
        return fina_id;
    }

    public void setFina_id(String fina_id) {
        this.fina_id = fina_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.task_title);
        // writeValue prefixes a type tag, so a null Long is written as a null marker instead of
        // failing the way unboxing for writeLong would.
        dest.writeValue(this.fina_time);
        dest.writeValue(this.fina_time_fomat);
        dest.writeString(this.in);
        dest.writeString(this.out);
        dest.writeString(this.payitem_name);
        dest.writeInt(this.show_payitem);
        dest.writeString(this.task_id);
        dest.writeString(this.in_month);
        dest.writeString(this.out_month);
        dest.writeString(this.fina_id);
        dest.writeString(this.type);
    }

    protected Finance(Parcel in) {
        this.desc = in.readString();
        this.task_title = in.readString();
        // readValue returns the boxed value or null, and the cast holds because writeValue stored
        // a Long at this position.
        this.fina_time = (Long) in.readValue(Long.class.getClassLoader());
        this.fina_time_fomat = (Long) in.readValue(Long.class.getClassLoader());
        // Here this.in is the field, while the bare in is the Parcel being read.
        this.in = in.readString();
        this.out = in.readString();
        this.payitem_name = in.readString();
        this.show_payitem = in.readInt();
        this.task_id = in.readString();
        this.in_month = in.readString();
        this.out_month = in.readString();
        this.fina_id = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<Finance> CREATOR = new Parcelable.Creator<Finance>() {
        @Override
        public Finance createFromParcel(Parcel source) {
            return new Finance(source);
        }

        @Override
        public Finance[] newArray(int size) {
            return new Finance[size];
        }
    };
}
