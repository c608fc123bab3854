/*
 * Wraps a url, a query map and optional headers as a function that builds a getWithQuery call,
 * with null headers sent as an empty map.
 */
package com.obsavel.libenjoynet

import okhttp3.ResponseBody
import retrofit2.Call

private class GetDataParams(
    private val url: String,
    private val data: Map<String, Any>,
    private val headers: Map<String, String>?
) : (RemoteApi) -> Call<ResponseBody> {
    override fun invoke(api: RemoteApi): Call<ResponseBody> =
        api.getWithQuery(url, data, headers.orEmptyHeaders())
}
