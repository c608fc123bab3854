/*
 * Supplies the media picker with lists of local videos or photos, sorted and sometimes split up by
 * date header items, through the shared videoList LiveData. loadVideoList fetches from
 * MediaRemoteRepository and sorts. sortList re-sorts a list the caller already holds, and
 * changShowPlayType rebuilds one for a new item layout. Each of the last two reads the other
 * display setting from the video_download_info preferences and passes the list through
 * buildDisplayList. Every launch resets loadingState to IdleState in its complete handler.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.internal.common.j_2
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository
import logging.AppLog

class MediaSelectAllViewModel : BaseViewModel() {

    /**
     * Replaced as a whole on every load, re-sort or layout change.
     */
    val videoList = MutableLiveData<List<VideoFileData>>()

    /**
     * mediaType 1 loads local videos and 2 loads local photos, as the picker's mediaType reads. Any
     * other value posts an empty list.
     */
    fun loadVideoList(context: Context?, isShowLoading: Boolean, sortType: Int, reverseOrder: Boolean, mediaType: Int) {
        // A null context returns before launching, so no loading is shown and videoList keeps its
        // value.
        if (context == null) {
            return
        }
        ViewModelLauncher.launch(
            this@MediaSelectAllViewModel,
            block = {
                if (isShowLoading) {
                    loadingState?.let { j_2.showLoading(it) }
                }
                val list = ArrayList<VideoFileData>()

                val localVideos = when (mediaType) {
                    1 -> {
                        MediaRemoteRepository.getVideoList(context)
                    }

                    2 -> {
                        MediaRemoteRepository.getImageList(context)
                    }

                    else -> null
                }
                if (localVideos != null) {
                    list.addAll(localVideos)
                    // Sorting runs on the copy, not on the repository's own collection. This path
                    // skips buildDisplayList, so the list gets no date headers and no item types
                    // are set here.
                    MediaRemoteRepository.sortList(context, list, sortType, reverseOrder)
                }
                videoList.value = list
            },
            error = {
                j_2.markFailed(loadingState)
            },
            complete = {
                loadingState.value = IdleState()
            }
        )
    }

    /**
     * Re-emits the given items with a new item type without re-sorting them. The sort type comes
     * from sort_type, default 0, and with 0 date headers are inserted.
     */
    fun changShowPlayType(isShowLoading: Boolean, context: Context?, videoFileDataList: List<VideoFileData>, itemType: Int) {
        ViewModelLauncher.launch(
            this@MediaSelectAllViewModel,
            block = {
                if (isShowLoading) {
                    loadingState?.let { j_2.showLoading(it) }
                }
                var type = 0
                if (context != null) {
                    // A failed preference read is logged, and the default value is kept instead of
                    // aborting the block.
                    try {
                        val preferences = context.getSharedPreferences("video_download_info", 0)
                        type = preferences.getInt("sort_type", 0)
                    } catch (e: Exception) {
                        AppLog.d("SharedPrefUtils", e.toString())
                    }
                }
                videoList.value = buildDisplayList(videoFileDataList, type, itemType)

            },
            error = {
                j_2.markFailed(loadingState)
            },
            complete = {
                loadingState.value = IdleState()
            }
        )
    }

    /**
     * Sorts the caller's own mutable list in place, so the caller sees the new order too. It then
     * rebuilds the list using item_type from preferences, default 1.
     */
    fun sortList(
        isShowLoading: Boolean,
        context: Context?,
        videoFileDataList: MutableList<VideoFileData>,
        sortType: Int,
        reverseOrder: Boolean,
    ) {
        ViewModelLauncher.launch(
            this@MediaSelectAllViewModel,
            block = {
                if (isShowLoading) {
                    loadingState?.let { j_2.showLoading(it) }
                }
                MediaRemoteRepository.sortList(context, videoFileDataList, sortType, reverseOrder)
                var itemType = 1
                if (context != null) {
                    try {
                        val preferences = context.getSharedPreferences("video_download_info", 0)
                        itemType = preferences.getInt("item_type", 1)
                    } catch (e: Exception) {
                        AppLog.d("SharedPrefUtils", e.toString())
                    }
                }

                videoList.value = buildDisplayList(videoFileDataList, sortType, itemType)
            },
            error = {
                j_2.markFailed(loadingState)
            },
            complete = {
                loadingState.value = IdleState()
            }
        )
    }

    companion object {

        // ✅ 复用：构建带日期头的列表（sortType=0 时）
        fun buildDisplayList(source: List<VideoFileData>?, sortType: Int, itemType: Int): ArrayList<VideoFileData> {
            // Sets the item type on the source objects themselves, and the result holds those same
            // objects. Items with a null or blank path are dropped in both branches.
            val result = ArrayList<VideoFileData>()
            if (source.isNullOrEmpty()) return result
            // A type 2 header is added whenever an item's date differs from the last element
            // added, which is either a header or an item carrying that same date. For example,
            // dates A, A, B give header A, item, item, header B, item. Only the previous element
            // is checked, so an unsorted source can repeat headers.
            if (sortType == 0) {
                for (item in source) {
                    val path = item.path ?: continue
                    if (path.isBlank()) continue

                    if (result.isNotEmpty() && item.date == result[result.size - 1].date) {
                        item.setItemType(itemType)
                        result.add(item)
                        continue
                    }

                    val newDateItem = VideoFileData().apply {
                        date = item.date
                        lastModified = item.lastModified
                        setItemType(2)
                    }
                    result.add(newDateItem)
                    item.setItemType(itemType)
                    result.add(item)
                }
            } else {
                // Any other sort type keeps the source order and adds no headers.
                for (item in source) {
                    val path = item.path ?: continue
                    if (path.isBlank()) continue
                    item.setItemType(itemType)
                    result.add(item)
                }
            }
            return result
        }
    }
}
