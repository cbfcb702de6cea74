/*
 * Combines an optional ShopInfo and an optional AuthInfo with user type and auth status strings.
 * It is a Parcelable, so the nested objects travel inside the same parcel.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class ShopStateBean(

    val shop_info: ShopInfo?,
    val user_type: String,
    val user_type_format: String,
    val auth_status: String,

    val auth_info: AuthInfo?

) : Parcelable {

    /**
     * Each nested object is read with its own class's loader. A null written by writeParcelable
     * comes back as null, so both nested fields can stay absent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ShopInfo::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(AuthInfo::class.java.classLoader)
    )

    /**
     * The write order must match the constructor's reads, including the two nested parcelables at
     * either end.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(shop_info, flags)
        parcel.writeString(user_type)
        parcel.writeString(user_type_format)
        parcel.writeString(auth_status)
        parcel.writeParcelable(auth_info, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopStateBean> {
        override fun createFromParcel(parcel: Parcel): ShopStateBean {
            return ShopStateBean(parcel)
        }

        override fun newArray(size: Int): Array<ShopStateBean?> {
            return arrayOfNulls(size)
        }
    }
}
