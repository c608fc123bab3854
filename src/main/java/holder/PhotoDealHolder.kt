package holder

import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.watermarkremove.mvvm.model.bean.PhotoDealBean

/**
 * The photo being edited, shared by the photo editor and its result screen: the source, the
 * bitmap shown now and the last result. [items]: the files of the album the media picker's album
 * tab opened, read by the album's screen.
 */
object PhotoDealHolder {
    /**
     * Shared by every screen; replacing it starts a new edit for all of them.
     */
    @JvmStatic
    var photoDealBean: PhotoDealBean = PhotoDealBean()

    /**
     * Null until the album tab sets it.
     */
    @JvmStatic
    var items: ArrayList<VideoFileData>? = null
}
