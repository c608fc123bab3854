/*
 * Carries five on/off flags for player controls, all defaulting to true, and passes them between
 * components as a Parcelable. Each flag is stored as a single byte. Reading and writing use the
 * same order, previous, next, floating, collection, subtitle, which is not the order the fields
 * are declared in.
 */
package com.obsavel.ijkplayer_ui.bean

import android.os.Parcel
import android.os.Parcelable

class ControlVisibilityData() : Parcelable {
    var isShowPreviousIv = true
    var isShowNextIv = true
    var isShowCollection = true
    var isShowFloatingIv = true
    var isShowSubtitle = true


    /**
     * Must read fields in the same order as writeToParcel. Any nonzero byte is read as true.
     */
    constructor(parcel: Parcel) : this() {
        isShowPreviousIv = parcel.readByte() != 0.toByte()
        isShowNextIv = parcel.readByte() != 0.toByte()
        isShowFloatingIv = parcel.readByte() != 0.toByte()
        isShowCollection = parcel.readByte() != 0.toByte()
        isShowSubtitle = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A new flag has to be added at the same position here and in the Parcel constructor.
        parcel.writeByte(if (isShowPreviousIv) 1 else 0)
        parcel.writeByte(if (isShowNextIv) 1 else 0)
        parcel.writeByte(if (isShowFloatingIv) 1 else 0)
        parcel.writeByte(if (isShowCollection) 1 else 0)
        parcel.writeByte(if (isShowSubtitle) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ControlVisibilityData> {
        override fun createFromParcel(parcel: Parcel): ControlVisibilityData {
            return ControlVisibilityData(parcel)
        }

        override fun newArray(size: Int): Array<ControlVisibilityData?> {
            return arrayOfNulls(size)
        }
    }
}
