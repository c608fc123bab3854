/*
 * Same flow as the single-entity task, but expects a List of EnStoreEntity; the DbResult goes to
 * the callback.
 */
package com.obsavel.libenjoydb

import com.bumptech.glide.CommonUtils
import com.obsavel.libgeneral.log.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import logging.AppLog

class QueueListDataTask(private val owner: EnBaseDbExecute, private val apiFun: suspend Any.() -> Any?, private val scope: CoroutineScope, private val callback: CommonUtils? = null) {

    suspend fun run() {
        // If the scope is already cancelled, this throws and no callback is made.
        scope.coroutineContext.ensureActive()
        val dbResult = DbResult()
        try {
            val api = EnBaseDbExecute.createApi(owner.apiClass)
            val result = apiFun.invoke(api)
            // A non-List value fails this cast and a null one fails the check below, and both give
            // code -1; element types are not checked.
            val list: List<EnStoreEntity>? = result as List<EnStoreEntity>?
            AppLog.info(EnStoreDbLogger.instance.category as LogCategory, "执行成功", list)
            dbResult.data = list ?: throw IllegalStateException()

        } catch (e: Exception) {
            AppLog.error(EnStoreDbLogger.instance.category as LogCategory, "查询列表数据失败", e.message)
            dbResult.code = -1
        }
        callback?.onDatabaseEvent(dbResult)
    }
}
