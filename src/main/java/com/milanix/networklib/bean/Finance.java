/*
 * Android Parcelable holder for one finance record of seventeen fields, so it can be placed in an
 * Intent or Bundle and rebuilt on the other side. Values are set through setters and copied by
 * writeToParcel and the Finance(Parcel) constructor, which must read fields in exactly the order
 * they are written. The two Long timestamps go through writeValue/readValue so a null survives the
 * round trip. Every other field is a String and goes through writeString/readString.
 */
package com.milanix.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Finance implements Parcelable {

    private String fina_cash;
    private String fina_type;
    private String fina_action_cn;
    private String fina_time_cn;
    private String satisfaction;
    private String type;
    private String desc;
    private String task_title;
    /**
     * A boxed Long rather than a primitive, so an unset time stays null. That is why both
     * timestamps are parcelled with writeValue rather than writeLong, which takes a primitive long
     * and would fail on unboxing null.
     */
    private Long fina_time;
    private Long fina_time_fomat;
    private String in;
    private String out;
    private String payitem_name;
    private String task_id;
    private String in_month;
    private String out_month;
    private String fina_id;

    public String getFina_cash() {
        return fina_cash;
    }

    public void setFina_cash(String fina_cash) {
        this.fina_cash = fina_cash;
    }

    public String getFina_type() {
        return fina_type;
    }

    public void setFina_type(String fina_type) {
        this.fina_type = fina_type;
    }

    public String getFina_action_cn() {
        return fina_action_cn;
    }

    public void setFina_action_cn(String fina_action_cn) {
        this.fina_action_cn = fina_action_cn;
    }

    public String getFina_time_cn() {
        return fina_time_cn;
    }

    public void setFina_time_cn(String fina_time_cn) {
        this.fina_time_cn = fina_time_cn;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. Removing or
     * renaming it makes unparcelling fail at runtime. newArray only allocates an array of nulls of
     * the requested size.
     */
    public static final Creator<Finance> CREATOR = new Creator<Finance>() {
        @Override
        public Finance createFromParcel(Parcel in) {
            return new Finance(in);
        }

        @Override
        public Finance[] newArray(int size) {
            return new Finance[size];
        }
    };

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-arg one. Without it,
     * an instance could only be created from a Parcel.
     */
    public Finance() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(task_title);
        dest.writeValue(fina_time);
        dest.writeValue(fina_time_fomat);
        dest.writeString(in);
        dest.writeString(out);
        dest.writeString(payitem_name);
        dest.writeString(task_id);
        dest.writeString(in_month);
        dest.writeString(out_month);
        dest.writeString(fina_id);
        dest.writeString(type);
        dest.writeString(fina_cash);
        dest.writeString(fina_type);
        dest.writeString(fina_action_cn);
        dest.writeString(fina_time_cn);
        dest.writeString(satisfaction);
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them. For example, the third and
     * fourth values are the two timestamps, read with readValue, which returns null where
     * writeValue wrote null. The cast to Long holds only because the writer put a Long or null at
     * those two positions.
     */
    protected Finance(Parcel in) {
        desc = in.readString();
        task_title = in.readString();
        fina_time = (Long) in.readValue(Long.class.getClassLoader());
        fina_time_fomat = (Long) in.readValue(Long.class.getClassLoader());
        // The this. prefix is required because the Parcel parameter is also named in and hides the
        // field. A bare in = in.readString() would try to assign a String to the Parcel and not
        // compile.
        this.in = in.readString();
        out = in.readString();
        payitem_name = in.readString();
        task_id = in.readString();
        in_month = in.readString();
        out_month = in.readString();
        fina_id = in.readString();
        type = in.readString();
        fina_cash = in.readString();
        fina_type = in.readString();
        fina_action_cn = in.readString();
        fina_time_cn = in.readString();
        satisfaction = in.readString();
    }
}
