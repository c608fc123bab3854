package com.obsavel.libenjoydb

import androidx.sqlite.db.SimpleSQLiteQuery

suspend fun EnStoreDao.runQueryMulti1(sql: String): MultiRawEnStoreEntity {
    // No bind arguments are given, so sql must be complete, literal SQL.
    val simpleQuery = SimpleSQLiteQuery(sql)
    return this.queryMulti(simpleQuery)
}
