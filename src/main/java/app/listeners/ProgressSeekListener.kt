/*
 * A single SeekBar listener serves two screens, chosen by mode: mode 0 seeks video on a
 * VideoFragmentController, and any other mode sets the doodle brush size on an EditPhotoActivity.
 * For mode 0, touch start marks seeking and stops progressRunnable, each user drag seeks at once,
 * and release clears seeking, refreshes progress and restarts the runnable. For other modes the
 * touch callbacks do nothing.
 */
package app.listeners

import android.widget.SeekBar
import com.obsavel.ijkplayer_ui.VideoFragmentController
import remove.watermark.watermarkremove.mvvm.ui.activity.EditPhotoActivity

class ProgressSeekListener(val target:Any, val mode:Int):SeekBar.OnSeekBarChangeListener{

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when(mode){
            0->{
                // Progress set from code is ignored here, so only user drags cause a seek.
                if (fromUser) {
                    (target as VideoFragmentController).apply {
                        // Progress runs from 0 to 1000 over the whole duration
                        val newposition = this.mediaPlayer.duration * progress.toLong() / 1000L
                        val tag = this.tag
                        // With duration 120000 and progress 250, newposition is 120000 * 250 /
                        // 1000 = 30000. The Long arithmetic keeps the product from overflowing Int
                        // before the division.
                        this.mediaPlayer.seekTo(newposition.toInt())
                        if (playedTimeView != null) {
                            playedTimeView!!.text = formatTime(newposition.toInt())
                        }
                    }
                }
            }
            else->{
                (target as EditPhotoActivity).apply {
                    // The pen takes precedence over the eraser. When neither is selected, the
                    // progress value is dropped.
                    if(binding.toolPanel.penButton.isSelected){
                        penSize = progress
                        doodleView?.setSize(penSize.toFloat())
                    }else{
                        if(binding.toolPanel.eraserButton.isSelected){
                            eraserSize = progress
                            doodleView?.setSize(eraserSize.toFloat())
                        }
                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        when(mode){
            0->{
                (target as VideoFragmentController).apply {
                    // The controller stays shown for a long time during the drag, and the progress
                    // loop is removed so it cannot move the bar under the finger.
                    this.show(3600000)
                    this.seeking = true
                    this.removeCallbacks(this.progressRunnable)
                }
            }
            else->{}
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when(mode){
            0->{
                (target as VideoFragmentController).apply {
                    val wasDragging = this.seeking
                    this.seeking = false
                    updateProgress()
                    // After release, the controller stays shown and the runnable is posted with no
                    // delay, so ticking resumes right away.
                    this.show(Int.MAX_VALUE)
                    this.post(this.progressRunnable)
                }
            }
            else->{}
        }
    }
}
