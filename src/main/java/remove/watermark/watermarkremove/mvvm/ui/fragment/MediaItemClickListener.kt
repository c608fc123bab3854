/*
 * Handles taps on media items and pull-to-refresh for two different fragments. Taps cast the held
 * fragment to MediaSelectCategoryDetailFragment and refresh casts it to RecordFragment, so each
 * instance only works for the role that matches its fragment. A tapped VideoFileData is stored on
 * the fragment, then routed by the fragment's mediaType into a video path or a photo path. Each
 * path logs analytics events and rejects files by duration or size, and by extension, with a
 * toast. Otherwise it hands the file to a navigation call, but only while the fragment's activity
 * exists and is not finishing.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import debug.DebugLogger
import app.dispatch.Analytics
import app.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseFragment
import remove.watermark.maincomponent.util.CommonUtils

/**
 * Holds no state beyond the fragment reference; every decision reads fields of that fragment or of
 * the tapped item.
 */
class MediaItemClickListener(val fragment: BaseFragment) : OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Items that are not VideoFileData, and items whose filePathSaveInDb is null, fall through
     * with no analytics event, toast or navigation.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val mediaSelectCategoryDetailFragment = fragment as MediaSelectCategoryDetailFragment
        val data = adapter.getItem(position)
        when (data) {
            is VideoFileData -> {
                val videoFileData = data
                // Stored before any check, so the fragment's videoFile changes even when the file
                // is later rejected by duration, size or extension.
                mediaSelectCategoryDetailFragment.videoFile = videoFileData
                val videoPath = videoFileData.filePathSaveInDb
                if (videoPath != null) {
                    val type = mediaSelectCategoryDetailFragment.mediaType
                    // Only mediaType 1 takes the video branch; 0, 2 or any other value goes to the
                    // photo branch.
                    if (type == 1) {
                        //视频
                        Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                            .logAnalyticsEvent(
                                "media_select_video_item_click",
                                "视频选择页面点击item"
                            )
                        val duration = videoFileData.duration
                        // Buckets are tested in ascending order and the first match wins, so each
                        // video tap logs exactly one duration event. Thresholds step in units of
                        // 1000: a duration of 45000 fails <= 30000, passes <= 60000 and logs the
                        // 30-60 event, and zero or negative values land in the first bucket.
                        when {
                            duration <= 30 * 1000 -> {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "视频选择文件时长0-30",
                                        "视频选择文件时长0-30"
                                    )
                            }
                            duration <= 60 * 1000 -> {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "视频选择文件时长30-60",
                                        "视频选择文件时长30-60"
                                    )
                            }
                            duration <= 120 * 1000 -> {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "视频选择文件时长60-120",
                                        "视频选择文件时长60-120"
                                    )
                            }
                            duration <= 180 * 1000 -> {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "视频选择文件时长120-180",
                                        "视频选择文件时长120-180"
                                    )
                            }
                            duration <= 240 * 1000 -> {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "视频选择文件时长180-240",
                                        "视频选择文件时长180-240"
                                    )
                            }
                            duration <= 300 * 1000 -> {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "视频选择文件时长240-300",
                                        "视频选择文件时长240-300"
                                    )
                            }
                            else -> {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "视频选择文件时长300以上",
                                        "视频选择文件时长300以上"
                                    )
                            }
                        }
                        // The limit is 2 * 60 * 1000 = 120000 and only strictly greater values are
                        // rejected, so 120000 itself passes. The buckets above 120 have already
                        // been logged by this point even though those files are refused here.
                        if (videoFileData.duration > 2 * 60 * 1000) {
                            Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                .logAnalyticsEvent(
                                    "media_select_video_item_click_duration_not_support",
                                    "视频选择页面点击item-文件时长不支持"
                                )
                            DebugLogger.toastShow(R.string.str_video_size_limit_toast)
                        } else {
                            // Index 1 holds the extension. A name without one yields null or
                            // blank, which gets the same toast as an unsupported format.
                            val videoNameArr = CommonUtils.splitNameAndExtension(videoFileData.name)
                            val extension = videoNameArr[1]
                            // Comparisons ignore case, so "AVI" and "avi" are both refused; any
                            // extension not in this list goes on to navigation.
                            if (extension == null || extension.isBlank() || extension.equals("agp", true)
                                || extension.equals("mpg", true)
                                || extension.equals("wmv", true)
                                || extension.equals("avi", true)
                                || extension.equals("gif", true)
                                || extension.equals("ogv", true)
                                || extension.equals("dv", true)
                                || extension.equals("3gp", true)
                                || extension.equals("afs", true)
                            ) {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "media_select_video_item_click_format_not_support",
                                        "不支持该视频文件的格式"
                                    )
                                DebugLogger.toastShow(R.string.str_file_open_error_toast)
                            } else {
                                val activity = mediaSelectCategoryDetailFragment.activity
                                // With no attached activity, or one that is finishing, the tap
                                // ends silently after its analytics events.
                                if (activity != null
                                    && !ActivityUtils.isActivityFinishing(activity)
                                ) {
                                    //跳转到编辑页面
                                    com.google.firebase.b.s(
                                        mediaSelectCategoryDetailFragment.context,
                                        videoFileData
                                    )
                                }
                            }
                        }
                    } else {
                        //图片
                        Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                            .logAnalyticsEvent(
                                "media_select_photo_item_click",
                                "图片选择页面点击item"
                            )
                        // The limit is 10 * 1024 * 1024 = 10,485,760 and only strictly greater
                        // sizes are rejected, so a file of exactly that size passes.
                        if (videoFileData.size > 10 * 1024 * 1024) {
                            Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                .logAnalyticsEvent(
                                    "media_select_photo_item_click_size_not_support",
                                    "图片选择页面点击item-文件大小不支持"
                                )
                            DebugLogger.toastShow(R.string.str_photo_size_limit_toast)
                        } else {
                            val videoNameArr = CommonUtils.splitNameAndExtension(videoFileData.name)
                            val extension = videoNameArr[1]
                            // For photos, only a null or blank extension or bmp (case-insensitive)
                            // is refused.
                            if (extension == null || extension.isBlank() || extension.equals("bmp", true)) {
                                Analytics.getContextInstance(mediaSelectCategoryDetailFragment.context)
                                    .logAnalyticsEvent(
                                        "media_select_photo_item_click_format_not_support",
                                        "不支持该图片文件的格式"
                                    )
                                DebugLogger.toastShow(R.string.str_file_open_error_toast)
                            } else {
                                // Same guard as the video branch: no navigation without a live,
                                // non-finishing activity.
                                val activity = mediaSelectCategoryDetailFragment.activity
                                if (activity != null
                                    && !ActivityUtils.isActivityFinishing(activity)
                                ) {
                                    //跳转到编辑页面
                                    com.bumptech.glide.f_2.openVideoEditor(
                                        mediaSelectCategoryDetailFragment.context,
                                        videoFileData
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Casts to RecordFragment, so this callback may only be registered where the held fragment
     * really is a RecordFragment. The reload itself is delegated to loadRecords.
     */
    override fun onRefresh() {
        val recordFragment = fragment as RecordFragment
        recordFragment.loadRecords()
    }
}
