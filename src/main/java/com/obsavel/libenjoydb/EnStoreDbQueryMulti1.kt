/*
 * Wraps the raw SQL string, with no bind arguments, in a SimpleSQLiteQuery and returns the entity
 * list from the DAO's queryMulti.
 */
package com.obsavel.libenjoydb

import androidx.sqlite.db.SimpleSQLiteQuery

suspend fun EnStoreDao<EnStoreEntity>.runQueryMulti1(sql: String): List<EnStoreEntity> {
    val simpleQuery = SimpleSQLiteQuery(sql)
    return this.queryMulti(simpleQuery)
}
