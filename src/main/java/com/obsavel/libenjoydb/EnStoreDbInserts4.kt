package com.obsavel.libenjoydb

/**
 * Identical to insertEntities1; any DAO exception reaches the caller uncaught.
 */
suspend fun EnStoreDao.insertEntities4(entities: Array<EnStoreEntity>): Int  = this.inserts(*entities)
