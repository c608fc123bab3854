/*
 * Inserts one entity through the DAO's insert and returns its Long result unchanged.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.insertData1(data: EnStoreEntity): Long  = this.insert(data)
