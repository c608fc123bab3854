package com.obsavel.libenjoydb

import androidx.sqlite.db.SimpleSQLiteQuery

suspend fun EnStoreDao.runQueryMulti3(sql: String): MultiRawEnStoreEntity {
    // Built without bind arguments; every value must already sit in sql.
    val simpleQuery = SimpleSQLiteQuery(sql)
    return this.queryMulti(simpleQuery)
}
