package com.norreza.weike.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺信誉中的一项保障；随 Shop_Cred 写入 Parcel，界面不读取其字段
 */
public class Guarantee implements Parcelable {

    public Guarantee() {
    }

    protected Guarantee(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Guarantee> CREATOR = new Creator<Guarantee>() {
        @Override
        public Guarantee createFromParcel(Parcel in) {
            return new Guarantee(in);
        }

        @Override
        public Guarantee[] newArray(int size) {
            return new Guarantee[size];
        }
    };
}
