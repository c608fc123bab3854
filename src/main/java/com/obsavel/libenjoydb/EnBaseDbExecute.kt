/*
 * Runs a caller's suspend block against a dynamic proxy of apiClass and wraps the outcome in a
 * DbResult, so no Exception escapes. The three queue methods differ only in the check on the
 * block's return value: a single EnStoreEntity, a List, or any non-null value. The proxy from
 * createApi forwards each interface call to the DAO that the current EnDbHolder.roomDatabase gives
 * for apiClass.
 */
package com.obsavel.libenjoydb

import com.obsavel.libgeneral.log.LogCategory
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import logging.AppLog

abstract class EnBaseDbExecute {
    /**
     * Must be set before any queue call; if it is not, the read inside try throws and the result
     * comes back with code -1.
     */
    lateinit var apiClass: Class<out Any>
    suspend fun queueData(apiFun: suspend Any.() -> Any?): DbResult {
        val dbResult = DbResult()
        return try {
            val api = createApi(apiClass)
            val result = apiFun.invoke(api)
            // A non-null value of another type fails this cast; for example, a void DAO method
            // reaches here as Unit and gives code -1.
            val formData: EnStoreEntity? = result as EnStoreEntity?
            AppLog.info(EnStoreDbLogger.instance.category as LogCategory, "执行成功", formData)
            dbResult.data = formData ?: throw IllegalStateException()

            dbResult
        } catch (e: Exception) {
            AppLog.error(EnStoreDbLogger.instance.category as LogCategory, "数据库操作失败", e.message)
            dbResult.code = -1

            dbResult
        }
    }

    suspend fun queueListData(apiFun: suspend Any.() -> Any?): DbResult {
        val dbResult = DbResult()
        return try {
            val api = createApi(apiClass)
            val result = apiFun.invoke(api)
            // Only the List type is checked at runtime; element types are erased, so a list of
            // other objects still passes.
            val list: List<EnStoreEntity>? = result as List<EnStoreEntity>?
            AppLog.info(EnStoreDbLogger.instance.category as LogCategory, "执行成功", list)
            dbResult.data = list ?: throw IllegalStateException()

            dbResult
        } catch (e: Exception) {
            AppLog.error(EnStoreDbLogger.instance.category as LogCategory, "查询列表数据失败", e.message)
            dbResult.code = -1

            dbResult
        }
    }

    suspend fun queueSimple(apiFun: suspend Any.() -> Any?): DbResult {
        val dbResult = DbResult()
        return try {
            val api = createApi(apiClass)
            val result = apiFun.invoke(api)
            AppLog.info(EnStoreDbLogger.instance.category as LogCategory, "执行成功", result)
            // Unlike the other two methods, this accepts any non-null type, so a void DAO call
            // succeeds with data set to Unit.
            dbResult.data = result ?: throw IllegalStateException()

            dbResult
        } catch (e: Exception) {
            AppLog.error(EnStoreDbLogger.instance.category as LogCategory, "数据库操作失败", e.message)
            dbResult.code = -1

            dbResult
        }
    }

    companion object {
        // Builds a proxy of the API interface whose calls are forwarded to the database DAO
        @JvmStatic
        fun createApi(apiClass: Class<out Any>): Any {
            return Proxy.newProxyInstance(
                    apiClass.classLoader,
                    arrayOf(apiClass)
            ) { _: Any, method: Method, args: Array<Any?>? ->
                method.isAccessible = true
                // The database is fetched on every call, so the proxy follows any later
                // replacement of EnDbHolder.roomDatabase. The call runs on its DAO of apiClass.
                val dbExecute = EnDbHolder.roomDatabase.enStoreDbExecute(apiClass)
                // A null return from the DAO becomes Unit, so a proxy call never hands null back
                // to the block.
                val unit: Any = Unit
                if (args == null) {
                    method.invoke(dbExecute) ?: unit
                } else {
                    method.invoke(dbExecute, *args) ?: unit
                }
            }
        }
    }
}
