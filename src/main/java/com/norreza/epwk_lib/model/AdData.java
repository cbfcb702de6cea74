/*
 * Plain holder for one advertisement record: id, name, file, url, desc_id and type, with getters
 * and setters. It can be passed through a Parcel. Only ad_id, ad_name, ad_file and ad_url are
 * written and read, so a copy rebuilt from a Parcel has desc_id null and type 0.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdData implements Parcelable {

    private int ad_id;
    private String ad_name;
    private String ad_file;
    private String ad_url;
    private String desc_id;
    private int type;

    public AdData () {}

    public String getAd_file() {
        return ad_file;
    }

    public int getAd_id() {
        return ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getDesc_id() {
        return desc_id;
    }

    public int getType() {
        return type;
    }

    public void setAd_file(String ad_file) {
        this.ad_file = ad_file;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setDesc_id(String desc_id) {
        this.desc_id = desc_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on one
     * side must be matched on the other.
     */
    protected AdData(Parcel in) {
        ad_id = in.readInt();
        ad_name = in.readString();
        ad_file = in.readString();
        ad_url = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ad_id);
        dest.writeString(ad_name);
        dest.writeString(ad_file);
        dest.writeString(ad_url);
    }
}
