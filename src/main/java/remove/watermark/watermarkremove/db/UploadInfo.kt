/*
 * A Room entity extending EnStoreEntity that describes one upload: the source URI path, the upload
 * path, key and token, the file type and size, and two spare string fields. Every value may be
 * null except fileType, which defaults to 0.
 */
package remove.watermark.watermarkremove.db

import androidx.room.Entity
import androidx.room.Ignore

import com.obsavel.libenjoydb.EnStoreEntity

@Entity
data class UploadInfo(
    var uriPath: String? = null,
    var uploadPath: String? = null,
    var uploadKey: String? = null,
    var uploadToken: String? = null,//上传的token
    var fileType: Int = 0,//上传文件的类型
    var fileSize: String? = null,//文件大小
    var expand_param1: String? = null,
    var expand_param2: String? = null
) : EnStoreEntity() {

    @Ignore
    constructor() : this(null, null, null, null, 0, null, null, null)

    override fun toString(): String {
        return "UploadInfo(uriPath=$uriPath, uploadPath=$uploadPath, uploadKey=$uploadKey, uploadToken=$uploadToken, fileType=$fileType, fileSize=$fileSize, expand_param1=$expand_param1, expand_param2=$expand_param2)"
    }

}
