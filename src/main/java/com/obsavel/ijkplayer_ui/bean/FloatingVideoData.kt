/*
 * Holds the state needed to resume a video in a floating player, including id, type, path, display
 * names, download permission and playback position, and moves it through a Parcel. The constructor
 * and writeToParcel have to keep the same field order, and curPos sits between videoPath and name.
 */
package com.obsavel.ijkplayer_ui.bean

import android.os.Parcel
import android.os.Parcelable

class FloatingVideoData() : Parcelable {
    var videoId = ""
    var type = ""
    var videoPath = ""
    var name = ""
    var album = ""
    var canDownload = true
    var curPos = 0

    constructor(parcel: Parcel) : this() {
        videoId = parcel.readString().toString()
        type = parcel.readString().toString()
        videoPath = parcel.readString().toString()
        curPos = parcel.readInt()
        name = parcel.readString().toString()
        album = parcel.readString().toString()
        // canDownload is stored as an int, and only 1 reads back as true.
        canDownload = parcel.readInt() == 1
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(type)
        parcel.writeString(videoPath)
        parcel.writeInt(curPos)
        parcel.writeString(name)
        parcel.writeString(album)
        parcel.writeInt(if (canDownload) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FloatingVideoData> {
        override fun createFromParcel(parcel: Parcel): FloatingVideoData {
            return FloatingVideoData(parcel)
        }

        override fun newArray(size: Int): Array<FloatingVideoData?> {
            return arrayOfNulls(size)
        }
    }


}
