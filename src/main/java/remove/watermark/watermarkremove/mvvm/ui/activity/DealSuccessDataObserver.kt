/*
 * Receives a processed result file from LiveData and shows it on a success screen, with type 0
 * targeting the video screen and any other value the photo screen. The value is stored on the
 * activity even when it is null, but the views are updated only for a non-null value.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import androidx.lifecycle.Observer
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import remove.watermark.maincomponent.base.BaseActivity

/**
 * 处理结果文件信息监听
 */
class DealSuccessDataObserver(val activity: BaseActivity, private val type: Int) :
    Observer<Any?> {
    companion object {
        private const val TYPE_VIDEO: Int = 0//监听视频
    }

    override fun onChanged(t: Any?) {
        // A null passes through the nullable cast, but a non-null value of any other class throws.
        val videoFileData = t as VideoFileData?
        when (type) {
            TYPE_VIDEO -> {
                (activity as MediaDealSuccessActivity).videoData = videoFileData
                videoFileData?.let {
                    activity.binding.apply {
                        // The duration is read as milliseconds and only the minute-of-hour and
                        // seconds are printed, so 95000 shows 01:35 and 3700000 shows 01:40.
                        tvDuration.text = SimpleDateFormat("mm:ss", Locale.CHINA).format(Date(it.duration))
                        tvName.text = it.name
                    }
                }
            }
            else -> {
                //监听图片
                (activity as PhotoDealSuccessActivity).photoData = videoFileData
                videoFileData?.let {
                    activity.binding.tvName.text = it.name
                }
            }
        }
    }
}
