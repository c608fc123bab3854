/*
 * Mutable holder for a result's code, state, progress, video file data and content path; toString
 * prints only code and state.
 */
package remove.watermark.watermarkremove.mvvm.model.bean

import com.obsavel.ijkplayer_ui.bean.VideoFileData

class VideoDealResultBean() {

    var code = 0
    var state = 0
    var progress = 0
    var videoFileData: VideoFileData? = null
    var contentPath = ""

    override fun toString(): String {
        return "VideoDealResultBean(code=$code, state=$state)"
    }
}
