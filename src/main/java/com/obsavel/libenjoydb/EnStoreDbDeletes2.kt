/*
 * The array's elements go to the DAO's vararg deletes, whose Int result is returned directly.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.deleteEntities2(entities: Array<EnStoreEntity>): Int  = this.deletes(*entities)
