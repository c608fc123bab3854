/*
 * Wraps a url, a body object and optional headers as a function that builds a postBody call, with
 * null headers sent as an empty map.
 */
package com.obsavel.libenjoynet

import okhttp3.ResponseBody
import retrofit2.Call

private class PostDataBody2(
    private val url: String,
    private val body: Any,
    private val headers: Map<String, String>?
) : (RemoteApi) -> Call<ResponseBody> {
    override fun invoke(api: RemoteApi): Call<ResponseBody> =
        api.postBody(url, body, headers.orEmptyHeaders())
}
