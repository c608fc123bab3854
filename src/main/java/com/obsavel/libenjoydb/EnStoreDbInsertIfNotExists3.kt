package com.obsavel.libenjoydb

/**
 * Same as insertIfNotExists1; both forward to the same DAO call.
 */
suspend fun EnStoreDao.insertIfNotExists3(data: EnStoreEntity): Boolean  = this.insertIfNotExists(data)
