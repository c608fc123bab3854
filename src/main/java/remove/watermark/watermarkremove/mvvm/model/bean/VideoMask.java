package remove.watermark.watermarkremove.mvvm.model.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

/**
 * Describes one mask region on a video: a bitmap, its rectangle (x, y, width, height) and the span
 * from startTime to endTime. It is Parcelable so it can travel in an Intent or Bundle.
 * writeToParcel turns the bitmap into PNG bytes, then writes the four ints and the two floats. The
 * Parcel constructor reads them back in that same order and decodes the bytes into a new Bitmap.
 */
public class VideoMask implements Parcelable {

    /**
     * Leaves imgData null, so setImgData or setValues must run before writeToParcel, which
     * compresses that bitmap.
     */
    public  VideoMask () {}

    public static final Creator<VideoMask> CREATOR = new Creator<VideoMask>() {
        public VideoMask createFromParcel(Parcel in) {
            return new VideoMask(in);
        }
        public VideoMask[] newArray(int size) {
            return new VideoMask[size];
        }
    };

    /**
     * Static, so one buffer is shared by every VideoMask and replaced on each write or read.
     */
    private static byte[] bytes;
    private  Bitmap imgData;
    private  int height;
    private  int width;
    private  int x;
    private  int y;
    private  float startTime;
    private  float endTime;

    public  VideoMask (Bitmap imgData,int x, int y, int width, int height, float startTime, float endTime) {
        this.setValues(imgData,x, y, width, height, startTime, endTime);
    }
    /**
     * Reads in exactly the order writeToParcel writes: bytes, x, y, width, height, startTime,
     * endTime. Changing one side alone misreads every later field.
     */
    public  VideoMask (Parcel in) {
        bytes = in.createByteArray();
        this.imgData = getBitmapFromArrayBytes(bytes);
        this.x = in.readInt();
        this.y = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.startTime = in.readFloat();
        this.endTime = in.readFloat();
    }
    @Override
    public int describeContents() {
        // 0, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PNG is lossless and ignores the quality value 100, so the mask pixels survive the round
        // trip, though the bytes can be much larger than the bitmap's screen size suggests.
        bytes = getBytesFromBitmap(imgData);
        dest.writeByteArray(bytes);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeFloat(this.startTime);
        dest.writeFloat(this.endTime);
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

    /**
     * The seven-argument constructor goes through this; the bitmap reference is stored, not
     * copied.
     */
    public void setValues(Bitmap imgData, int x, int y, int width, int height, float startTime, float endTime) {
        this.imgData = imgData;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.startTime = startTime;
        this.endTime = endTime;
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

    private Bitmap getBitmapFromArrayBytes(byte[] picBytes) {
        // decodeByteArray returns null when the bytes are not a decodable image, so imgData can
        // come back null.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
        return bitmap;
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
