/*
 * Holds one shop's name, description, type, id, url, audit message and integer status flags. It is
 * a Parcelable, so it is written to and read from a parcel field by field in a fixed order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class ShopInfo(

    val shop_name: String,
    val is_close: Int,
    val audit_msg: String,
    val shop_desc: String,
    val shop_type: Int,
    val shop_id: Int,
    val url: String,
    val is_ok: Int

) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null string read back becomes
     * "" so the non-null properties stay valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt()
    )

    /**
     * This order is the parcel format; changing a write without the matching read shifts every
     * later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shop_name)
        parcel.writeInt(is_close)
        parcel.writeString(audit_msg)
        parcel.writeString(shop_desc)
        parcel.writeInt(shop_type)
        parcel.writeInt(shop_id)
        parcel.writeString(url)
        parcel.writeInt(is_ok)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild single values and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ShopInfo> {
        override fun createFromParcel(parcel: Parcel): ShopInfo {
            return ShopInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShopInfo?> {
            return arrayOfNulls(size)
        }
    }
}
