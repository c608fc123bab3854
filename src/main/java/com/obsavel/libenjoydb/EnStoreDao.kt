package com.obsavel.libenjoydb

import androidx.sqlite.db.SupportSQLiteQuery

/**
 * The DAO form of every stored record type (MediaSaveInfoDbService, UploadInfoDbService, …).
 * Suspend functions: seen from Java, each takes a Continuation last, which receives the result,
 * and returns either that result or the coroutine suspension marker.
 */
interface EnStoreDao<T : EnStoreEntity> {

    /**
     * The vararg forms take any number of records in one call, including none; from Java they take
     * an array.
     */
    suspend fun query(query: SupportSQLiteQuery): T?

    suspend fun queryMulti(query: SupportSQLiteQuery): List<T>

    suspend fun insert(objects: T): Long

    suspend fun inserts(vararg objects: T): LongArray

    suspend fun delete(objects: T): Int

    suspend fun deletes(vararg objects: T): Int

    suspend fun update(objects: T): Int

    suspend fun insertIfNotExists(objects: T): Long

    suspend fun updates(vararg objects: T): Int
}
