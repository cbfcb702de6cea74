/*
 * Holds one bank card record from the card endpoints and lets it pass between screens as a
 * Parcelable. The primary constructor fixes the field order that the Parcel constructor and
 * writeToParcel must both follow. The secondary constructor reorders a form's values into that
 * same primary constructor. CREATOR rebuilds an instance from a Parcel through the Parcel
 * constructor.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 一张银行卡（结算卡、监管卡）及其认证状态
 */
data class BankBean(
    var bank_a_id: String,
    var account_type: Int,
    var auth_plat: Int,
    var auth_status: Int,
    var default_card: Int,
    var pay_to_user_cash_status: Int,
    var xmgh_added_status: Int,
    var xmgh_default_status: Int,
    var epgh_status_cn: String,
    var bank_account: String,
    var bank_name: String,
    var bank_name_cn: String,
    var real_name: String,
    var deposit_name: String,
    var deposit_area: String,
    var mobile: String,
    var prov_id: String,
    var city_id: String,
    var area_id: String,
    var trans_id: String,
    var btRetUrl: String,
    var reason: String,
    var sceneinfo: Sceneinfo?
) : Parcelable {
    /**
     * The record BankRZSubmitActivity builds from its form for the next screen (a card under review), in the
     * order of its call: types, platform and status flags, the status texts, the card, holder and region.
     */
    constructor(
        account_type: Int, auth_plat: Int, auth_status: Int, epgh_status_cn: String, status_text: String,
        bank_a_id: String, bank_account: String, bank_name: String, bank_name_cn: String, deposit_area: String,
        deposit_name: String, mobile: String, real_name: String, default_card: Int, pay_to_user_cash_status: Int,
        xmgh_added_status: Int, trans_id: String, xmgh_default_status: Int, prov_id: String, city_id: String,
        area_id: String, btRetUrl: String, recheck: Int, sceneinfo: Sceneinfo?, reason: String, remark: String
    ) : this(
        bank_a_id, account_type, auth_plat, auth_status, default_card, pay_to_user_cash_status, xmgh_added_status,
        xmgh_default_status, epgh_status_cn, bank_account, bank_name, bank_name_cn, real_name, deposit_name,
        deposit_area, mobile, prov_id, city_id, area_id, trans_id, btRetUrl, reason, sceneinfo
    )

    /**
     * Reads in exactly the order writeToParcel writes: one string, seven ints, fourteen strings,
     * then the Sceneinfo. A null string read back becomes "" so the non-null String fields hold.
     * Sceneinfo's class loader lets readParcelable find that class when unparcelling in another
     * component.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
        parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readParcelable(Sceneinfo::class.java.classLoader)
    )

    /**
     * Any field added here must also be read at the same position in the Parcel constructor. One
     * mismatch shifts every later read onto the wrong value or type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bank_a_id)
        parcel.writeInt(account_type)
        parcel.writeInt(auth_plat)
        parcel.writeInt(auth_status)
        parcel.writeInt(default_card)
        parcel.writeInt(pay_to_user_cash_status)
        parcel.writeInt(xmgh_added_status)
        parcel.writeInt(xmgh_default_status)
        parcel.writeString(epgh_status_cn)
        parcel.writeString(bank_account)
        parcel.writeString(bank_name)
        parcel.writeString(bank_name_cn)
        parcel.writeString(real_name)
        parcel.writeString(deposit_name)
        parcel.writeString(deposit_area)
        parcel.writeString(mobile)
        parcel.writeString(prov_id)
        parcel.writeString(city_id)
        parcel.writeString(area_id)
        parcel.writeString(trans_id)
        parcel.writeString(btRetUrl)
        parcel.writeString(reason)
        parcel.writeParcelable(sceneinfo, flags)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin emit a static field called CREATOR, which
     * Android's Parcel looks up by reflection to rebuild BankBean.
     */
    companion object CREATOR : Parcelable.Creator<BankBean> {
        override fun createFromParcel(parcel: Parcel): BankBean = BankBean(parcel)
        /**
         * arrayOfNulls gives Parcel an array of the requested size for it to fill one element at a
         * time.
         */
        override fun newArray(size: Int): Array<BankBean?> = arrayOfNulls(size)
    }
}
