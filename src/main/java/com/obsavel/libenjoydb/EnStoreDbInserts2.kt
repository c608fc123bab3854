/*
 * Spreads the array into the DAO's vararg inserts; the resulting LongArray is returned as is.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.insertEntities2(entities: Array<EnStoreEntity>): LongArray  = this.inserts(*entities)
