/*
 * Parcelable wrapper around a single case id string, set through setCase_id and carried through a
 * Parcel as one writeString and readString pair.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CaseEditData implements Parcelable {

    private String case_id;

    public CaseEditData() {
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.case_id);
    }

    public static final Creator<CaseEditData> CREATOR = new Creator<CaseEditData>() {
        @Override
        public CaseEditData createFromParcel(Parcel source) {
            return new CaseEditData(source);
        }

        @Override
        public CaseEditData[] newArray(int size) {
            return new CaseEditData[size];
        }
    };

    /**
     * Used only by CREATOR; a null id written by writeToParcel reads back as null.
     */
    protected CaseEditData(Parcel in) {
        this.case_id = in.readString();
    }
}
