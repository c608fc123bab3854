/*
 * Builds a Retrofit RemoteApi from the ApiConfig timeouts, retry flag and base URL, and runs
 * single requests through it, decoding bodies with Gson. Subclasses hand enqueue a function that
 * makes a Call from a RemoteApi. enqueue registers that call in CallRegistry under its url,
 * executes it on the IO dispatcher, parses the body and then unregisters the url. Request and
 * parse failures are logged and yield null.
 */
package com.obsavel.libenjoynet

import calls.CallRegistry
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLog
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

abstract class EnRemoteRequest {
    protected var apiService: Any? = null

    protected val serviceClass: Class<RemoteApi> = RemoteApi::class.java

    private val gson = Gson()

    init {
        createApiService()
    }

    /**
     * Every call builds a new client, executor and Retrofit instance; the ApiConfig timeouts are
     * taken as seconds, so a readTimeout of 30 means 30 seconds.
     */
    protected fun createApiService(): Any? {
        val retrofitBuilder = Retrofit.Builder()
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(ApiConfig.connectTimeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(ApiConfig.writeTimeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(ApiConfig.readTimeout.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(ApiConfig.retryOnConnectionFailure)
            .build()

        retrofitBuilder
            .client(okHttpClient)
            .baseUrl(ApiConfig.baseUrl)
            .callbackExecutor(Executors.newCachedThreadPool())
            .addConverterFactory(
                GsonConverterFactory.create(Gson())
            )

        apiService = retrofitBuilder.build().create(serviceClass)
        return apiService
    }

    /**
     * Executes the call built by [apiFun] on the IO dispatcher and parses the body into [clazz].
     * Returns null without requesting while a call for the same url is still registered.
     */
    protected suspend fun <T> enqueue(
        url: String,
        clazz: Class<T>,
        apiFun: (RemoteApi) -> Call<ResponseBody>
    ): T? {
        var data: T? = null
        // While a call for this url is registered, a second request for it returns null at once
        // without touching the network.
        if (CallRegistry.calls[url] != null) {
            AppLog.debug(ApiConfig.instance.category, "请求正在执行")
            return data
        }
        return withContext(Dispatchers.IO) {
            // The service is rebuilt for each request, so the ApiConfig values current at this
            // moment apply; this also replaces apiService.
            val call = apiFun(createApiService()!! as RemoteApi)
            CallRegistry.put(url, call)
            try {
                val response = call.execute()
                // execute blocks, hence Dispatchers.IO; an absent body makes !! throw, which the
                // catch below handles like a network error, leaving data null.
                data = parseJson(response.body()!!.string(), clazz)
                AppLog.debug(ApiConfig.instance.category, "数据请求成功", response)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLog.error(ApiConfig.instance.category, "数据请求失败", e.message)
            } finally {
                // The url is unregistered after success and failure alike, so a later call for
                // it runs again.
                CallRegistry.remove(url)
            }
            data
        }
    }

    /**
     * Null input or malformed JSON yields null, with the syntax error logged; other Gson
     * exceptions propagate to enqueue's catch.
     */
    private fun <T> parseJson(json: String?, clazz: Class<T>): T? {
        var result: T? = null
        if (json != null) {
            try {
                result = gson.fromJson(json, clazz)
            } catch (e: JsonSyntaxException) {
                AppLog.error(ApiConfig.instance.category, e.message)
            }
        }
        return result
    }
}
