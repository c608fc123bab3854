package com.obsavel.libenjoydb

/**
 * Returns the DAO's row id directly (-1 when the row was already there); this function adds no
 * existence check itself.
 */
suspend fun EnStoreDao<EnStoreEntity>.insertIfNotExists1(data: EnStoreEntity): Long  = this.insertIfNotExists(data)
