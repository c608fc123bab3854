/*
 * Builds a SimpleSQLiteQuery from the SQL text alone, without bind arguments, and returns the list
 * that the DAO's queryMulti produces.
 */
package com.obsavel.libenjoydb

import androidx.sqlite.db.SimpleSQLiteQuery

suspend fun EnStoreDao<EnStoreEntity>.runQueryMulti3(sql: String): List<EnStoreEntity> {
    val simpleQuery = SimpleSQLiteQuery(sql)
    return this.queryMulti(simpleQuery)
}
