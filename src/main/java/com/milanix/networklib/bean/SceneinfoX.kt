/*
 * Parcelable holder like Sceneinfo, but without retUrl. Its remark and scene are nullable, so a
 * null passes through a parcel round trip unchanged.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class SceneinfoX(
    val new_zone: Int,
    val remark: String?,
    val scene: String?
) : Parcelable {
    /**
     * The read order is int, then string, then string, and it must match writeToParcel. No
     * empty-string default is needed because both strings accept null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(new_zone)
        parcel.writeString(remark)
        parcel.writeString(scene)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SceneinfoX> {
        override fun createFromParcel(parcel: Parcel): SceneinfoX {
            return SceneinfoX(parcel)
        }

        override fun newArray(size: Int): Array<SceneinfoX?> {
            return arrayOfNulls(size)
        }
    }
}
