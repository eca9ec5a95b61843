/*
 * Carries a title, a path and a save flag between Android components as a Parcelable.
 */
package com.belritro.photoframe.dto

import android.os.Parcel
import android.os.Parcelable

class ContentDto(var title: String?, var path: String?, var isSave: Boolean) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. Any nonzero byte becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(path)
        parcel.writeByte(if (isSave) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable machinery can find it.
     */
    companion object CREATOR : Parcelable.Creator<ContentDto> {
        override fun createFromParcel(parcel: Parcel): ContentDto {
            return ContentDto(parcel)
        }

        override fun newArray(size: Int): Array<ContentDto?> {
            return arrayOfNulls(size)
        }
    }
}
