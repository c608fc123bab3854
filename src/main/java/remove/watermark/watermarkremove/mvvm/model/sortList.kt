/*
 * Sorts the caller's list in place by picking a MediaListComparator mode from sortType and
 * reverseOrder; it returns nothing.
 */
package remove.watermark.watermarkremove.mvvm.model

import com.airbnb.lottie.parser.moshi.MediaListComparator
import com.obsavel.ijkplayer_ui.bean.VideoFileData

/**
 * 根据指定的排序类型和倒序标志对视频文件列表进行排序。
 *
 * @param sortType 排序类型，可以是 0 或 1，其他值不排序。
 * @param reverseOrder 是否倒序排序。
 */
suspend fun sortList(
    sortType: Int,
    reverseOrder: Boolean,
    videoFileDataList: MutableList<VideoFileData>
) {

    // Type 0 uses mode 3 when reversed and 5 otherwise. Type 1 uses mode 4 when reversed and 6
    // otherwise. Any other sortType leaves the list untouched.
    when (sortType) {
        0 -> {
            if (reverseOrder) {
                // Lists with zero or one element are already in order, so they are not sorted.
                if (videoFileDataList.size > 1) {
                    videoFileDataList.sortWith(MediaListComparator(3))
                }
            } else {
                if (videoFileDataList.size > 1) {
                    videoFileDataList.sortWith(MediaListComparator(5))
                }
            }
        }

        1 -> {
            if (reverseOrder) {
                if (videoFileDataList.size > 1) {
                    videoFileDataList.sortWith(MediaListComparator(4))
                }
            } else {
                if (videoFileDataList.size > 1) {
                    videoFileDataList.sortWith(MediaListComparator(6))
                }
            }
        }
    }
}
