/*
 * Parcelable category entry with an id, a name and an int selection flag, filled through setters
 * or rebuilt from a Parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumData implements Parcelable {

    private int cate_id;
    private String cate_name;
    /**
     * Stored as an int rather than a boolean and carried through the parcel as one.
     */
    private int isSelect;

    public AlbumData() {
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here (int, string, int) must match the reads in the Parcel constructor,
        // or the values shift into the wrong fields.
        dest.writeInt(this.cate_id);
        dest.writeString(this.cate_name);
        dest.writeInt(this.isSelect);
    }

    public static final Creator<AlbumData> CREATOR = new Creator<AlbumData>() {
        @Override
        public AlbumData createFromParcel(Parcel source) {
            AlbumData albumData = new AlbumData(source);
            return albumData;
        }

        @Override
        public AlbumData[] newArray(int size) {
            return new AlbumData[size];
        }
    };

    /**
     * Reached only through CREATOR.
     */
    protected AlbumData(Parcel in) {
        this.cate_id = in.readInt();
        this.cate_name = in.readString();
        this.isSelect = in.readInt();
    }
}
