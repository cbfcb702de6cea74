/*
 * A Parcelable holder for a year string, a tishi string and an array of Guarantee objects, so the
 * three can travel between Android components in a Parcel; the getters and setters read and
 * replace the fields directly.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Shop_Cred implements Parcelable {
    private String year;
    private String tishi;
    private Guarantee[] guarantee;


    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }

    public Guarantee[] getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(Guarantee[] guarantee) {
        this.guarantee = guarantee;
    }

    public Shop_Cred() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order year, tishi, guarantee, and the Parcel constructor reads
     * them back in exactly that order; changing one side without the other puts values into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.year);
        dest.writeString(this.tishi);
        dest.writeTypedArray(this.guarantee, flags);
    }

    protected Shop_Cred(Parcel in) {
        this.year = in.readString();
        this.tishi = in.readString();
        this.guarantee = in.createTypedArray(Guarantee.CREATOR);
    }

    public static final Creator<Shop_Cred> CREATOR = new Creator<Shop_Cred>() {
        @Override
        public Shop_Cred createFromParcel(Parcel source) {
            return new Shop_Cred(source);
        }

        @Override
        public Shop_Cred[] newArray(int size) {
            return new Shop_Cred[size];
        }
    };
}
