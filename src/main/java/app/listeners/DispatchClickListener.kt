/*
 * Routes a click to one of several actions chosen by the integer kind given at construction,
 * casting the two untyped constructor values to whatever that branch expects. The actions are
 * sharing a photo, removing a chip, reopening the floating player's video in full screen, toggling
 * music-stream mute, or copying a path to the clipboard. The casts are unchecked, so each kind
 * must be paired with matching object and attachment types or onClick throws ClassCastException.
 * The floating-window branch reads shared state from FloatingWindow and PlaybackManager, saves the
 * playback position, builds one VideoFileData from the path, closes the window and then opens the
 * player.
 */
package app.listeners

import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.recyclerview.widget.a_2
import app.dispatch.Analytics
import app.floating.DurationReader
import app.floating.FloatingWindow
import app.util.AppUtils
import com.bumptech.glide.AppUtils as GlideAppUtils
import com.obsavel.ijkplayer_ui.PhotoFragment
import com.obsavel.ijkplayer_ui.VideoPhotoActivity
import com.obsavel.ijkplayer_ui.bean.FloatingVideoData
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.utils.VideoPhotoDataFromEnum
import com.obsavel.ijkplayer_ui.view.ChipView
import com.obsavel.ijkplayer_ui.view.IjkVideoView
import eventbus.AppEventBus
import remove.picture.video.watermark.watermarkremove.R
import share.ShareHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * kind selects the branch in onClick and fixes the meaning of the other two values: kind 0 needs a
 * PhotoFragment and a Uri or String, kind 1 a ChipView and an optional listener, kind 3 a Context
 * and an IjkVideoView, kind 4 a View and a Context, and any unlisted kind a VideoFileData
 * attachment with an optional Context.
 */
class DispatchClickListener(private val kind: Int,
                            private val `object`: Any?,
                            private val attachment: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = `object` as PhotoFragment
                // Shares only while the fragment's resumed flag is set and clears it afterwards,
                // so a repeated tap does nothing until something sets the flag again.
                if (fragment.resumed) {
                    val link = attachment as Comparable<*>?
                    if (link != null) {
                        if (link is Uri) {
                            ShareHelper.shareUri(fragment.activity, link, "image/*")
                        } else if (link is String) {
                            val activity = fragment.activity
                            if (!TextUtils.isEmpty(link)) {
                                if (link.startsWith("content")) {
                                    val uri = AppUtils.parseUri(link)
                                    if (uri != null) {
                                        ShareHelper.shareUri(activity, uri, "image/*")
                                    }
                                } else {
                                    ShareHelper.shareFile(activity, File(link), "image/*")
                                }
                            }
                        }
                        // Cleared whenever the link is non-null, even if it was neither a Uri nor
                        // a String and nothing was shared.
                        fragment.resumed = false
                    }
                }
            }
            1 -> {
                // The chip removes itself first, and then the optional listener is called with the
                // removed chip as its view.
                val chipView = `object` as ChipView
                chipView.removeSelf()
                (attachment as View.OnClickListener?)?.onClick(chipView)
            }
            // BannerAdapter hands item clicks to its banner listener itself; that listener is private to it.
            2 -> Unit
            3 -> {
                val context = `object` as Context
                val videoData = FloatingWindow.videoData
                // Without a current floating video nothing is saved or opened, but the player
                // event at the end of this branch is still posted; otherwise the current position
                // is stored in the "Pref" file, keyed by the video path.
                if (videoData != null) {
                    // 记录悬浮窗当前的播放进度
                    context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                        .putLong(videoData.videoPath, (attachment as IjkVideoView).currentPosition.toLong()).apply()

                    val list = ArrayList<VideoFileData>()
                    // 路径是否带 scheme（content、http 等）
                    val isUri = videoData.videoPath.let {
                        if (!TextUtils.isEmpty(it)) {
                            try {
                                Uri.parse(it).scheme != null
                            } catch (e: Exception) {
                                e.toString()
                                false
                            }
                        } else false
                    }
                    var videoFileData = VideoFileData()
                    if (isUri) {
                        val videoLink = videoData.videoPath
                        // Web links keep only the metadata carried by the floating data, so no
                        // size, duration or date is filled in for them.
                        if (videoLink.startsWith("http") || videoLink.startsWith("https")) {
                            videoFileData.apply {
                                path = videoData.videoPath
                                type = "video/*"
                                album = videoData.album
                                canDownload = videoData.canDownload
                                name = videoData.name
                            }
                        } else {
                            val videoPath = videoData.videoPath
                            // Other schemed paths are queried through the ContentResolver, and the
                            // first row supplies id, display name, duration, size and modification
                            // time. A null cursor or an empty result leaves the object as
                            // constructed, and a missing column throws inside the try, so its
                            // stack trace is printed.
                            videoFileData = VideoFileData().apply {
                                if (!TextUtils.isEmpty(videoPath)) {
                                    try {
                                        val uri = Uri.parse(videoPath)
                                        val cursor = context.contentResolver.query(uri, null, null, null, null)
                                        if (cursor != null && cursor.moveToFirst()) {
                                            val idIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                                            val nameIndex =
                                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                                            val durationIndex =
                                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)
                                            val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                                            val dateIndex =
                                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                                            val videoId = cursor.getLong(idIndex)
                                            val name = cursor.getString(nameIndex)
                                            val duration = cursor.getLong(durationIndex)
                                            val size = cursor.getLong(sizeIndex)
                                            val modifiedDate = cursor.getLong(dateIndex)
                                            path = videoPath
                                            this.name = name
                                            this.duration = duration
                                            lastModified = modifiedDate
                                            type = GlideAppUtils.getMimeType(name)
                                            this.size = size
                                            this.videoId = videoId.toString()
                                            // DATE_MODIFIED is in seconds, hence the
                                            // multiplication by 1000 before formatting, e.g.
                                            // 1700000000 becomes 1700000000000 ms; lastModified
                                            // keeps the seconds value here, while the File branch
                                            // stores milliseconds.
                                            date =
                                                SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(modifiedDate * 1000)
                                            cursor.close()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    } else {
                        // A path without a scheme is read from the filesystem; File.length and
                        // lastModified return 0 for a missing file, so a vanished file still
                        // produces an entry.
                        val file = File(videoData.videoPath)
                        videoFileData = VideoFileData().apply {
                            name = file.name
                            size = file.length()
                            path = file.path
                            lastModified = file.lastModified()
                            date =
                                SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(file.lastModified()))
                            try {
                                type = GlideAppUtils.getMimeType(file.name)
                                // Duration is read only when the MIME type does not contain
                                // "image"; an exception in the lookup or the duration read leaves
                                // the fields not yet set at their defaults.
                                if (!type.contains("image")) duration =
                                    DurationReader.getDuration(file.path)
                            } catch (ignored: Exception) {
                            }
                            // Here videoId is the path itself, whereas the content-URI branch uses
                            // the MediaStore row id.
                            videoId = file.path
                        }
                    }
                    list.add(videoFileData)
                    // The floating window is closed before a new window or the activity is opened.
                    FloatingWindow.close(context)

                    // Copies the current playlist so it can be written back after clearing, with
                    // currentIndex reset to -1 first.
                    val videos = ArrayList<VideoFileData>().apply { addAll(PlaybackManager.playList) }
                    // With an empty playlist the single entry is handed straight to
                    // VideoPhotoActivity.launch instead.
                    if (videos.size > 0) {
                        val videoPhotoDataFromEnum = VideoPhotoDataFromEnum.DEFAULT

                        // 把已有的列表重新写回播放列表
                        PlaybackManager.currentIndex = -1
                        PlaybackManager.playList.run {
                            clear()
                            addAll(videos)
                        }
                        // Reopens a floating window for the entry when one is showing, the list
                        // holds one entry and its type is not an image; otherwise the full-screen
                        // activity is started.
                        if (FloatingWindow.isShowing() && list.size == 1 && !list[0].type.contains("image")) {
                            val first = list[0]
                            FloatingWindow.show(context, FloatingVideoData().apply {
                                type = first.type
                                videoPath = first.filePathSaveInDb
                                album = first.album
                                name = first.name
                                canDownload = first.canDownload
                            })
                        } else {
                            if (FloatingWindow.isShowing() && list.size > 1) {
                                FloatingWindow.close(context)
                            }
                            // The intent carries the list and the ordinal of DEFAULT;
                            // FLAG_ACTIVITY_NEW_TASK is set when the context is a Service, because
                            // starting an activity from a non-activity context needs a new task.
                            context.startActivity(Intent(context, VideoPhotoActivity::class.java).apply {
                                putParcelableArrayListExtra("intent_video_photo_list", list)
                                putExtra("video_Photo_Data_From", videoPhotoDataFromEnum.ordinal)
                                if (context is Service) flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                        }
                    } else VideoPhotoActivity.launch(context, list, VideoPhotoDataFromEnum.DEFAULT)
                }
                // Runs on every kind 3 click, whether or not a floating video existed.
                a_2.postPlayerEvent(10008, null, AppEventBus.getDefault())
            }
            4 -> {
                val context = attachment as Context
                // The view tag holds the mute state: a tag of 1 means muted, so the click unmutes
                // and stores 0, while any other tag, including the initial null, mutes and stores
                // 1.
                val isMute = (v.tag == 1).not()
                // The stored tag also sets the sound button's drawable level, so the icon and the
                // music-stream mute state change together.
                v.tag = if (isMute) 1 else 0
                (`object` as View).findViewById<ImageButton>(R.id.imbFloatingSound).setImageLevel(v.tag as Int)
                val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                manager.setStreamMute(AudioManager.STREAM_MUSIC, isMute)
            }
            else -> {
                // Copies the file's path as plain text; the copy and toast are skipped when the
                // context or the clipboard service is null, but the analytics event is logged
                // either way.
                val videoFileData = attachment as VideoFileData
                val path = videoFileData.path
                val context = `object` as Context?
                val clipBoard = context?.getSystemService(Context.CLIPBOARD_SERVICE)
                if (context != null && clipBoard != null) {
                    (clipBoard as ClipboardManager).setPrimaryClip(ClipData.newPlainText("label", path))
                    Toast.makeText(context, R.string.str_copy_success, Toast.LENGTH_SHORT).show()
                }
                Analytics.getContextInstance(context).logAnalyticsEvent("click_dialog_information_copy_path", "信息弹窗点击复制路径")
            }
        }
    }
}
