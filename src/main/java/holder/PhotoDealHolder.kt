package holder

<<<<<<< HEAD
import com.obsavel.ijkplayer_ui.bean.VideoFileData
=======
>>>>>>> photo
import remove.watermark.watermarkremove.mvvm.model.bean.PhotoDealBean

/**
 * The photo being edited, shared by the photo editor and its result screen: the source, the
<<<<<<< HEAD
 * bitmap shown now and the last result. [items]: the files of the album the media picker's album
 * tab opened, read by the album's screen.
=======
 * bitmap shown now and the last result.
>>>>>>> photo
 */
object PhotoDealHolder {
    @JvmStatic
    var photoDealBean: PhotoDealBean = PhotoDealBean()
<<<<<<< HEAD

    @JvmStatic
    var items: ArrayList<VideoFileData>? = null
=======
>>>>>>> photo
}
