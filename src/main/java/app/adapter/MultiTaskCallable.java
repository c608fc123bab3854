/*
 * Runs one of three background jobs picked by kind on a target object. Kinds 0 and 1 insert one
 * SubscriptionStatus or a list of them through the adapter's insertion adapter inside a Room
 * transaction. Any other kind, which the l_2 constructor sets to 2, decodes an image file for an
 * ImageLoadTask, optionally crops, reorients and memory-caches it, then posts the result, possibly
 * null, to l_2.b() as message 1 and returns it.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Binder;

import androidx.room.RoomDatabase;

import cn.forward.androids.i_2;
import cn.forward.androids.l_2;

import com.sysalor.googlepay.data.SubscriptionStatus;

import imageloader.BitmapDecoder;
import imageloader.BitmapLruCache;
import imageloader.ImageCache;
import imageloader.ImageLoadTask;
import imageloader.ImageLoaderConfig;
import imaging.BitmapUtils;
import app.util.AppUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MultiTaskCallable implements Callable {
    /**
     * Payload: a SubscriptionStatus for kind 0, a List of them for kind 1, and an Object array for
     * the image branch.
     */
    public Object obj;
    public final Object target;
    public final int kind;

    public MultiTaskCallable(ImageAdapter imageAdapter, Object obj, int i) {
        this.kind = i;
        target = imageAdapter;
        this.obj = obj;
    }

    public MultiTaskCallable(l_2 task) {
        this.kind = 2;
        target = task;
    }

    @Override
    public final Object call() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ImageAdapter imageAdapter = (ImageAdapter) obj;
                RoomDatabase roomDatabase = (RoomDatabase) imageAdapter.database;
                roomDatabase.beginTransaction();
                try {
                    ((SubscriptionStatusInsertionAdapter) imageAdapter.insertionAdapter).insert((SubscriptionStatus) this.obj);
                    roomDatabase.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase.endTransaction();
                }
            case 1:
                ImageAdapter imageAdapter2 = (ImageAdapter) obj;
                RoomDatabase roomDatabase2 = (RoomDatabase) imageAdapter2.database;
                roomDatabase2.beginTransaction();
                try {
                    ((SubscriptionStatusInsertionAdapter) imageAdapter2.insertionAdapter).insert((List<SubscriptionStatus>) this.obj);
                    roomDatabase2.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase2.endTransaction();
                }
            default:
                l_2 task = (l_2) obj;
                task.e.set(true);
                // Lowers this thread to background priority before the decoding work.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Object[] objArr = (Object[]) this.obj;
                ImageLoadTask loadTask = (ImageLoadTask) task;
                String[] strArr = (String[]) objArr;
                Bitmap bitmap = null;
                ImageLoaderConfig config = loadTask.config;
                String path = loadTask.path;
                if (!loadTask.c()) {
                    try {
                        if (!loadTask.d.get()) {
                            l_2.b().obtainMessage(2, new i_2(loadTask, new Object[]{0})).sendToTarget();
                        }
                        FileInputStream inputStream = null;
                        try {
                            // Absolute paths open as files and "assets/" paths as assets with the
                            // 7-character prefix removed, e.g. "assets/img/a.png" opens
                            // "img/a.png"; any other path leaves inputStream null, so getFD throws
                            // and the catch yields a null bitmap.
                            if (path.startsWith("/")) {
                                inputStream = new FileInputStream(path);
                            } else if (path.startsWith("assets/")) {
                                inputStream = loadTask.context.getAssets().openFd(path.substring(7, path.length())).createInputStream();
                            }
                            FileDescriptor fd = inputStream.getFD();
                            boolean z = config.originalSize;
                            int width = loadTask.width;
                            // With originalSize set, 0 is passed for both dimensions; the decoder
                            // gets the cache only when one exists and caching is enabled, and a
                            // path ending ".png" in any letter case selects PNG, anything else
                            // JPEG.
                            int decodeWidth = z ? 0 : width;
                            int height = loadTask.height;
                            int decodeHeight = z ? 0 : height;
                            ImageCache cache = config.cache;
                            ImageCache decodeCache = (cache == null ? false : config.cacheEnabled) ? cache : null;
                            String str = loadTask.cacheKey;
                            Bitmap.CompressFormat compressFormat = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                            bitmap = BitmapDecoder.decode(fd, decodeWidth, decodeHeight, decodeCache, str, compressFormat);
                            // c() is checked again after decoding, and a true result drops the
                            // bitmap before cropping or caching.
                            if (loadTask.c()) {
                                bitmap = null;
                            } else if (bitmap != null) {
                                if (config.cropToSize) {
                                    float targetSize;
                                    int size;
                                    // Compares the target with the bitmap's shorter side and crops
                                    // only when that side is at least the target; e.g. a 200x200
                                    // target and an 800x600 bitmap give 200/600, about 0.33, so it
                                    // is cropped, while a 150x100 bitmap gives 2 and is kept. Flag
                                    // 2 is ThumbnailUtils.OPTIONS_RECYCLE_INPUT, so the source is
                                    // recycled when a new bitmap is made.
                                    if (bitmap.getWidth() < bitmap.getHeight()) {
                                        targetSize = width;
                                        size = bitmap.getWidth();
                                    } else {
                                        targetSize = height;
                                        size = bitmap.getHeight();
                                    }
                                    if (targetSize / size <= 1.0f) {
                                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, 2);
                                    }
                                }
                                if (config.fixOrientation) {
                                    bitmap = BitmapUtils.applyOrientation(bitmap, path);
                                }
                                // The memory cache gets the final cropped and reoriented bitmap,
                                // and only when a cache exists, caching is enabled and the key is
                                // non-null.
                                ImageCache resultCache = config.cache;
                                if (resultCache == null ? false : config.cacheEnabled) {
                                    String key = loadTask.cacheKey;
                                    BitmapLruCache memoryCache = (BitmapLruCache) resultCache.memoryCache;
                                    if (memoryCache != null && key != null) {
                                        memoryCache.put(key, bitmap);
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // a failed load yields no bitmap and is not reported
                            bitmap = null;
                        }
                        // Runs after the inner catch, so the stream is closed whether or not
                        // decoding failed.
                        AppUtils.closeQuietly(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                }
                Binder.flushPendingCommands();
                // Posted on every path, with a null bitmap when c() was true or loading failed.
                l_2.b().obtainMessage(1, new i_2(task, bitmap)).sendToTarget();
                return bitmap;
        }
    }
}
