package com.obsavel.libenjoydb

/**
 * Identical to insertEntities1; both spread into the same inserts call.
 */
suspend fun EnStoreDao.insertEntities2(entities: Array<EnStoreEntity>): Int  = this.inserts(*entities)
