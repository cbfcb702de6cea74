/*
 * Holds a product payload that Gson fills from JSON, with @SerializedName mapping JSON keys to
 * properties, and lets it travel between Android components as a Parcelable. ToolInfo holds
 * ProductInfo entries and witkey_tool_recommend entries; each nested class writes its fields in a
 * fixed order, and its CREATOR reads them back in exactly that order. Each list is written as an
 * int count followed by its elements, so the reader knows how many to rebuild. Every String is
 * read back with !!, so a null written in any String field makes reading throw.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Top-level container; "products" in the JSON becomes productInfo, while recommends takes its own
 * name as the key.
 */
data class ToolInfo(
    @SerializedName("products") var productInfo: List<ProductInfo>,
    var recommends: List<witkey_tool_recommend>
):Parcelable{
    /**
     * Layout: product count, each product inline, recommend count, each recommend as a serialized
     * object. For 2 products and 0 recommends the parcel holds int 2, two product blocks, then int
     * 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(productInfo.size)
        productInfo.forEach {
            // Writing the element directly, not through writeParcelable, stores no class name, so
            // the reader must call ProductInfo.CREATOR itself and the element types on both sides
            // must match.
            it.writeToParcel(dest,flags)
        }
        dest.writeInt(recommends.size)
        recommends.forEach {
            // writeSerializable uses Java serialization, so witkey_tool_recommend must implement
            // Serializable for this to compile.
            dest.writeSerializable(it)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToolInfo> {
            override fun createFromParcel(parcel: Parcel): ToolInfo {
                // Reads have to mirror writeToParcel step for step; reading a field out of turn
                // shifts every later value.
                val productInfoSize = parcel.readInt()

                // The count only sets the capacity; a negative count from a corrupted parcel makes
                // the ArrayList constructor throw IllegalArgumentException.
                val productInfoList = ArrayList<ProductInfo>(productInfoSize)
                // A count of 0 runs no iterations and leaves an empty list.
                repeat(productInfoSize){
                    productInfoList.add(ProductInfo.CREATOR.createFromParcel(parcel))
                }
                val recommendsSize = parcel.readInt()
                val recommendsList = ArrayList<witkey_tool_recommend>(recommendsSize)

                repeat(recommendsSize){
                    // If the deserialized object is not a witkey_tool_recommend, or is null, the
                    // cast throws.
                    recommendsList.add(parcel.readSerializable() as witkey_tool_recommend)
                }
                return  ToolInfo(productInfoList,recommendsList)
            }

            // Called when Parcel needs an array of this type; the slots start as null.
            override fun newArray(size: Int): Array<ToolInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Inside Sku, the names Img and TypeInfo resolve to Sku's own nested classes, not to
     * ToolInfo.Img and ToolInfo.TypeInfo. The "type_info" key maps to typeInfo.
     */
    data class Sku(
        var cover: String,
        var desc: String,
        var imgs: List<Img>,
        var title: String,
        @SerializedName("type_info") var typeInfo: List<TypeInfo>,
        var item_code: String,
        var product_id: String
    ) : Parcelable {
        /**
         * Order: cover, desc, image count and images, title, type count and types, item_code,
         * product_id. createFromParcel below reads in the same sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(cover)
            dest.writeString(desc)
            dest.writeInt(imgs.size)
            imgs.forEach {
                it.writeToParcel(dest,flags)
            }
            dest.writeString(title)
            dest.writeInt(typeInfo.size)
            typeInfo.forEach {
                it.writeToParcel(dest,flags)
            }
            dest.writeString(item_code)
            dest.writeString(product_id)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Sku> {
                override fun createFromParcel(parcel: Parcel): Sku {
                    val cover = parcel.readString()!!
                    val desc = parcel.readString()!!
                    val imgsSize = parcel.readInt()
                    val imgsList = ArrayList<Img>(imgsSize)
                    repeat(imgsSize){
                        // Img here is Sku.Img, matching the elements written in writeToParcel.
                        imgsList.add(Img.CREATOR.createFromParcel(parcel))
                    }
                    val title = parcel.readString()!!
                    val typeInfoSize = parcel.readInt()
                    val typeInfoList = ArrayList<TypeInfo>(typeInfoSize)
                    repeat(typeInfoSize){
                        // TypeInfo here is Sku.TypeInfo with eight fields. ToolInfo.TypeInfo has
                        // ten, so reading one where the other was written would misalign the
                        // parcel.
                        typeInfoList.add(TypeInfo.CREATOR.createFromParcel(parcel))
                    }
                    val item_code = parcel.readString()!!
                    val product_id = parcel.readString()!!
                    return Sku(cover,desc,imgsList,title,typeInfoList,item_code,product_id)
                }

                override fun newArray(size: Int): Array<Sku?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Same shape as ToolInfo.Img but a separate type, used only through Sku.
         */
        data class Img(
            @SerializedName("img_id") var imgId: String,
            var localname: String,
            var url: String
        ):Parcelable{
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(imgId)
                dest.writeString(localname)
                dest.writeString(url)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Img> {
                    override fun createFromParcel(parcel: Parcel): Img {
                        // Kotlin evaluates arguments left to right, so the three reads fill imgId,
                        // localname and url in the order they were written.
                        return Img(parcel.readString()!!,parcel.readString()!!,parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Img?> {
                        return arrayOfNulls(size)
                    }
                }
            }

        }

        /**
         * Eight-field price variant used by Sku. It lacks min_price and origin_prices.
         */
        data class TypeInfo(
            @SerializedName("active_price") var activePrice: Double,
            @SerializedName("item_limit") var itemLimit: Int,
            @SerializedName("item_standard") var itemStandard: String,
            @SerializedName("limit_desc") var limitDesc: String,
            var price: Double,
            var typeName: String,
            var unit: String,
            @SerializedName("vip_price") var vipPrice: Double
        ):Parcelable{
            /**
             * Write sequence by type: double, int, string, string, double, string, string, double.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeDouble(activePrice)
                dest.writeInt(itemLimit)
                dest.writeString(itemStandard)
                dest.writeString(limitDesc)
                dest.writeDouble(price)
                dest.writeString(typeName)
                dest.writeString(unit)
                dest.writeDouble(vipPrice)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<TypeInfo> {
                    override fun createFromParcel(parcel: Parcel): TypeInfo {
                        // The argument order has to follow that type sequence. Calling readInt
                        // where a double was written would consume the wrong bytes and shift every
                        // read after it.
                        return TypeInfo(parcel.readDouble(),parcel.readInt(),parcel.readString()!!,parcel.readString()!!,parcel.readDouble(),parcel.readString()!!,parcel.readString()!!,parcel.readDouble())
                    }

                    override fun newArray(size: Int): Array<TypeInfo?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Ten-field price variant used by ProductInfo. Its first eight fields are written in the same
     * order as Sku.TypeInfo's.
     */
    data class TypeInfo(
        @SerializedName("active_price") var activePrice: Double,
        @SerializedName("item_limit") var itemLimit: Int,
        @SerializedName("item_standard") var itemStandard: String,
        @SerializedName("limit_desc") var limitDesc: String,
        var price: Double,
        var typeName: String,
        var unit: String,
        @SerializedName("vip_price") var vipPrice: Double,
        var min_price: Double,
        var origin_prices: Double
    ):Parcelable{
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeDouble(activePrice)
            dest.writeInt(itemLimit)
            dest.writeString(itemStandard)
            dest.writeString(limitDesc)
            dest.writeDouble(price)
            dest.writeString(typeName)
            dest.writeString(unit)
            dest.writeDouble(vipPrice)
            // The two extra doubles go last, after vipPrice, and the reader takes them as its last
            // two reads.
            dest.writeDouble(min_price)
            dest.writeDouble(origin_prices)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TypeInfo> {
                override fun createFromParcel(parcel: Parcel): TypeInfo {
                    // Ten reads, left to right, in the write order of writeToParcel above.
                    return TypeInfo(parcel.readDouble(),parcel.readInt(),parcel.readString()!!,parcel.readString()!!,parcel.readDouble(),parcel.readString()!!,parcel.readString()!!,parcel.readDouble(),parcel.readDouble(),parcel.readDouble())
                }

                override fun newArray(size: Int): Array<TypeInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * min_price is a String here but a Double in TypeInfo. The "0" default applies only when the
     * constructor is called without that argument; createFromParcel always passes the stored
     * value.
     */
    data class ProductInfo(
        var user_buy_left: List<user_buy_left>,
        var current_vip_price: Double,
        var vipfree: Int,
        var desc: String,
        var title: String,
        var obj_type: String,
        var cover: String,
        var content: String,
        var min_price: String ="0",
        var site_url: String,
        var active_end_time: Long,
        var active_start_time: Long,
        var vip_price: Double,
        var active_price: Double,
        var product_id: String,
        var name: String,
        var type_info: List<TypeInfo>,
        var imgs: List<Img>,
        var item_code: String
    ): Parcelable {
        /**
         * Order: user_buy_left list, the scalar and string fields from current_vip_price through
         * name, then the type_info list, the imgs list and item_code.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(user_buy_left.size)
            user_buy_left.forEach {
                // Each user_buy_left writes only its single string, so each element takes one
                // string slot after the count.
                it.writeToParcel(dest,flags)
            }
            dest.writeDouble(current_vip_price)
            dest.writeInt(vipfree)
            dest.writeString(desc)
            dest.writeString(title)
            dest.writeString(obj_type)
            dest.writeString(cover)
            dest.writeString(content)
            dest.writeString(min_price)
            dest.writeString(site_url)
            // The end time is written before the start time. The reader at the matching step keeps
            // that order, and swapping only one side would exchange the two values.
            dest.writeLong(active_end_time)
            dest.writeLong(active_start_time)
            dest.writeDouble(vip_price)
            dest.writeDouble(active_price)
            dest.writeString(product_id)
            dest.writeString(name)
            // TypeInfo here resolves to ToolInfo.TypeInfo, the ten-field version, because
            // Sku.TypeInfo is only visible inside Sku.
            dest.writeInt(type_info.size)
            type_info.forEach {
                it.writeToParcel(dest,flags)
            }
            dest.writeInt(imgs.size)
            imgs.forEach {
                it.writeToParcel(dest,flags)
            }
            dest.writeString(item_code)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ProductInfo> {
                override fun createFromParcel(parcel: Parcel): ProductInfo {
                    val userBuyLeftSize = parcel.readInt()
                    val userBuyLeftLists = ArrayList<user_buy_left>(userBuyLeftSize)
                    repeat(userBuyLeftSize){
                        // user_buy_left.CREATOR has to be called explicitly, because the elements
                        // were written without a class name.
                        userBuyLeftLists.add(user_buy_left.CREATOR.createFromParcel(parcel))
                    }
                    val currentVipPrice = parcel.readDouble()
                    val vipfree =  parcel.readInt()
                    val desc = parcel.readString()!!
                    val title = parcel.readString()!!
                    val objType = parcel.readString()!!
                    val cover = parcel.readString()!!
                    val content = parcel.readString()!!
                    // min_price is read with readString to match writeString on the write side,
                    // even though related prices elsewhere are doubles.
                    val minPrice= parcel.readString()!!
                    val siteUrl = parcel.readString()!!
                    val activeEndTime = parcel.readLong()
                    val activeStartTime = parcel.readLong()
                    val vipPrice = parcel.readDouble()
                    val activePrice = parcel.readDouble()
                    val productId = parcel.readString()!!
                    val name = parcel.readString()!!
                    val typeInfoSize = parcel.readInt()
                    val typeInfoList = ArrayList<TypeInfo>(typeInfoSize)
                    repeat(typeInfoSize){
                        typeInfoList.add(TypeInfo.CREATOR.createFromParcel(parcel))
                    }
                    val imgSize = parcel.readInt()
                    val imgList = ArrayList<Img>(imgSize)
                    repeat(imgSize){
                        // Img here is ToolInfo.Img, and its CREATOR reads the three strings that
                        // Img.writeToParcel wrote.
                        imgList.add(Img.CREATOR.createFromParcel(parcel))
                    }
                    val itemCode = parcel.readString()!!
                    // Arguments are positional and must follow the constructor's parameter order,
                    // for example activeEndTime before activeStartTime, the same as the
                    // declaration.
                    return ProductInfo(
                        userBuyLeftLists,
                        currentVipPrice,
                        vipfree,
                        desc,
                        title,
                        objType,
                        cover,
                        content,
                        minPrice,
                        siteUrl,
                        activeEndTime,
                        activeStartTime,
                        vipPrice,
                        activePrice,
                        productId,
                        name,
                        typeInfoList,
                        imgList,
                        itemCode)
                }

                override fun newArray(size: Int): Array<ProductInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Wraps one string; ProductInfo keeps a list of these.
     */
    data class user_buy_left(
        var text: String
    ):Parcelable{
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<user_buy_left> {
                override fun createFromParcel(parcel: Parcel): user_buy_left {
                    // An item written with a null text throws here because of !!.
                    val text = parcel.readString()!!
                    return  user_buy_left(text)
                }

                override fun newArray(size: Int): Array<user_buy_left?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Image record used by ProductInfo; Sku has its own identical Img.
     */
    data class Img(
        @SerializedName("img_id") var imgId: String,
        var localname: String,
        var url: String
    ):Parcelable{
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(imgId)
            dest.writeString(localname)
            dest.writeString(url)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Img> {
                override fun createFromParcel(parcel: Parcel): Img {
                    // Separate locals make the read order explicit, and it matches the writes at
                    // imgId, localname, url.
                    val imgId = parcel.readString()!!
                    val localname = parcel.readString()!!
                    val url = parcel.readString()!!
                    return Img(imgId, localname, url)
                }

                override fun newArray(size: Int): Array<Img?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
