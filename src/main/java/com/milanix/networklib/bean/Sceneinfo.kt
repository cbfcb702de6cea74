/*
 * Parcelable holder of one integer and three strings, so an instance can be passed between Android
 * components inside a Bundle or Intent.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class Sceneinfo(
    val new_zone: Int,
    val remark: String,
    val scene: String,
    val retUrl: String
) : Parcelable {
    /**
     * Reads the values in the same order that writeToParcel writes them. A null string read back
     * becomes empty, which keeps the non-null properties valid.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(new_zone)
        parcel.writeString(remark)
        parcel.writeString(scene)
        parcel.writeString(retUrl)
    }

    override fun describeContents(): Int = 0

    /**
     * It is named CREATOR because Android looks up a static field with that name when it rebuilds
     * the object.
     */
    companion object CREATOR : Parcelable.Creator<Sceneinfo> {
        override fun createFromParcel(parcel: Parcel): Sceneinfo = Sceneinfo(parcel)
        override fun newArray(size: Int): Array<Sceneinfo?> = arrayOfNulls(size)
    }
}
