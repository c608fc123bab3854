/*
 * Spreads the array into the DAO's vararg updates and returns its Int result unchanged.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.updateEntities1(entities: Array<EnStoreEntity>): Int  = this.updates(*entities)
