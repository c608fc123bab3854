package hl.productor.ffmpeg;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.sysalor.object_remove.VideoInpaint;

public class ScopedStorageURI {
    /**
     * Decides by the text after the last '.' of the last path segment, case-insensitively:
     * "/music/Song.MP3" gives "mp3" and true.
     */
    public static boolean isMusicType(String filename) {
        if (filename == null || filename == "") return false;
        String extension = getExtensionName(filename.toLowerCase());
        return extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("aac")
                || extension.equalsIgnoreCase("wma") || extension.equalsIgnoreCase("amr");
    }

    public static boolean isVideoType(String filename) {
        if (filename == null || filename == "") return false;
        String extension = getExtensionName(filename.toLowerCase());
        return (extension.equalsIgnoreCase("3gp")
                || extension.equalsIgnoreCase("mp4")
                || extension.equalsIgnoreCase("avi")
                || extension.equalsIgnoreCase("mov")
                || extension.equalsIgnoreCase("flv")
                || extension.equalsIgnoreCase("rmvb")
                || extension.equalsIgnoreCase("mkv")
                || extension.equalsIgnoreCase("rm"));
    }

    public static boolean isPictrueType(String filename) {
        if (TextUtils.isEmpty(filename)) return false;
        String extension = getExtensionName(filename.toLowerCase());
        return (extension.equalsIgnoreCase("jpg") ||
                extension.equalsIgnoreCase("jpeg") ||
                extension.equalsIgnoreCase("png") ||
                extension.equalsIgnoreCase("bmp") ||
                extension.equalsIgnoreCase("heif") ||
                extension.equalsIgnoreCase("heic") ||
                extension.equalsIgnoreCase("gif"));
    }

    /**
     * Returns 0 for video, 1 for music, 2 for picture or -1; getUriFromPath uses these codes to
     * pick the MediaStore collection, and video extensions are checked first.
     */
    public static int getFileTypeFromName(String filename) {
        if (isVideoType(filename)) return 0;
        if (isMusicType(filename)) return 1;
        if (isPictrueType(filename)) return 2;
        return -1;
    }

    /**
     * Without a dot the whole name comes back, since lastIndexOf gives -1 and the substring starts
     * at 0: "dir/clip" gives "clip". A null or empty input gives "".
     */
    public static String getExtensionName(String filename) {
        String name = getNameWithExtension(filename);
        if (!TextUtils.isEmpty(name)) {
            return name.substring(name.lastIndexOf(".") + 1);
        }
        return "";
    }

    /**
     * Returns the text between the last '/' and the last '.', or up to the end when there is no
     * dot. For "/sd/movie.mp4", slashPos becomes 4 and pos is 9, giving "movie".
     */
    public static String getName(String filename) {
        String path = "";
        if (!TextUtils.isEmpty(filename)) {
            int pos = filename.lastIndexOf('.');
            if (pos <= -1 || pos >= filename.length()) pos = filename.length();

            int slashPos = filename.lastIndexOf('/');
            if (slashPos <= -1 || slashPos >= filename.length()) slashPos = -1;

            if (++slashPos < pos) {
                path = filename.substring(slashPos, pos);
            }
        }
        return path;
    }

    /**
     * Keeps everything after the last '/', or the whole string when there is none.
     */
    public static String getNameWithExtension(String filename) {
        String path = "";
        if (!TextUtils.isEmpty(filename)) {

            int pos = filename.lastIndexOf('/');
            if (pos <= -1 || pos >= filename.length()) pos = -1;

            path = filename.substring(++pos);
        }
        return path;
    }

    /**
     * Includes the dot and searches the whole string: "a/b.mp4" gives ".mp4", and a string without
     * a dot gives "".
     */
    public static String getExtensionWithdot(String filename) {
        String path = "";
        if (!TextUtils.isEmpty(filename)) {
            int pos = filename.lastIndexOf('.');
            if (pos > -1 && pos < filename.length()) {
                path = filename.substring(pos);
            }
        }
        return path;
    }

    static String s_packagename;
    static Context s_context;
    private AssetFileDescriptor afd = null;
    private static String TAG = "yzffmpeg";

    /**
     * Null until setContext supplies a context; it takes the same class lock as setContext.
     */
    private static ContentResolver getContentResolver() {
        synchronized (ScopedStorageURI.class) {
            ContentResolver cr = null;
            if (s_context != null)
                cr = s_context.getContentResolver();
            return cr;
        }
    }
    /**
     * Builds the mode: a write from MediaStore gives "rw", any other write gives "w", and every
     * read gives "r". Any exception leaves afd null, and the result says whether a descriptor was
     * obtained.
     */
    private boolean openURI(ContentResolver cr, Uri dstUri, boolean write, boolean fromMediaStore) {
        try {
            String mode = "";
            if (write) {
                mode = mode + "w";
            }
            if (fromMediaStore || mode.isEmpty()) {
                mode = "r" + mode;
            }
            afd = cr.openAssetFileDescriptor(dstUri, mode);
        } catch (Exception e) {
            afd = null;
        }
        return afd != null;
    }

    /**
     * Strips any extension suffix, such as one added by addExtensiontoUri, before parsing; a
     * nonzero write or fromMediaStore means true. Without a context nothing is opened, so getFd
     * later returns -1.
     */
    public ScopedStorageURI(String dstUri, int write, int fromMediaStore) {
        ContentResolver cr = getContentResolver();
        dstUri = trimExtensionFromUri(dstUri);
        Uri uri = Uri.parse(dstUri);
        if(cr != null) {
            if (write == 0) {
                openURI(cr, uri, false, fromMediaStore != 0);
            } else {
                openURI(cr, uri, true, fromMediaStore != 0);
            }
        }
    }

    public static String addExtensiontoUri(String uri, String extension, boolean write) {
        String str = uri;
        if(!TextUtils.isEmpty(str) && str.startsWith("content://")) {
            int lastDotPos = str.lastIndexOf('.');
            if(lastDotPos <= -1 || lastDotPos >= str.length()) {//如果uri当中没有文件扩展名
                String t = extension;
                if(TextUtils.isEmpty(t) && write) {
                    //尝试查询文件名,从文件名当中获取扩展名
                    String displayName = getPathFromUri(str);
                    t = getExtensionWithdot(displayName);
                }
                str = str + t;
            }
        }
        return str;
    }

    public static String trimExtensionFromUri(String uri) {
        String str = uri;
        if(!TextUtils.isEmpty(str) && str.startsWith("content://")) {
            int lastDotPos = str.lastIndexOf('.');
            int lastSeparatorPos = str.lastIndexOf('/');
            if(lastSeparatorPos >= lastDotPos) {
                //没有扩展名
                lastDotPos = -1;
            }
            if(lastDotPos > -1 && lastDotPos < str.length()) {//如果uri当中有文件扩展名
                str = str.substring(0, lastDotPos);
            }
        }
        return str;
    }

    /**
     * Finds the row whose search column equals searchKey and appends that first row's projected ID
     * to the collection URI; it returns null when no row matches or on any exception.
     */
    private static String getUriFromPath(ContentResolver cr, Uri uri, String projectionColumn, String searchColumn, String searchKey, boolean centre) {
        String fd = null;
        String[] projection = new String[]{projectionColumn};
        String selection = searchColumn + "=?";
        String[] selectionArgs = new String[]{searchKey};
        try {
            Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(projectionColumn);
                    fd = String.valueOf(cursor.getInt(column));
                    fd = Uri.withAppendedPath(uri, fd).toString();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // query failure leaves the result null
        }
        return fd;
    }

    /**
     * Converts only on API 29 and later, and only non-empty paths that are not already content
     * URIs and do not contain the app's package name, so setContext must have run first. An
     * unknown type or a failed lookup falls back to the original path; a video path found with ID
     * 42 becomes the video collection URI ending in "/42".
     */
    public static String getUriFromPath(String fd, boolean centre) {
        String dstUri = fd;
        String tempUri = dstUri;
        if (Build.VERSION.SDK_INT >= 29 && !TextUtils.isEmpty(tempUri)
                && !tempUri.startsWith("content://")
                && !tempUri.contains(s_packagename)) {
            int match = ScopedStorageURI.getFileTypeFromName(dstUri);
            ContentResolver cr = getContentResolver();
            switch (match) {
                case 0:
                    tempUri = getUriFromPath(cr, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, dstUri, centre);
                    break;
                case 1:
                    tempUri = getUriFromPath(cr, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, dstUri, centre);
                    break;
                case 2:
                    tempUri = getUriFromPath(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, dstUri, centre);
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(tempUri)) {
                tempUri = dstUri;
            }
        }
        return tempUri;
    }

    public static String wrapperPathForJNI(String fd, boolean write) {
        return  addExtensiontoUri(getUriFromPath(fd, write), getExtensionWithdot(fd), write);
    }

    /**
     * Below API 29, or for strings that are not content URIs, the input comes back as is.
     * Otherwise the result is the provider's display name, cut after its last '/' when that is not
     * the first character, or null when no row or name is found. A query exception returns
     * whatever was read before it.
     */
    public static String getPathFromUri(ContentResolver cr, String uri) {
        String dstUri = uri;
        if (Build.VERSION.SDK_INT < 29) return dstUri;
        if (TextUtils.isEmpty(uri) || !uri.startsWith("content://")) return dstUri;
        dstUri = null;
        uri = trimExtensionFromUri(uri);
        Uri u = Uri.parse(uri);
        String[] projection = new String[]{
                OpenableColumns.DISPLAY_NAME,
        };
        try {
            Cursor cursor = cr.query(u, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                    if (column > -1) {
                        dstUri = cursor.getString(column);
                        if (!TextUtils.isEmpty(dstUri)) {
                            int index = dstUri.lastIndexOf('/');
                            if (index > 0) {
                                dstUri = dstUri.substring(index + 1);
                            }
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // query failure keeps whatever was read so far
        }
        return dstUri;
    }

    public static String getPathFromUri(String uri) {
        return getPathFromUri(getContentResolver(), uri);
    }

    /**
     * The native libraries are loaded here too, so any code that registers a context also gets the
     * native side ready.
     */
    public static void setContext(Context c) {
        synchronized (ScopedStorageURI.class) {
            s_context = c;
            if(s_context != null)
                s_packagename=s_context.getPackageName();
        }
        VideoInpaint.loadLibOnce();
    }

    /**
     * Requires an earlier setContext with a non-null context.
     */
    public static String getAppPrivateFileDir(String file) {
        synchronized (ScopedStorageURI.class) {
            return s_context.getExternalFilesDir(file).getAbsolutePath();
        }
    }

    /**
     * Closing the AssetFileDescriptor also closes the descriptor number that getFd returned.
     */
    public void release() {
        try {
            if (afd != null)
                afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return s_context;
    }

    /**
     * Returns -1 when the URI could not be opened; the number belongs to afd and stays valid only
     * until release.
     */
    @RequiresApi(api = 12)
    public int getFd() {
        int fd = -1;
        if (afd != null)
            fd = afd.getParcelFileDescriptor().getFd();
        return fd;
    }

    /**
     * Requires an opened URI. When the declared length is unknown (negative), the offset is
     * reported as 0 instead of the start offset.
     */
    public long getOffset() {
        long offset = 0;
        long l = afd.getDeclaredLength();
        if (l >= 0 && l < Long.MAX_VALUE) {
            offset = afd.getStartOffset();
        }
        return offset;
    }

    /**
     * Requires an opened URI; returns -1 for an unknown declared length, otherwise the declared
     * byte count to read from getOffset.
     */
    public long getLength() {
        long length;
        long l = afd.getDeclaredLength();
        if (l < 0 || l >= Long.MAX_VALUE) {
            length = -1;
        } else {
            length = l;
        }
        return length;
    }
}
