package com.obsavel.libenjoynet

import androidx.fragment.app.FragmentActivity
import remove.watermark.watermarkremove.mvvm.model.bean.RequestParams

/**
 * Remote request helper class backed by Retrofit
 */
object EnAppRemoteRequest : EnRemoteRequest() {

    /**
     * 以post方式请求数据(Params)
     * @param activity FragmentActivity
     * @param url String
     * @param params RequestParams
     * @param cls Class<T>
     * @param headers Map<String, String>
     * @return T?
     */
    suspend fun <T : Any> syncPostData(
        activity: FragmentActivity,
        url: String,
        params: RequestParams,
        cls: Class<T>,
        headers: Map<String, String> = emptyMap()
    ): T? =
        enqueue(url, cls) { api ->
            api.postBody(url, params, headers.orEmptyHeaders())
        }

}

/**
 * Lets callers pass a nullable header map; null becomes an empty map so the API methods always
 * receive a non-null map.
 */
internal fun Map<String, String>?.orEmptyHeaders(): Map<String, String> = this ?: emptyMap()
