/*
 * The array's elements go to the DAO's vararg updates, whose Int result is returned directly.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.updateEntities2(entities: Array<EnStoreEntity>): Int  = this.updates(*entities)
