/*
 * Carries freeRake, g_hide, allow_work_hide, show_desc, hideserviceJson and three control ints,
 * and parcels them as eight values. The Parcel constructor is declared before the accessors and
 * reads freeRake, the four strings, then control_hide_work, control_work_cunnar and
 * control_freerake_control. That is exactly the order writeToParcel emits. The public no-arg
 * constructor leaves everything null or 0 so the object can be filled through the setters.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskDeliveryData implements Parcelable {
    private FreeRake freeRake;
    private String g_hide, allow_work_hide, show_desc, hideserviceJson;
    /**
     * These three ints are parceled in their declaration order here, whereas TaskBidData writes
     * control_freerake_control first, so a Parcel written by one class cannot be read by the
     * other.
     */
    private int control_hide_work, control_work_cunnar, control_freerake_control;

    protected TaskDeliveryData(Parcel in) {
        // FreeRake's class loader lets readParcelable build the recorded class, and a null written
        // by writeParcelable comes back as null.
        this.freeRake = in.readParcelable(FreeRake.class.getClassLoader());
        this.g_hide = in.readString();
        this.allow_work_hide = in.readString();
        this.show_desc = in.readString();
        this.hideserviceJson = in.readString();
        this.control_hide_work = in.readInt();
        this.control_work_cunnar = in.readInt();
        this.control_freerake_control = in.readInt();
    }

    public String getAllow_work_hide() {
        return allow_work_hide;
    }

    public int getControl_freerake_control() {
        return control_freerake_control;
    }

    public int getControl_hide_work() {
        return control_hide_work;
    }

    public int getControl_work_cunnar() {
        return control_work_cunnar;
    }

    public FreeRake getFreeRake() {
        return freeRake;
    }

    public String getG_hide() {
        return g_hide;
    }

    public String getHideserviceJson() {
        return hideserviceJson;
    }

    public String getShow_desc() {
        return show_desc;
    }

    public void setAllow_work_hide(String allow_work_hide) {
        this.allow_work_hide = allow_work_hide;
    }

    public void setControl_freerake_control(int control_freerake_control) {
        this.control_freerake_control = control_freerake_control;
    }

    public void setControl_hide_work(int control_hide_work) {
        this.control_hide_work = control_hide_work;
    }

    public void setControl_work_cunnar(int control_work_cunnar) {
        this.control_work_cunnar = control_work_cunnar;
    }

    public void setFreeRake(FreeRake freeRake) {
        this.freeRake = freeRake;
    }

    public void setG_hide(String g_hide) {
        this.g_hide = g_hide;
    }

    public void setHideserviceJson(String hideserviceJson) {
        this.hideserviceJson = hideserviceJson;
    }

    public void setShow_desc(String show_desc) {
        this.show_desc = show_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step, value by value, with the Parcel constructor.
        dest.writeParcelable(this.freeRake, flags);
        dest.writeString(this.g_hide);
        dest.writeString(this.allow_work_hide);
        dest.writeString(this.show_desc);
        dest.writeString(this.hideserviceJson);
        dest.writeInt(this.control_hide_work);
        dest.writeInt(this.control_work_cunnar);
        dest.writeInt(this.control_freerake_control);
    }

    public TaskDeliveryData() {
    }

    /**
     * Declared as Parcelable.Creator, the same interface the other classes reach through the short
     * name Creator; Android finds it by the field name CREATOR.
     */
    public static final Parcelable.Creator<TaskDeliveryData> CREATOR = new Parcelable.Creator<TaskDeliveryData>() {
        @Override
        public TaskDeliveryData createFromParcel(Parcel source) {
            return new TaskDeliveryData(source);
        }

        @Override
        public TaskDeliveryData[] newArray(int size) {
            return new TaskDeliveryData[size];
        }
    };
}
