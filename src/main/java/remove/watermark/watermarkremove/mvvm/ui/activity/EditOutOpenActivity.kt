/*
 * Takes media that another app shares or opens into this one, reads it into a VideoFileData, and
 * then opens the video editor, the photo editor or the splash screen. All work runs in onCreate in
 * a fixed order: permission check, reading the URI from the send, edit or view intent, then a type
 * check. After that it checks either video duration and extension or image size and extension. A
 * refused file shows a toast where a limit or format applies and opens SplashActivity instead.
 * Analytics events record the clip's duration bucket and each accepted share, and the activity
 * then finishes itself.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.obsavel.ijkplayer_ui.bean.VideoFileData

import app.dispatch.Analytics
import debug.DebugLogger
import logging.AppLog
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.FileCopyUtil

class EditOutOpenActivity : BaseActivity() {

    /**
     * All routing happens here in one pass. The VideoFileData stays a local and is handed on only
     * as an intent extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the media permissions the app asks for the file is never read. The user is sent
        // to the splash screen instead.
        if (CommonUtils.mediaPermissions().any {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
        ) {
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        // This stays null unless a recognised action gives a URI that FileCopyUtil.getMediaInfo
        // can read. Null later sends the user to the splash screen.
        var videoFileData: VideoFileData? = null
        val action = intent!!.action
        if (action != null) {
            when (action) {
                // SEND, SEND_MULTIPLE and EDIT all carry the media under EXTRA_STREAM, so they
                // share this branch. Only SEND_MULTIPLE reads it as a list.
                Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE, Intent.ACTION_EDIT -> {
                    AppLog.d("-----------------getData------------ACTION_SEND---")
                    val bundle = intent!!.extras
                    if (bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
                        try {
                            // Starts as an empty list so the single-URI case can add to it. It is
                            // nullable because getParcelableArrayList can return null for
                            // SEND_MULTIPLE.
                            var uriList: ArrayList<Uri>? = ArrayList<Uri>()
                            if (action == Intent.ACTION_SEND_MULTIPLE) {
                                uriList = bundle.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
                            } else {
                                val uri = bundle.getParcelable<Uri>(Intent.EXTRA_STREAM)
                                if (uri != null) {
                                    uriList?.add(uri)
                                }
                            }
                            if (uriList != null && uriList.size > 0) {
                                // The first URI that getMediaInfo resolves wins and later ones are
                                // ignored. For example, if three files are shared and the first
                                // fails but the second succeeds, only the second is opened.
                                for (mUri in uriList) {
                                    videoFileData = FileCopyUtil.getMediaInfo(this, mUri, true)
                                    if (videoFileData != null) {
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.d("VIDEO EDITOR", e.toString())
                        }

                    }
                }
                // VIEW passes the media as the intent's data URI, not as an extra.
                Intent.ACTION_VIEW -> {
                    AppLog.d("-----------------getData------------ACTION_VIEW---")
                    val mUri = intent!!.data
                    if (mUri != null) {
                        videoFileData = FileCopyUtil.getMediaInfo(this, mUri, true)
                    }
                }
                else -> {
                }
            }

        }

        AppLog.d("--------------------------------$videoFileData")
        // The type decides between the video and image routes, so a null or blank type is treated
        // like no file at all.
        if (videoFileData == null || videoFileData!!.type==null || videoFileData!!.type.isBlank()
        ) {
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
            return
        }



        //视频来源
        val fileSource = videoFileData!!.uri?.toString()
        val type = videoFileData!!.type
        //视频2分钟上限
        val videoSizeLimitTime = 2 * 60 * 1000
        // The type is matched by substring, and video is tested before image.
        if (type.contains("video")) {
            if (fileSource != null) {
                val duration: Int
                // Every source gets the two-minute limit, a gallery's too.
                if (fileSource.contains("gallery")) {
                    duration = videoSizeLimitTime
                } else {
                    duration = videoSizeLimitTime
                }
                //0-30s
                if (videoFileData!!.duration <= 30 * 1000) {
                    Analytics.getInstance(this).event("视频选择文件时长0-30","视频选择文件时长0-30" )
                } else if (videoFileData!!.duration <= 60 * 1000) {
                    Analytics.getInstance(this).event("视频选择文件时长30-60","视频选择文件时长30-60" )
                } else if (videoFileData!!.duration <= 120 * 1000) {
                    Analytics.getInstance(this).event("视频选择文件时长60-120","视频选择文件时长60-120" )
                } else if (videoFileData!!.duration <= 180 * 1000) {
                    Analytics.getInstance(this).event("视频选择文件时长120-180","视频选择文件时长120-180" )
                } else if (videoFileData!!.duration <= 240 * 1000) {
                    Analytics.getInstance(this).event("视频选择文件时长180-240","视频选择文件时长180-240" )
                } else if (videoFileData!!.duration <= 300 * 1000) {
                    Analytics.getInstance(this).event("视频选择文件时长240-300","视频选择文件时长240-300" )
                } else {
                    Analytics.getInstance(this).event("视频选择文件时长300以上","视频选择文件时长300以上" )
                }
                // A 125000 ms clip exceeds the 120000 limit, shows the toast and goes to splash. A
                // clip of exactly 120000 is let through.
                if (videoFileData!!.duration > duration) {//视频时长太长提示
                    DebugLogger.toastHelper.showToast(R.string.str_video_size_limit_toast)
                    val intent = Intent(this, SplashActivity::class.java)
                    startActivity(intent)
                } else {
                    val fileName = videoFileData!!.name
                    // Element 1 of the split result is used as the extension. A blank one or any
                    // listed format is refused before the editor opens.
                    val splitNameAndExtension = CommonUtils.splitNameAndExtension(fileName)
                    val extension = splitNameAndExtension[1]
                    if (extension.isNullOrBlank() || extension.equals("agp", ignoreCase = true)
                        || extension.equals("mpg", ignoreCase = true)
                        || extension.equals("wmv", ignoreCase = true)
                        || extension.equals("avi", ignoreCase = true)
                        || extension.equals("gif", ignoreCase = true)
                        || extension.equals("ogv", ignoreCase = true)
                        || extension.equals("dv", ignoreCase = true)
                        || extension.equals("3gp", ignoreCase = true)
                        || extension.equals("afs", ignoreCase = true)
                    ) {
                        DebugLogger.toastHelper.showToast(R.string.str_file_open_error_toast)
                        val intent = Intent(this, SplashActivity::class.java)
                        startActivity(intent)
                    } else {
                        // Only an accepted clip logs the share event and opens EditVideoActivity
                        // with the whole VideoFileData as an extra.
                        Analytics.getInstance(this).event("out_share_into_app","第三方分享进入App" )
                        val intent = Intent(this, EditVideoActivity::class.java)
                        intent.putExtra("videoFileData", videoFileData)
                        startActivity(intent)
                    }

                }
            }

        } else if (type.contains("image")) {
            // 10 * 1024 * 1024 = 10485760 bytes. A larger image is refused, and one of exactly
            // that size is accepted.
            if (videoFileData!!.size > 10 * 1024 * 1024) {//文件大小超过10M提示
                DebugLogger.toastHelper.showToast(R.string.str_photo_size_limit_toast)
                val intent = Intent(this, SplashActivity::class.java)
                startActivity(intent)
            } else {
                val fileName = videoFileData!!.name
                val splitNameAndExtension = CommonUtils.splitNameAndExtension(fileName)
                val extension = splitNameAndExtension[1]
                // Images refuse only a blank extension and bmp; any other extension goes to the
                // photo editor.
                if (extension.isNullOrBlank() || extension.equals("bmp", ignoreCase = true)
                ) {
                    DebugLogger.toastHelper.showToast(R.string.str_file_open_error_toast)
                    val intent1 = Intent(this, SplashActivity::class.java)
                    startActivity(intent1)
                } else {
                    Analytics.getInstance(this).event("out_share_into_app","第三方分享进入App" )
                    val intent = Intent(this, EditPhotoActivity::class.java)
                    intent.putExtra("videoFileData", videoFileData)
                    startActivity(intent)
                }

            }

        } else {
            // A type containing neither video nor image goes to the splash screen.
            val intent1 = Intent(this, SplashActivity::class.java)
            startActivity(intent1)
        }

        // Reached after every branch above, so the activity closes once it has routed the user.
        // The early exits call finish themselves and return.
        finish()
    }

}
