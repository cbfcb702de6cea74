/*
 * Carries one bid on a task: work and task ids, quote and cycle text, a work description, and a
 * province/city/area location held both as names and as int ids. It also holds a list of
 * PhotoWallModel images, several hide-related strings, three control ints and a nested FreeRake.
 * writeToParcel emits 21 values in an order unlike the field declarations, and the Parcel
 * constructor reads the same order back, so both lists must change together. The last seven values
 * share names with TaskDeliveryData's fields, but that class writes the three control ints in a
 * different order, so neither class can read the other's Parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.PhotoWallModel;

import java.util.ArrayList;

/**
 * FreeRake and PhotoWallModel values travel inside this object's Parcel as nested entries.
 */
public class TaskBidData implements Parcelable {

    private FreeRake freeRake;
    /**
     * Both ids are ints, so an id that was never set parcels as 0.
     */
    private int work_id, task_id;
    private String quote, cycle, work_desc, hide_work, work_province, work_city, work_area;
    private String g_hide, allow_work_hide, show_desc, hideserviceJson;
    /**
     * Each location name has a matching int id. Setting one does not update the other, so keeping
     * a name and its id consistent is up to the caller.
     */
    private int work_province_id, work_city_id, work_area_id, control_hide_work, control_work_cunnar, control_freerake_control;

    /**
     * Leaves freeRake, imgArray and every string null and every int 0.
     */
    public TaskBidData() {
    }

    /**
     * Declared after the constructor but parceled in the middle of the format, right after
     * work_area_id.
     */
    private ArrayList<PhotoWallModel> imgArray;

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

    public String getCycle() {
        return cycle;
    }

    public FreeRake getFreeRake() {
        return freeRake;
    }

    public String getG_hide() {
        return g_hide;
    }

    public String getHide_work() {
        return hide_work;
    }

    /**
     * Returns the string exactly as stored; nothing in this class parses it.
     */
    public String getHideserviceJson() {
        return hideserviceJson;

    }

    /**
     * Returns the stored list itself, so edits a caller makes change what writeToParcel sends
     * later.
     */
    public ArrayList<PhotoWallModel> getImgArray() {
        return imgArray;
    }

    public String getQuote() {
        return quote;
    }

    public String getShow_desc() {
        return show_desc;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getWork_area() {
        return work_area;
    }

    public int getWork_area_id() {
        return work_area_id;
    }

    public String getWork_city() {
        return work_city;
    }

    public int getWork_city_id() {
        return work_city_id;
    }

    public String getWork_desc() {
        return work_desc;
    }

    public int getWork_id() {
        return work_id;
    }

    public String getWork_province() {
        return work_province;
    }

    public int getWork_province_id() {
        return work_province_id;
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

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setFreeRake(FreeRake freeRake) {
        this.freeRake = freeRake;
    }

    public void setG_hide(String g_hide) {
        this.g_hide = g_hide;
    }

    public void setHide_work(String hide_work) {
        this.hide_work = hide_work;
    }

    public void setHideserviceJson(String hideserviceJson) {
        this.hideserviceJson = hideserviceJson;
    }

    public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
        this.imgArray = imgArray;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setShow_desc(String show_desc) {
        this.show_desc = show_desc;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setWork_area(String work_area) {
        this.work_area = work_area;
    }

    public void setWork_area_id(int work_area_id) {
        this.work_area_id = work_area_id;
    }

    public void setWork_city(String work_city) {
        this.work_city = work_city;
    }

    public void setWork_city_id(int work_city_id) {
        this.work_city_id = work_city_id;
    }

    public void setWork_desc(String work_desc) {
        this.work_desc = work_desc;
    }

    public void setWork_id(int work_id) {
        this.work_id = work_id;
    }

    public void setWork_province(String work_province) {
        this.work_province = work_province;
    }

    public void setWork_province_id(int work_province_id) {
        this.work_province_id = work_province_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // freeRake is written first, with its class name or with a null marker when it is absent,
        // so it must also be the first value read.
        dest.writeParcelable(this.freeRake, flags);
        dest.writeInt(this.work_id);
        dest.writeString(this.quote);
        dest.writeString(this.cycle);
        // task_id sits between cycle and work_desc rather than next to work_id, and the
        // constructor mirrors this placement.
        dest.writeInt(this.task_id);
        dest.writeString(this.work_desc);
        dest.writeString(this.hide_work);
        dest.writeString(this.work_province);
        // Each location name is followed by its id, in province, city, area order.
        dest.writeInt(this.work_province_id);
        dest.writeString(this.work_city);
        dest.writeInt(this.work_city_id);
        dest.writeString(this.work_area);
        dest.writeInt(this.work_area_id);
        // writeTypedList writes -1 for a null imgArray, and createTypedArrayList returns null in
        // that case.
        dest.writeTypedList(this.imgArray);
        dest.writeString(this.g_hide);
        dest.writeString(this.allow_work_hide);
        dest.writeString(this.show_desc);
        dest.writeString(this.hideserviceJson);
        // The control ints are written starting with control_freerake_control, unlike their
        // declaration order, and the constructor reads them in this same order.
        dest.writeInt(this.control_freerake_control);
        dest.writeInt(this.control_hide_work);
        dest.writeInt(this.control_work_cunnar);
    }

    /**
     * For example, reading work_id before freeRake would take the start of the nested entry as an
     * int, and every later value would be misread.
     */
    protected TaskBidData(Parcel in) {
        // FreeRake's class loader lets readParcelable build the class whose name was recorded, and
        // a written null comes back as null.
        this.freeRake = in.readParcelable(FreeRake.class.getClassLoader());
        this.work_id = in.readInt();
        this.quote = in.readString();
        this.cycle = in.readString();
        this.task_id = in.readInt();
        this.work_desc = in.readString();
        this.hide_work = in.readString();
        this.work_province = in.readString();
        this.work_province_id = in.readInt();
        this.work_city = in.readString();
        this.work_city_id = in.readInt();
        this.work_area = in.readString();
        this.work_area_id = in.readInt();
        // PhotoWallModel.CREATOR rebuilds each image entry from the typed list.
        this.imgArray = in.createTypedArrayList(PhotoWallModel.CREATOR);
        this.g_hide = in.readString();
        this.allow_work_hide = in.readString();
        this.show_desc = in.readString();
        this.hideserviceJson = in.readString();
        this.control_freerake_control = in.readInt();
        this.control_hide_work = in.readInt();
        this.control_work_cunnar = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a TaskBidData.
     */
    public static final Creator<TaskBidData> CREATOR = new Creator<TaskBidData>() {
        @Override
        public TaskBidData createFromParcel(Parcel source) {
            return new TaskBidData(source);
        }

        @Override
        public TaskBidData[] newArray(int size) {
            return new TaskBidData[size];
        }
    };
}
