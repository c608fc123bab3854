/*
 * Passes a single entity straight to the DAO's delete, returning its Int result as is.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.deleteEntity3(data: EnStoreEntity): Int  = this.delete(data)
