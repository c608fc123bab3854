/*
 * Deletes one entity through the DAO's delete and returns its Int result unchanged.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.deleteEntity1(data: EnStoreEntity): Int  = this.delete(data)
