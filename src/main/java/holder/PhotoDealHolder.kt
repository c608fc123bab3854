package holder

import remove.watermark.watermarkremove.mvvm.model.bean.PhotoDealBean

/**
 * The photo being edited, shared by the photo editor and its result screen: the source, the
 * bitmap shown now and the last result.
 */
object PhotoDealHolder {
    @JvmStatic
    var photoDealBean: PhotoDealBean = PhotoDealBean()
}
