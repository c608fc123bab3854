/*
 * Holds an album name and its list of VideoFileData items, and can be passed between components as
 * a Parcelable. It also reports an item type through ItemTypeProvider, which starts at 0 and
 * changes only through setItemType.
 */
package com.obsavel.ijkplayer_ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import entity.ItemTypeProvider;

public class VideoAlbumData implements Parcelable, ItemTypeProvider {
    public String albumName="";
    public ArrayList<VideoFileData> videoFileDatas = new ArrayList<>();

    public VideoAlbumData(){
        itemType=0;
    }

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order: the name string first, then the
        // typed list of VideoFileData.
        dest.writeString(this.albumName);
        dest.writeTypedList(this.videoFileDatas);
    }

    /**
     * Rebuilds an album from a parcel written by writeToParcel. itemType is not written, so a copy
     * read back keeps the field default of 0.
     */
    public VideoAlbumData(Parcel in) {
        this.albumName = in.readString();
        this.videoFileDatas = in.createTypedArrayList(VideoFileData.CREATOR);
    }

    public static final Parcelable.Creator<VideoAlbumData> CREATOR = new Parcelable.Creator<VideoAlbumData>() {
        @Override
        public VideoAlbumData createFromParcel(Parcel source) {
            return new VideoAlbumData(source);
        }

        @Override
        public VideoAlbumData[] newArray(int size) {
            return new VideoAlbumData[size];
        }
    };
}
