/*
 * Parcels a material's JSON payload by hand. writeToParcel writes serverData as a nested
 * Parcelable, and CREATOR reads it back with ServerData's class loader, so the two must keep the
 * same order. ServerData uses the code generated by @Parcelize.
 */
package com.ixlevel.lib_aixiutudata.home

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The JSON a material carries; serverData describes a collage template. */
data class BannerJsonData(var serverData: ServerData? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(serverData, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BannerJsonData> {
            // A serverData that was written as null reads back as null.
            override fun createFromParcel(parcel: Parcel) =
                BannerJsonData(parcel.readParcelable(ServerData::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<BannerJsonData>(size)
        }
    }
}

/** A template's photo count and cover size. */
@Parcelize
data class ServerData(
    var imageCount: Int = 0,
    var coverWidth: Int = 0,
    var coverHeight: Int = 0,
) : Parcelable
