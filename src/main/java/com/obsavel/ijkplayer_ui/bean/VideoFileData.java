/*
 * Describes one video file with naming, size, timing, image, download and selection fields, and
 * passes it between components as a Parcelable. Identity rests on three fields only: equals and
 * hashCode both use downloadUrl, path and uri, so two items at the same location count as equal
 * even when their names or sizes differ. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.obsavel.ijkplayer_ui.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import entity.ItemTypeProvider;

public class VideoFileData implements Parcelable, ItemTypeProvider {
    public String album = ""; // folder name
    public String date;
    public String name = ""; // video file name
    public String videoImageUrl;
    public String path;
    public String type = "";
    public long size;
    public long duration;
    public String videoId;
    public int downloadType;
    public boolean isChecked;
    public long lastModified;
    public String downloadUrl;
    public Uri uri;
    private int itemType = 0;
    public long width = 0;
    public long height = 0;
    //是否可以下载
    public boolean canDownload=true;

    public String firstLetter="";

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj==null){
            return false;
        }
        if(!(obj instanceof VideoFileData)){
            return false;
        }
        VideoFileData videoFileData=(VideoFileData)obj;
        // Compares the uris by their string form, so two Uri objects built separately from the
        // same text match. TextUtils.equals treats two nulls as equal, so two items whose three
        // fields are all null are equal.
        return TextUtils.equals(downloadUrl,videoFileData.downloadUrl) && TextUtils.equals(path,videoFileData.path) && TextUtils.equals(uri == null ? null : uri.toString(), videoFileData.uri == null ? null : videoFileData.uri.toString());
    }

    /**
     * Returns the uri's string when a uri is set, and otherwise the raw path, which may itself be
     * null.
     */
    public String getFilePathSaveInDb() {
        return uri != null ? uri.toString() : path;
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the same three fields that equals compares, skipping null or empty
        // strings, so equal items get equal hashes. For example, an item with only a path set
        // hashes to path.hashCode(), and null or empty fields add 0.
        int hashCode = 0;
        if (!TextUtils.isEmpty(path)) {
            hashCode += path.hashCode();
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            hashCode += downloadUrl.hashCode();
        }
        if (uri != null) {
            hashCode += uri.hashCode();
        }
        return hashCode;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public VideoFileData(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is a wire format: each write must match a read in the Parcel
        // constructor of the same type and in the same position.
        dest.writeString(this.album);
        dest.writeString(this.date);
        dest.writeString(this.name);
        dest.writeString(this.videoImageUrl);
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.videoId);
        dest.writeInt(this.downloadType);
        // Booleans are written as int 1 or 0 and read back as true only for 1.
        dest.writeInt(this.isChecked ? 1 : 0);
        dest.writeLong(this.lastModified);
        dest.writeString(this.downloadUrl);
        // The uri is written as a nested Parcelable and read back with Uri's class loader.
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.itemType);
        dest.writeLong(this.width);
        dest.writeLong(this.height);
        dest.writeInt(this.canDownload?1:0);
        dest.writeString(this.firstLetter);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. One mismatch shifts every later
     * value.
     */
    public VideoFileData(Parcel in) {
        this.album = in.readString();
        this.date = in.readString();
        this.name = in.readString();
        this.videoImageUrl = in.readString();
        this.path = in.readString();
        this.type = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.videoId = in.readString();
        this.downloadType = in.readInt();
        this.isChecked = in.readInt() == 1;
        this.lastModified = in.readLong();
        this.downloadUrl = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.itemType = in.readInt();
        this.width = in.readLong();
        this.height = in.readLong();
        this.canDownload=in.readInt()==1;
        this.firstLetter=in.readString();
    }

    public static final Creator<VideoFileData> CREATOR = new Creator<VideoFileData>() {
        @Override
        public VideoFileData createFromParcel(Parcel source) {
            return new VideoFileData(source);
        }

        @Override
        public VideoFileData[] newArray(int size) {
            return new VideoFileData[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field except canDownload.
        return "VideoFileData{" +
                "album='" + album + '\'' +
                ", date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", videoImageUrl='" + videoImageUrl + '\'' +
                ", path='" + path + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", videoId='" + videoId + '\'' +
                ", downloadType=" + downloadType +
                ", isChecked=" + isChecked +
                ", lastModified=" + lastModified +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", uri=" + uri +
                ", itemType=" + itemType +
                ", width=" + width +
                ", height=" + height +
                ", firstLetter=" +firstLetter +
                '}';
    }
}
