/*
 * The array's elements go to the DAO's vararg inserts, whose LongArray is returned directly.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.insertEntities4(entities: Array<EnStoreEntity>): LongArray  = this.inserts(*entities)
