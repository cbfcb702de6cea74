package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
<<<<<<< HEAD
 * 店铺信誉中的一项保障；随 Shop_Cred 写入 Parcel，界面不读取其字段
=======
 * One guarantee of a shop's credentials, carried inside Shop_Cred through a Parcel.
>>>>>>> weike-models
 */
public class Guarantee implements Parcelable {

    public Guarantee() {
    }

    protected Guarantee(Parcel in) {
    }

    @Override
<<<<<<< HEAD
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
=======
>>>>>>> weike-models
    public int describeContents() {
        return 0;
    }

<<<<<<< HEAD
    public static final Creator<Guarantee> CREATOR = new Creator<Guarantee>() {
        @Override
        public Guarantee createFromParcel(Parcel in) {
            return new Guarantee(in);
=======
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Guarantee> CREATOR = new Creator<Guarantee>() {
        @Override
        public Guarantee createFromParcel(Parcel source) {
            return new Guarantee(source);
>>>>>>> weike-models
        }

        @Override
        public Guarantee[] newArray(int size) {
            return new Guarantee[size];
        }
    };
}
