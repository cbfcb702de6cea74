/*
 * Passes an authentication status and an identity string between Android components by writing
 * both to a Parcel and reading them back through CREATOR.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class AuthInfo(
    val auth_status: String,
    val identity: String
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel wrote them, and a null read becomes an
     * empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(auth_status)
        parcel.writeString(identity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthInfo> {
        override fun createFromParcel(parcel: Parcel): AuthInfo {
            return AuthInfo(parcel)
        }

        override fun newArray(size: Int): Array<AuthInfo?> {
            return arrayOfNulls(size)
        }
    }
}
