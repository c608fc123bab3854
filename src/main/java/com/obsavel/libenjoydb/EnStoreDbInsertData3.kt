/*
 * Passes a single entity straight to the DAO's insert, returning its Long result as is.
 */
package com.obsavel.libenjoydb

suspend fun EnStoreDao<EnStoreEntity>.insertData3(data: EnStoreEntity): Long  = this.insert(data)
