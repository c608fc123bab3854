/*
 * A Room entity extending EnStoreEntity that records a saved media item: its URI path, its file
 * type and file state (both default to 1) and two spare string fields.
 */
package remove.watermark.watermarkremove.db

import androidx.room.Entity
import androidx.room.Ignore

import com.obsavel.libenjoydb.EnStoreEntity

@Entity
data class MediaSaveInfo(

    var uriPath: String? = null,
    var fileType: Int = 1,
    var fileState: Int = 1,
    var expand_param1: String? = null,//扩展字段
    var expand_param2: String? = null

) : EnStoreEntity() {

    @Ignore
    constructor() : this(null, 1, 1, null, null)

    override fun toString(): String {
        return "MediaSaveInfo(uriPath=$uriPath, fileType=$fileType, fileState=$fileState, expand_param1=$expand_param1, expand_param2=$expand_param2)"
    }
}
