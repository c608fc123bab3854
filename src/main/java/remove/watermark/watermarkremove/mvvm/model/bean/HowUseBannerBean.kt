/*
 * Mutable holder for an Int image id and two tip strings, starting at zero and empty.
 */
package remove.watermark.watermarkremove.mvvm.model.bean

class HowUseBannerBean {

    var imageId: Int = 0
    var tip1: String = ""
    var tip2: String = ""

}
