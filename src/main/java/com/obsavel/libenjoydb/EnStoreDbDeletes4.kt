/*
 * Spreads the array into the DAO's vararg deletes, passing back its Int result unchanged.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.deleteEntities4(entities: Array<EnStoreEntity>): Int  = this.deletes(*entities)
