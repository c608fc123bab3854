/*
 * Wraps a url, an array of names and optional headers as a function that builds a getByNames call,
 * with null headers sent as an empty map.
 */
package com.obsavel.libenjoynet

import okhttp3.ResponseBody
import retrofit2.Call

private class SyncGetDataArray(
    private val url: String,
    private val data: Array<String>,
    private val headers: Map<String, String>?
) : (RemoteApi) -> Call<ResponseBody> {
    override fun invoke(api: RemoteApi): Call<ResponseBody> =
        api.getByNames(url, data, headers.orEmptyHeaders())
}
