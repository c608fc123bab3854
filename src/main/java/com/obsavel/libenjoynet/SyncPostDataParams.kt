/*
 * Wraps a url, a form field map and optional headers as a function that builds a postForm call,
 * with null headers sent as an empty map.
 */
package com.obsavel.libenjoynet

import okhttp3.ResponseBody
import retrofit2.Call

private class SyncPostDataParams(
    private val url: String,
    private val body: Map<String, Any>,
    private val headers: Map<String, String>?
) : (RemoteApi) -> Call<ResponseBody> {
    override fun invoke(api: RemoteApi): Call<ResponseBody> =
        api.postForm(url, body, headers.orEmptyHeaders())
}
