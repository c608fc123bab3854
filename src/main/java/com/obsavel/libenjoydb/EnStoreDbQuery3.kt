/*
 * Builds a SimpleSQLiteQuery from the SQL text alone, without bind arguments, and returns whatever
 * nullable entity the DAO's query yields.
 */
package com.obsavel.libenjoydb

import androidx.sqlite.db.SimpleSQLiteQuery

suspend fun EnStoreDao<EnStoreEntity>.runQuery3(sql: String): EnStoreEntity? {
    val simpleQuery = SimpleSQLiteQuery(sql)
    return this.query(simpleQuery)
}
