/*
 * Holds a result code and a bitmap. Both start as 0 and null, and no Java setter exists for
 * either.
 */
package com.sysalor.object_remove;

import android.graphics.Bitmap;

public class ImageResult {
    /**
     * code of exec result
     */
    private int code;
    private Bitmap result;

    public ImageResult() {
        code = 0;
        result = null;
    }

    public int getCode() {
        return code;
    }

    public Bitmap getResult() {
        return result;
    }
}
