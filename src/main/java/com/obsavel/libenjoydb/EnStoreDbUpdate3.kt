/*
 * Passes a single entity straight to the DAO's update, returning its Int result as is.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.updateEntity3(data: EnStoreEntity): Int  = this.update(data)
