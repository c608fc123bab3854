/*
 * Spreads the array into the DAO's vararg deletes and returns its Int result unchanged.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.deleteEntities1(entities: Array<EnStoreEntity>): Int  = this.deletes(*entities)
