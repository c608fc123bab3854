/*
 * Wraps a native video object-removal engine. The constructor registers the application context
 * and loads the native libraries, then creates a native instance and a second handle derived from
 * it. open, inpaint, export, abort and the mask query pass that derived handle to the native side.
 * The native side reports back through postEvent and postProgress, which turn the reports into
 * CallBack calls. release frees the creating handle, and finalize runs release before freeing the
 * derived one.
 */
package com.sysalor.object_remove;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

import hl.productor.ffmpeg.ScopedStorageURI;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoInpaint extends EventReporter {

    /**
     * Results arrive here: errorCode is the integer the native side reported, or -1 when its text
     * could not be parsed as an integer.
     */
    public interface CallBack {
        void onOpenFinish(int errorCode);
        void onInpaintFinish(int errorCode);
        void onProgress(int status, float progress);
    }

    /**
     * Handle derived from ndkStrongRef; every forwarding call passes this one, and finalize frees
     * it and resets it to 0.
     */
    private long ndk = 0;
    /**
     * Handle returned by nativeCreate; only release frees it, and resetting it to 0 makes a
     * repeated release skip the native call.
     */
    private long ndkStrongRef = 0;

    private VideoInpaint.CallBack mCallBack;

    public VideoInpaint(Context context,  VideoInpaint.CallBack listener) {
        // setContext also calls loadLibOnce, so the native libraries are loaded before
        // nativeCreate below needs them.
        ScopedStorageURI.setContext(context.getApplicationContext());
        mCallBack = listener;
        // The native side receives only a WeakReference, so holding it does not keep this object
        // reachable, and finalize can still run.
        ndkStrongRef = nativeCreate(new WeakReference<>(this));
        ndk = nativeCreateWeakRef(ndkStrongRef);
    }

    private native long nativeCreate(Object weak_this);
    private native void nativeDebugEnable(long clip, boolean enable);

    private native long nativeCreateWeakRef(long ndk);

    private native void nativeReleaseWeakRef(long ndk);

    //open
    private native void nativeOpen(long ndk, String filename);
    public void open(Uri filename) {
        nativeOpen(ndk, filename.toString());
    }

    //inpaint
    private native boolean nativeInpaint(long ndk, List<VideoMask> masks);
    public void inpaint(List<VideoMask> masks) {
        nativeInpaint(ndk, masks);
    }

    private native  byte[] nativeExport(long ndk);
    public byte[] export() {
        return  nativeExport(ndk);
    }

    //abort
    private native void nativeAbort(long ndk);
    public void abort() {
        nativeAbort(ndk);
    }

    private native void nativeRelease(long ndk);

    private native int nativeGetmask(long ndk,int[] sx, int[] sy,int[] ex, int[] ey,int size);

    /**
     * The volatile flag plus a second check inside the lock let concurrent first callers load the
     * libraries once, while later calls return without locking.
     */
    private static volatile boolean mIsVideoLibLoaded = false;
    public static void loadLibOnce() {
        if (mIsVideoLibLoaded) {
            return;
        }
        synchronized (VideoInpaint.class) {
            if (!mIsVideoLibLoaded) {
                mIsVideoLibLoaded = true;
                System.loadLibrary("c++_shared");
                System.loadLibrary("yuv");
                System.loadLibrary("sndtouch");
                System.loadLibrary("yzffmpeg");
                System.loadLibrary("object_remove");
            }
        }
    }

    public void setLogcatEnable(boolean enable) {
        nativeDebugEnable(ndk, enable);
    }

    @Override
    public void finalize() throws Throwable {
        release();
        if (ndk != 0) {
            nativeReleaseWeakRef(ndk);
            ndk = 0;
        }
        super.finalize();
    }

    /**
     * Copies start/end point pairs into parallel coordinate arrays of four entries. More than four
     * points throws ArrayIndexOutOfBoundsException, and end_pointf needs at least as many points
     * as start_pointf; the count passed on is start_pointf.size().
     */
    public int getmaskChanged(List<Point> start_pointf, List<Point> end_pointf){
        int[] sx = new int[4], sy= new int[4],ex= new int[4], ey= new int[4];
        for (int i = 0; i < start_pointf.size(); i++) {
            sx[i] = start_pointf.get(i).x;
            sy[i] = start_pointf.get(i).y;
            ex[i] = end_pointf.get(i).x;
            ey[i] = end_pointf.get(i).y;
        }
        return nativeGetmask(ndk, sx, sy, ex, ey, start_pointf.size());
    }

    @Override
    public void postEvent(String status, String result) {
        if(mCallBack != null) {
            switch (status) {
                case "open":
                    int error = 0;
                    try {
                        error = Integer.parseInt(result);
                        mCallBack.onOpenFinish(error);
                    }
                    catch (Exception e) {
                        mCallBack.onOpenFinish(-1);
                    }
                    break;
                case "inpaint":
                    try {
                        int clipErrcode = Integer.parseInt(result);
                        mCallBack.onInpaintFinish(clipErrcode);
                    }catch (Exception e) {
                        mCallBack.onInpaintFinish(-1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void postProgress(int status, float progress) {
        if(mCallBack != null)
            mCallBack.onProgress(status, progress);
    }

    /**
     * Aborts any running work before the native instance is freed.
     */
    public void release() {
        abort();
        if (ndkStrongRef != 0) {
            nativeRelease(ndkStrongRef);
            ndkStrongRef = 0;
        }
    }

}
