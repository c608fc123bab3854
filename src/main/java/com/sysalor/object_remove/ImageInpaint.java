/*
 * Calls a native image-inpainting library that is loaded on first use. merge and inpaint are
 * single native calls. inpaintImage creates a native handle and stores it in a shared static field
 * so that stop() can pass it to native_stop while the run is in progress. It then clears the field
 * and releases the handle. All access to the field is guarded by the class lock.
 */
package com.sysalor.object_remove;

import android.graphics.Bitmap;

public class ImageInpaint {
    /**
     * Volatile, though every read and write shown also happens under the class lock.
     */
    private static volatile boolean mIsImageLibLoaded;
    private static long self;

    public static Bitmap merge(Bitmap src, Bitmap mask, Bitmap target) {
        loadLibOnce();
        return native_merge(src, mask, target);
    }

    public static Bitmap inpaint(Bitmap src, Bitmap mask) {
        loadLibOnce();
        return native_inpaint(src, mask);
    }

    public static ImageResult inpaintImage(Bitmap src, Bitmap mask) {
        loadLibOnce();
        long handle = native_create();
        synchronized (ImageInpaint.class) {
            self = handle;
        }
        // A zero handle skips the native run and makes the method return null.
        if (handle != 0) {
            ImageResult imageResult = native_inpaintImage(handle, src, mask);
            // Release uses the local handle, and the field is reset to zero if it still holds it,
            // so a later stop() does nothing.
            synchronized (ImageInpaint.class) {
                if (self == handle) {
                    self = 0;
                }
                native_release(handle);
            }
            return imageResult;
        }
        return null;
    }

    public static void stop() {
        synchronized (ImageInpaint.class) {
            // Reading and using the handle under the lock means it cannot be released between the
            // check and native_stop, because release takes the same lock.
            long handle = self;
            if (handle != 0) {
                ImageInpaint.native_stop(handle);
            }
        }
    }

    public static void loadLibOnce() {
        synchronized (ImageInpaint.class) {
            if (!mIsImageLibLoaded) {
                // The flag is set before loading, so if loadLibrary throws, later calls will not
                // try to load again.
                mIsImageLibLoaded = true;
                System.loadLibrary("object_remove");
            }
        }
    }

    private static native Bitmap native_merge(Bitmap src, Bitmap mask, Bitmap target);

    private static native Bitmap native_inpaint(Bitmap src, Bitmap mask);

    private static native ImageResult native_inpaintImage(long handle, Bitmap src, Bitmap mask);

    private static native long native_create();

    private static native void native_release(long handle);

    private static native void native_stop(long handle);
}
