/*
 * Once the splash video is prepared, resizes its view so that a 360 by 640 dp frame scales
 * uniformly to cover the whole content area. The larger of the two scale factors wins, so one side
 * matches the area exactly and the other may extend beyond it.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.media.MediaPlayer
import android.view.ViewGroup
import kotlin.math.max
import remove.picture.video.watermark.watermarkremove.R

/**
 * 按内容区域尺寸等比放大开屏视频
 */
class SplashVideoPreparedListener(val activity: SplashActivity) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        val screenWidth = rootView.width.toFloat()
        val screenHeight = rootView.height.toFloat()
        val dp360 = activity.resources.getDimension(R.dimen.dp_360)
        val dp640 = activity.resources.getDimension(R.dimen.dp_640)
        val widthRatio = screenWidth / dp360
        val hightRadio = screenHeight / dp640
        // Example with dp equal to px: a 1080 by 1600 area gives ratios 3.0 and 2.5, so 3.0 is
        // used and the view becomes 1080 by 1920, taller than the area.
        val ratio = max(widthRatio, hightRadio)

        val params: ViewGroup.LayoutParams = activity.binding.videoView.layoutParams
        params.width = (dp360 * ratio).toInt()
        params.height = (dp640 * ratio).toInt()

        activity.binding.videoView.layoutParams = params
    }
}
