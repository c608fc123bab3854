package com.obsavel.libenjoydb

import androidx.room.PrimaryKey

/**
 * Base of the stored records (MediaSaveInfo, UploadInfo): the row id, given by the database on
 * insert (0 until then).
 */
abstract class EnStoreEntity {
    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
