/*
 * Spreads the array into the DAO's vararg updates, passing back its Int result unchanged.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.updateEntities4(entities: Array<EnStoreEntity>): Int  = this.updates(*entities)
