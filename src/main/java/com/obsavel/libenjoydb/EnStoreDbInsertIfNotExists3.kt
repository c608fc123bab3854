/*
 * Forwards one entity to the DAO's insertIfNotExists, adding no check of its own, and returns its
 * Long unchanged.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.insertIfNotExists3(data: EnStoreEntity): Long  = this.insertIfNotExists(data)
