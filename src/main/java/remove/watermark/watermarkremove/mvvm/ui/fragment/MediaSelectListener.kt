/*
 * Handles the two user actions on the media picker list: a pull-to-refresh reloads the list
 * through the fragment, and an item tap checks the chosen file and opens it. A tap first stores
 * the item on the fragment. It then takes the video path when the fragment's mediaType is 1 and
 * the photo path for any other value. Each path logs analytics events and rejects a file by
 * duration or size, then by extension, with a toast. Otherwise it hands the item on, but only
 * while the host activity is alive.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dispatch.Analytics
import app.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.CommonUtils
import debug.DebugLogger as ToastUtils

class MediaSelectListener(private val fragment: MediaSelectAllFragment) :
    SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    override fun onRefresh() {
        // Reloads the list from scratch through the fragment with its current mediaType. The
        // false, 0, false arguments are the same on every refresh.
        fragment.getVideoList(false, 0, false, fragment.mediaType)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val fragment = fragment
        // Items that are not VideoFileData are ignored, with no event or toast.
        val videoFileData = adapter.getItem(position)
        if (videoFileData is VideoFileData) {
            // The item is stored before the null check below, so even a tap that goes no further
            // replaces the fragment's videoFile.
            fragment.videoFile = videoFileData
            if (videoFileData.filePathSaveInDb == null) {
                return
            }
            val mediaType = fragment.mediaType
            if (mediaType == 1) {
                Analytics
                    .getContextInstance(fragment.context)
                    .logAnalyticsEvent(
                        "media_select_video_item_click",
                        "视频选择页面点击item"
                    )
                // Duration is compared in milliseconds, and each upper bound is inclusive: 30000
                // falls in the 0-30 bucket and 45000 in 30-60. This bucket event is logged for
                // every video tap, including taps rejected below.
                val duration = videoFileData.duration
                if (duration <= 30 * 1000) {
                    Analytics
                        .getContextInstance(fragment.context)
                        .logAnalyticsEvent(
                            "视频选择文件时长0-30",
                            "视频选择文件时长0-30"
                        )
                } else if (duration <= 60 * 1000) {
                    Analytics
                        .getContextInstance(fragment.context)
                        .logAnalyticsEvent(
                            "视频选择文件时长30-60",
                            "视频选择文件时长30-60"
                        )
                } else if (duration <= 120 * 1000) {
                    Analytics
                        .getContextInstance(fragment.context)
                        .logAnalyticsEvent(
                            "视频选择文件时长60-120",
                            "视频选择文件时长60-120"
                        )
                } else if (duration <= 180 * 1000) {
                    Analytics
                        .getContextInstance(fragment.context)
                        .logAnalyticsEvent(
                            "视频选择文件时长120-180",
                            "视频选择文件时长120-180"
                        )
                } else if (duration <= 240 * 1000) {
                    Analytics
                        .getContextInstance(fragment.context)
                        .logAnalyticsEvent(
                            "视频选择文件时长180-240",
                            "视频选择文件时长180-240"
                        )
                } else if (duration <= 300 * 1000) {
                    Analytics
                        .getContextInstance(fragment.context)
                        .logAnalyticsEvent(
                            "视频选择文件时长240-300",
                            "视频选择文件时长240-300"
                        )
                } else {
                    Analytics
                        .getContextInstance(fragment.context)
                        .logAnalyticsEvent(
                            "视频选择文件时长300以上",
                            "视频选择文件时长300以上"
                        )
                }
                when {
                    // The duration check runs before the extension check. A 150000 ms file is
                    // logged in the 120-180 bucket, then refused for length whatever its
                    // extension.
                    videoFileData.duration > 120 * 1000 -> {
                        Analytics
                            .getContextInstance(fragment.context)
                            .logAnalyticsEvent(
                                "media_select_video_item_click_duration_not_support",
                                "视频选择页面点击item-文件时长不支持"
                            )
                        ToastUtils.instance.showResource(R.string.str_video_size_limit_toast)
                    }
                    // missing, blank or unsupported video extension
                    CommonUtils.splitNameAndExtension(videoFileData.name)[1].let { extension ->
                        extension == null || extension.isBlank() ||
                            extension.equals("agp", ignoreCase = true) ||
                            extension.equals("mpg", ignoreCase = true) ||
                            extension.equals("wmv", ignoreCase = true) ||
                            extension.equals("avi", ignoreCase = true) ||
                            extension.equals("gif", ignoreCase = true) ||
                            extension.equals("ogv", ignoreCase = true) ||
                            extension.equals("dv", ignoreCase = true) ||
                            extension.equals("3gp", ignoreCase = true) ||
                            extension.equals("afs", ignoreCase = true)
                    } -> {
                        // Reached when the extension part of the split name is null, blank or one
                        // of the listed types. The comparison ignores case, so MPG and mpg are
                        // both refused.
                        Analytics
                            .getContextInstance(fragment.context)
                            .logAnalyticsEvent(
                                "media_select_video_item_click_format_not_support",
                                "不支持该视频文件的格式"
                            )
                        ToastUtils.instance.showResource(R.string.str_file_open_error_toast)
                    }
                    else -> {
                        // The activity check stops the item from being opened when the fragment is
                        // detached or its activity is finishing or destroyed; in that case the tap
                        // ends silently.
                        fragment.activity?.let {
                            if (!ActivityUtils.isFinishingOrDestroyed(it)) {
                                com.google.firebase.b.s(fragment.context, videoFileData)
                            }
                        }
                    }
                }
            } else {
                Analytics
                    .getContextInstance(fragment.context)
                    .logAnalyticsEvent(
                        "media_select_photo_item_click",
                        "图片选择页面点击item"
                    )
                when {
                    // Photos are limited by byte size rather than duration. 1024 * 1024 * 10 is
                    // 10485760 bytes, and only a larger file is refused, so a file of exactly that
                    // size passes.
                    videoFileData.size > 1024 * 1024 * 10 -> {
                        Analytics
                            .getContextInstance(fragment.context)
                            .logAnalyticsEvent(
                                "media_select_photo_item_click_size_not_support",
                                "图片选择页面点击item-文件大小不支持"
                            )
                        ToastUtils.instance.showResource(R.string.str_photo_size_limit_toast)
                    }
                    // missing, blank or unsupported photo extension
                    CommonUtils.splitNameAndExtension(videoFileData.name)[1].let { extension ->
                        extension == null || extension.isBlank() ||
                            extension.equals("bmp", ignoreCase = true)
                    } -> {
                        // Because the size test comes first, an oversized bmp shows the size
                        // toast, not the format one.
                        Analytics
                            .getContextInstance(fragment.context)
                            .logAnalyticsEvent(
                                "media_select_photo_item_click_format_not_support",
                                "不支持该图片文件的格式"
                            )
                        ToastUtils.instance.showResource(R.string.str_file_open_error_toast)
                    }
                    else -> {
                        // Uses the same lifecycle guard as the video path, but the photo is passed
                        // to a different call.
                        fragment.activity?.let {
                            if (!ActivityUtils.isFinishingOrDestroyed(it)) {
                                com.bumptech.glide.f_2.openVideoEditor(fragment.context, videoFileData)
                            }
                        }
                    }
                }
            }
        }
    }
}
