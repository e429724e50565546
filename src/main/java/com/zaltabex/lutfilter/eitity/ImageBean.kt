/*
 * Holds an image's name, content Uri and date, and makes it Parcelable so it can be passed between
 * components. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.zaltabex.lutfilter.eitity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ImageBean(var name: String, var uri: Uri, var date: Long) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. If the name or Uri read back as
     * null, the !! throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable<Uri>(ImageBean::class.java.classLoader)!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageBean> {
        override fun createFromParcel(parcel: Parcel): ImageBean {
            return ImageBean(parcel)
        }

        override fun newArray(size: Int): Array<ImageBean?> {
            return arrayOfNulls(size)
        }
    }
}
