/*
 * Holds the strings and one Int returned at login and implements Parcelable, so Android can pass
 * an instance between components. The Parcel constructor must read fields in the same order
 * writeToParcel writes them, because a Parcel returns values by position.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class UserLoginBean(
    val access_token:String,
    val im_token:String,
    val uid:String,
    val username:String,
    val mobile:String,
    val login_fail_need_graphics:Int,
    val oauth_token:String,
):Parcelable{
    /**
     * A null from readString becomes an empty string, so each non-null property always gets a
     * value.
     */
    constructor(parcel: Parcel) : this(
       parcel.readString()?:"",
       parcel.readString()?:"",
       parcel.readString()?:"",
       parcel.readString()?:"",
       parcel.readString()?:"",
       parcel.readInt(),
       parcel.readString()?:"")


    /**
     * The order is five strings, the Int in sixth place, then oauth_token; the constructor above
     * reads them back in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(access_token)
        parcel.writeString(im_token)
        parcel.writeString(uid)
        parcel.writeString(username)
        parcel.writeString(mobile)
        parcel.writeInt(login_fail_need_graphics)
        parcel.writeString(oauth_token)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserLoginBean> {
        override fun createFromParcel(parcel: Parcel): UserLoginBean {
            return UserLoginBean(parcel)
        }

        override fun newArray(size: Int): Array<UserLoginBean?> {
            return arrayOfNulls(size)
        }
    }
}
