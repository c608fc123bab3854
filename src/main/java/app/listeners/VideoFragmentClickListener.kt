/*
 * A single click listener for VideoFragment buttons, where mode picks the action: mode 0 cycles
 * the aspect ratio and reports it, modes 1 and 2 move to another file, mode 3 sets the requested
 * orientation, and any other mode opens the speed dialog. Modes 1 and 2 pause the video first and
 * then read the loop setting from the "Pref" SharedPreferences under "key_loop_item" on every
 * click, so a changed setting takes effect on the next press. Several branches use activity!! or
 * context!!, so they need the fragment attached.
 */
package app.listeners

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.obsavel.ijkplayer_ui.VideoFragment
import com.obsavel.ijkplayer_ui.event.PayerEvent
import eventbus.AppEventBus
import remove.picture.video.watermark.watermarkremove.R

class VideoFragmentClickListener(
    val fragment:VideoFragment,
    val mode:Int
):View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // toggleAspectRatio returns the new index; 0 to 5 map to labels and any other
                // value shows N_A.
                val ratio = fragment.videoView.toggleAspectRatio()
                val text: String = when (ratio) {
                    0 -> fragment.activity!!.getString(R.string.VideoView_ar_aspect_fit_parent)
                    1 -> fragment.activity!!.getString(R.string.VideoView_ar_aspect_fill_parent)
                    2 -> fragment.activity!!.getString(R.string.VideoView_ar_aspect_wrap_content)
                    3 -> fragment.activity!!.getString(R.string.VideoView_ar_match_parent)
                    4 -> fragment.activity!!.getString(R.string.VideoView_ar_16_9_fit_parent)
                    5 -> fragment.activity!!.getString(R.string.VideoView_ar_4_3_fit_parent)
                    else -> fragment.activity!!.getString(R.string.N_A)
                }
                // Category and action carry the same text. They are posted in a bundle as a
                // PayerEvent with code 10009, followed by a toast of the label.
                val category = "播放器切换比例至$text"
                val action = "播放器切换比例至$text"
                val bundle = Bundle()
                bundle.putString("category", category)
                bundle.putString("action", action)
                AppEventBus.getDefault().post(PayerEvent(10009, bundle))
                Toast.makeText(fragment.context, text, Toast.LENGTH_SHORT).show()
            }
            1->{
                // Playback is paused and subtitles are refreshed with false before the file
                // switch.
                if (fragment.videoView.isPlaying) {
                    fragment.videoView.pause()
                    fragment.refreshSubtitles(false)
                }
                val sp_Num =
                    fragment.context!!.getSharedPreferences("Pref", Context.MODE_PRIVATE)

                // The default is 0 when the key was never saved.
                val fLoopItem = sp_Num.getInt("key_loop_item", 0)
                when (fLoopItem) {
                    // Values 0, 1, 3 and 4 all call playNext with the current file's stored path
                    // and true, 2 picks a random file, and any other value does nothing.
                    0 -> fragment.playbackManager.playNext(fragment.playbackManager.currentFile.filePathSaveInDb, true)
                    1 -> fragment.playbackManager.playNext(fragment.playbackManager.currentFile.filePathSaveInDb, true)
                    2 -> fragment.playbackManager.playRandom()
                    3 -> fragment.playbackManager.playNext(fragment.playbackManager.currentFile.filePathSaveInDb, true)
                    4 -> fragment.playbackManager.playNext(fragment.playbackManager.currentFile.filePathSaveInDb, true)
                }
            }
            2->{
                if (fragment.videoView.isPlaying) {
                    fragment.videoView.pause()
                    fragment.refreshSubtitles(false)
                }

                val sp_Num =
                    fragment.context!!.getSharedPreferences("Pref", Context.MODE_PRIVATE)

                val fLoopItem = sp_Num.getInt("key_loop_item", 0)
                when (fLoopItem) {
                    // This mirrors the next-file branch, but calls playPrevious, which takes no
                    // flag.
                    0 -> fragment.playbackManager.playPrevious(fragment.playbackManager.currentFile.filePathSaveInDb)
                    1 -> fragment.playbackManager.playPrevious(fragment.playbackManager.currentFile.filePathSaveInDb)
                    2 -> fragment.playbackManager.playRandom()
                    3 -> fragment.playbackManager.playPrevious(fragment.playbackManager.currentFile.filePathSaveInDb)
                    4 -> fragment.playbackManager.playPrevious(fragment.playbackManager.currentFile.filePathSaveInDb)
                }
            }
            3->{
                // Keep the current orientation when locked, otherwise follow the sensor
                if (fragment.controller.isLockButton()) {
                    if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fragment.activity!!.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    } else {
                        fragment.activity!!.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                } else if (fragment.orientationChanged) {
                    if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fragment.activity!!.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    } else {
                        fragment.activity!!.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                } else {
                    // Otherwise the sensor decides the orientation freely.
                    fragment.activity!!
                        .requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
            else->{
                // The dialog is shown only when it is not already showing, so repeated taps do not
                // call show again.
                if (!fragment.speedDialog.isShowing) {
                    fragment.speedDialog.show()
                }
            }
        }
    }
}
