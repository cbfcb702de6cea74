/*
 * Parcelable album category record with an int category id, a name, two article category ids held
 * as strings, a description and an int show flag, filled through setters or rebuilt from a Parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CaseAlbumData implements Parcelable {

    private int cate_id;
    private String cate_name;
    /**
     * Held as a String, unlike cate_id, so it is written and read with the string methods.
     */
    private String art_cat_id;
    private String art_cat_pid;
    private String desc;
    /**
     * Kept as an int flag and parcelled with writeInt.
     */
    private int is_show;

    public CaseAlbumData() {

    }

    public String getArt_cat_id() {
        return art_cat_id;
    }

    public String getArt_cat_pid() {
        return art_cat_pid;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getDesc() {
        return desc;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setArt_cat_id(String art_cat_id) {
        this.art_cat_id = art_cat_id;
    }

    public void setArt_cat_pid(String art_cat_pid) {
        this.art_cat_pid = art_cat_pid;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order (int, four strings, int) must match the reads in the Parcel constructor;
        // swapping two strings would not fail but would put each value in the other's field.
        dest.writeInt(this.cate_id);
        dest.writeString(this.cate_name);
        dest.writeString(this.art_cat_id);
        dest.writeString(this.art_cat_pid);
        dest.writeString(this.desc);
        dest.writeInt(this.is_show);
    }

    public static final Creator<CaseAlbumData> CREATOR = new Creator<CaseAlbumData>() {
        @Override
        public CaseAlbumData createFromParcel(Parcel source) {
            return new CaseAlbumData(source);
        }

        @Override
        public CaseAlbumData[] newArray(int size) {
            return new CaseAlbumData[size];
        }
    };

    /**
     * Used only by CREATOR; the reads run in the same order as writeToParcel.
     */
    protected CaseAlbumData(Parcel in) {
        this.cate_id = in.readInt();
        this.cate_name = in.readString();
        this.art_cat_id = in.readString();
        this.art_cat_pid = in.readString();
        this.desc = in.readString();
        this.is_show = in.readInt();
    }
}
