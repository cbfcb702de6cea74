/*
 * Holds an int key and a string value and makes them Parcelable so they can travel in Intents or
 * Bundles. writeToParcel and the Parcel constructor must keep the same field order, int first and
 * then string, or values read back will be misaligned.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValueData implements Parcelable {

    private int button_key;
    private String button_value;

    public int getButton_key() {
        return button_key;
    }

    public void setButton_key(int button_key) {
        this.button_key = button_key;
    }

    public String getButton_value() {
        return button_value;
    }

    public void setButton_value(String button_value) {
        this.button_value = button_value;
    }

    /**
     * Zero tells the framework that no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.button_key);
        dest.writeString(this.button_value);
    }

    public KeyValueData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; callers reach this constructor through
     * CREATOR.
     */
    protected KeyValueData(Parcel in) {
        this.button_key = in.readInt();
        this.button_value = in.readString();
    }

    public static final Parcelable.Creator<KeyValueData> CREATOR = new Parcelable.Creator<KeyValueData>() {
        @Override
        public KeyValueData createFromParcel(Parcel source) {
            return new KeyValueData(source);
        }

        @Override
        public KeyValueData[] newArray(int size) {
            return new KeyValueData[size];
        }
    };
}
