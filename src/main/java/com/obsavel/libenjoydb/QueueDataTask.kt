/*
 * Runs one block against the proxy of owner.apiClass and expects a single EnStoreEntity back; the
 * DbResult goes to the callback instead of being returned.
 */
package com.obsavel.libenjoydb

import com.bumptech.glide.CommonUtils
import com.obsavel.libgeneral.log.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import logging.AppLog

class QueueDataTask(private val owner: EnBaseDbExecute, private val apiFun: suspend Any.() -> Any?, private val scope: CoroutineScope, private val callback: CommonUtils? = null) {

    suspend fun run() {
        // Throws CancellationException before any database work if the scope's job is cancelled,
        // and the callback then gets nothing.
        scope.coroutineContext.ensureActive()
        val dbResult = DbResult()
        try {
            val api = EnBaseDbExecute.createApi(owner.apiClass)
            val result = apiFun.invoke(api)
            val formData: EnStoreEntity? = result as EnStoreEntity?
            AppLog.info(EnStoreDbLogger.instance.category as LogCategory, "执行成功", formData)
            dbResult.data = formData ?: throw IllegalStateException()

        } catch (e: Exception) {
            AppLog.error(EnStoreDbLogger.instance.category as LogCategory, "数据库操作失败", e.message)
            dbResult.code = -1

        }
        // Reached on success and on a caught failure alike; with no callback the result is
        // dropped.
        callback?.onDatabaseEvent(dbResult)
    }
}
