package remove.watermark.watermarkremove.mvvm.model.bean;

import android.graphics.Bitmap;

/**
 * Pairs an int code with a Bitmap result. The constructor sets both, and either can be replaced
 * later. The bitmap reference is stored as given, with no check for null.
 */
public final class ImageResult {
    private int code;
    private Bitmap result;

    public ImageResult(int code, Bitmap result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Bitmap getResult() {
        return this.result;
    }

    public void setResult(Bitmap result) {
        this.result = result;
    }

    /**
     * Prints only the code; the bitmap is left out of the text.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseBean(code=").append(this.code);
        sb.append(')');
        return sb.toString();
    }
}
