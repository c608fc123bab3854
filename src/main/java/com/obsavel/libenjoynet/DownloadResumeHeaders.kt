/*
 * Wraps a url and a header reference as a function that builds a download call, reading the
 * reference's current element at each invocation and passing it on as is, null included.
 */
package com.obsavel.libenjoynet

import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.Call

private class DownloadResumeHeaders(
    private val url: String,
    private val addHeaders: Ref.ObjectRef<Map<String, String>?>
) : (RemoteApi) -> Call<ResponseBody> {
    override fun invoke(api: RemoteApi): Call<ResponseBody> =
        api.download(url, addHeaders.element)
}
