/*
 * Like the other tasks, but accepts any non-null return from the block before passing the DbResult
 * to the callback.
 */
package com.obsavel.libenjoydb

import com.bumptech.glide.CommonUtils
import com.obsavel.libgeneral.log.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import logging.AppLog

class QueueSimpleTask(private val owner: EnBaseDbExecute, private val apiFun: suspend Any.() -> Any?, private val scope: CoroutineScope, private val callback: CommonUtils? = null) {

    suspend fun run() {
        // Cancellation of the scope stops the task here, before the proxy is built.
        scope.coroutineContext.ensureActive()
        val dbResult = DbResult()
        try {
            val api = EnBaseDbExecute.createApi(owner.apiClass)
            val result = apiFun.invoke(api)
            AppLog.info(EnStoreDbLogger.instance.category as LogCategory, "执行成功", result)
            // A void DAO call arrives from the proxy as Unit, which is non-null, so it counts as
            // success.
            dbResult.data = result ?: throw IllegalStateException()

        } catch (e: Exception) {
            AppLog.error(EnStoreDbLogger.instance.category as LogCategory, "数据库操作失败", e.message)
            dbResult.code = -1

        }
        callback?.onDatabaseEvent(dbResult)
    }
}
