package com.obsavel.libenjoydb

import remove.watermark.watermarkremove.db.MediaSaveInfo

/**
 * Each call checks its input first and returns a DbResult with a negative code at once; only
 * valid input is queued through the base class. The queued calls run on the DAO of apiClass.
 */
class EnStoreDbImpl() : EnBaseDbExecute() {
    /**
     * The queued calls cast the object they run on to EnStoreDao, so the class set here must be
     * such a DAO.
     */
    constructor(apiClass: Class<out Any>) : this() {
        this.apiClass = apiClass
    }

    /**
     * Codes differ per operation: -2 null or empty SQL, -3 delete, -4 update, -5 insert.
     */
    suspend fun delete(store: EnStoreEntity?): DbResult {
        if (store == null) {
            return DbResult(-3, "删除对象为空")
        }
        return queueSimple { dao(this).deleteEntity3(store) }
    }

    suspend fun insert(store: EnStoreEntity?): DbResult {
        if (store == null) {
            return DbResult(-5, "插入对象为空")
        }
        return queueSimple { dao(this).insertData3(store) }
    }

    /**
     * This has the same null check and code -5 as insert, so the code alone does not tell which of
     * the two refused.
     */
    suspend fun insertIfNotExists(store: EnStoreEntity?): DbResult {
        if (store == null) {
            return DbResult(-5, "插入对象为空")
        }
        return queueSimple { dao(this).insertIfNotExists3(store) }
    }

    suspend fun query(sql: String?): DbResult {
        // A null and an empty SQL string give the same -2 result.
        if (sql == null || sql.length == 0) {
            return DbResult(-2, "SQL语句为空")
        }
        return queueData { dao(this).runQuery3(sql) }
    }

    suspend fun queryMulti(sql: String?): DbResult {
        if (sql == null || sql.length == 0) {
            return DbResult(-2, "SQL语句为空")
        }
        return queueListData { dao(this).runQueryMulti3(sql) }
    }

    /**
     * Unlike the other writes, update accepts only a MediaSaveInfo, not any EnStoreEntity.
     */
    suspend fun update(store: MediaSaveInfo?): DbResult {
        if (store == null) {
            return DbResult(-4, "修改对象为空")
        }
        return queueSimple { dao(this).updateEntity3(store) }
    }

    /**
     * The cast is unchecked as to the type argument. A queued call fails with ClassCastException
     * when its object is not an EnStoreDao at all.
     */
    @Suppress("UNCHECKED_CAST")
    private fun dao(api: Any) = api as EnStoreDao<EnStoreEntity>
}
