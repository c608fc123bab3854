package com.obsavel.libenjoydb

/**
 * Returns the DAO's Boolean directly; this function adds no existence check itself.
 */
suspend fun EnStoreDao.insertIfNotExists1(data: EnStoreEntity): Boolean  = this.insertIfNotExists(data)
