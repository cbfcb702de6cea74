/*
 * A Parcelable record of one case entry: an int type plus id, name, full-picture and small-picture
 * strings. Android rebuilds it from a Parcel through CREATOR, which calls the protected Parcel
 * constructor.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopsOpusData implements Parcelable {
    private int type;
    private String case_id;
    private String case_name;
    private String case_pic;
    private String case_pic_small;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getCase_name() {
        return case_name;
    }

    public void setCase_name(String case_name) {
        this.case_name = case_name;
    }

    public String getCase_pic() {
        return case_pic;
    }

    public void setCase_pic(String case_pic) {
        this.case_pic = case_pic;
    }

    public String getCase_pic_small() {
        return case_pic_small;
    }

    public void setCase_pic_small(String case_pic_small) {
        this.case_pic_small = case_pic_small;
    }

    /**
     * The no-arg constructor leaves type at 0 and every string null until the setters run.
     */
    public ShopsOpusData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int type first and then the four strings; the Parcel constructor reads them in
     * the same order, so adding or moving a field means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.case_id);
        dest.writeString(this.case_name);
        dest.writeString(this.case_pic);
        dest.writeString(this.case_pic_small);
    }

    protected ShopsOpusData(Parcel in) {
        this.type = in.readInt();
        this.case_id = in.readString();
        this.case_name = in.readString();
        this.case_pic = in.readString();
        this.case_pic_small = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling; newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Parcelable.Creator<ShopsOpusData> CREATOR = new Parcelable.Creator<ShopsOpusData>() {
        @Override
        public ShopsOpusData createFromParcel(Parcel source) {
            return new ShopsOpusData(source);
        }

        @Override
        public ShopsOpusData[] newArray(int size) {
            return new ShopsOpusData[size];
        }
    };
}
