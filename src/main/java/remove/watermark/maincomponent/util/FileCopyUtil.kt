/*
 * Looks up, copies and saves media files through Android's MediaStore, FileProvider and plain file
 * paths, turning file paths, content addresses and database rows into each other. Paths become
 * content URIs through getUriForPath, which picks a media kind and hands off to getUriForFileType
 * and getVideoUri; content URIs become paths through getRealPathFromUri. getMediaInfo and
 * getMediaInfoList read MediaStore rows into VideoFileData objects and fall back to
 * getVideoMetadata and getFileSize when a row lacks size, dimensions or duration.
 * saveFileToMediaStore, copyUriToFile and the scan methods write data out and notify the media
 * scanner. Most methods reach the app through BaseApplication's instance, so they need the
 * application to be created first.
 */
package remove.watermark.maincomponent.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.utils.FileTypeEnum

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import util.w

import logging.AppLog
import remove.watermark.maincomponent.base.BaseApplication
import remove.watermark.maincomponent.base.ViewModelLauncher

object FileCopyUtil {
    /**
     * Passed as the SharedPreferences mode in generateFileName; the value 0 is the same as
     * Context.MODE_PRIVATE.
     */
    const val NONE = 0

    /**
     * Creates ViewModelLauncher.instance at most once using double-checked locking on this
     * object's monitor; the second null check stops two threads that both passed the first check
     * from each creating an instance.
     */
    fun ensureInstance() {
        if (null == ViewModelLauncher.instance) {
            synchronized(this) {
                if (null == ViewModelLauncher.instance) {
                    ViewModelLauncher.instance = ViewModelLauncher()
                }
            }
        }
    }

    /**
     * Returns a byte size through CommonUtils.getPathSize, or 0 for a null or blank input or a
     * content address whose file path cannot be found.
     */
    fun getFileSize(path: String?): Long {
        if (path.isNullOrBlank()) {
            return 0
        }

        // Anything that does not begin with "content" is taken to be a file path already.
        if (!path.startsWith("content")) {
            return CommonUtils.getPathSize(path)
        }

        // A content address is first resolved to its DATA column path, since getPathSize needs a
        // file path.
        val filePath: String? = getRealPathFromUri(BaseApplication.instance, path)

        if (filePath.isNullOrBlank()) {
            return 0
        }

        return CommonUtils.getPathSize(filePath)
    }

    fun getUriForFileType(
        context: Context?,
        fileTypeEnum: FileTypeEnum,
        file: File,
    ): Uri? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            var uri: Uri? = null
            if (context != null) {
                when (fileTypeEnum) {
                    FileTypeEnum.FILE_TYPE_VIDEO -> {
                        uri = getVideoUri(context, file)
                    }

                    FileTypeEnum.FILE_TYPE_AUDIO -> {
                        // The audio branch follows the same query, insert, FileProvider order as
                        // getVideoUri, but here a failed insert is caught.
                        if (!TextUtils.isEmpty(file.absolutePath)) {

                            val filePath: String = file.getAbsolutePath()
                            val external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            val projection = arrayOf(MediaStore.Audio.Media._ID)
                            val selection = MediaStore.Audio.Media.DATA + "=?"
                            val selectionArgs = arrayOf(filePath)

                            // Looks for an existing audio row whose DATA column equals the
                            // absolute path; only the first match is used.
                            val cursor: Cursor? = context.contentResolver.query(
                                external, projection, selection, selectionArgs, null)

                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    val columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                                    if (columnIndex >= 0) {
                                        val id = cursor.getInt(columnIndex)
                                        uri = Uri.withAppendedPath(Uri.parse(
                                            "content://media/external/audio/media"), "" + id)
                                    }
                                }
                                cursor.close()
                            }

                            if (uri == null) {
                                // No row matched, so a new audio row is registered with just the
                                // path; insert can throw, for example when the system decides the
                                // file's type does not fit the audio table.
                                uri = try {
                                    val values = ContentValues()
                                    values.put(MediaStore.MediaColumns.DATA, filePath)
                                    context.contentResolver.insert(external, values)
                                } catch (e: Exception) {
                                    AppLog.d("j", e.toString())
                                    // Only an error message that mentions video/3gpp is retried in
                                    // the video collection; any other failure leaves uri null so
                                    // the FileProvider step runs.
                                    if (!TextUtils.isEmpty(e.message) && e.message?.contains(
                                            "video/3gpp")
                                        == true
                                    ) {
                                        // 类型为 video/3gpp 时改用视频媒体库
                                        getVideoUri(context, file)
                                    } else {
                                        null
                                    }
                                }
                            }

                            if (uri == null) {
                                // Last resort: a FileProvider URI whose authority is w.l(context)
                                // followed by ".fileprovider", which must match a provider
                                // declared by the app.
                                uri = FileProvider.getUriForFile(context,
                                    w.l(context) + ".fileprovider",
                                    file)
                            }
                        }
                    }

                    FileTypeEnum.FILE_TYPE_IMAGE -> {
                        if (!TextUtils.isEmpty(file.absolutePath)) {

                            val filePath: String = file.getAbsolutePath()
                            val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            val projection = arrayOf(MediaStore.Images.Media._ID)
                            // The selection string has a trailing space, which SQL ignores, so it
                            // matches on DATA the same way as the other branches.
                            val selection = MediaStore.Images.Media.DATA + "=? "
                            val selectionArgs = arrayOf(filePath)

                            val cursor: Cursor? = context.contentResolver.query(external,
                                projection,
                                selection,
                                selectionArgs,
                                null)

                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                                    if (columnIndex >= 0) {
                                        val id = cursor.getInt(columnIndex)
                                        uri = Uri.withAppendedPath(Uri.parse(
                                            "content://media/external/images/media"), "" + id)
                                    }
                                }
                                cursor.close()
                            }

                            // Unlike the audio branch, an exception from this insert is not caught
                            // here and reaches the caller.
                            if (uri == null) {
                                val values = ContentValues()
                                values.put(MediaStore.Images.Media.DATA, filePath)
                                uri = context.contentResolver.insert(external, values)
                            }

                            if (uri == null) {
                                uri = FileProvider.getUriForFile(context,
                                    w.l(context) + ".fileprovider",
                                    file)
                            }
                        }
                    }

                    FileTypeEnum.FILE_TYPE_OTHER -> {
                        // Files that are not media skip MediaStore entirely and always get a
                        // FileProvider URI.
                        uri = FileProvider.getUriForFile(context,
                            w.l(context) + ".fileprovider",
                            file)
                    }

                    else -> {}
                }
            }
            // Any enum value not handled above falls through to the else branch and returns null.
            return uri
        } else {
            return Uri.fromFile(file)
        }
    }

    /**
     * Returns null for a null or blank path. A content address is only parsed, while a file path
     * gets a MediaStore or FileProvider URI chosen by its extension.
     */
    fun getUriForPath(
        context: Context?,
        path: String?,
    ): Uri? {
        if (path.isNullOrBlank()) return null
        if (path.startsWith("content")) {
            // trimUriQuery drops a trailing ".ext" from the last segment before the string is
            // parsed.
            return parseUri(trimUriQuery(path))
        } else {
            val extension = CommonUtils.getFileExtension(path)

            // getMediaType codes 1, 2 and 3 select image, video and audio; any other code,
            // including an unknown extension, is treated as FILE_TYPE_OTHER.
            return when (CommonUtils.getMediaType(context, extension)) {
                1 -> getUriForFileType(context,
                    FileTypeEnum.FILE_TYPE_IMAGE,
                    File(path))

                2 -> getUriForFileType(context,
                    FileTypeEnum.FILE_TYPE_VIDEO,
                    File(path))

                3 -> getUriForFileType(context,
                    FileTypeEnum.FILE_TYPE_AUDIO,
                    File(path))

                else -> getUriForFileType(context, FileTypeEnum.FILE_TYPE_OTHER, File(path))
            }
        }
    }

    /**
     * Reads the first row behind a single content URI into a VideoFileData, or returns null when
     * the context or URI is null, the cursor is null or empty, or the DATA or _ID column is
     * missing or points to a missing file.
     */
    fun getMediaInfo(
        context: Context?,
        uri: Uri?,
        isImage: Boolean,
    ): VideoFileData? {
        if (context == null || uri == null) return null

        var fileData: VideoFileData? = null
        val mCursor: Cursor? = context.getContentResolver().query(uri, null, null, null, null)

        try {
            // A null cursor throws here; the exception is caught below and null is returned. The
            // return null lines inside this inline let return from getMediaInfo itself, and the
            // finally block still closes the cursor.
            mCursor!!.let { cursor ->
                if (cursor.moveToFirst()) {
                    val data: String?
                    val name: String?
                    val size: Long
                    val lastModified: Long
                    val name_: String?
                    val size_: Long
                    val lastModified_: Long

                    var dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (dataColumnIndex < 0) return null
                    data = cursor.getString(dataColumnIndex)
                    // Rows whose recorded file no longer exists on disk are rejected, so every
                    // returned object has a path that existed when it was read.
                    if (data.isNullOrBlank() || !File(data).exists()) return null

                    dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                    if (dataColumnIndex < 0) return null
                    val videoId = cursor.getInt(dataColumnIndex)

                    dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                    name = if (dataColumnIndex < 0) null else cursor.getString(dataColumnIndex)

                    dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                    size = if (dataColumnIndex < 0) 0 else cursor.getLong(dataColumnIndex)

                    dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                    lastModified = if (dataColumnIndex < 0) 0 else cursor.getLong(dataColumnIndex)

                    fileData = VideoFileData()

                    fileData.uri = uri
                    fileData.path = data
                    fileData.videoId = "$videoId"
                    fileData.name = if (name.isNullOrBlank()) {
                        CommonUtils.getFileNameFromPath(data)
                    } else {
                        name
                    }
                    size_ = size
                    lastModified_ = lastModified
                    // A size of 0, from a missing column or an unset value, is replaced by the
                    // size measured from the file itself.
                    fileData.size = if (size_ != 0.toLong()) size_ else getFileSize(data)
                    fileData.lastModified = lastModified_
                    // A ten-digit DATE_MODIFIED value is treated as seconds and scaled to
                    // milliseconds; any other length is passed to Date unchanged as milliseconds.
                    if (lastModified_.toString().length == 10) {
                        fileData.date = SimpleDateFormat("MM/dd/yyyy  HH:mm",
                            Locale.getDefault()).format(Date(lastModified_ * 1000))
                    } else {
                        fileData.date = SimpleDateFormat("MM/dd/yyyy  HH:mm",
                            Locale.getDefault()).format(Date(lastModified_))
                    }
                    if (!TextUtils.isEmpty(fileData.name)) {
                        fileData.type = CommonUtils.getMimeType(fileData.name)
                    }

                    dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                    val width: Long = if (dataColumnIndex < 0) 0 else cursor.getLong(dataColumnIndex)
                    dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
                    val height: Long = if (dataColumnIndex < 0) 0 else cursor.getLong(dataColumnIndex)
                    fileData.width = width
                    fileData.height = height
                    // Kept so the image check below can use the name after the blank-name fallback
                    // has been applied.
                    name_ = fileData.name

                    // With no name the file type cannot be judged, so the object is returned with
                    // only the cursor's width and height; return@let leaves just the lambda.
                    if (isImage && fileData.name == null) {
                        return@let
                    }

                    // Width, height and duration are refined only when isImage is true; otherwise
                    // the row's WIDTH and HEIGHT columns are final and duration is never set here.
                    if (isImage) {
                        // The name is judged by CommonUtils.isImageFile. An image with both sizes
                        // set keeps them, and a zero size is read again from the file's EXIF data.
                        if (CommonUtils.isImageFile(name_!!)) {
                            if (width != 0.toLong() && height != 0.toLong()) {
                                fileData.width = width
                                fileData.height = height
                            } else {
                                val videoMetadata = getVideoMetadata(data, true)
                                if (videoMetadata.size >= 2) {
                                    fileData.width = videoMetadata[0]
                                    fileData.height = videoMetadata[1]
                                }
                            }
                            fileData.duration = 0
                        } else {
                            // A non-image name is handled as a video. getColumnIndexOrThrow throws
                            // when the URI has no DURATION column; that exception is caught below
                            // and the partly filled object is still returned.
                            var duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                            fileData.duration = duration
                            // Any zero among width, height and duration triggers one
                            // MediaMetadataRetriever pass. Its list is read as width, height, then
                            // duration, and its width and height overwrite the cursor's values
                            // even if only duration was missing.
                            if (width == 0.toLong() || height == 0.toLong() || duration == 0.toLong()) {
                                val videoMetadata = getVideoMetadata(data, false)
                                if (videoMetadata.size >= 2) {
                                    fileData.width = videoMetadata[0]
                                    fileData.height = videoMetadata[1]
                                }
                                if (duration == 0.toLong() && videoMetadata.size >= 3) {
                                    duration = videoMetadata[2]
                                }
                            }
                            fileData.duration = duration
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.d("j", e.toString())
        } finally {
            // Runs on every exit path, including the early return null lines inside the let block,
            // so no cursor is left open.
            if (mCursor != null && !mCursor.isClosed) {
                mCursor.close()
            }
        }
        AppLog.d("-----------------------------getMediaInfo---VideoFileData--------:" + fileData)

        return fileData
    }

    /**
     * Lists every row of a MediaStore collection URI as VideoFileData. It returns null when the
     * context or cursor is null or the collection is empty, and an empty list when every row is
     * skipped. The state code picks the extra filtering and metadata applied to each row.
     */
    fun getMediaInfoList(
        context: Context?,
        uri: Uri,
        state: Int,
    ): ArrayList<VideoFileData>? {
        val mCursor = context?.getContentResolver()
            ?.query(uri, null, null, null, null)
        var fileDataList: ArrayList<VideoFileData>? = null
        try {
            // If a row throws partway through the loop, the loop stops and the rows already added
            // are still returned, because the list was created before the loop.
            mCursor.let { cursor ->

                if (cursor != null && cursor.moveToFirst()) {
                    fileDataList = ArrayList()
                    do {
                        val data: String?
                        val name: String?
                        val name_: String?
                        val size: Long
                        val lastModified: Long

                        var dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        // A continue inside a do-while jumps to the moveToNext condition, so a
                        // skipped row moves on to the next row instead of repeating the current
                        // one.
                        if (dataIndex < 0) continue
                        data = cursor.getString(dataIndex)
                        if (data.isNullOrBlank() || !File(data).exists()) continue


                        dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                        if (dataIndex < 0) continue
                        val videoId = cursor.getInt(dataIndex)

                        dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                        name_ = if (dataIndex < 0) null else cursor.getString(dataIndex)

                        dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                        // BUCKET_DISPLAY_NAME, the folder the item sits in, is stored as the
                        // album, while DISPLAY_NAME becomes the file name.
                        name = if (dataIndex < 0) null else cursor.getString(dataIndex)

                        dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                        size = if (dataIndex < 0) 0 else cursor.getLong(dataIndex)

                        dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                        lastModified = if (dataIndex < 0) 0 else cursor.getLong(dataIndex)

                        val dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                        val width: Long = if (dataColumnIndex < 0) 0 else cursor.getLong(dataColumnIndex)
                        val dataColumnIndex1 =
                            cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
                        val height: Long = if (dataColumnIndex1 < 0) 0 else cursor.getLong(dataColumnIndex1)
                        // Each item's URI is the collection URI with the row id appended; for
                        // example, collection .../video/media and id 7 give .../video/media/7.
                        val destinationUri = ContentUris.withAppendedId(uri, videoId.toLong())
                        val videoFileData = VideoFileData()
                        videoFileData.uri = destinationUri
                        videoFileData.album = name
                        videoFileData.path = data
                        videoFileData.videoId = "$videoId"
                        videoFileData.name = if (name_.isNullOrBlank()) {
                            CommonUtils.getFileNameFromPath(data)
                        } else {
                            name_
                        }
                        videoFileData.size = if (size != 0.toLong()) size else getFileSize(data)
                        videoFileData.lastModified = lastModified
                        videoFileData.date = SimpleDateFormat("MM/dd/yyyy  HH:mm",
                            Locale.getDefault()).format(Date(lastModified * 1000))
                        if (!TextUtils.isEmpty(videoFileData.name)) {
                            videoFileData.type = CommonUtils.getMimeType(videoFileData.name)
                        }

                        when (state) {
                            // State 2 keeps the cursor's dimensions and drops any row whose width
                            // or height is under 50 pixels. A row of 40 by 1000 is skipped, and so
                            // is a row with no size columns at all, because both then read 0.
                            2 -> {
                                videoFileData.width = width
                                videoFileData.height = height
                                if (width < 50 || height < 50) {
                                    AppLog.d("j", "---------------------------------图片尺寸不合格-----width:$width----height:$height")
                                    continue
                                }
                                videoFileData.duration = 0
                            }

                            // State 3 stores only the duration, filling a zero from
                            // getVideoMetadata; width and height are left at the object's
                            // defaults.
                            3 -> {
                                var duration =
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                                videoFileData.duration = duration
                                if (duration == 0.toLong()) {
                                    val videoMetadata = getVideoMetadata(data, false)
                                    if (duration == 0.toLong() && videoMetadata.size >= 3) {
                                        duration = videoMetadata[2]
                                    }
                                    videoFileData.duration = duration
                                }
                            }

                            // State 1 skips files whose extension is exactly "mpg". The comparison
                            // is case-sensitive, so "MPG" is kept.
                            1 -> {
                                if (!videoFileData.name.isNullOrBlank()) {
                                    val split: Array<String> =
                                        CommonUtils.splitNameAndExtension(videoFileData.name)
                                    if (split[1].equals("mpg", ignoreCase = false)) continue
                                }

                                videoFileData.width = width
                                videoFileData.height = height
                                var duration =
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                                videoFileData.duration = duration
                                if (width == 0.toLong() || height == 0.toLong()) {
                                    AppLog.i("--------------677------------------------${videoFileData}")
                                } else {
                                    AppLog.i("--------------777------------------------${videoFileData}")
                                }
                                // Unlike getMediaInfo, metadata here is fetched only when duration
                                // is 0, and then the file's width and height replace the cursor's
                                // values.
                                if (duration == 0.toLong()) {
                                    val videoMetadata = getVideoMetadata(data, false)
                                    if (videoMetadata.size >= 2) {
                                        videoFileData.width = videoMetadata[0]
                                        videoFileData.height = videoMetadata[1]
                                    }

                                    if (duration == 0.toLong() && videoMetadata.size >= 3) {
                                        duration = videoMetadata[2]
                                    }
                                    videoFileData.duration = duration
                                }
                                AppLog.i("-----------------------------getMediaInfoList---VideoFileData--------:${videoFileData}---${uri}")
                            }

                            else -> {}
                        }

                        // Rows whose state is not 1, 2 or 3 are added with only the common fields
                        // set.
                        fileDataList!!.add(videoFileData)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            AppLog.d("j", e.toString())
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close()
            }
        }
        return fileDataList
    }

    /**
     * Converts a URI string to a file path. It returns null for a null or blank input or a null
     * context, and returns the input unchanged when it cannot be parsed as a URI.
     */
    fun getRealPathFromUri(
        context: Context?,
        uriString: String?,
    ): String? {
        if (uriString.isNullOrBlank()) {
            return null
        }

        val uri = parseUri(uriString) ?: return uriString

        var realPath: String? = null

        context?.let { ctx ->
            val scheme = uri.scheme
            // A missing scheme or the file scheme means the path part of the URI is already the
            // file path.
            if (scheme.isNullOrBlank()) {
                realPath = uri.path
            } else if (ContentResolver.SCHEME_FILE == scheme) {
                // 文件类型
                realPath = uri.path
            } else if (ContentResolver.SCHEME_CONTENT == scheme) {
                // 内容类型
                val projection = arrayOf(MediaStore.MediaColumns.DATA)
                // A content URI is resolved through its DATA column. Other schemes, and providers
                // that have no DATA column, leave realPath null.
                ctx.getContentResolver()
                    .query(uri, projection, null, null, null)?.let { cursor ->
                        if (cursor.moveToFirst()) {
                            val columnIndex =
                                cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                            if (columnIndex > -1) {
                                realPath = cursor.getString(columnIndex)
                            }
                        }
                        cursor.close()
                    }
            }
        }

        return realPath
    }

    /**
     * Builds an output name from the current time, a running save counter and the source file's
     * extension; for example, a stored counter of 4 and a path ending "clip.mp4" give
     * "RemoveMagician_<yyyyMMddHHmmss>_5.mp4".
     */
    fun generateFileName(filePath: String?): String {
        // 获取当前时间、日期
        val timeFormatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        val time = timeFormatter.format(Date())

        // 获取app保存在本地的次数
        val mPreferences =
            BaseApplication.getInstance().getSharedPreferences("video_download_info", NONE)

        // The counter starts at 1 when the key is missing. The new value is saved before the name
        // is built, so every call uses up one number even if the name is never used.
        val rubbishNum = (mPreferences.getInt("remove_order_number", 0) + 1)

        // 将保存次数保存到本地
        CommonUtils.saveInt(BaseApplication.getInstance(), rubbishNum, "remove_order_number")
        val secondFileExtension = if (!filePath.isNullOrBlank() && filePath.contains(".")) {
            // Everything after the last '.' in the whole path becomes the extension.
            filePath.substring(filePath.lastIndexOf(".") + 1).let {
                ".$it"
            }
        } else {
            "." + null
        }

        return "RemoveMagician_" + time + "_" + rubbishNum + secondFileExtension
    }

    // 根据文件生成URI
    fun getVideoUri(
        context: Context,
        file: File,
    ): Uri? {
        if (TextUtils.isEmpty(file.absolutePath)) {
            return null
        }
        var uri: Uri? = null
        val path: String = file.getAbsolutePath()
        val external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media._ID)
        val selection = MediaStore.Video.Media.DATA + "=?"
        val selectionArgs = arrayOf(path)
        val cursor: Cursor? =
            context.contentResolver.query(external, projection, selection, selectionArgs, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                if (columnIndex >= 0) {
                    val id = cursor.getInt(columnIndex)
                    uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"),
                        "" + id)
                }
            }
            cursor.close()
        }
        // An exception from this insert is not caught here, so it reaches getUriForFileType's
        // caller.
        if (uri == null) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DATA, path)
            uri = context.contentResolver.insert(external, values)
        }
        if (uri == null) {
            uri = FileProvider.getUriForFile(context,
                w.l(context) + ".fileprovider",
                file)
        }
        return uri
    }

    /**
     * Returns a list of the file's metadata in the order width, height, duration. Height and
     * duration are added as 0 when unreadable. The list is empty when the path is null or blank or
     * an exception is thrown before anything is added, so callers check its size before indexing.
     */
    fun getVideoMetadata(filePath: String?, isImage: Boolean): ArrayList<Long> {
        val metadataList = ArrayList<Long>()
        filePath?.let { path ->
            try {
                if (!path.isBlank()) {
                    // The retriever reads through a URI, so the path is first turned into a
                    // MediaStore or FileProvider URI; this step can insert a MediaStore row for
                    // the file.
                    val uri = getUriForPath(BaseApplication.instance, path)
                    var videoWidth: String? = null
                    var videoHeight: String? = null
                    var videoDuration: String? = null

                    if (!isImage) {
                        val mediaMetadataRetriever = MediaMetadataRetriever()
                        mediaMetadataRetriever.setDataSource(
                            BaseApplication.instance,
                            uri
                        )

                        videoWidth =
                            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        val rotation =
                            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        videoHeight =
                            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        videoDuration =
                            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

                        // A rotation of 90 or 270 degrees, or the negative of either, swaps width
                        // and height; for example, 1920x1080 stored with rotation 90 is reported
                        // as 1080x1920. A non-numeric rotation is logged and leaves the values
                        // unswapped.
                        rotation?.let { rotation_ ->
                            try {
                                if (!rotation_.isBlank()) {
                                    val angleInt: Int = rotation_.toInt()
                                    if (Math.abs(angleInt) == 90 || Math.abs(angleInt) == 270) {
                                        AppLog.d("-----------------------------getMediaInfoList---getVideoWidthAndHeightAndDuration--------:$rotation_---$path")

                                        // The Kotlin also idiom swaps the two strings:
                                        // videoHeight's old value becomes videoWidth while
                                        // videoHeight takes the old width.
                                        videoWidth =
                                            videoHeight.also { videoHeight = videoWidth }
                                    }
                                }
                            } catch (e: Exception) {
                                AppLog.d("-----$e")
                            }
                        }

                        mediaMetadataRetriever.release()
                    } else {
                        // Images take their size from EXIF ImageWidth and ImageLength with 0 as
                        // the default, so both are always present as strings and duration stays
                        // null, which adds 0.
                        val exifReader = ExifInterface(path)
                        exifReader.getAttributeInt("Orientation", 1)

                        videoWidth = exifReader.getAttributeInt("ImageWidth", 0).toString()

                        videoHeight = exifReader.getAttributeInt("ImageLength", 0).toString()
                    }

                    if (!videoWidth.isNullOrBlank()) {
                        metadataList.add(videoWidth.toLong())
                    }

                    if (!videoHeight.isNullOrBlank()) {
                        metadataList.add(videoHeight.toLong())
                    } else {
                        metadataList.add(0)
                    }

                    if (!videoDuration.isNullOrBlank()) {
                        metadataList.add(videoDuration.toLong())
                    } else {
                        metadataList.add(0)
                    }
                }
            } catch (e: Exception) {
                AppLog.d("j", e.toString())
            }
        }

        return metadataList
    }

    /**
     * Any exception from parsing is swallowed and gives null. The string is passed through
     * trimUriQuery before parsing.
     */
    fun parseUri(uriString: String?): Uri? {
        if (uriString.isNullOrBlank()) return null
        var uri: Uri? = null
        try {
            uri = Uri.parse(trimUriQuery(uriString))
        } catch (e: Exception) {
            e.toString()
        }
        return uri
    }

    fun scanVideoFile(fileData: VideoFileData?) {
        fileData?.let { data ->
            val uri =
                data.uri ?: if (!TextUtils.isEmpty(data.path)) Uri.parse("file://" + data.path)
                else null
            uri?.let {
                BaseApplication.getInstance().sendBroadcast((Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)))
            }
        }
    }

    fun scanFile(path: String?) {
        if (path.isNullOrBlank()) return
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || path.startsWith("content")) {
            uri = getUriForPath(BaseApplication.instance, path)
        } else {
            uri = Uri.parse("file://" + path)
        }

        uri?.let {
            BaseApplication.getInstance().sendBroadcast((Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)))
        }
    }

    /**
     * Copies the content behind a URI string to a file path and returns true only when the stream
     * was opened and read to its end without an exception.
     */
    fun copyUriToFile(
        contentUriString: String?,
        descFilePath: String,
    ): Boolean {
        var copySuccess = false

        val contentUri = parseUri(contentUriString)

        contentUri?.let { uri ->

            var ins: InputStream? = null
            var os: FileOutputStream? = null

            try {
                val descFile = File(descFilePath)
                // Missing parent folders are created first, since FileOutputStream cannot create
                // them.
                if (!descFile.parentFile.exists()) {
                    descFile.parentFile.mkdirs()
                }

                val contentResolver = BaseApplication.getInstance().contentResolver
                ins = contentResolver?.openInputStream(uri)
                // The destination is opened, and so created or truncated, even when
                // openInputStream returns null; in that case the file is left empty and the method
                // returns false.
                os = FileOutputStream(descFile)
                if (ins != null) {
                    val buffer = ByteArray(1024)
                    var len = ins.read(buffer)
                    while (len != -1) {
                        os.write(buffer, 0, len)
                        len = ins.read(buffer)
                    }
                    copySuccess = true
                }
                ins?.close()
                os.close()
            } catch (e: Exception) {
                AppLog.d("j", e.toString())
            }
        }

        return copySuccess
    }

    /**
     * Saves a byte array as a new MediaStore item and returns its URI, or null if the insert gives
     * none. The file type chooses the collection, the folder and the MIME type used when the name
     * has none.
     */
    fun saveFileToMediaStore(
        fileName: String?,
        fileTypeEnum: FileTypeEnum,
        data: ByteArray,
    ): Uri? {
        var uri: Uri? = null
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.TITLE, fileName)
            // MediaStore stores DATE_MODIFIED in seconds, hence the division of the millisecond
            // clock by 1000.
            put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        }

        var mimeType = CommonUtils.getMimeType(fileName)
        val mediaUri: Uri
        val folderName: String

        when (fileTypeEnum) {
            FileTypeEnum.FILE_TYPE_VIDEO -> {
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                folderName = Environment.DIRECTORY_DCIM
                mimeType = if (mimeType.isBlank()) "video/*" else mimeType
            }

            FileTypeEnum.FILE_TYPE_AUDIO -> {
                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                folderName = Environment.DIRECTORY_MUSIC
                mimeType = if (mimeType.isBlank()) "audio/*" else mimeType
            }

            FileTypeEnum.FILE_TYPE_IMAGE -> {
                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                folderName = Environment.DIRECTORY_DCIM
                mimeType = if (mimeType.isBlank()) "image/*" else mimeType
            }

            else -> {
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                folderName = Environment.DIRECTORY_DCIM
                mimeType = if (mimeType.isBlank()) "video/*" else mimeType
            }
        }

        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        try {
            // Android Q and later store the file through RELATIVE_PATH and a resolver output
            // stream; older versions write to an absolute path under external storage and record
            // it in the DATA column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.apply {
                    put(MediaStore.MediaColumns.RELATIVE_PATH,
                        folderName + File.separator + "RemoveMagician")
                }

                val contentResolver = BaseApplication.getInstance().contentResolver
                uri = contentResolver?.insert(mediaUri, values)
                uri?.let {
                    val outputStream = contentResolver.openOutputStream(it)
                    val bufferedInputStream = BufferedInputStream(ByteArrayInputStream(data))
                    val buf = ByteArray(1024)
                    var len: Int
                    // The bytes are copied in 1024-byte chunks until read returns -1.
                    while (-1 != bufferedInputStream.read(buf).also { len = it }) {
                        outputStream?.write(buf, 0, len)
                    }
                    bufferedInputStream.close()
                    outputStream?.close()
                    return it
                }
                return null
            } else {
                val filePath =
                    Environment.getExternalStorageDirectory().absolutePath + File.separator + folderName + File.separator + "RemoveMagician" + File.separator + fileName
                AppLog.i("j",
                    "-----saveFile-11-filePath-:$filePath---------------------")
                values.put(MediaStore.MediaColumns.DATA, filePath)

                val contentResolver = BaseApplication.getInstance().contentResolver
                uri = contentResolver?.insert(mediaUri, values)
                // The MediaStore row is inserted before the file itself is written, so the row's
                // DATA path points to the file this block then creates.
                uri?.let {
                    val file = File(filePath)
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    val fos = FileOutputStream(file)
                    val bufferedInputStream = BufferedInputStream(ByteArrayInputStream(data))
                    val buf = ByteArray(1024)
                    var len: Int
                    while (-1 != bufferedInputStream.read(buf).also { len = it }) {
                        fos.write(buf, 0, len)
                    }
                    bufferedInputStream.close()
                    fos.close()
                    AppLog.i("j",
                        "-----saveFile-11--:$uri----------------------fileName--:$fileName--------mimeType:$mimeType-----")
                    return it
                }
                return null
            }
        } catch (e: IOException) {
            AppLog.d("j", e.toString())
            return uri
        }
    }

    // A content:// address loses its last '.' and what follows only within its last path segment;
    // the authority and the rest of the path stay whole (com.android.gallery3d.provider keeps its name).
    fun trimUriQuery(uri: String): String {
        var trimmed = uri
        if (!TextUtils.isEmpty(trimmed) && trimmed.startsWith("content://")) {
            val dotIndex = trimmed.lastIndexOf('.')
            if (dotIndex > trimmed.lastIndexOf('/') && dotIndex < trimmed.length) {
                trimmed = trimmed.substring(0, dotIndex)
            }
        }
        return trimmed
    }
}
