/*
 * Carries one mask for the inpainting step: a bitmap, an x/y/width/height rectangle, and a start
 * and end time. Lists of these are what VideoInpaint.inpaint hands to the native side. It is
 * Parcelable: it writes the bitmap as PNG bytes followed by the six numbers, and reads them back
 * in the same order.
 */
package com.sysalor.object_remove;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

public class VideoMask implements Parcelable {
    private Bitmap imgData;
    private int x, y ,width, height;
    private float startTime,endTime;
    /**
     * Static, so every instance shares it; it holds only the bytes of the most recent write or
     * read.
     */
    private static byte[] bytes;

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and the pixels survive the round
        // trip; imgData must be non-null here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public void setValues(Bitmap data, int x, int y, int width,int height, float startTime, float endTime){
        this.imgData=data;
        this.x = x;
        this.y=y;
        this.width = width;
        this.height = height;
        this.startTime=startTime;
        this.endTime=endTime;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, because Parcel values are read
        // back by position, not by name.
        bytes = getBytesFromBitmap(imgData);

        dest.writeByteArray(bytes);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<VideoMask> CREATOR
            = new Parcelable.Creator<VideoMask>() {
        public VideoMask createFromParcel(Parcel in) {
            return new VideoMask(in);
        }

        public VideoMask[] newArray(int size) {
            return new VideoMask[size];
        }
    };

    /**
     * Leaves imgData null and every number zero, so setValues or the setters must run before
     * writeToParcel.
     */
    public VideoMask() {
    }

    public VideoMask(Bitmap data, int x, int y, int width,int height, float startTime, float endTime) {
        setValues(data,x,y,width,height,startTime,endTime);
    }

    public VideoMask(Parcel in) {
        // createByteArray reads the length-prefixed array written by writeByteArray. Decoding it
        // yields a new Bitmap rather than the original object, or null if the bytes do not decode.
        bytes = in.createByteArray();
        this.imgData = getBitmapFromArrayBytes(bytes);
        this.x = in.readInt();
        this.y=in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.startTime = in.readFloat();
        this.endTime = in.readFloat();
    }

    private Bitmap getBitmapFromArrayBytes(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public float getEndTime() {
        return endTime;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getImgData() {
        return imgData;
    }

    public float getStartTime() {
        return startTime;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgData(Bitmap imgData) {
        this.imgData = imgData;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
