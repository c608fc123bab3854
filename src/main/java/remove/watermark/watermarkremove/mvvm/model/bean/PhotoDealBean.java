package remove.watermark.watermarkremove.mvvm.model.bean;

import android.graphics.Bitmap;

/**
 * A mutable holder for the bitmaps of one photo edit, with a getter and setter for each and no
 * checks. Every field starts as null. The setters store the given reference and recycle nothing,
 * so whoever replaces a bitmap decides when the old one is freed.
 */
public final class PhotoDealBean {

    /*
    *  1原图  2 涂抹图片  3预览图片  4 结果图片
    * */
    private Bitmap srcBitmap;
    private Bitmap maskBitmap;
    private Bitmap currentBitmap;
    private Bitmap resultBitmap;

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }
}
