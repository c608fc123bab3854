// Posted on the video page's controller (obfuscated name): kind 1 previews a swipe's seek target.
package androidx.core.content.res

import com.obsavel.ijkplayer_ui.VideoFragment

class a_2(private val fragment: VideoFragment, private val totalDuration: Int, private val kind: Int) : Runnable {
    override fun run() {
        // Every other kind does nothing.
        if (kind != 1) return
        val controller = fragment.controller
        val target = fragment.seekPosition
        // The seek bar runs 0..1000, as in VideoFragmentController.updateProgress.
        if (totalDuration > 0) {
            // 1000L makes the product a Long, so long targets in ms cannot overflow Int. A target
            // of 30000 in 120000 gives 250.
            controller.seekBar.progress = (1000L * target / totalDuration).toInt()
        }
        controller.playedTimeView.text = controller.formatTime(target)
        controller.totalTimeView.text = controller.formatTime(totalDuration)
        if (!controller.isShowing()) {
            controller.show(5000)
        }
    }
}
