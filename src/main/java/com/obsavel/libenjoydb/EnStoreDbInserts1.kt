package com.obsavel.libenjoydb

/**
 * The array is spread into the DAO's vararg; the row ids are returned unchanged.
 */
suspend fun EnStoreDao<EnStoreEntity>.insertEntities1(entities: Array<EnStoreEntity>): LongArray  = this.inserts(*entities)
