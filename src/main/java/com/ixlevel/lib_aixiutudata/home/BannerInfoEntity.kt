/*
 * Holds one banner record and flattens it into an Android Parcel and back. writeToParcel emits
 * fields in declaration order, and the private Parcel constructor reads them in exactly that
 * order, so both lists must change together. The nested json_data is written inline behind an int
 * presence flag, while category goes through writeParcelable. CREATOR is the static entry point
 * that rebuilds instances.
 */
package com.ixlevel.lib_aixiutudata.home

import android.os.Parcel
import android.os.Parcelable

data class BannerInfoEntity(
    var _id: String = "",
    var app_id: String = "",
    var category: Category? = null,
    var collection_num: Int,
    var cover: String,
    var create_time: String,
    var json_data: BannerJsonData?,
    var label: Int,
    var material_alias: String,
    var material_name: String,
    var payment: Int,
    var proportion: String?,
    var recommend_user: Int,
    var share_num: Int,
    var shelf: Int,
    var temperature: Int,
    var use_num: Int,
    var weight: Int,
    var zip_path: String?
): Parcelable{
    /**
     * Six strings are read with !!, so a null in any of them throws here. proportion and zip_path
     * stay nullable.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(BannerInfoEntity::class.java.classLoader),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else BannerJsonData.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(app_id)
        parcel.writeParcelable(category, flags)
        parcel.writeInt(collection_num)
        parcel.writeString(cover)
        parcel.writeString(create_time)
        // The 0/1 flag tells the reader whether BannerJsonData follows. Written inline, it stores
        // no class name, so the constructor calls BannerJsonData.CREATOR directly.
        if (json_data == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            json_data!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(label)
        parcel.writeString(material_alias)
        parcel.writeString(material_name)
        parcel.writeInt(payment)
        parcel.writeString(proportion)
        parcel.writeInt(recommend_user)
        parcel.writeInt(share_num)
        parcel.writeInt(shelf)
        parcel.writeInt(temperature)
        parcel.writeInt(use_num)
        parcel.writeInt(weight)
        parcel.writeString(zip_path)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the private constructor. newArray returns a null-filled array
     * of the requested length.
     */
    class Creator : Parcelable.Creator<BannerInfoEntity> {
        override fun createFromParcel(parcel: Parcel): BannerInfoEntity {
            return BannerInfoEntity(parcel)
        }

        override fun newArray(parcelInt: Int): Array<BannerInfoEntity?> {
            return arrayOfNulls(parcelInt)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerInfoEntity> = Creator()
    }


}
