/*
 * Wraps a url and optional headers as a function that builds a download call, with null headers
 * sent as an empty map.
 */
package com.obsavel.libenjoynet

import okhttp3.ResponseBody
import retrofit2.Call

private class DownloadHeaders(
    private val url: String,
    private val headers: Map<String, String>?
) : (RemoteApi) -> Call<ResponseBody> {
    override fun invoke(api: RemoteApi): Call<ResponseBody> = api.download(url, headers.orEmptyHeaders())
}
