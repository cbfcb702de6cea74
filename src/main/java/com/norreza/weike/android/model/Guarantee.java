/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so both sides stay in step inside the enclosing Shop_Cred parcel.
 */
package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One guarantee of a shop's credentials, carried inside Shop_Cred through a Parcel.
 */
public class Guarantee implements Parcelable {

    public Guarantee() {
    }

    /**
     * Must read exactly what writeToParcel writes; adding a field means writing and reading it in
     * the same order in both places.
     */
    protected Guarantee(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Guarantee> CREATOR = new Creator<Guarantee>() {
        @Override
        public Guarantee createFromParcel(Parcel source) {
            return new Guarantee(source);
        }

        @Override
        public Guarantee[] newArray(int size) {
            return new Guarantee[size];
        }
    };
}
